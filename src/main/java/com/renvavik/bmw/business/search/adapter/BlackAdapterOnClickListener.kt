package com.renvavik.bmw.business.search.adapter

/**
 * Fired when a row's tvFocus is tapped. isFollow holds whether the user is currently blacklisted.
 */
interface BlackAdapterOnClickListener {
    /**
     * @param uid 用户id
     * @param isFollow 当前是否已拉黑
     */
    fun onBlack(uid: String, isFollow: Boolean)
}
