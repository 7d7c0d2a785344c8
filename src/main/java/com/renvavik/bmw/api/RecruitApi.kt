/*
 * Declares Retrofit endpoints for recruitment: banners and notices, pinned and filtered position
 * lists, résumé lists and details, résumé delivery and company invitations, taking positions
 * online or offline and deleting them, pinning, favorites for positions and résumés, registration
 * lookups and recharge records. Many routes are GET even though they change server state. Each
 * call yields a cold Observable of Result whose payload is most often PositionBean, so résumé and
 * position screens share one bean.
 */
package com.renvavik.bmw.api

import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.bmw.entity.NoticesBean
import com.renvavik.bmw.entity.ResumeRegInfoBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.RecruitChargeBean
import com.renvavik.publisher.entity.RecruitCompanyBean

import io.reactivex.Observable

import okhttp3.FormBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getPositionList is overloaded, and the argument count picks the route. The eight-argument form
 * filters position_list by company type, company, category, type, salary and experience, and all
 * eight non-null arguments are always sent. The two-argument form reads the favorites list. Paging
 * is split: some lists take page and count, others take the last id and count. positionTop sends
 * its count argument as the days query. invite posts a form-encoded FormBody, which Retrofit
 * refuses when it is null. Adding and cancelling a favorite are separate routes per item type.
 */
interface RecruitApi {
    /**
     * 职位轮播
     */
    @GET("/bm/index/recruit_banner")
    fun recruitBanner(): Observable<Result<BannersBean>>


    /**
     * 找人轮播
     */
    @GET("/bm/index/recruit_people_banner")
    fun recruitPeopleBanner(): Observable<Result<BannersBean>>

    /**
     * 发布人员的公告
     */
    @GET("/bm/index/recruit_notice")
    fun getRecruitNotices(): Observable<Result<NoticesBean>>

    /**
     * 招聘首页置顶职位
     */
    @GET("/bm/recruit/position_top_list")
    fun getPositionTopList(
            @Query("typeid") typeid: String//：(int)   typeid:4兼职
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * 招聘首页置顶简历
     */
    @GET("/bm/recruit/my_position_top_list")
    fun myPositionTopList(
            @Query("typeid") typeid: String//：(int)   typeid:4兼职
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * 招聘位置布局
     */
    @GET("/bm/recruit/position_list")
    fun getPositionList(
            @Query("company_type") company_type: String,//	(int）范约0私有3国企4，在外企 8学校、事业单位、社会组织（集体经济） 5合资企业10体育娱乐文化艺术单位上市公司 6民营公司12金字招牌机构 9政府机构 11广告设计 16其他  (招聘公司类型的全局id)
            @Query("company_id") company_id: String,//	(int）公司id
            @Query("catid") catid: String,//：(int）招聘分类全局id 
            @Query("typeid") typeId: String,//：(int）typeid:1全职，2.实习,3.兼职,4猎头
            @Query("salary") salary: String,//：(int）招聘薪资全局id
            @Query("experience") experience: String,//：(int）要求经验id
            @Query("page") page: String,//：(int）页数
            @Query("count") count: String//：(int）每页显示数量
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 简历区分性别，职位类型
     */
    @GET("/bm/recruit/resume_list_all")
    fun resumeListAll(
            @Query("gender") gender: String?,//	性别
            @Query("job_status") job_status: String?,//	求职状态
            @Query("catid") catid: String?,//：(int）招聘分类全局id 
            @Query("page") page: String?,//：(int）页数
            @Query("count") count: String?//：(int）每页显示数量
    ): Observable<Result<CommonListBean<PositionBean>>>


    /**
     * GET
     * 简历详情
     */
    @GET("/bm/recruit/resume_detail")
    fun resumeDetail(
            @Query("resume_id") resume_id: String?//	：(int) 列表中resume_id
    ): Observable<Result<PositionBean>>

    /**
     * GET
     * 我的简历列表
     */
    @GET("/bm/recruit/resume_list")
    fun getMyResumeList(): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 简历刷新
     */
    @GET("/bm/recruit/refresh")
    fun refreshRecruit(
            @Query("pid") pid: String?//   (int) （职位id）
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 简历是否隐藏
     */
    @GET("/bm/recruit/resume_status")
    fun resumeStatus(
            @Query("status") status: String?,//   (int) （状态）
            @Query("resumeid") resumeid: String?//   (int) （简历id）
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 查看简历列表
     */
    @GET("/bm/recruit/resume_view_list")
    fun resumeViewList(
            @Query("id") id: String?,//   （int） 最后id
            @Query("count") count: String?//   （int，默认10条）
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 收到简历列表
     */
    @GET("/bm/recruit/recruit_list")
    fun getReceiveResumeList(
            @Query("page") page: String,//   （int） 最后页
            @Query("count") count: String//   （int，默认10条）
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 删除简历
     */
    @GET("/bm/recruit/delete_resume")
    fun deleteResume(
            @Query("resumeid") id: String//   （int） 简历id
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 浏览人员列表
     */
    @GET("/bm/recruit/get_view_list")
    fun getViewList(
            @Query("id") id: String?,//   （int） 最后id
            @Query("count") count: String?//   （int，默认10条）
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 职位详情
     */
    @GET("/bm/recruit/position_detail")
    fun positionDetail(
            @Query("pid") pid: String?//	：(int) 列表中pis_id
    ): Observable<Result<PositionBean>>

    /**
     * GET
     * 简历列表企业投递
     */
    @GET("/bm/recruit/delivery_position_list")
    fun getDeliverResumeList(
            @Query("page") page:String,
            @Query("count") count: String
    ): Observable<Result<CommonListBean<PositionBean>>>


    /**
     * GET(Business)
     * 我的公司招聘列表
     */
    @GET("/bm/recruit/my_position_list")
    fun getMyPositionList(
            @Query("is_expire") is_expire:String,
            @Query("page") page:String,
            @Query("count") count: String
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 个人收藏简历列表
     */
    @GET("/cas/favorite/get_resume_list")
    fun getResumeList(
            @Query("id") id: String?,//   （int） 最后id
            @Query("count") count: String?//   （int，默认10条）
    ): Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 职位上线
     */
    @GET("/bm/recruit/online_position")
    fun onlinePosition(
            @Query("position_id") id: String?
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 职位下线
     */
    @GET("/bm/recruit/off_position")
    fun offPosition(
            @Query("position_id") id: String
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 职位删除
     */
    @GET("/bm/recruit/delete")
    fun deletePosition(
            @Query("positionid") id: String//：(int) 列表中pis_id
    ): Observable<Result<EmptyBean>>

    /**
     * GET（Personal）
     * 个人投递简历
     */
    @GET("/bm/recruit/recruit")
    fun deliver(
            @Query("position_id") positionId: String?,//	：(int) 职位id
            @Query("resume_id") resumeId: String?//	：(int) 简历id
    ): Observable<Result<EmptyBean>>

    /**
     * POST（Business）
     * 企业投递简历
     */
    @POST("/bm/invite/invite")
    fun invite(
            @Body body: FormBody?
    ): Observable<Result<EmptyBean>>

    /**
     * GET（Business）
     * 企业发起聊天，默认参数，无需添加
     */
    @GET("/bm/recruit/communicate")
    fun communicate(
            @Query("recruit_uid") recruitUid: String?
    ): Observable<Result<EmptyBean>>


    /**
     * GET（Personal）
     * 求职贴置顶
     */
    @GET("/bm/recruit/position_top")
    fun positionTop(
            @Query("pid") pid: String?,
            @Query("days") count: String?
    ): Observable<Result<EmptyBean>>

    /**
     * GET
     * 获取企业注册信息
     */
    @GET("/cas/pub/get_com_reg")
    fun getCompanyReg(
            @Query("id") pid: String?
    ):Observable<Result<RecruitCompanyBean>>

    /**
     * GET
     * 个人求职信息注册
     */
    @GET("/cas/pub/get_reg_info")
    fun getRegInfo():Observable<Result<ResumeRegInfoBean>>

    /**
     * GET
     * 企业邀约表
     */
    @GET("/bm/invite/get_invite_list")
    fun getInviteList(
            @Query("page") page: String?,
            @Query("count") count: String?
    ):Observable<Result<CommonListBean<InterviewInvitationBean>>>

    /**
     * GET
     * 个人邀约表
     */
    @GET("/bm/invite/get_list")
    fun getList(
            @Query("page") page: String?,
            @Query("count") count:String?
    ):Observable<Result<CommonListBean<InterviewInvitationBean>>>

    /**
     * GET
     * 应约
     */
    @GET("/bm/invite/set_invite_status")
    fun setInviteStatus(
            @Query("id") id: String?,
            @Query("status") status: String?
    ):Observable<Result<EmptyBean>>

    /**
     * GET
     * 职位收藏
     */
    @GET("/cas/favorite/postion_favorite")
    fun positionFavorite(
            @Query("pid") pid: String?
    ):Observable<Result<EmptyBean>>

    /**
     * GET
     * 取消职位收藏
     */
    @GET("/cas/favorite/cancel_position_favorite")
    fun cancelPositionFavorite(
            @Query("pid") pid: String?
    ):Observable<Result<EmptyBean>>


    /**
     * GET
     * 简历收藏
     */
    @GET("/cas/favorite/resume_favorite")
    fun resumeFavorite(
            @Query("resume_id") resumeId: String?
    ):Observable<Result<EmptyBean>>

    /**
     * GET
     * 取消简历收藏
     */
    @GET("/cas/favorite/cancel_resume_favorite")
    fun cancelResumeFavorite(
            @Query("resume_id") resumeId: String?
    ):Observable<Result<EmptyBean>>

    /**
     * GET
     * 企业职位列表
     */
    @GET("/bm/recruit/company_position_list")
    fun getCompanyPositionList(
            @Query("id") company_id: String?,
            @Query("page") page: String?,
            @Query("count") count: String
    ):Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 个人收藏职位列表
     */
    @GET("/cas/favorite/get_position_list")
    fun getPositionList(
            @Query("id") id: String?,
            @Query("count") count: String?
    ):Observable<Result<CommonListBean<PositionBean>>>

    /**
     * GET
     * 充值列表
     */
    @GET("/cas/recharge/get_list")
    fun getRechargeList(
            @Query("id") id: String?,
            @Query("count") count: String
    ):Observable<Result<CommonListBean<RecruitChargeBean>>>
}
