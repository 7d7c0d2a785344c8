package com.renvavik.bmw.business.home.entity

/**
 * Header row of the message lists (the comment entry), with its red-dot state.
 */
data class CommentBean(var showHint: Boolean)
