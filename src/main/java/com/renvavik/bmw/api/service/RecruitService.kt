/*
 * Exposes the recruitment endpoints of RecruitApi as thin forwarding methods: positions, resumes,
 * interview invitations, favorites, banners, company registration and charge lists. Every method
 * returns the API's Observable directly, and nothing is cached, transformed or subscribed here.
 * Most parameters are Strings, many of them nullable, and they are passed along without checks, so
 * validation and null handling belong to callers and to RecruitApi. Two method names are
 * overloaded with different parameter lists, so callers must pick by argument count.
 */
package com.renvavik.bmw.api.service

import com.renvavik.bmw.api.RecruitApi
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.InterviewInvitationBean
import com.renvavik.bmw.entity.NoticesBean
import com.renvavik.bmw.entity.ResumeRegInfoBean
import com.renvavik.common.entity.CommonListBean
import com.renvavik.common.entity.EmptyBean
import com.renvavik.common.entity.Result
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.RecruitChargeBean
import com.renvavik.publisher.entity.RecruitCompanyBean

import io.reactivex.Observable

import okhttp3.FormBody

import retrofit2.http.Body

class RecruitService {
    /**
     * Created once when RecruitService is constructed and shared by every method, so each
     * RecruitService instance builds its own.
     */
    private val recruitService: RecruitApi = BaseRetrofitFactory.createClass().create(RecruitApi::class.java)

    fun getRecruitNotices(): Observable<Result<NoticesBean>> {
        return recruitService.getRecruitNotices()
    }

    /**
     * This is the eight-argument overload. All eight values, including the numeric-looking page,
     * count and salary, stay Strings and keep this exact order on the way to the API. The
     * two-argument getPositionList further down is a different request with the same name.
     */
    fun getPositionList(companyType: String,companyId:String,catId: String, typeId: String, salary: String,
                        experience: String, page: String, count: String): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getPositionList(companyType,companyId, catId, typeId, salary, experience, page, count)
    }

    /**
     * Fixes the first argument to "2". The three-argument overload below sends a caller-chosen
     * isExpire in that same slot, so getMyPositionList(p, c) and getMyPositionList("2", p, c) make
     * the same call.
     */
    fun getMyPositionList(page: String, count: String): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getMyPositionList("2", page, count)
    }

    fun getDeliverResumeList(page: String, count: String):Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getDeliverResumeList(page, count)
    }

    fun getMyResumeList(): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getMyResumeList()
    }

    fun getReceiveResumeList(page: String, count: String): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getReceiveResumeList(page,count)
    }

    fun deletePosition(id: String): Observable<Result<EmptyBean>> {
        return recruitService.deletePosition(id)
    }

    fun deleteResume(id: String): Observable<Result<EmptyBean>> {
        return recruitService.deleteResume(id)
    }

    /**
     * Both ids are nullable and are forwarded as given, with no check that either one is present
     * before the request is built.
     */
    fun deliver(positionId: String?, resumeId: String?): Observable<Result<EmptyBean>> {
        return recruitService.deliver(positionId, resumeId)
    }

    fun offPosition(id: String): Observable<Result<EmptyBean>> {
        return recruitService.offPosition(id)
    }


    /**
     * Calls recruitBanner rather than a getBanner method. getRecruitPeopleBanner uses the separate
     * recruitPeopleBanner request.
     */
    fun getBanner(): Observable<Result<BannersBean>> {
        return recruitService.recruitBanner()
    }

    fun getRegInfo(): Observable<Result<ResumeRegInfoBean>> {
        return recruitService.getRegInfo()
    }

    /**
     * status comes before resumeid, matching the API call, and both are treated as opaque strings
     * here.
     */
    fun resumeStatus(status: String?, resumeid: String?): Observable<Result<EmptyBean>> {
        return recruitService.resumeStatus(status, resumeid)

    }

    fun getViewList(id: String?, count: String?): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getViewList(id, count)
    }

    /**
     * getList and getInviteList both return invitation lists from page and count, but they call
     * different API methods, so they are not interchangeable.
     */
    fun getList(page: String?, count: String?): Observable<Result<CommonListBean<InterviewInvitationBean>>> {
        return recruitService.getList(page, count)
    }

    fun resumeFavorite(resumeId: String?): Observable<Result<EmptyBean>> {
        return recruitService.resumeFavorite(resumeId)
    }

    fun cancelResumeFavorite(resumeId: String?): Observable<Result<EmptyBean>> {
        return recruitService.cancelResumeFavorite(resumeId)
    }

    fun cancelPositionFavorite(pid: String?): Observable<Result<EmptyBean>> {
        return recruitService.cancelPositionFavorite(pid)
    }

    fun positionFavorite(pid: String?): Observable<Result<EmptyBean>> {
        return recruitService.positionFavorite(pid)
    }

    /**
     * myPositionTopList and getPositionTopList each take only typeid, but they reach different API
     * requests.
     */
    fun myPositionTopList(typeid: String):Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.myPositionTopList(typeid)
    }

    fun getResumeList(id: String?, count: String?): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getResumeList(id, count)
    }

    fun resumeViewList(id: String?, count: String?):  Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.resumeViewList(id, count)
    }

    /**
     * This overload of getMyPositionList takes isExpire explicitly. See the two-argument form
     * above for the fixed-value shortcut.
     */
    fun getMyPositionList(isExpire: String, page: String, count: String): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getMyPositionList(isExpire,page, count)
    }

    fun resumeDetail(resumeId: String?): Observable<Result<PositionBean>> {
        return recruitService.resumeDetail(resumeId)
    }

    fun resumeListAll(gender: String?, job_status: String?, catid: String?, page: String?,
                      count: String?): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.resumeListAll(gender,job_status, catid, page, count)
    }

    fun getCompanyReg(id: String?): Observable<Result<RecruitCompanyBean>> {
        return recruitService.getCompanyReg(id)
    }

    fun positionTop(pid: String?, count: String?): Observable<Result<EmptyBean>> {
        return recruitService.positionTop(pid, count)
    }

    fun positionDetail(pid: String?): Observable<Result<PositionBean>> {
        return recruitService.positionDetail(pid)
    }

    /**
     * In this two-argument overload, id and count go to a different getPositionList on the API
     * than the eight-filter version uses.
     */
    fun getPositionList(id: String?, count: String?): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getPositionList(id, count)
    }

    fun onlinePosition(id: String?): Observable<Result<EmptyBean>> {
        return recruitService.onlinePosition(id)
    }

    fun refreshRecruit(id: String?): Observable<Result<EmptyBean>> {
        return recruitService.refreshRecruit(id)
    }

    /**
     * body is handed over exactly as the caller built it, null included, and this wrapper adds no
     * fields.
     */
    fun invite(@Body body: FormBody?):Observable<Result<EmptyBean>> {
        return recruitService.invite(body)
    }

    /**
     * count is non-null here, while company_id and page may be null.
     */
    fun getCompanyPositionList(company_id: String?, page: String?, count: String): Observable<Result<CommonListBean<PositionBean>>> {
        return recruitService.getCompanyPositionList(company_id,page,count)
    }

    fun getRechargeList(id: String?, count: String): Observable<Result<CommonListBean<RecruitChargeBean>>> {
        return recruitService.getRechargeList(id, count)
    }

    fun getPositionTopList(typeid: String):Observable<Result<CommonListBean<PositionBean>>>{
        return recruitService.getPositionTopList(typeid)
    }

    fun communicate(recruitUid: String?): Observable<Result<EmptyBean>> {
        return recruitService.communicate(recruitUid)
    }

    fun getRecruitPeopleBanner(): Observable<Result<BannersBean>> {
        return recruitService.recruitPeopleBanner()
    }

    /**
     * id and status pass straight through to setInviteStatus in that order.
     */
    fun setInviteStatus(id: String?, status: String?): Observable<Result<EmptyBean>> {
        return recruitService.setInviteStatus(id, status)
    }

    fun getInviteList(page:String?,count: String?): Observable<Result<CommonListBean<InterviewInvitationBean>>> {
        return recruitService.getInviteList(page, count)
    }
}
