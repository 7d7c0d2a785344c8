/*
 * Maps an auth level code to a badge drawable: "1", "2" and "3" each pick a distinct certificate
 * icon, and null or any other string gives empty_bg.
 */
package com.renvavik.common.utils

import com.renvavik.common.R

object AccountUtils {

    fun getAuthIcon(auth: String?): Int {
        when (auth) {
            "1" -> {
                return R.drawable.ic_offical_cert
            }
            "2" -> {
                return R.drawable.merchant_cert
            }
            "3" -> {
                return R.drawable.user_cert
            }
            else -> {
                return R.drawable.empty_bg
            }

        }

    }
}
