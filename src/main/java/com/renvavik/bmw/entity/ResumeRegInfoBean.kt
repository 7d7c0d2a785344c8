package com.renvavik.bmw.entity

import com.renvavik.publisher.entity.PositionBean

/**
 * The job seeker's registration info: the resume and the counters of the "mine" page.
 * resume_status 1: the resume is open to recruiters.
 * resume has no default, so Gson leaves it null when the user has no resume (callers check).
 */
data class ResumeRegInfoBean(
    val resume: PositionBean,
    val resume_status: Int = 0,
    val post_work_num: String = "0",
    val favor_work_num: String = "0",
    val view_work_num: String = "0"
)
