package com.renvavik.bmw.business.search.adapter

/**
 * Fired when a row's tvFocus is tapped. isFollow is the follow state before the tap.
 */
interface UserAdapterOnClickListener {
    /**
     * @param uid 用户id
     * @param isFollow 当前是否已关注
     */
    fun onFollow(uid: String, isFollow: Boolean)
}
