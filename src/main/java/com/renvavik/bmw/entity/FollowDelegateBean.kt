package com.renvavik.bmw.entity

/**
 * Result of a follow / unfollow request: the user it was about and whether it went through.
 */
data class FollowDelegateBean(val uid: String, val success: Boolean)
