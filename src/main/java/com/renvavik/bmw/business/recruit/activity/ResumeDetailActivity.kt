/*
 * Shows one resume that arrives in the launching Intent as a parcelable "position" extra, and lets
 * the viewer favorite it, call, message or invite its owner. onCreate reads the extra first, then
 * gets the MyPositionViewModel, inflates the layout and runs initView, bindViewModel and loadData
 * in that order. loadData copies positionBean's fields into the views and decodes the JSON work
 * and education histories into two list adapters. mFavorite is the shared state: loadData seeds it
 * from is_favorite, the two LiveData observers flip it, and the favorite click listener reads it
 * to pick which ViewModel request to send.
 */
package com.renvavik.bmw.business.recruit.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.RecruitUtils
import com.renvavik.bmw.business.recruit.adapter.EduExperienceAdapter
import com.renvavik.bmw.business.recruit.adapter.WorkExperienceAdapter
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.event.RefreshResumeEvent
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.fresco.loader.CommonUrlLoader
import com.renvavik.common.utils.ActivityUtils
import com.renvavik.common.utils.BirthdayToAgeUtil
import com.renvavik.common.utils.ScreenUtils
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.utils.download.ImageUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.publisher.entity.EduExperienceBean
import com.renvavik.publisher.entity.PositionBean
import com.renvavik.publisher.entity.WorkExperienceBean

import kotlinx.android.synthetic.main.activity_resume_detail_layout.*

import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 简历详情页面
 */
@Route(path = "/convenient/resume_detail")
class ResumeDetailActivity : BaseActivity() {

    private val TAG = "ResumeDetailAct "
    /**
     * Assigned in getIntentData before any other method runs; initView, loadData and every click
     * listener dereference it.
     */
    lateinit var positionBean: PositionBean
    /**
     * Mirrors the current favorite icon, so a tap always sends the request that reverses what is
     * shown.
     */
    private var mFavorite:Boolean = false
    lateinit var workAdapter: WorkExperienceAdapter
    lateinit var eduAdapter: EduExperienceAdapter
    private lateinit var myPositionViewModel: MyPositionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // positionBean must be set before initView and loadData read it, so it is filled ahead of
        // every other step.
        getIntentData()
        super.onCreate(savedInstanceState)
        myPositionViewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        // Inflation has to come before initView, because the synthetic view references resolve
        // against this layout.
        setContentView(R.layout.activity_resume_detail_layout)
        initView()
        bindViewModel()
        loadData()
    }

    private fun getIntentData() {
        // The cast expects a PositionBean under the key "position".
        positionBean = intent.getParcelableExtra("position") as PositionBean
        Log.i(TAG, "positionBean = $positionBean")
    }

    private fun initView() {
        ivBack.setOnClickListener {
            super.onBackPressed()
        }

        // The favorite icon is hidden when isMine reports that the resume's uid is the logged-in
        // account.
        if(AccountManager.getInstance().isMine(positionBean.uid)){
            ivRight2.visibility = View.GONE
        }else{
            ivRight2.visibility = View.VISIBLE
        }
        // Both adapters start empty and only get data in loadData through setNewInstance.
        workAdapter = WorkExperienceAdapter(R.layout.item_work_experience_layout)
        work_experience_recycler.adapter = workAdapter
        work_experience_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        eduAdapter = EduExperienceAdapter(R.layout.item_edu_experience_layout)
        edu_experience_recycler.adapter = eduAdapter
        edu_experience_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun bindViewModel(){
        // Only a true result acts; false leaves mFavorite and the icon unchanged. A successful
        // change also posts a RefreshResumeEvent on the default EventBus.
        myPositionViewModel.cancelResumeFavoriteLiveData.observe(this, Observer {
          if (it){
              ToastUtils.show("取消收藏成功")
              mFavorite = false
              ivRight2.setImageResource(R.drawable.icon_detail_favor)
              EventBus.getDefault().post(RefreshResumeEvent())
          }
        })

        myPositionViewModel.mResumeFavoriteLiveData.observe(this, Observer {
            if (it){
                ToastUtils.show("收藏成功")
                mFavorite = true
                ivRight2.setImageResource(R.drawable.icon_detail_favor_select)
                EventBus.getDefault().post(RefreshResumeEvent())
            }
        })
    }

    private fun loadData(){
        if (positionBean == null){
            ToastUtils.show("获取数据失败")
            return
        }
        resume_name_tv.text = positionBean.name

        //个人简历是favoriteStatus 1是已经收藏的
        if (positionBean.is_favorite==1){
            // The flag and the icon are set together, so the click handler's choice matches the
            // icon on screen.
            mFavorite = true
            ivRight2.setImageResource(R.drawable.icon_detail_favor_select)
        }else{
            mFavorite = false
            ivRight2.setImageResource(R.drawable.icon_detail_favor)
        }
        ivRight2.setOnClickListener {
            // mFavorite is read at click time, so after an observer flips it the next tap sends
            // the opposite request; id!! throws if id is null.
            if (mFavorite){
                myPositionViewModel.cancelResumeFavorite(positionBean.id!!)
            }else{
                myPositionViewModel.resumeFavorite(positionBean.id!!)
            }
        }

        // The same gender-based default header serves as both placeholder and failure image, so a
        // missing avatar still shows a header.
        val failureImageDefault = RecruitUtils.getUserDefaultHeader(positionBean.gender)
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
            //设置加载失败后的底图
            .setFailureImage(failureImageDefault)
            .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER)
            .setPlaceholderImage(failureImageDefault)
            .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
            .setRoundingParams(RoundingParams().apply { setCornersRadius(100f) })
            .build()
        sdvUserPic.hierarchy = hierarchy
        // Only the first avatar entry is loaded, as a thumbnail of 50dp by 50dp converted to
        // pixels; with a null or empty list the placeholder stays.
        if (positionBean.avatarUrl!=null && positionBean.avatarUrl!!.size>0)
            CommonUrlLoader.getInstance()
                .loadUrl(
                    sdvUserPic,
                    ImageUtils.getThumbnailImage(
                        positionBean.avatarUrl?.get(0)?.url,
                        ScreenUtils.dip2Px(50f),
                        ScreenUtils.dip2Px(50f),
                        1f
                    )
                )

        //设置性别
        val sexIcon =
            if (positionBean.gender == "1") { //男
                // Only gender "1" gets the male icon; any other value, including null, gets the
                // female icon.
                resources.getDrawable(R.drawable.register_male_selected)
            } else { //女
                resources.getDrawable(R.drawable.register_female_selected)
            }
        // setCompoundDrawables draws a drawable at its own bounds, so they are set to its
        // intrinsic minimum size first.
        sexIcon.setBounds(0, 0, sexIcon.minimumWidth, sexIcon.minimumHeight)
        resume_name_tv.setCompoundDrawables(null, null, sexIcon, null)

        // catid is treated as 1-based and shifted to a 0-based index, e.g. catid "3" reads entry
        // 2. A null catid shows 不限; non-numeric text fails toInt with an exception.
        pos_name_tv.text = RecruitUtils.getPositionCN((positionBean.catid?.toInt() ?: 0) - 1)+"  "+RecruitUtils.getAreaCN(positionBean.area)

        // The age view is changed only when a birthday exists; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(positionBean.birthday)){
            resume_age_tv.visibility = View.VISIBLE
            resume_age_tv.text = BirthdayToAgeUtil.birthdayToAge(positionBean.birthday)
        }
        //薪资
        pos_salary_tv.text = RecruitUtils.getSalaryCN(positionBean.salary!!)
        //经验
        resume_experience_tv.text = RecruitUtils.getExperienceCN(positionBean.experience!!)
        //学历
        resume_edu_tv.text = RecruitUtils.getEducationCN(positionBean.education!!)
        //岗位描述
        resume_dec_tv.text = positionBean.getDesc()
        //职位状态
        resume_status_tv.text = if(TextUtils.equals("1",positionBean.job_status)) "在职状态" else "求职状态"
        //工作经历
        var workList: ArrayList<WorkExperienceBean> = ArrayList()
        // Both lists start empty, so if parsing throws, the caught exception leaves that adapter
        // with an empty list.
        var eduList: ArrayList<EduExperienceBean> = ArrayList()
        try {
            val gson2 = Gson()
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // WorkExperienceBean items and not plain maps.
            workList = gson2.fromJson(positionBean.work_experience,object : TypeToken<ArrayList<WorkExperienceBean>>(){}.type)
        }catch (e:Exception){e.printStackTrace()
        }
        try {
            val gson2 = Gson()
            eduList = gson2.fromJson(positionBean.edu_experience,object : TypeToken<ArrayList<EduExperienceBean>>(){}.type)
        }catch (e:Exception){e.printStackTrace()
        }

        // setNewInstance replaces each adapter's data with the parsed list.
        workAdapter.setNewInstance(workList)
        eduAdapter.setNewInstance(eduList)

        //自我描述
        self_desc_tv.text = positionBean.advantage
        // The bottom contact bar is hidden on the viewer's own resume.
        if (AccountManager.getInstance().isMine(positionBean.uid)){
            pos_bottom_layout.visibility = View.GONE
        }

        recruit_mobile.setOnClickListener {
            // Dials the mobile number stored on the resume.
            ActivityUtils.call(this@ResumeDetailActivity, positionBean.mobile)
        }

        recruit_send_msg.setOnClickListener {
            // The chat title is post when it is non-empty and name otherwise.
            RouteBase.toRecruitChat(positionBean.uid, if (TextUtils.isEmpty(positionBean.post))
                positionBean.name else positionBean.post, "2", "", 0)
        }

        recruit_invitation.setOnClickListener {//发送面试邀请
            // uid!! throws if uid is null; an empty name is passed as an empty string.
            RouteBase.toRecruitInvitation(positionBean.uid!!,if (TextUtils.isEmpty(positionBean.name)) "" else positionBean.name!!)
        }
    }
}
