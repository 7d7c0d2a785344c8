/*
 * Builds the data behind the publisher screens: publish-type menus, form-field lists for each kind
 * of post, and code/label conversions for stored values. Each form builder returns a new ArrayList
 * of PublisherInputBean rows in display order, and its "edit" variant fills each row's contentText
 * from an existing bean. Label functions turn a stored numeric code string into display text, and
 * their partners turn a choice back into the code. checkCommitContext walks the attachments of a
 * post, splits them into title, text and image parts, and fills a CommitHolder that is only marked
 * ready when a title and some content are both present. The JvmName on the file makes Java see all
 * these top-level functions as static members of a class named Extends.
 */
@file:JvmName("Extends")
package com.renvavik.publisher

import android.content.Context
import android.text.TextUtils

import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.oss.upload.entity.PostDataBean
import com.renvavik.publisher.entity.AttachBean
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.entity.InputType
import com.renvavik.publisher.entity.LawyerBean
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PublisherInputBean
import com.renvavik.publisher.entity.PublisherTypeBean
import com.renvavik.publisher.entity.RecruitCompanyBean

//默认列表
fun createPublisherBean(): ArrayList<PublisherTypeBean> {
    // A new list is built on every call, so a caller may add, remove or reorder entries without
    // affecting any other screen. The first constructor argument is the type id; the same ids are
    // keys in getPublishTypeBean, though that function may attach a different icon (id 24 gets
    // ic_activity there, icon_store_auth here).
    val list = arrayListOf<PublisherTypeBean>()
    list.add(PublisherTypeBean(3, "随便聊聊", "淅川新鲜事", icon = R.drawable.ic_talk))
    list.add(PublisherTypeBean(2, "急事儿", "找人找物 着急事儿", icon = R.drawable.ic_urgent))
    list.add(PublisherTypeBean(4, "问问", "人多力量大", icon = R.drawable.ic_ask))
    list.add(PublisherTypeBean(5, "本地资讯", "做一回记者", icon = R.drawable.ic_broke))
    list.add(PublisherTypeBean(6, "摄影", icon = R.drawable.ic_camera))
    list.add(PublisherTypeBean(7, "母婴", "妈咪们聊聊", icon = R.drawable.ic_baby))
    list.add(PublisherTypeBean(14, "联系我们", "宣传 活动 推广", icon = R.drawable.ic_ad))
    list.add(PublisherTypeBean(15, "发布活动", "免费", icon = R.drawable.ic_activity))
    list.add(PublisherTypeBean(24, "门店入驻", icon = R.drawable.icon_store_auth))
    return list
}

/**
 * Holds the same eight entries in the same order as createPublisherBean; the only difference is
 * that the trailing id 24 store-entry item is not added.
 */
fun createPublisherBean2(): ArrayList<PublisherTypeBean> {
    val list = arrayListOf<PublisherTypeBean>()
    list.add(PublisherTypeBean(3, "随便聊聊", "淅川新鲜事", icon = R.drawable.ic_talk))
    list.add(PublisherTypeBean(2, "急事儿", "找人找物 着急事儿", icon = R.drawable.ic_urgent))
    list.add(PublisherTypeBean(4, "问问", "人多力量大", icon = R.drawable.ic_ask))
    list.add(PublisherTypeBean(5, "本地资讯", "做一回记者", icon = R.drawable.ic_broke))
    list.add(PublisherTypeBean(6, "摄影", icon = R.drawable.ic_camera))
    list.add(PublisherTypeBean(7, "母婴", "妈咪们聊聊", icon = R.drawable.ic_baby))
    list.add(PublisherTypeBean(14, "联系我们", "宣传 活动 推广", icon = R.drawable.ic_ad))
    list.add(PublisherTypeBean(15, "发布活动", "免费", icon = R.drawable.ic_activity))
    return list
}

//在线服务
fun createOfficialServicesBean(): ArrayList<PublisherTypeBean> {
    // Builds the four legal-service entries, ids 17 to 20. getPublishTypeBean maps the same ids to
    // the same titles but gives all of them the ic_activity icon.
    val list = arrayListOf<PublisherTypeBean>()
    list.add(PublisherTypeBean(17, "打官司", icon = R.drawable.ic_law_service_susong))
    list.add(PublisherTypeBean(18, "合同/文书", icon = R.drawable.ic_law_service_hetong))
    list.add(PublisherTypeBean(19, "刑事相关", icon = R.drawable.ic_law_service_xingshi))
    list.add(PublisherTypeBean(20, "一对一咨询", icon = R.drawable.ic_law_service_ask))
    return list
}

//发布消息
fun getPublishTypeBean(id: Int): PublisherTypeBean {
    // Every call builds a new bean, so callers never share or get null. Any id outside 0..26,
    // including negatives, falls to the else branch and yields the id 3 chat entry. The lookup key
    // and the bean's own id do not always agree: key 0 yields a bean with id 14 but a different
    // title and prompt than key 14, so reading bean.id back and looking it up again can return
    // another entry.
    return when (id) {
        0 -> PublisherTypeBean(14, "发布广告", "宣传 活动", icon = R.drawable.ic_ad)
        1 -> PublisherTypeBean(1, "企业/门店入驻", "增加客流", icon = R.drawable.ic_store_entry)
        2 -> PublisherTypeBean(2, "急事儿", "找人找物 着急事儿", icon = R.drawable.ic_urgent)
        3 -> PublisherTypeBean(3, "随便聊聊", "淅川新鲜事", icon = R.drawable.ic_talk)
        4 -> PublisherTypeBean(4, "问问", "人多力量大", icon = R.drawable.ic_ask)
        5 -> PublisherTypeBean(5, "本地资讯", "做一回记者", icon = R.drawable.ic_broke)
        6 -> PublisherTypeBean(6, "摄影", icon = R.drawable.ic_camera)
        7 -> PublisherTypeBean(7, "母婴", "妈咪们聊聊", icon = R.drawable.ic_baby)
        8 -> PublisherTypeBean(8, "重大通知", "大事儿 要事儿", icon = R.drawable.ic_significant_notice)
        9 -> PublisherTypeBean(9, "门店/商业转让", "我要做生意", icon = R.drawable.ic_store_transfer)
        10 -> PublisherTypeBean(10, "住宅出租", icon = R.drawable.ic_renting_a_house)
        11 -> PublisherTypeBean(11, "二手房出售", icon = R.drawable.ic_personal_property_for_sale)
        12 -> PublisherTypeBean(12, "二手车出售", icon = R.drawable.ic_second_hand_car)
        13 -> PublisherTypeBean(13, "二手闲置", icon = R.drawable.ic_used_idle)
        14 -> PublisherTypeBean(14, "联系我们", "宣传 活动 推广", icon = R.drawable.ic_ad)
        15 -> PublisherTypeBean(15, "发布活动", "免费", icon = R.drawable.ic_activity)
        // Keys 16, 22, 23 and 26 produce beans whose id is that of a neighbouring key (15, 21, 21
        // and 25). Code that branches on the bean's id instead of the lookup key will treat them
        // the same as those neighbours.
        16 -> PublisherTypeBean(15, "律师登记", "律师登记", icon = R.drawable.ic_activity)
        17 -> PublisherTypeBean(17, "打官司", icon = R.drawable.ic_activity)
        18 -> PublisherTypeBean(18, "合同/文书", icon = R.drawable.ic_activity)
        19 -> PublisherTypeBean(19, "刑事相关", icon = R.drawable.ic_activity)
        20 -> PublisherTypeBean(20, "一对一咨询", icon = R.drawable.ic_activity)
        21 -> PublisherTypeBean(21, "添加商品", icon = R.drawable.ic_activity)
        22 -> PublisherTypeBean(21, "找全职", icon = R.drawable.ic_activity)
        23 -> PublisherTypeBean(21, "找兼职", icon = R.drawable.ic_activity)
        24 -> PublisherTypeBean(24, "门店入驻", icon = R.drawable.ic_activity)
        25 -> PublisherTypeBean(25, "添加简历", icon = R.drawable.ic_activity)
        26 -> PublisherTypeBean(25, "企业招聘认证", icon = R.drawable.ic_activity)

        else -> PublisherTypeBean(3, "随便聊聊", "淅川新鲜事", icon = R.drawable.ic_talk)
    }
}

/**
 * Builds twelve rows for a rental listing. The positional arguments are, in order, a row id
 * string, the shown label, a key such as "price" or "mobile", a prompt, and the InputType that
 * picks the row's widget. Rows that omit required or keyBoard get the constructor's defaults.
 */
fun getBusinessInputData(): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "类型", "type", "房屋类型", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "朝向", "face", "请选择", InputType.TYPE_END_PIC, nextLine = true))
    // keyBoard = "num" is set on the numeric entries (area, rent, phone), and unit supplies the
    // suffix shown after the value, here square metres.
    data.add(PublisherInputBean("3", "面积", "area", "房本面积", InputType.TYPE_END_TEXT, unit = "平方米", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("4", "所属街道", "street_name", "街道名", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "位置", "location", "房屋具体位置", InputType.TYPE_LOCATION, nextLine = true))
    data.add(PublisherInputBean("6", "电梯", "elevator", "请选择", InputType.TYPE_END_PIC, nextLine = true))
    data.add(PublisherInputBean("7", "租金", "price", "请选择", InputType.TYPE_END_TEXT, unit = "元/月", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("8", "租金类型", "rent_type", "请选择", InputType.TYPE_END_PIC, unit = "平方米", required = true, nextLine = true))
    data.add(PublisherInputBean("9", "描述", "desc", "请输入其他信息描述（必填）", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("10", "联系人", "contact", "联系人称呼", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("11", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    // WeChat is the one row using TYPE_CHECK_BOX. The same pattern closes every contact block in
    // this file.
    data.add(PublisherInputBean("12", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * Builds the job-posting form. Context is used only to read the label of the first row from
 * resources. type decides which pay rows appear, and storeName pre-fills the company rows. Row ids
 * jump from 5 to 8, so they act as labels, not list indexes.
 */
fun getRecruitInputData(
    context: Context,
    type: Int,
    storeName: String = ""
): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(
        PublisherInputBean(
            "1",
            context.resources.getString(R.string.position_text),
            "catid",
            "请选择职位类别",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true
        )
    )
    data.add(PublisherInputBean("2", "职位名称", "post", "请输入职位名称", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "职位描述", "desc", "职位描述(必填)", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    // When storeName is empty, company_type starts as "" and company_name as "". Given a non-empty
    // name such as "A店", company_type starts as "1" and company_name as "A店", so the form opens
    // with both already chosen.
    data.add(
        PublisherInputBean(
            "4",
            "公司类别",
            "company_type",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            contentText = if (TextUtils.isEmpty(storeName)) "" else "1",
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "5",
            "公司名称",
            "company_name",
            "请填写公司/门店名称",
            InputType.TYPE_END_EMPTY,
            required = true,
            contentText = storeName,
            nextLine = true
        )
    )
    // The benefits row uses TYPE_TAG_SELECT with an empty prompt, so only the tag widget is shown.
    data.add(PublisherInputBean("8", "福利待遇", "treatment", "", InputType.TYPE_TAG_SELECT, required = true, nextLine = true))
    data.add(PublisherInputBean("9", "学历", "education", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("10", "经验", "experience", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("11", "招聘人数", "peoples", "请输入招聘人数", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    // Only exactly 23 takes the part-time branch. Any other value, including 22, gets the single
    // monthly salary row instead, so a form holds either rows 12–14 or row 15, never both.
    if (type == 23) {
        //23 为兼职
        data.add(PublisherInputBean("12", "兼职薪资", "wages", "请输入兼职薪资", InputType.TYPE_END_EMPTY, unit = "元/天", required = true, nextLine = true))
        data.add(PublisherInputBean("13", "工资结付", "settlement_method", "请选择结付类型", InputType.TYPE_END_PIC, required = true, nextLine = true))
        data.add(PublisherInputBean("14", "工期", "cycle", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    }else{
        // The salary row is the only pay row marked required = false. All three part-time pay rows
        // are required.
        data.add(PublisherInputBean("15", "工资", "salary", "请选择每月工资范围", InputType.TYPE_END_PIC, required = false, nextLine = true))
    }
    // Phone and WeChat are appended after whichever pay branch ran, so they always close the list.
    data.add(PublisherInputBean("16", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("17", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * Mirrors getRecruitInputData row for row, but each contentText comes from positionBean through
 * getContentEmpty, so a null field shows as an empty string. Unlike the new-post form,
 * company_type here is the bean's stored value and not derived from a store name.
 */
fun getEditRecruitInputData(
    context: Context,
    type: Int,
    positionBean: PositionBean
): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(
        PublisherInputBean(
            "1",
            context.resources.getString(R.string.position_text),
            "catid", "请选择职位类别",
            InputType.TYPE_END_PIC,
            required = true,
            contentText = getContentEmpty(positionBean.catid),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "2",
            "职位名称",
            "post",
            "请输入职位名称",
            InputType.TYPE_END_EMPTY,
            required = true,
            contentText = getContentEmpty(positionBean.post),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "3",
            "职位描述",
            "desc",
            "职位描述(必填)",
            InputType.TYPE_ADD_TEXT,
            required = true,
            contentText = getContentEmpty(positionBean.desc),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "4",
            "公司类别",
            "company_type",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            contentText = getContentEmpty(positionBean.company_type),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "5",
            "公司名称",
            "company_name",
            "请填写公司/门店名称",
            InputType.TYPE_END_EMPTY,
            required = true,
            contentText = getContentEmpty(positionBean.company_name),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "8",
            "福利待遇",
            "treatment",
            "",
            InputType.TYPE_TAG_SELECT,
            required = true,
            contentText = getContentEmpty(positionBean.treatment),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "9",
            "学历",
            "education",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            contentText = getContentEmpty(positionBean.education),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "10",
            "经验",
            "experience",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            contentText = getContentEmpty(positionBean.experience),
            nextLine = true
        )
    )
    data.add(
        PublisherInputBean(
            "11",
            "招聘人数",
            "peoples",
            "请输入招聘人数",
            InputType.TYPE_END_EMPTY,
            nextLine = true,
            required = true,
            contentText = getContentEmpty(positionBean.peoples),
            keyBoard = "num"
        )
    )
    // Uses the same test on 23 as the new-post form. The bean's wages, settlement_method and cycle
    // are read only for part-time, and its salary only otherwise; the other set is ignored, so
    // changing type while editing drops those values from the form.
    if (type == 23) {
        //23 为兼职
        data.add(PublisherInputBean("12", "兼职薪资", "wages", "请输入兼职薪资", InputType.TYPE_END_EMPTY, unit = "元/天", required = true, nextLine = true, contentText = getContentEmpty(positionBean.wages)))
        data.add(PublisherInputBean("13", "工资结付", "settlement_method", "请选择结付类型", InputType.TYPE_END_PIC, required = true, nextLine = true,
            contentText = getContentEmpty(positionBean.settlement_method)))
        data.add(PublisherInputBean("14", "工期", "cycle", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true,
            contentText = getContentEmpty(positionBean.cycle)))
    } else {
        data.add(PublisherInputBean("15", "工资", "salary", "请选择每月工资范围", InputType.TYPE_END_PIC, required = false, nextLine = true,
            contentText = getContentEmpty(positionBean.salary)))
    }
    data.add(PublisherInputBean("16", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, nextLine = true,
        contentText = getContentEmpty(positionBean.mobile),
        keyBoard = "num"))
    data.add(PublisherInputBean("17", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true, contentText = getContentEmpty(positionBean.weixin)))
    return data
}

/**
 * Builds eleven rows for company verification. The company name uses the key "title", not
 * "company_name" as in the job forms. Phone and landline both carry row id "10", so only their
 * keys tell them apart.
 */
fun getRecruitCompanyVerify(): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "公司名称", "title", "请填写公司/门店名称", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "公司简介(选填)", "intro", "公司简介(选填)", InputType.TYPE_ADD_TEXT, required = false, nextLine = true))
    data.add(PublisherInputBean("3", "所在区域", "area", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("4", "行业", "company_cat", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "公司类别", "company_type", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("6", "位置", "location", "公司/门店具体位置", InputType.TYPE_LOCATION, required = false, nextLine = true))
    data.add(PublisherInputBean("7", "福利待遇", "treatment", "", InputType.TYPE_TAG_SELECT, required = true, nextLine = true))
    data.add(PublisherInputBean("8", "公司规模", "scale", "请选择公司规模", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("9", "负责人", "contact", "请选择", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("10", "电话", "mobile", "请选择", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("10", "座机", "landline", "请选择", InputType.TYPE_END_EMPTY, required = false, nextLine = true))
    return data
}

/**
 * The parameter is nullable, but the !! on the next line throws NullPointerException when it is
 * null, so callers must pass a loaded bean. Values go straight into contentText without
 * getContentEmpty, so whatever the company fields hold, null included, is passed through to the
 * rows.
 */
fun getEditRecruitCompanyVerify(recruitCompanyBean: RecruitCompanyBean?): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    val company = recruitCompanyBean!!.company
    data.add(PublisherInputBean("1", "公司名称", "title", "请填写公司/门店名称", InputType.TYPE_END_EMPTY, required = true, nextLine = true, contentText = company.title))
    data.add(PublisherInputBean("2", "公司简介(选填)", "intro", "公司简介(选填)", InputType.TYPE_ADD_TEXT, required = false, nextLine = true, contentText = company.intro))
    data.add(PublisherInputBean("3", "所在区域", "area", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = company.area))
    data.add(PublisherInputBean("4", "行业", "company_cat", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = company.company_cat))
    data.add(PublisherInputBean("5", "公司类别", "company_type", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = company.company_type))
    data.add(PublisherInputBean("6", "位置", "location", "公司/门店具体位置", InputType.TYPE_LOCATION, required = false, nextLine = true, contentText = company.location))
    data.add(PublisherInputBean("7", "福利待遇", "treatment", "", InputType.TYPE_TAG_SELECT, required = true, nextLine = true, contentText = company.treatment))
    data.add(PublisherInputBean("8", "公司规模", "scale", "请选择公司规模", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = company.scale))
    data.add(PublisherInputBean("9", "负责人", "contact", "请选择", InputType.TYPE_END_EMPTY, required = true, nextLine = true, contentText = company.contact))
    data.add(PublisherInputBean("10", "电话", "mobile", "请选择", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true, contentText = company.mobile))
    data.add(PublisherInputBean("10", "座机", "landline", "请选择", InputType.TYPE_END_EMPTY, required = false, nextLine = true, contentText = company.landline))
    return data
}

/**
 * 实录：车辆类型 车辆品牌 总里程 车名型号 价格 变速箱
 *      排量 排放标准 驱动方式 购买日期 描述 联系人 电话 微信
 */
fun getSecondCarInputData(): ArrayList<PublisherInputBean> {
    // Builds fourteen car-sale rows in the order given by the block comment above. Mileage has a
    // kilometre unit but no numeric keyboard, while price sets keyBoard = "num".
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "车辆类型", "typeid", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "汽车品牌", "brand", "例如:大众", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "总里程", "mileage", "仪表总里程", InputType.TYPE_END_TEXT, unit = "公里", required = true, nextLine = true))
    data.add(PublisherInputBean("4", "车名型号", "model", "例如:桑塔纳1.5舒适版", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "价格", "price", "总价", InputType.TYPE_END_TEXT, unit = "元", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("6", "变速箱", "gearbox", "手动自动", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("7", "排量", "displacement", "例如:1.0T，2.0T，1.6L", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("8", "排放标准", "emission_standard", "请如实填写", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("9", "驱动方式", "drive", "", InputType.TYPE_END_PIC, required = true, nextLine = true))
    // The purchase date is picked through a TYPE_END_PIC row, and its prompt only shows the
    // expected year-month form.
    data.add(PublisherInputBean("10", "购买日期", "buy_date", "例如:2018年12月", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("11", "描述", "desc", "车辆其他信息(必填)", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("12", "联系人", "contact", "联系人姓名", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("13", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("14", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * 个人出售房屋
 * 房屋户型
 * 租什么类型 typeid
 * 装修
 * 楼层
 * 房产类型
 * 小区名
 * 所属街道
 * 朝向
 * 面积
 * 位置
 * 电梯
 * 租金
 * 租金类型
 * 可入住日期
 * 描述
 * 房源配置
 * 联系人
 * 电话
 * 微信
 */
fun getPersonalSaleHouseInputData(): ArrayList<PublisherInputBean> {
    // The rows describe a rental listing, not a sale: rent type (whole/shared), monthly rent,
    // payment type and move-in date. Keys such as "room/parlo/toilet" and "flot/flots" pack
    // several names into one string with "/", and one row feeds all of them.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "房屋户型", "room/parlo/toilet", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "凭租类型", "typeid", "整租/合租", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "装修", "renovation", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("4", "楼层", "flot/flots", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "房产类型", "type", "房屋性质", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("6", "小区名", "name", "没有的话可以不填", InputType.TYPE_END_EMPTY, required = false, nextLine = true))
    data.add(PublisherInputBean("7", "所属街道", "street_name", "街道名", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("8", "朝向", "face", "请选择", InputType.TYPE_END_PIC, required = false, nextLine = true))
    data.add(PublisherInputBean("9", "面积", "area", "房本面积", InputType.TYPE_END_TEXT, unit = "平方米", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("10", "位置", "location", "房屋具体位置", InputType.TYPE_LOCATION, nextLine = true))
    data.add(PublisherInputBean("11", "电梯", "elevator", "请选择", InputType.TYPE_END_PIC, required = false, nextLine = true))
    // The prompt asks for 0 when the price is negotiable, so 0 is an expected value here, not an
    // empty one.
    data.add(PublisherInputBean("12", "租金", "price", "每月价格（面议填0）", InputType.TYPE_END_TEXT, unit = "元", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("13", "租金类型", "rent_type", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("14", "可入住日期", "date", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("15", "描述", "desc", "请输入其他描述信息（必填）", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    // The listing-config row is optional and uses TYPE_CUSTOM_SELECT with an empty prompt, so its
    // content comes from a custom picker.
    data.add(PublisherInputBean("16", "房源配置（点击选择）", "config", "", InputType.TYPE_CUSTOM_SELECT, required = false, nextLine = true))
    data.add(PublisherInputBean("17", "联系人", "contact", "联系人称呼", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("18", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("19", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * 二手房出售
 * 房屋户型
 * 装修
 * 楼层
 * 房产类型
 * 小区名
 * 所属街道
 * 朝向
 * 面积
 * 位置
 * 电梯
 * 售价
 * 描述
 * 联系人
 * 电话
 * 微信
 */
fun getSecondHouseSaleInputData(): ArrayList<PublisherInputBean> {
    // Builds the sale form. It uses the same house rows as the rental form, minus rent type, rent
    // payment type, move-in date and config, and adds a total price.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "房屋户型", "room/parlo/toilet", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "装修", "renovation", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "楼层", "flot/flots", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("4", "房产类型", "type", "房屋性质", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "小区名", "name", "没有的话可以不填", InputType.TYPE_END_EMPTY, required = false, nextLine = true))
    data.add(PublisherInputBean("6", "所属街道", "street_name", "街道名", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("7", "朝向", "face", "请选择", InputType.TYPE_END_PIC, required = false, nextLine = true))
    data.add(PublisherInputBean("8", "面积", "area", "房本面积", InputType.TYPE_END_TEXT, unit = "平方米", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("9", "位置", "location", "房屋具体位置", InputType.TYPE_LOCATION, nextLine = true))
    data.add(PublisherInputBean("10", "电梯", "elevator", "请选择", InputType.TYPE_END_PIC, required = false, nextLine = true))
    // Price is entered in 万元 (units of ten thousand yuan), so typing 85 means 850,000 yuan. As
    // with rent, 0 stands for negotiable.
    data.add(PublisherInputBean("11", "总价", "price", "请输入金额（面议填0）", InputType.TYPE_END_TEXT, unit = "万元", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("12", "描述", "desc", "房子的其他信息（必填）", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("13", "联系人", "contact", "联系人称呼", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("14", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("15", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * 二手闲置
 * 标题
 * 描述
 * 价格
 * 联系人
 * 电话
 * 微信
 */
fun getSecondIdle(): ArrayList<PublisherInputBean> {
    // Builds six rows for an idle-goods post: title, description, price, then the usual contact
    // rows.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "标题", "title", "必填", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    // The description prompt itself tells users not to post jobs, housing or cars in this section.
    // Nothing else in this list enforces that.
    data.add(PublisherInputBean("2", "描述", "desc", "（必填）请输入物品描述，请勿在此版块发布招聘，房屋，二手车信息，违者封停处理", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "价格", "price", "如果需要面议，请填写0（必填）", InputType.TYPE_END_TEXT, unit = "元", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("4", "联系人", "contact", "联系人称呼", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("5", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("6", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * Builds nine event rows. Location is required here, unlike in the housing forms. Price has an
 * empty prompt and a numeric keyboard.
 */
fun getSendEvent(): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "活动标题", "title", "活动标题", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "活动类型", "typeid", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "举办方", "hold_name", "请输入举办方姓名或者举办方公司名", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("4", "价格", "price", "", InputType.TYPE_END_TEXT, unit = "元", required = true, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("5", "活动开始时间", "starttime", "例如:2018年12月1日13:00", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("6", "活动结束时间", "endtime", "例如:2018年12月1日15:00", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("7", "位置", "location", "活动具体位置", InputType.TYPE_LOCATION, nextLine = true, required = true))
    data.add(PublisherInputBean("8", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("9", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))
    return data
}

/**
 * This overload builds the same nine rows in the same order as the no-argument getSendEvent. Each
 * contentText is copied straight from eventBean without null mapping. typeid is copied as stored,
 * while getEventType converts "线上"/"线下" to "0"/"1".
 */
fun getSendEvent(eventBean: EventBean): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "活动标题", "title", "活动标题", InputType.TYPE_END_EMPTY, required = true, nextLine = true, contentText = eventBean.title))
    data.add(PublisherInputBean("2", "活动类型", "typeid", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = eventBean.typeid))
    data.add(PublisherInputBean("3", "举办方", "hold_name", "请输入举办方姓名或者举办方公司名", InputType.TYPE_END_EMPTY, required = true, nextLine = true, contentText = eventBean.hold_name))
    data.add(PublisherInputBean("4", "价格", "price", "", InputType.TYPE_END_TEXT, unit = "元", required = true, contentText = eventBean.price, nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("5", "活动开始时间", "starttime", "例如:2018年12月1日13:00", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = eventBean.starttime))
    data.add(PublisherInputBean("6", "活动结束时间", "endtime", "例如:2018年12月1日15:00", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = eventBean.endtime))
    data.add(PublisherInputBean("7", "位置", "location", "活动具体位置", InputType.TYPE_LOCATION, nextLine = true, required = true, contentText = eventBean.location))
    data.add(PublisherInputBean("8", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true, contentText = eventBean.mobile))
    data.add(PublisherInputBean("9", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true, contentText = eventBean.weixin))
    return data
}

//添加律师
fun getLawyer(): ArrayList<PublisherInputBean> {
    // Builds the lawyer-registration form. profession is the only TYPE_MULTI_SELECT row in the
    // file. WeChat is marked required here, which most other forms leave at the default, and the
    // phone row sets no numeric keyboard.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "律师名", "name", "必填", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "性别", "gender", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "律师证件号码", "cert_id", "没有可不填", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("4", "所属律所", "office", "没有可不填", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("5", "专业领域", "profession", "可以添加多个", InputType.TYPE_MULTI_SELECT, required = true, nextLine = true))
    data.add(PublisherInputBean("6", "工作年限", "work_years", "工作年限", InputType.TYPE_END_TEXT, unit = "年", required = true, nextLine = true))
    data.add(PublisherInputBean("7", "办公地址", "location", "律师办公位置", InputType.TYPE_LOCATION, required = true, nextLine = true))
    data.add(PublisherInputBean("8", "律师简介", "desc", "律师简介(建议粘贴过来)", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("9", "电子邮件", "email", "建议填写", InputType.TYPE_END_EMPTY, nextLine = true))
    data.add(PublisherInputBean("10", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("11", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, required = true, nextLine = true))
    return data
}

//修改律师
fun getModifyLawyer(lawyerBean: LawyerBean): ArrayList<PublisherInputBean> {
    // Mirrors getLawyer row for row. Each contentText is read directly from lawyerBean, with no
    // getContentEmpty step.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "律师名", "name", "必填", InputType.TYPE_END_EMPTY, required = true, nextLine = true, contentText = lawyerBean.name))
    data.add(PublisherInputBean("2", "性别", "gender", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true, contentText = lawyerBean.gender))
    data.add(PublisherInputBean("3", "律师证件号码", "cert_id", "没有可不填", InputType.TYPE_END_EMPTY, nextLine = true, contentText = lawyerBean.cert_id))
    data.add(PublisherInputBean("4", "所属律所", "office", "没有可不填", InputType.TYPE_END_EMPTY, nextLine = true, contentText = lawyerBean.office))
    data.add(PublisherInputBean("5", "专业领域", "profession", "可以添加多个", InputType.TYPE_MULTI_SELECT, required = true, nextLine = true, contentText = lawyerBean.profession))
    data.add(PublisherInputBean("6", "工作年限", "work_years", "工作年限", InputType.TYPE_END_TEXT, unit = "年", required = true, nextLine = true, contentText = lawyerBean.work_years))
    data.add(PublisherInputBean("7", "办公地址", "location", "律师办公位置", InputType.TYPE_LOCATION, required = true, nextLine = true, contentText = lawyerBean.location))
    data.add(PublisherInputBean("8", "律师简介", "desc", "律师简介(建议粘贴过来)", InputType.TYPE_ADD_TEXT, required = true, nextLine = true, contentText = lawyerBean.desc))
    data.add(PublisherInputBean("9", "电子邮件", "email", "建议填写", InputType.TYPE_END_EMPTY, nextLine = true, contentText = lawyerBean.email))
    data.add(PublisherInputBean("10", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, nextLine = true, contentText = lawyerBean.mobile))
    data.add(PublisherInputBean("11", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, required = true, nextLine = true, contentText = lawyerBean.weixin))
    return data
}

/**
 * 在线服务
 * 法律分类
 * 问题描述
 * 诉求
 * 电话
 * 微信
 */
fun getOfficialServices(): ArrayList<PublisherInputBean> {
    // Builds the five legal-service rows. Both the issue description and the appeal use multi-line
    // TYPE_ADD_TEXT, and only the description sets required = true.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "法律分类", "catid", "请选择法律分类", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "问题描述", "intro", "问题的大致描述(必填)", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "诉求", "appeal", "您的诉求(必填)", InputType.TYPE_ADD_TEXT, nextLine = true))
    data.add(PublisherInputBean("4", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, required = true, nextLine = true))
    return data
}

/**
 * 门店 商品名称
 */
fun getStoreGoods(): ArrayList<PublisherInputBean> {
    // Builds the product form. Only the name is marked required. Both prices use yuan and a
    // numeric keyboard, and the discount prompt says to enter the original price when there is no
    // discount.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "商品名称", "name", "例如:可乐", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "原价", "original_price", "商品原价", InputType.TYPE_END_TEXT, unit = "元", nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("3", "折扣价格", "discount_price", "不打折填原价", InputType.TYPE_END_TEXT, unit = "元", nextLine = true, keyBoard = "num"))
    data.add(PublisherInputBean("4", "描述", "desc", "商品其他信息", InputType.TYPE_ADD_TEXT, nextLine = true))
    return data
}

/**
 * 门店 入驻
 */
fun getStoreCheckIn(): ArrayList<PublisherInputBean> {
    // Builds the store-entry form. It uses store-oriented keys: title, store_catid, subid and
    // owner_mobile.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "门店名称", "title", "必填", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    // The business-hours row starts with "8:30-18:30" as its content, so a new store is submitted
    // with these hours unless the user edits them.
    data.add(PublisherInputBean("2", "营业时间", "business_time", "必填", InputType.TYPE_END_EMPTY, required = true, contentText = "8:30-18:30", nextLine = true))
    data.add(PublisherInputBean("3", "门店类型", "store_catid", "请选择门店类型", InputType.TYPE_END_PIC, required = true, nextLine = true))
    // The cuisine row is optional in the flags; its prompt says it applies only to catering
    // stores.
    data.add(PublisherInputBean("4", "餐饮类型", "subid", "餐饮类型必填，非餐饮勿填", InputType.TYPE_END_PIC, required = false, nextLine = true))
    data.add(PublisherInputBean("5", "位置", "location", "房屋具体位置", InputType.TYPE_LOCATION, required = true, nextLine = true))
    data.add(PublisherInputBean("6", "所属街道", "street_name", "街道名", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("7", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("8", "店主电话", "owner_mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("9", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, required = true, nextLine = true))
    return data
}


/**
 * 个人简历：姓名 性别 出生日期 学历 经验 期望职位 期望薪资 求职状态
 *      求职区域 电话 微信 个人亮点 自我描述 工作经历 教育经历
 */
fun getPersonalResumeList(): ArrayList<PublisherInputBean> {
    // Builds fifteen resume rows. Job status and area both carry row id "8". The contact rows come
    // before the highlights and self-description, and the last two rows use TYPE_ADD_RESULT for
    // work and education history.
    var data = arrayListOf<PublisherInputBean>()
    data.add(PublisherInputBean("1", "姓名", "name", "请输入真实姓名", InputType.TYPE_END_EMPTY, required = true, nextLine = true))
    data.add(PublisherInputBean("2", "性别", "gender", "请选择性别", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("3", "出生日期", "birthday", "例如:1992年12月1日", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("4", "学历", "education", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("5", "经验", "experience", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("6", "期望职位", "catid", "请选择职位类别", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("7", "期望薪资", "salary", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("8", "求职状态", "job_status", "请选择", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("8", "求职区域", "area", "区域", InputType.TYPE_END_PIC, required = true, nextLine = true))
    data.add(PublisherInputBean("9", "电话", "mobile", "手机号码", InputType.TYPE_END_EMPTY, required = true, keyBoard = "num", nextLine = true))
    data.add(PublisherInputBean("10", "微信", "weixin", "微信号", InputType.TYPE_CHECK_BOX, nextLine = true))

    data.add(PublisherInputBean("11", "个人亮点", "advantage", "", InputType.TYPE_TAG_SELECT, required = true, nextLine = true))
    data.add(PublisherInputBean("12", "自我描述", "desc", "自我描述(必填)", InputType.TYPE_ADD_TEXT, required = true, nextLine = true))
    data.add(PublisherInputBean("13", "工作经历", "work_experience", "建议填写", InputType.TYPE_ADD_RESULT, nextLine = true))
    data.add(PublisherInputBean("14", "教育经历", "edu_experience", "建议填写", InputType.TYPE_ADD_RESULT, nextLine = true))
    return data
}

/**
 * Rebuilds the same fifteen resume rows as getPersonalResumeList, copying values from positionBean
 * through getContentEmpty so nulls become "". The area row here carries id "7" instead of "8".
 */
fun getEditPosition(positionBean: PositionBean): ArrayList<PublisherInputBean> {
    var data = arrayListOf<PublisherInputBean>()
    data.add(
        PublisherInputBean(
            "1",
            "姓名",
            "name",
            "请输入真实姓名",
            InputType.TYPE_END_EMPTY,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.name)
        )
    )
    data.add(
        PublisherInputBean(
            "2",
            "性别",
            "gender",
            "请选择性别",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.gender)
        )
    )
    data.add(
        PublisherInputBean(
            "3",
            "出生日期",
            "birthday",
            "例如:1992年12月1日",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.birthday)
        )
    )
    data.add(
        PublisherInputBean(
            "4",
            "学历",
            "education",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.education)
        )
    )
    data.add(
        PublisherInputBean(
            "5",
            "经验",
            "experience",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.experience)
        )
    )
    data.add(
        PublisherInputBean(
            "6",
            "期望职位",
            "catid",
            "请选择职位类别",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.catid)
        )
    )
    data.add(
        PublisherInputBean(
            "7",
            "期望薪资",
            "salary",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.salary)
        )
    )
    // Job status is always filled with "1", whatever positionBean holds.
    data.add(
        PublisherInputBean(
            "8",
            "求职状态",
            "job_status",
            "请选择",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = "1"
        )
    )
    data.add(
        PublisherInputBean(
            "7",
            "求职区域",
            "area",
            "区域",
            InputType.TYPE_END_PIC,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.area)
        )
    )
    data.add(
        PublisherInputBean(
            "9",
            "电话",
            "mobile",
            "手机号码",
            InputType.TYPE_END_EMPTY,
            required = true,
            keyBoard = "num",
            nextLine = true,
            contentText = getContentEmpty(positionBean.mobile)
        )
    )
    data.add(
        PublisherInputBean(
            "10",
            "微信",
            "weixin",
            "微信号",
            InputType.TYPE_CHECK_BOX,
            nextLine = true,
            contentText = getContentEmpty(positionBean.weixin)
        )
    )

    data.add(
        PublisherInputBean(
            "11",
            "个人亮点",
            "advantage",
            "",
            InputType.TYPE_TAG_SELECT,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.advantage)
        )
    )
    data.add(
        PublisherInputBean(
            "12",
            "自我描述",
            "desc",
            "自我描述(必填)",
            InputType.TYPE_ADD_TEXT,
            required = true,
            nextLine = true,
            contentText = getContentEmpty(positionBean.desc)
        )
    )
    // The two history rows get no contentText from positionBean, so on edit they start empty just
    // as on a new resume.
    data.add(PublisherInputBean("13", "工作经历", "work_experience", "建议填写", InputType.TYPE_ADD_RESULT, nextLine = true))
    data.add(PublisherInputBean("14", "教育经历", "edu_experience", "建议填写", InputType.TYPE_ADD_RESULT, nextLine = true))
    return data
}


/**
 * Converts a stored direction code "1".."10" to its label; null or any other value gives "". For
 * example, "5" gives "朝东南". The labels carry the 朝 prefix, but getFace expects bare directions, so
 * getFace(getFaceLabel("5")) is "" while getFace("东南") is "5".
 */
fun getFaceLabel(face: String?): String {
    return face?.let {
        when (face) {
            "1" -> "朝东"
            "2" -> "朝西"
            "3" -> "朝南"
            "4" -> "朝北"
            "5" -> "朝东南"
            "6" -> "朝东北"
            "7" -> "朝东西"
            "8" -> "朝西南"
            "9" -> "朝西北"
            "10" -> "朝南北"
            else -> ""
        }
    } ?: ""
}

/**
 * Inverse of getFaceLabel for bare direction text: "南北" gives "10". Anything not matched exactly,
 * including a label with the 朝 prefix or extra spaces, gives "".
 */
fun getFace(face: String?): String {
    return face?.let {
        when (face) {
            "东" -> "1"
            "西" -> "2"
            "南" -> "3"
            "北" -> "4"
            "东南" -> "5"
            "东北" -> "6"
            "东西" -> "7"
            "西南" -> "8"
            "西北" -> "9"
            "南北" -> "10"
            else -> ""
        }
    } ?: ""
}

/**
 * Despite the parameter name, this maps elevator codes: "1" means none and "2" means present; null
 * or any other value gives "". It round-trips with getElevator.
 */
fun getElevatorLabel(face: String?): String {
    return face?.let {
        when (face) {
            "1" -> "无"
            "2" -> "有"
            else -> ""
        }
    } ?: ""
}

/**
 * Turns the elevator choice text back into its code, so "有" gives "2". Unmatched text or null
 * gives "".
 */
fun getElevator(face: String?): String {
    return face?.let {
        when (face) {
            "无" -> "1"
            "有" -> "2"
            else -> ""
        }
    } ?: ""
}

/**
 * Maps gearbox codes to labels: "1" is manual and "2" is automatic. It round-trips with
 * getGearbox; other input gives "".
 */
fun getGearboxLabel(face: String?): String {
    return face?.let {
        when (face) {
            "1" -> "手动"
            "2" -> "自动"
            else -> ""
        }
    } ?: ""
}

/**
 * Inverse of getGearboxLabel: "自动" gives "2", and unmatched text or null gives "".
 */
fun getGearbox(face: String?): String {
    return face?.let {
        when (face) {
            "手动" -> "1"
            "自动" -> "2"
            else -> ""
        }
    } ?: ""
}

/**
 * Labels come back wrapped in parentheses, for example "2" gives "(季付)", so they can be appended
 * after a price. getRentType expects the bare text, so getRentType("(季付)") gives "" while
 * getRentType("季付") gives "2".
 */
fun getRentTypeLabel(face: String?): String {
    return face?.let {
        when (face) {
            "1" -> "(月付)"
            "2" -> "(季付)"
            "3" -> "(半年付)"
            "4" -> "(年付)"
            else -> ""
        }
    } ?: ""
}

/**
 * Maps rent-payment text to codes "1".."4", from monthly to yearly. Only exact matches without
 * parentheses count; anything else gives "".
 */
fun getRentType(face: String?): String {
    return face?.let {
        when (face) {
            "月付" -> "1"
            "季付" -> "2"
            "半年付" -> "3"
            "年付" -> "4"
            else -> ""
        }
    } ?: ""
}

/**
 * Maps the whole/shared rent code to its label: "1" is 整租 and "2" is 合租. It round-trips with
 * getRent.
 */
fun getRentLabel(face: String?): String {
    return face?.let {
        when (face) {
            "1" -> "整租"
            "2" -> "合租"
            else -> ""
        }
    } ?: ""
}

/**
 * Inverse of getRentLabel: "合租" gives "2", and unmatched text or null gives "".
 */
fun getRent(face: String?): String {
    return face?.let {
        when (face) {
            "整租" -> "1"
            "合租" -> "2"
            else -> ""
        }
    } ?: ""
}

/**
 * Maps car-type codes "1".."7" to labels; unknown codes or null give "". It round-trips with
 * getCarType.
 */
fun getCarTypeLabel(type: String?): String {
    return type?.let {
        when (type) {
            "1" -> "轿车"
            "2" -> "suv/越野"
            "3" -> "商务车"
            "4" -> "面包车"
            "5" -> "工程车"
            "6" -> "新能源"
            "7" -> "其它"
            else -> ""
        }
    } ?: ""
}

/**
 * The match is exact and case-sensitive, so "SUV/越野" gives "" while "suv/越野" gives "2".
 */
fun getCarType(type: String?): String {
    return type?.let {
        when (type) {
            "轿车" -> "1"
            "suv/越野" -> "2"
            "商务车" -> "3"
            "面包车" -> "4"
            "工程车" -> "5"
            "新能源" -> "6"
            "其它" -> "7"
            else -> ""
        }
    } ?: ""
}

/**
 * Only converts the event-type label to a code. Online is "0" and offline is "1", so the codes
 * start at 0, unlike the other mappings here. Null or other text gives "".
 */
fun getEventType(type: String?): String {
    return type?.let {
        when (type) {
            "线上" -> "0"
            "线下" -> "1"
            else -> ""
        }
    } ?: ""
}


/**
 * Returns "" for null and the same string otherwise; an empty or blank string is returned
 * unchanged. The edit builders route values through it so their contentText is never null.
 */
fun getContentEmpty(type: String?): String {
    return type ?: ""
}


//验证提交
@JvmName("checkCommitContextOf") fun List<AttachBean>.checkCommitContext(): CommitHolder = checkCommitContext(toMutableList())

/**
 * Walks the attachments in order: type 1 is an image, type 2 a title, and any other type is body
 * text. The holder's handler ends up true only when there is a non-blank title and at least one
 * image with an attach or one non-blank text entry. For example, [title "Hi", text "  "] gives
 * titleHandler true but handler false, because the blank text is skipped. The extension above
 * needs its own JvmName because both functions would otherwise compile to the same JVM signature
 * checkCommitContext(List).
 */
fun checkCommitContext(
    sourceList: MutableList<AttachBean>
): CommitHolder {
    // handler is set false before the empty check, so an empty list returns early as not ready and
    // leaves the holder's other fields at their defaults.
    val holder = CommitHolder().apply {
        handler = false
    }
    if (sourceList.isEmpty()) {
        return holder
    } else {
        // These locals gather results during the loop and are copied into the holder only at the
        // end.
        var handler = false
        var title = ""
        var titleHandler = false
        val postDataList = arrayListOf<PostDataBean>()
        val imgList = arrayListOf<Item>()
        // postDataList keeps images and text interleaved in source order, while imgList collects
        // only the image items.
        sourceList.forEach {
            // 1 图片，2 标题，其余为正文文字
            if (it.type == 1) {
                val postData = PostDataBean()
                postData.attach = it.attach
                postData.type = 1
                // An image entry with a null attach is still added to postDataList, with type 1
                // and no size, but it does not count toward handler and is not added to imgList.
                if (it.attach != null) {
                    handler = true
                    // Width and height are stored as strings, for example 1080 becomes "1080".
                    postData.height = it.attach!!.height.toString()
                    postData.width = it.attach!!.width.toString()
                    imgList.add(it.attach!!)
                }
                postDataList.add(postData)
            } else {
                if (it.type == 2) {
                    // trim is used only for the emptiness check, so the stored title keeps its
                    // spaces. If several type 2 entries are non-blank, the last one wins.
                    if (!TextUtils.isEmpty(it.desc.trim())) {
                        title = it.desc
                        titleHandler = true
                    }
                } else {
                    // Blank text entries are dropped entirely, so they add nothing to
                    // postDataList.
                    if (!TextUtils.isEmpty(it.desc.trim())) {
                        val postData = PostDataBean()
                        // Text parts use type 0, while image parts use type 1.
                        postData.type = 0
                        handler = true
                        postData.desc = it.desc
                        postDataList.add(postData)
                    }
                }
            }
        }
        holder.apply {
            // The this. qualifier is needed on the left to write the holder's fields; the bare
            // names on the right resolve to the locals, because locals take precedence over
            // members of the apply receiver.
            this.handler = handler && titleHandler
            this.title = title
            this.postDataList = postDataList
            this.imgList = imgList
            this.titleHandler = titleHandler
        }
    }
    return holder
}

/**
 * Each read builds a new bean, so 24.publishTypeBean equals getPublishTypeBean(24). The getter is
 * renamed because its default JVM name, getPublishTypeBean(int), would clash with the top-level
 * function in the same Extends class.
 */
@get:JvmName("publishTypeBeanOf") val Int.publishTypeBean: PublisherTypeBean get() = getPublishTypeBean(this)

/** The form lists above under the name Java gave this file, as PersonalResumeFragment calls them. */
object ExtendsKt {
    // The fully qualified call is required; an unqualified getPublishTypeBean inside this object
    // would resolve to this member and call itself forever.
    fun getPublishTypeBean(id: Int): PublisherTypeBean = com.renvavik.publisher.getPublishTypeBean(id)
    // The getter builds a new list on every read, so edits made by one caller never reach the
    // next.
    val personalResumeList: ArrayList<PublisherInputBean> get() = getPersonalResumeList()
    // Delegates by full name for the same reason as getPublishTypeBean above.
    fun getEditPosition(positionBean: PositionBean): ArrayList<PublisherInputBean> = com.renvavik.publisher.getEditPosition(positionBean)
}
