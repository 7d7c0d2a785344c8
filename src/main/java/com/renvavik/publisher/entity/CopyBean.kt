package com.renvavik.publisher.entity

/**
 * One row of the copy dialog: its label and the text copied or called.
 */
data class CopyBean(val title: String, val content: String)
