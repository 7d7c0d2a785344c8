/*
 * Holds the app's page jumps in one object, so callers go through these methods instead of
 * building ARouter routes themselves. Most methods call ARouter.getInstance().build(path), attach
 * extras under fixed keys, and call navigation(). A few reuse a path with different keys, so the
 * target page must read whichever key its caller wrote. The chat methods check the account before
 * routing. The editor methods share one Bundle layout, where draft keys appear only when draft
 * text is given. Image preview is the one jump that bypasses ARouter.
 */
package com.renvavik.bmw.event

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.bmw.entity.BusBean
import com.renvavik.bmw.entity.CircleBean
import com.renvavik.bmw.entity.CoachBean
import com.renvavik.bmw.entity.ConsultBean
import com.renvavik.bmw.entity.StorePackageBean
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import com.renvavik.multimedia.photoselector.activity.ImageInfo
import com.renvavik.multimedia.photoselector.activity.ImagePreviewActivity
import com.renvavik.publisher.entity.CreateStoreGoodsBean
import com.renvavik.publisher.entity.EventBean
import com.renvavik.publisher.entity.LawyerCaseBean
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.PositionCompany
import com.renvavik.publisher.entity.RecruitCompanyBean

/**
 * 路由跳转基类
 */
object RouteBase {
    // 跳转至首页
    fun toHomePage(context: Context, callback: NavigationCallback? = null, bundle: Bundle? = null) {
        // This is the only jump here that passes a Context and a NavigationCallback to
        // navigation(), so the caller can hear whether the home route was found and opened; any
        // given bundle's extras ride along.
        ARouter.getInstance().build("/home/homepage").with(bundle).navigation(context, callback)
    }

    // 设置页面
    fun toSettingPage() {
        ARouter.getInstance().build("/common/setting").navigation()
    }

    // 修改用户信息
    fun toModifyUserInfo() {
        ARouter.getInstance().build("/account/modifyInfo").navigation()
    }

    // 公交页面
    fun toBusPage() {
        ARouter.getInstance().build("/convenient/bus").navigation()
    }

    // 公交详情页面
    fun toBusDetailPage(bean: BusBean) {
        ARouter.getInstance().build("/convenient/bus/detail").withParcelable("bus", bean).navigation()
    }

    // 班车页面
    fun toCoachPage() {
        ARouter.getInstance().build("/convenient/coach").navigation()
    }

    // 班车详情页面
    fun toCoachDetailPage(bean: CoachBean) {
        ARouter.getInstance().build("/convenient/coach/detail").withParcelable("coach", bean).navigation()
    }

    // 闲置页面
    fun toGoodsPage() {
        ARouter.getInstance().build("/convenient/goods").navigation()
    }

    // 闲置详情页面
    fun toGoodsDetail(id: String) {
        ARouter.getInstance().build("/convenient/goods/detail").withString("id", id).navigation()
    }

    // 便民通用列表页面
    fun toCommonListPage(bundle: Bundle) {
        ARouter.getInstance().build("/convenient/common").with(bundle).navigation()
    }

    // 房屋交易详情页面
    fun toHouseSellDetailPage(type: String, id: String) {
        ARouter.getInstance().build("/convenient/house/detail").withString("id", id).withString("type", type).navigation()
    }

    // 二手车详情页面
    fun toCarDetailPage(id: String) {
        ARouter.getInstance().build("/convenient/car/detail").withString("id", id).navigation()
    }

    // 活动详情页面
    fun toEventDetailPage(id: String) {
        ARouter.getInstance().build("/convenient/event/detail").withString("id", id).navigation()
    }

    // 跳转 webview
    fun toWebView(url: String) {
        // Delegates with an empty title, so both overloads send the same "web_url" and "title"
        // keys.
        toWebView(url, "")
    }

    fun toWebView(url: String, title: String?) {
        // The title is nullable and is put under "title" as given.
        ARouter.getInstance().build("/common/webview").withString("web_url", url).withString("title", title).navigation()
    }

    // 用户中心
    fun toUserCenterPage(id: String) {
        // Both user-center overloads open "/user/center", one with a String under "id" and one
        // with a parcelable under "user_info", so the page must handle either key.
        ARouter.getInstance().build("/user/center").withString("id", id).navigation()
    }

    fun toUserCenterPage(user: UserInfo) {
        ARouter.getInstance().build("/user/center").withParcelable("user_info", user).navigation()
    }

    // 编辑用户信息
    fun toEditUserInfo() {
        ARouter.getInstance().build("/user/modifyInfo").navigation()
    }

    // 编辑关于我内容
    fun toEditContent(type: String, typeid: String? = null, contentid: String? = null) {
        // typeid and contentid default to null and are still attached, so the editor sees them as
        // null when the caller omits them.
        ARouter.getInstance().build("/edit/content").withString("edit_type", type).withString("typeid", typeid).withString("contentid", contentid).navigation()
    }

    // 收藏列表
    fun toColloctListPage(nId: String) {
        ARouter.getInstance().build("/user/collect_list").withString("id", nId).navigation()
    }

    // 二手车 / 房产公用列表
    fun toCommonServicePage(nId: String, type: String) {
        // Type "idle" opens the idle-goods list instead of the shared list. For example, ("42",
        // "idle") opens "/convenient/goods" with id "42", while ("42", "car") opens
        // "/user/common_service_list"; both pass id and type.
        if ("idle" == type) {
            // 闲置
            ARouter.getInstance().build("/convenient/goods").withString("id", nId).withString("type", type).navigation()
        } else {
            // 房产 / 二手车
            ARouter.getInstance().build("/user/common_service_list").withString("id", nId).withString("type", type).navigation()
        }
    }

    // 他人主页 资讯页面
    fun toUserNewsListPage(nId: String) {
        ARouter.getInstance().build("/user/news_list").withString("id", nId).navigation()
    }

    // 他人主页 关注页面
    fun toUserFollowListPage(nId: String) {
        ARouter.getInstance().build("/user/common_follow_list").withString("id", nId).navigation()
    }

    // 个人中心 - 黑名单
    fun toBlackList() {
        ARouter.getInstance().build("/user/black_list").navigation()
    }

    // 资讯详情
    fun toNewsDetail(nId: String) {
        ARouter.getInstance().build("/news/detail").withString("id", nId).navigation()
    }

    fun toNewsDetail(bundle: Bundle) {
        // Reads "id" from the bundle and forwards it to the String overload; if the bundle holds
        // no "id" string, getString gives null and nothing opens.
        bundle.getString("id")?.run {
            toNewsDetail(this)
        }
    }

    // 搜索
    fun toSearch() {
        ARouter.getInstance().build("/search/mid").navigation()
    }

    // 发布动态
    fun toPublisherSwitcher() {
        ARouter.getInstance().build("/publisher/switcher").navigation()
    }

    // 发布动态
    fun toPublisherPost(type: String) {
        // Uses "-1" as the event id when the post is not tied to an event.
        toPublisherPost(type, "-1")
    }

    fun toPublisherPost(type: String, eventid : String) {
        // The type goes under "send_moment_type" and the event id under "eventId".
        ARouter.getInstance().build("/publisher/post").withString("send_moment_type", type).withString("eventId",eventid).navigation()
    }

    // 登录
    fun toLogin(){
        ARouter.getInstance().build("/account/login").navigation()
    }

    // 图片预览页面
    fun toPreImg(activity: Activity, clickImgView: View, imgList: List<ImageInfo>, position: Int){
        // Skips ARouter and calls ImagePreviewActivity.forwardPreview directly with the clicked
        // view, the image list and the tapped index.
        ImagePreviewActivity.forwardPreview(activity, clickImgView, imgList, position)
    }

    // 关于页面
    fun toAbout(){
        ARouter.getInstance().build("/common/about").navigation()
    }

    // 草稿箱
    fun toDraftList(){
        ARouter.getInstance().build("/publisher/draftList").navigation()
    }

    // 我的消息
    //去沟通 toUid：对方id，toName：对方昵称，type：聊天类型，message 自定义消息
    fun toChat(toUid: String?, toName: String?, type: String = "0", message: String = "") {
        // The checks run in order: an empty or null id shows a toast and stops; a logged-out user
        // goes to the login page; chatting with oneself returns quietly. isMine is only reached
        // with a non-empty id.
        if (TextUtils.isEmpty(toUid)) {
            ToastUtils.show("该用户已被删除")
            return
        }
        if (!AccountManager.getInstance().isLogin()) {
            toLogin()
            return
        }
        if (AccountManager.getInstance().isMine(toUid)) {
            return
        }
        // type defaults to "0" and message to an empty string, so all four keys are always
        // present.
        ARouter.getInstance().build("/convenient/chat")
                .withString("id", toUid)
                .withString("name", toName)
                .withString("type", type)
                .withString("message", message)
                .navigation()
    }

    // 招聘去沟通
    fun toRecruitChat(toUid: String?, toName: String?, type: String, message: String = "",isRecruit : Int = 1) {
        // Uses the same three guards, in the same order, as toChat.
        if (TextUtils.isEmpty(toUid)) {
            ToastUtils.show("该用户已被删除")
            return
        }
        if (!AccountManager.getInstance().isLogin()) {
            toLogin()
            return
        }
        if (AccountManager.getInstance().isMine(toUid)) {
            return
        }
        // Unlike toChat, type has no default here, and an Int "isRecruit" (default 1) is added for
        // the recruit chat page.
        ARouter.getInstance().build("/convenient/recruit_chat").withString("id", toUid).withString("name", toName).withString("type", type).withString("message", message).withInt("isRecruit",isRecruit).navigation()
    }

    //发布想法
    fun toPublishIdea(){
        ARouter.getInstance().build("/publisher/publish_idea").navigation()
    }

    // 评论列表
    fun toCommentList() {
        ARouter.getInstance().build("/convenient/comment").navigation()
    }

    // 动态地点位置
    fun toMomentLocation(circleBean: CircleBean) {
        ARouter.getInstance().build("/convenient/moments/location").withParcelable("moment_location", circleBean).navigation()
    }

    // 我的动态
    fun toUserMoment() {
        ARouter.getInstance().build("/user/moment").navigation()
    }

    // 咨询律师
    fun toAskLawyer() {
        ARouter.getInstance().build("/convenient/ask_lawyer").navigation()
    }

    // 列出所有招聘
    fun toRecruitment() {
        ARouter.getInstance().build("/convenient/recruitment").navigation()
    }

    // 我发布的招聘/我接收到的简历
    fun toMyRecruit(type: Int = 0) {
        // type defaults to 0 and is sent as an Int.
        ARouter.getInstance().build("/convenient/my_recruit").withInt("type", type).navigation()
    }

    // 招聘详情
    fun toRecruitDetail(item: PositionBean) {
        // Both recruit-detail overloads open one path: this one sends a parcelable under
        // "position", the other only a String under "positionId".
        ARouter.getInstance().build("/convenient/recruit_detail").withParcelable("position", item).navigation()
    }

    fun toRecruitDetail(positionId: String) {
        ARouter.getInstance().build("/convenient/recruit_detail").withString("positionId", positionId).navigation()
    }

    //简历详情
    fun toResumeDetail(bean: PositionBean){
        // The resume page gets a PositionBean under the same "position" key used by recruit
        // detail.
        ARouter.getInstance().build("/convenient/resume_detail").withParcelable("position",bean).navigation()
    }

    //投递简历
    fun toDeliverResume() {
        ARouter.getInstance().build("/convenient/deliver_resume").navigation()
    }

    //我的简历
    fun toMyResume(bundle: Bundle?) {
        // The bundle may be null; its extras, if any, are passed on as-is.
        ARouter.getInstance().build("/convenient/my_resume").with(bundle).navigation()
    }

    //查看收到的简历
    fun toReceiveResume() {
        ARouter.getInstance().build("/convenient/receive_resume").navigation()
    }

    // 活动报名列表页面
    fun toEventSignUpListPage(bundle: Bundle) {
        ARouter.getInstance().build("/convenient/event/sign_up_list").with(bundle).navigation()
    }

    //添加律师信息
    fun toAddNewLawyer(id: Int, lawyerId: String, draftId: Long = -1L, draftContext: String? = null, editId: String = "",editTitle: String = "") {
        // index, id and title are always written; the draft id and draft text are written only
        // when draftContext is non-null, so draftId is ignored without it. For example,
        // toAddNewLawyer(2, "L1") sends index=2, id="", title="", lawyerBeanId="L1" and no draft
        // keys.
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        bundle.putString("lawyerBeanId", lawyerId)
        ARouter.getInstance().build("/convenient/add_new_lawyer").with(bundle).navigation()
    }

    //添加职位信息
    fun toAddPosition(id: Int, draftId: Long = -1L, draftContext: String? = null, editId: String = "", editTitle: String = "") {
        // Same bundle layout as toAddNewLawyer, minus "lawyerBeanId".
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        ARouter.getInstance().build("/convenient/add_position").with(bundle).navigation()
    }

    //门店添加职位
    fun toStoreAddPosition(id: Int, companyId: String = "", storeName: String) {
        // Shares "/convenient/add_position" with toAddPosition, but sends only index, companyId
        // and storeName, with no id, title or draft keys.
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("companyId", companyId)
        bundle.putString("storeName", storeName)
        ARouter.getInstance().build("/convenient/add_position").with(bundle).navigation()
    }

    //门店职位
    fun toStorePosition(companyId: String = "", storeName: String) {
        // storeName is required; companyId defaults to an empty string.
        val bundle = Bundle()
        bundle.putString("companyId", companyId)
        bundle.putString("storeName", storeName)
        ARouter.getInstance().build("/convenient/store_position").with(bundle).navigation()
    }

    // 跳至多功能编辑页面
    fun toEditActivity(id: Int, draftId: Long = -1L, draftContext: String? = null, editId: String = "", editTitle: String = "") {
        // The base editor jump; the overloads below use the same index/id/title/draft layout and
        // add one parcelable each.
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        ARouter.getInstance().build("/publisher/edit").with(bundle).navigation()
    }

    // 跳至多功能编辑页面
    fun toEditActivity(id: Int, eventBean: EventBean?, draftId: Long = -1L, draftContext: String? = null, editId: String = "", editTitle: String = "") {
        // The second parameter is a nullable bean in four overloads, so a bare null there matches
        // all four; callers must give it a type, such as null as EventBean?, for the call to
        // resolve.
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        // The bean goes under "eventBean" even when null.
        bundle.putParcelable("eventBean", eventBean)
        ARouter.getInstance().build("/publisher/edit").with(bundle).navigation()
    }

    // 跳至多功能编辑页面
    fun toEditActivity(id: Int, storeGoodsBean: CreateStoreGoodsBean?, draftId: Long = -1L, draftContext: String? = null, editId: String = "", editTitle: String = "") {
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        // The goods bean is keyed by its class name, "CreateStoreGoodsBean".
        bundle.putParcelable("CreateStoreGoodsBean", storeGoodsBean)
        ARouter.getInstance().build("/publisher/edit").with(bundle).navigation()
    }

    // 跳至多功能编辑页面
    fun toEditActivity(id: Int, positionBean: PositionBean?, draftId: Long = -1L, draftContext: String? = null, editId: String = "", editTitle: String = "") {
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        // This overload sends the PositionBean under "resumeBean" to "/convenient/add_position",
        // not to "/publisher/edit" like the other editor overloads.
        bundle.putParcelable("resumeBean", positionBean)
        ARouter.getInstance().build("/convenient/add_position").with(bundle).navigation()
    }

    // 跳至多功能编辑页面
    fun toEditActivity(id: Int, recruitCompanyBean: RecruitCompanyBean?, draftId: Long = -1L, draftContext: String? = null, editId: String = "", editTitle: String = "") {
        val bundle = Bundle()
        bundle.putInt("index", id)
        bundle.putString("id", editId)
        bundle.putString("title", editTitle)
        if (draftContext != null) {
            bundle.putLong("common_context_draftid", draftId)
            bundle.putString("common_context", draftContext)
        }
        // Also targets "/convenient/add_position", with the company bean under
        // "recruitCompanyBean".
        bundle.putParcelable("recruitCompanyBean", recruitCompanyBean)
        ARouter.getInstance().build("/convenient/add_position").with(bundle).navigation()
    }

    //活动报名页面
    fun toEventSignUpActivity(eventId:String,type:Int){
        // The type is passed as an Int under "index", next to the event id under "id".
        ARouter.getInstance().build("/convenient/event/sign_up").withString("id",eventId).withInt("index",type).navigation()
    }

    //律师详情
    fun toLawyerDetails(lawyerId: String){
        ARouter.getInstance().build("/convenient/lawyer_details").withString("id", lawyerId).navigation()
    }

    //案例详情
    fun toCaseDetails(bean: LawyerCaseBean){
        ARouter.getInstance().build("/convenient/case_details").withParcelable("lawyerCaseBean",bean).navigation()
    }

    //法律问题
    fun toLegalIssues(){
        ARouter.getInstance().build("/convenient/legal_issues").navigation()
    }

    //咨询详情
    fun toConsultDetails(bean: ConsultBean){
        ARouter.getInstance().build("/convenient/consult_details").withParcelable("consultBean",bean).navigation()
    }

    //回复评论
    fun toConsultComment(id: String, to_uid: String,authorId: String){
        // The reply target and the author go under "to_uid" and "author_id", next to the item id
        // under "id".
        ARouter.getInstance().build("/convenient/consult_comment").withString("id",id).withString("to_uid",to_uid).withString("author_id",authorId).navigation()
    }

    //美食列表
    fun toFoodList(type: String){
        ARouter.getInstance().build("/convenient/delicious_food").withString("type", type).navigation()
    }

    //店铺详情
    fun toFoodDetails(storeId: String, type: String){
        ARouter.getInstance().build("/convenient/store_details").withString("id", storeId).withString("type", type).navigation()
    }

    //商家信息详情
    fun toStoreInfoActivity(id: String, storePackageBean: StorePackageBean?, type:String) {
        // The package bean is nullable and is attached under "storePackage" either way.
        ARouter.getInstance().build("/convenient/store_info").withString("id", id).withString("type", type).withParcelable("storePackage", storePackageBean).navigation()
    }

    //便民首页中的频道
    fun toConvenientCommonInfoActivity(type:String){
        ARouter.getInstance().build("/convenient/home_common").withString("type",type).navigation()
    }

    //搜藏职位 - 职位（不分类）
    fun toSeekJob(type:String){
        ARouter.getInstance().build("/convenient/seek_job").withString("type",type).navigation()
    }

    //推荐职位 - 职位（不分类）
    fun toSeekJobMine(type:String,company: PositionCompany? = null){
        // id and companyId are fixed to "-1"; the optional company goes under "recruit_company".
        ARouter.getInstance().build("/convenient/seek_job_mine").withString("type",type).withString("id","-1").withParcelable("recruit_company",company).withString("companyId","-1").navigation()
    }

    // 我的招聘
    fun toCompanySeekJobMine(type:String,companyId:String? = null){
        // Shares the path with toSeekJobMine but attaches the caller's companyId, which may be
        // null, and no "recruit_company".
        ARouter.getInstance().build("/convenient/seek_job_mine").withString("type",type).withString("id","-1").withString("companyId",companyId).navigation()
    }


    //我的招聘 - 门店
    fun toRecruitmentMine(type:String){
        // The id is fixed to "-1"; only the type varies.
        ARouter.getInstance().build("/convenient/recruitment_mine").withString("type",type).withString("id","-1").navigation()
    }

    //邀请面试
    fun toRecruitInvitation(inviteUid : String,userName : String){
        // The invited user's id goes under "id" and their name under "name".
        ARouter.getInstance().build("/convenient/send_recruit_invitation").withString("id",inviteUid).withString("name",userName).navigation()
    }

}
