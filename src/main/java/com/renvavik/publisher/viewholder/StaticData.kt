package com.renvavik.publisher.viewholder

/**
 * Company picked in the "hold_name" row ("0" = the user themselves).
 */
object StaticData {
    @JvmField
    var COMPANY_ID: String = "0"
}
