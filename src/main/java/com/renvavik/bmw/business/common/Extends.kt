/*
 * Builds fixed form and menu definitions as top-level properties. Each getter constructs a new
 * ArrayList on every read, so a caller can edit its copy without changing what the next reader
 * gets. The PublisherInputBean lists describe input rows for event sign-up, case publishing, store
 * categories, and education and work history. recruitmentList gives the grid entries for a
 * recruiter's job menu.
 */
package com.renvavik.bmw.business.common

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.HomeGridInfo
import com.renvavik.bmw.business.common.bean.PublisherInputBean

import java.util.ArrayList

/**
 * 活动报名
 */
val eventSignUpList: ArrayList<PublisherInputBean> get() {
    val list = ArrayList<PublisherInputBean>()
    // Across these lists the first argument takes the values 1, 2 and 3. Entries with 2 are the
    // rows whose prompts say 选择 (choose), and 3 appears only in caseList.
    list.add(
        PublisherInputBean(
            1,
            "称呼",
            "name",
            "",
            "必填,我们会保护您的隐私",
            "请输入称呼",
            true,
            true
        )
    )
    list.add(
        PublisherInputBean(
            1,
            "联系电话",
            "mobile",
            "",
            "必填,我们会保护您的隐私",
            "请输入联系电话",
            false,
            true
        )
    )
    return list
}

/**
 * 发布案例
 */
val caseList: ArrayList<PublisherInputBean> get() {
    val list = ArrayList<PublisherInputBean>()
    // Entries come back in the order they are added, so moving an add call reorders the rows a
    // caller receives.
    list.add(PublisherInputBean(2, "案例类型", "catid", "", "必填", "请选择案例类型", true, true))
    list.add(PublisherInputBean(1, "案例标题", "title", "", "必填", "请输入案例标题", true, true))
    list.add(PublisherInputBean(3, "必填", "content", "", "(必填)请填写案例内容", "请填写案例内容", false, true))
    return list
}

/**
 * 发布企业设置分类
 */
val storeTypeList: ArrayList<PublisherInputBean> get() {
    val list = ArrayList<PublisherInputBean>()
    list.add(PublisherInputBean(1, "分类名称", "name", "", "必填", "请输入分类名称", true, true))
    return list
}

/**
 * 教育背景
 */
val educationExperienceList: ArrayList<PublisherInputBean> get() {
    val list = ArrayList<PublisherInputBean>()
    list.add(PublisherInputBean(1, "学校", "schoolName", "", "请填写学校名称", "请填写学校名称", true, true))
    list.add(PublisherInputBean(1, "学历", "xueli", "", "请填写学历", "请填写学历", true, true))
    list.add(PublisherInputBean(1, "专业", "profession", "", "请填写专业", "请填写专业", false, true))
    list.add(
        PublisherInputBean(2, "入学时间", "startTime", "", "请选择您的入学时间", "请选择您的入学时间", false, true)
    )
    return list
}

/**
 *工作经验
 */
val workExperienceList: ArrayList<PublisherInputBean> get() {
    val list = ArrayList<PublisherInputBean>()
    list.add(PublisherInputBean(1, "公司名称", "workName", "", "必填", "请填写公司名称", true, true))
    list.add(PublisherInputBean(1, "职务", "workDuty", "", "请填写您的职务", "请填写您的职务", true, true))
    list.add(
        PublisherInputBean(2, "入职时间", "startTime", "", "请选择您的入职时间", "请选择您的入职时间", false, true)
    )
    // Within each list the third argument is unique. startTime repeats only across the education
    // and work lists.
    list.add(
        PublisherInputBean(2, "离职时间", "endTime", "", "请选择您的离职时间", "请选择您的离职时间", false, true)
    )
    return list
}

/**
 * 我张贴的招聘
 */
val recruitmentList: ArrayList<HomeGridInfo> get() {
    // Nine entries, each with a title, a drawable and a distinct key string.
    val homeGridInfos: ArrayList<HomeGridInfo> = ArrayList<HomeGridInfo>()
    // The two publish entries share icon_work_publish_select, so the key string, not the icon,
    // tells them apart.
    homeGridInfos.add(
        HomeGridInfo(
            "发布全职", R.drawable.icon_work_publish_select,
            "work_full_time"
        )
    )
    homeGridInfos.add(
        HomeGridInfo(
            "发布兼职", R.drawable.icon_work_publish_select,
            "work_part_time"
        )
    )
    homeGridInfos.add(
        HomeGridInfo(
            "招聘职位", R.drawable.icon_work_in_hire,
            "work_in_hire"
        )
    )
    homeGridInfos.add(
        HomeGridInfo(
            "置顶职位", R.drawable.icon_work_top,
            "work_top"
        )
    )
    homeGridInfos.add(
        HomeGridInfo(
            "停招职位", R.drawable.icon_work_pause,
            "work_pause"
        )
    )
    homeGridInfos.add(
        HomeGridInfo(
            "人才库", R.drawable.icon_work_resum_lib,
            "work_resume_lib"
        )
    )
    homeGridInfos.add(
        HomeGridInfo("收到的简历", R.drawable.icon_work_receive_resum,
            "work_receive_resume")
    )
    homeGridInfos.add(
        HomeGridInfo("看过的简历", R.drawable.icon_work_looked_resums,
            "work_looked_resume")
    )
    homeGridInfos.add(
        HomeGridInfo("收藏的简历", R.drawable.icon_resum_favor,
            "work_resume_favor")
    )
    return homeGridInfos
}
