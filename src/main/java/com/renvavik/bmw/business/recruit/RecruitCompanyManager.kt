package com.renvavik.bmw.business.recruit

import com.renvavik.bmw.entity.ResumeRegInfoBean
import com.renvavik.publisher.entity.RecruitCompanyBean

/**
 * Single shared instance, created on first access to instance through the holder object.
 */
class RecruitCompanyManager private constructor() {
    private object Holder {
        val INSTANCE = RecruitCompanyManager()
    }

    //招聘者信息
    var mRecruitCompanyBean: RecruitCompanyBean? = null

    var mResumeRegInfoBean: ResumeRegInfoBean? = null

    companion object {
        val instance: RecruitCompanyManager
            @JvmName("instance") get() = RecruitCompanyManager.Holder.INSTANCE
        @JvmStatic fun getInstance(): RecruitCompanyManager = RecruitCompanyManager.Holder.INSTANCE
    }

}
