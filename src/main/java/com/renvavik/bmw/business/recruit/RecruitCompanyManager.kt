/*
 * Keeps one process-wide instance, created lazily through the nested holder object on the first
 * `instance` or `getInstance()` call. It holds two mutable beans that every caller shares. Both
 * start as null, so readers must handle null.
 */
package com.renvavik.bmw.business.recruit

import com.renvavik.bmw.entity.ResumeRegInfoBean
import com.renvavik.publisher.entity.RecruitCompanyBean

class RecruitCompanyManager private constructor() {
    private object Holder {
        val INSTANCE = RecruitCompanyManager()
    }

    //招聘者信息
    var mRecruitCompanyBean: RecruitCompanyBean? = null

    @set:JvmName("mResumeRegInfoBean")
    var mResumeRegInfoBean: ResumeRegInfoBean? = null
    /**
     * This explicit setter can use the conventional Java name because the property's generated
     * setter was renamed above.
     */
    fun setMResumeRegInfoBean(bean: ResumeRegInfoBean?) { mResumeRegInfoBean = bean }

    companion object {
        val instance: RecruitCompanyManager
            @JvmName("instance") get() = RecruitCompanyManager.Holder.INSTANCE
        @JvmStatic fun getInstance(): RecruitCompanyManager = RecruitCompanyManager.Holder.INSTANCE
    }

}
