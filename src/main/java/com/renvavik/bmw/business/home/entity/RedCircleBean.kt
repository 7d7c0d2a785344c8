package com.renvavik.bmw.business.home.entity

/**
 * Unread counters for the red dots (messages, invitations, resumes), as numeric strings.
 */
data class RedCircleBean(
    val unread_private_num: String = "0",
    val unread_recruit_private_num: String = "0",
    val invite_num: String = "0",
    val send_invite_num: String = "0",
    val unread_resume_num: String = "0",
    val not_examine_num: String = "0"
)
