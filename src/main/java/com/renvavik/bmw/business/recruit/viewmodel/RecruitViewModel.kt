/*
 * Fetches recruitment data (notices, banners, job postings, resumes, company registration and
 * pinning) through RecruitService and publishes each result into a MutableLiveData field that
 * screens observe. Every request runs on the RxJava IO scheduler and delivers on the Android main
 * thread. For most list calls, a success posts the list, a non-success result code posts an empty
 * list, and a network error posts null. Paged lists keep shared mutable state: mPage for
 * page-numbered endpoints and indexId for cursor endpoints. Callers start each list with its
 * refresh method and then call the matching loadMore method.
 */
package com.renvavik.bmw.business.recruit.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.api.service.RecruitService
import com.renvavik.bmw.business.recruit.RecruitCompanyManager
import com.renvavik.bmw.entity.BannersBean
import com.renvavik.bmw.entity.NoticesBean
import com.renvavik.bmw.entity.RecruitMenuBean
import com.renvavik.common.config.RequestConfig
import com.renvavik.common.utils.subscribeExt
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.RecruitCompanyBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RecruitViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Each ViewModel instance creates its own RecruitService.
     */
    private var service = RecruitService()
    val noticesData = MutableLiveData<NoticesBean>()
    val mBannerData = MutableLiveData<BannersBean>()
    /**
     * Renaming the getter avoids a JVM signature clash with the explicit getPositionData() below,
     * which would otherwise compile to the same method name; both return the same LiveData object.
     */
    @get:JvmName("positionData")
    val positionData = MutableLiveData<MutableList<PositionBean>>()
    /**
     * Explicit accessor that returns the property itself, so Java callers still see
     * getPositionData().
     */
    fun getPositionData() = positionData
    val positionTopData = MutableLiveData<MutableList<PositionBean>>()
    /**
     * Fed by getResumeList; the nullable element type lets a network failure be posted as null.
     */
    val favorListLiveData = MutableLiveData<MutableList<PositionBean>?>()
    /**
     * Fed by getResumeViewList, with the same null-on-error convention.
     */
    val resumeViewListLiveData = MutableLiveData<MutableList<PositionBean>?>()
    @get:JvmName("myPositionListLiveData")
    val myPositionListLiveData = MutableLiveData<MutableList<PositionBean>>()
    fun getMyPositionListLiveData() = myPositionListLiveData
    /**
     * Fed by getResumeListAll.
     */
    val resumeListLiveData = MutableLiveData<MutableList<PositionBean>?>()
    /**
     * Carries only failure codes from resumeDetail (FAIL_4001 or -1); a successful detail goes to
     * positionLiveData instead.
     */
    val resumeDetailsLiveData = MutableLiveData<Int>()
    @get:JvmName("companyRgeLiveData")
    val companyRgeLiveData = MutableLiveData<RecruitCompanyBean>()
    fun getCompanyRgeLiveData() = companyRgeLiveData
    @get:JvmName("recruitTopLiveData")
    val recruitTopLiveData = MutableLiveData<Int>()
    fun getRecruitTopLiveData() = recruitTopLiveData
    /**
     * Receives the bean returned by resumeDetail on success.
     */
    val positionLiveData = MutableLiveData<PositionBean>()
    @get:JvmName("positionTopLiveData")
    val positionTopLiveData = MutableLiveData<MutableList<PositionBean>>()
    fun getPositionTopLiveData() = positionTopLiveData
    /**
     * Posts it.data without checking the result code; on error it only logs, so noticesData keeps
     * its previous value.
     */
    fun getNotice() {
        service.getRecruitNotices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                noticesData.postValue(it.data)
            }, {
                it.printStackTrace()
            })
    }
    /**
     * Short overload that takes every filter except page and typeId from this ViewModel's fields,
     * so set those fields before calling refresh or loadMore.
     */
    fun getPositionList(page: Int,typeId:String) {
        getPositionList(companyType, companyId,catId,typeId,salary,experience, page, count)
    }
    fun getPositionList(companyType:String,companyId:String,catId:String,typeId: String,salary:String,experience: String,page: Int, count:String) {
        // The service takes all parameters as strings, so the page number is converted here.
        service.getPositionList(companyType, companyId,catId,typeId,salary,experience,page.toString(), count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // On success with data, mPage advances before posting. Example: refresh sets mPage
                // to 1 and requests page 1; success makes mPage 2, so the next loadMore requests
                // page 2. If data is null, nothing is posted and mPage is unchanged.
                if (it.result == RequestConfig.SUCCESS) {
                    if (it.data != null) {
                        it.data?.apply {
                            mPage++
                            positionData.postValue(
                                this.list.toMutableList()
                            )
                        }
                    }
                } else {
                    // A non-success result posts an empty list, which observers can tell apart
                    // from the null posted on a network error.
                    positionData.postValue(arrayListOf())
                }
            }, {
                // A network error posts null, so observers of positionData learn the request
                // failed.
                it.printStackTrace()
                positionData.postValue(null)
            })
    }

    /**
     * Cursor for getResumeList and getResumeViewList: the fid of the last item in the latest
     * response, with "0" meaning start from the beginning.
     */
    var indexId = "0"
    /**
     * Filter values are kept as strings and passed by the short getPositionList overload.
     */
    var companyType = "2" //企业性质
    var companyId = "0"
    var catId = "0"
    var salary = "0" //月薪
    var experience = "0" //经验
    /**
     * Page size sent with every list request; positionTop has its own count parameter that shadows
     * this field.
     */
    var count = "20"
    /**
     * Shared by getPositionList, getMyPositionList, getResumeListAll and getCompanyPositionList,
     * so a refresh of any one of them resets the page for all four.
     */
    var mPage = 1
    /**
     * Set by refreshMyPositionList and reused by loadMoreMyPositionList.
     */
    private var isExpire = "2"
    /**
     * Resets mPage before the request so that a successful response leaves it at 2.
     */
    fun refresh(typeId: String) {
        mPage = 1
        getPositionList(1, typeId)
    }
    /**
     * Uses mPage as advanced by the previous success; if that request failed, mPage did not move
     * and the same page is requested again.
     */
    fun loadMore(typeId: String) {
        getPositionList(mPage,typeId)
    }

    /**
     * Builds the menu locally, without a network call; titles come from string resources via the
     * application context, and each entry's type constant lets click handling tell entries apart.
     */
    fun getRecruitMenu(): MutableList<RecruitMenuBean> {
        val recruitMenuList = ArrayList<RecruitMenuBean>()
        var title =
            BaseApp.getAppContext().getString(R.string.my_recruit)
        recruitMenuList.add(
            RecruitMenuBean(
                title,
                RECRUIT_MENU_MY_RECRUIT_TYPE,
                R.drawable.zhaopin
            )
        )
        title =
            BaseApp.getAppContext().getString(R.string.receive_recruit)
        recruitMenuList.add(
            RecruitMenuBean(
                title,
                RECRUIT_MENU_RECEIVE_TYPE,
                R.drawable.receive_jianli
            )
        )
        title =
            BaseApp.getAppContext().getString(R.string.full_time)
        recruitMenuList.add(
            RecruitMenuBean(
                title,
                RECRUIT_MENU_FULL_TIME_TYPE,
                R.drawable.quanzhi
            )
        )
        title =
            BaseApp.getAppContext().getString(R.string.part_time)
        recruitMenuList.add(
            RecruitMenuBean(
                title,
                RECRUIT_MENU_POSITION_TYPE,
                R.drawable.jianzhi
            )
        )
        return recruitMenuList
    }

    /**
     * Builds the two-entry job menu in the same way as getRecruitMenu.
     */
    fun getJobMenuList(): MutableList<RecruitMenuBean> {
        var recruitMenuList = ArrayList<RecruitMenuBean>()
        var title =
            BaseApp.getAppContext().getString(R.string.my_resume)
        recruitMenuList.add(
            RecruitMenuBean(
                title,
                RECRUIT_MENU_MY_RESUME_TYPE,
                R.drawable.my_jianli
            )
        )
        title =
            BaseApp.getAppContext().getString(R.string.already_send)
        recruitMenuList.add(
            RecruitMenuBean(
                title,
                RECRUIT_MENU_ALREADY_SEND_TYPE,
                R.drawable.my_deliver
            )
        )
        return recruitMenuList
    }

    /**
     * 获取Banner
     */
    fun getBanner() {
        // Shares mBannerData with getPeopleBanner, so whichever response arrives last is what
        // observers see; errors are only logged.
        service.getBanner()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                mBannerData.postValue(it.data)
            }, {
                it.printStackTrace()

            })
    }

    /**
     * 招聘人员Banner
     */
    fun getPeopleBanner() {
        service.getRecruitPeopleBanner()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                mBannerData.postValue(it.data)
            }, {
                it.printStackTrace()

            })
    }

    /**
     * 我的招聘置顶
     */
    fun myPositionTopList(typeId: String) {
        // Posts to positionTopData, while getPositionTopList posts to the separate
        // positionTopLiveData; neither call touches mPage.
        service.myPositionTopList(typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (it.result == RequestConfig.SUCCESS) {
                        if (it.data != null) {
                            it.data?.apply {
                                positionTopData.postValue(
                                        this.list.toMutableList()
                                )
                            }
                        }
                    } else {
                        positionTopData.postValue(arrayListOf())
                    }
                }, {
                    // A network error posts null, matching the other list calls.
                    positionTopData.postValue(null)
                    it.printStackTrace()
                })
    }

    fun refreshResumeList() {
        // "0" requests the list from its start.
        getResumeList("0")
    }
    fun loadMoreResumeList() {
        // indexId is shared with getResumeViewList, so after refreshing one list this call
        // continues from the other list's cursor.
        getResumeList(indexId)
    }
    private fun getResumeList(id: String) {
        service.getResumeList(id, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    it.data?.apply {
                        // Example: if the last item's fid is 57, indexId becomes "57" and the next
                        // loadMoreResumeList sends "57". An empty page keeps the old cursor.
                        indexId = if (this.list.size > 0) this.list[this.list.lastIndex].fid.toString() else indexId
                        favorListLiveData.postValue(this.list.toMutableList())
                    }
                }else{
                    favorListLiveData.postValue(arrayListOf())
                }
            }, {
                // A network error posts null so observers can stop loading.
                favorListLiveData.postValue(null)
                it.printStackTrace()
            })
    }

    fun refreshResumeViewList() {
        getResumeViewList("0")
    }
    fun loadMoreResumeViewList() {
        getResumeViewList(indexId)
    }
    /**
     * Same cursor logic as getResumeList, but it posts to resumeViewListLiveData.
     */
    private fun getResumeViewList(id: String) {
        service.resumeViewList(id, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    it.data?.apply {
                        indexId = if (this.list.size > 0) this.list[this.list.lastIndex].fid.toString() else indexId
                        resumeViewListLiveData.postValue(this.list.toMutableList())
                    }
                }else{
                    resumeViewListLiveData.postValue(arrayListOf())
                }
            }, {
                resumeViewListLiveData.postValue(null)
                it.printStackTrace()
            })
    }
      /**
       *  我的招聘列表
       */
      fun refreshMyPositionList(is_expire:String) {
          // Stores the flag so that later loadMoreMyPositionList calls send the same value.
          isExpire = is_expire
          mPage = 1
          getMyPositionList(1, )
      }
    fun loadMoreMyPositionList() {
        getMyPositionList(mPage)
    }
    private fun getMyPositionList(page: Int) {
        // Sends isExpire as stored by the last refreshMyPositionList.
        service.getMyPositionList(isExpire,page.toString(), count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.apply {
                            // Advances the shared page counter only when data is present.
                            mPage++
                            myPositionListLiveData.postValue(this.list.toMutableList())
                        }
                    }else{
                        myPositionListLiveData.postValue(arrayListOf())
                    }
                }, {
                    myPositionListLiveData.postValue(null)
                    it.printStackTrace()
                })
    }
    //------------------------ 简历广场-全部简历---------------------//
    /**
     *  刷新简历列表全部简历
     *
     */
    fun refreshResumeListAll() {
        mPage = 1
        getResumeListAll(1)
    }
    fun loadMoreResumeListAll() {
        getResumeListAll(mPage)
    }
    /**
     *  全部简历
     */


    private fun getResumeListAll(page: Int) {
        // The first three arguments are fixed literals, so this list ignores the companyType,
        // companyId and catId fields; page and count are passed by name.
        service.resumeListAll("0","2","0",
                page = page.toString(), count = count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (it.result == RequestConfig.SUCCESS) {
                        it.data?.apply {
                            // Same paging rule as getPositionList: mPage moves only on success
                            // with non-null data.
                            mPage++
                            resumeListLiveData.postValue(this.list.toMutableList())
                        }
                    }else{
                        resumeListLiveData.postValue(arrayListOf())
                    }
                }, {
                    resumeListLiveData.postValue(null)
                    it.printStackTrace()
                })
    }
    //---------------------- 获取简历详情-----------------------------------
    fun resumeDetail(resumeId: String?) {
        service.resumeDetail(resumeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // Outcomes are split across two LiveData: a success goes to positionLiveData and
                // failures go to resumeDetailsLiveData.
                if (it.result == RequestConfig.SUCCESS) {
                    positionLiveData.postValue(it.data)
                }else if (it.result == RequestConfig.FAIL_4001) {
                    resumeDetailsLiveData.postValue(RequestConfig.FAIL_4001)
                } else {
                    // The server message is shown only when one is present; -1 is posted either
                    // way.
                    it.msg?.apply {
                        ToastUtils.show(this)
                    }
                    resumeDetailsLiveData.postValue(-1)
                }
            }, {
                // A network error posts -1 without a toast.
                resumeDetailsLiveData.postValue(-1)
                it.printStackTrace()
            })
    }

//-------------------------获取我的企业注册信息-----------------------------------
    fun getCompanyReg(id: String? = null) {
        service.getCompanyReg(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    if (it.data != null) {
                        // Stores the bean in the RecruitCompanyManager singleton before posting,
                        // so code that reads the manager sees the same registration. A success
                        // with null data changes neither.
                        RecruitCompanyManager.getInstance().mRecruitCompanyBean = it.data
                        companyRgeLiveData.postValue(it.data)
                    }
                } else {
                    // Any non-success clears the cached registration and posts null.
                    RecruitCompanyManager.getInstance().mRecruitCompanyBean = null
                    companyRgeLiveData.postValue(null)
                }
            }, {
                RecruitCompanyManager.getInstance().mRecruitCompanyBean = null
                companyRgeLiveData.postValue(null)
                it.printStackTrace()
            })
    }

    //------------------------保存简历置顶信息-----------------------------------
    fun positionTop(pid: String?, count: String) {
        // The count parameter here shadows the page-size field.
        service.positionTop(pid, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                if (it.result == RequestConfig.SUCCESS) {
                    // 1 is the success code observers check.
                    recruitTopLiveData.postValue(1)
                } else if (it.result == RequestConfig.FAIL_4001) {
                    recruitTopLiveData.postValue(RequestConfig.FAIL_4001)
                } else {
                    it.msg?.apply {
                        ToastUtils.show(this)
                    }
                    recruitTopLiveData.postValue(-1)
                }
            }, {
                recruitTopLiveData.postValue(-1)
                it.printStackTrace()
            })
    }

    fun refreshCompanyPosition(companyId:String) {
        mPage = 1
        // Stores companyId in the shared field, which the short getPositionList overload also
        // sends.
        this.companyId = companyId
        getCompanyPositionList(1)
    }
    fun loadMoreCompanyPosition() {
        getCompanyPositionList(mPage)
    }
    private fun getCompanyPositionList(page: Int) {
        // Posts into positionData, the same LiveData as getPositionList, with the same mPage
        // paging rule.
        service.getCompanyPositionList(companyId,page.toString(), count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeExt({
                    if (it.result == RequestConfig.SUCCESS) {
                        if (it.data != null) {
                            it.data?.apply {
                                mPage++
                                positionData.postValue(
                                        this.list.toMutableList()
                                )
                            }
                        }
                    } else {
                        positionData.postValue(arrayListOf())
                    }
                }, {
                    positionData.postValue(null)
                    it.printStackTrace()
                })
    }

    /**
     * 招聘列表置顶
     */
    fun getPositionTopList(typeid: String) {
        service.getPositionTopList(typeid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeExt({
                // Posts to positionTopLiveData only when the result is success and data is
                // present.
                if (it.result == RequestConfig.SUCCESS) {
                    if (it.data != null) {
                        it.data?.apply {
                            positionTopLiveData.postValue(
                                this.list.toMutableList()
                            )
                        }
                    }
                } else {
                    positionTopLiveData.postValue(arrayListOf())

                }
            }, {
                it.printStackTrace()
                // Unlike the other list calls, a network error here posts an empty list rather
                // than null, so observers see it the same as an empty response.
                positionTopLiveData.postValue(arrayListOf())
            })
    }

    /**
     * Menu type codes for both menus. MY_RESUME works out to 3 + 2 = 5 and ALREADY_SEND to 6, so
     * the six codes 1 to 6 are all distinct.
     */
    companion object {
        //我的招聘
        const val RECRUIT_MENU_MY_RECRUIT_TYPE = 1
        //招聘收件
        const val RECRUIT_MENU_RECEIVE_TYPE = 2
        // 全职
        const val RECRUIT_MENU_FULL_TIME_TYPE = 3
        // 兼职
        const val RECRUIT_MENU_POSITION_TYPE = 4
        // 我的简历
        const val RECRUIT_MENU_MY_RESUME_TYPE = RECRUIT_MENU_FULL_TIME_TYPE + 2
        // 已投递
        const val RECRUIT_MENU_ALREADY_SEND_TYPE = RECRUIT_MENU_MY_RESUME_TYPE + 1
}
}
