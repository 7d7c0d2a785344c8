/*
 * Mutable nullable tag and title, defaulting to -1 and an empty string.
 */
package com.renvavik.bmw.entity

class PubStorePackageTitleBean {
    var tag: Int? = -1
    var title: String? = ""
}
