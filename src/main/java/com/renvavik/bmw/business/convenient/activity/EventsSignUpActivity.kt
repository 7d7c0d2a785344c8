/*
 * Builds a form screen whose title and fields are chosen by the integer "index" extra, then checks
 * and submits the form. The chosen input list feeds a RecyclerView through EventsSignUpAdapter.
 * When the right-hand header button is tapped, the same list is walked to check required fields
 * and collect their values. Types 1, 2 and 3 send the values as a form body through
 * CommonViewModel and close when an observer in bindViewModel fires. Types 4 and 5 fill an
 * experience bean, post it on EventBus and close without a request.
 */
package com.renvavik.bmw.business.convenient.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.bean.PublisherInputBean
import com.renvavik.bmw.business.common.caseList
import com.renvavik.bmw.business.common.educationExperienceList
import com.renvavik.bmw.business.common.eventSignUpList
import com.renvavik.bmw.business.common.storeTypeList
import com.renvavik.bmw.business.common.workExperienceList
import com.renvavik.bmw.business.convenient.adapter.EventsSignUpAdapter
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.entity.event.AddExperienceEvent
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.entity.EduExperienceBean
import com.renvavik.publisher.entity.WorkExperienceBean
import com.renvavik.publisher.entity.event.RefreshStoreDetailEvent

import okhttp3.FormBody

import org.greenrobot.eventbus.EventBus
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/convenient/event/sign_up")
class EventsSignUpActivity : BaseActivity() {
    private lateinit var commonViewModel: CommonViewModel
    private var dataList: MutableList<PublisherInputBean> = arrayListOf()
    private lateinit var mAdapter: EventsSignUpAdapter
    /**
     * Read from the "id" extra. It is sent as store_id for type 3 and as eventid for type 1, and
     * the other types do not use it.
     */
    private var id = ""
    /**
     * Read from the "index" extra, defaulting to 1, so a missing extra opens the event sign-up
     * form. Both initViews and the submit click switch on this value.
     */
    private var type = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)
        setContentView(R.layout.activity_event_sign_up)
        intent?.let {
            id = it.getStringExtra("id") ?: ""
            type = it.getIntExtra("index", 1)
        }
        initViews()
        bindViewModel()


    }

    private fun initViews() {
        findViewById<AppCompatImageView>(R.id.ivBack)
            .setOnClickListener {
                onBackPressed()
            }
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tvTitle).text = "活动报名"
                dataList = eventSignUpList
            }
            3 -> {
                findViewById<TextView>(R.id.tvTitle).text = ""
                dataList = storeTypeList
            }
            4 -> {
                findViewById<TextView>(R.id.tvTitle).text = "添加教育经历"
                dataList = educationExperienceList
            }
            5 -> {
                findViewById<TextView>(R.id.tvTitle).text = "添加工作经历"
                dataList = workExperienceList
            }
            2 -> {
                findViewById<TextView>(R.id.tvTitle).text = "添加案例"
                dataList = caseList
            }
        }
        // The adapter and the submit click share this list object, so the submit click reads
        // whatever values the beans hold when it is tapped.
        mAdapter = EventsSignUpAdapter(dataList)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            val builder = FormBody.Builder()
            val eduBean = EduExperienceBean()
            val workBean = WorkExperienceBean()
            // Checking and collecting happen in one pass, in list order. The first required field
            // with an empty value shows its toast and ends the click, dropping anything already
            // added to the builder, so no dialog or request starts.
            dataList.forEach { bean ->
                if (bean.isMust && TextUtils.isEmpty(bean.value)) {
                    ToastUtils.toast(bean.toastDes)
                    return@setOnClickListener
                }
                // Types 4 and 5 copy fields into local beans instead of the form body. Every other
                // type adds each field under its bean's key.
                when (type) {
                    4 -> {
                        getEduExperienceBean(eduBean, bean)
                    }
                    5 -> {
                        getWorkExperienceBean(workBean, bean)
                    }
                    else -> {
                        builder.add(bean.key, bean.value)
                    }
                }

            }
            // For the request types, this dialog is dismissed by the observers in bindViewModel.
            // Types 4 and 5 make no request and dismiss it directly below.
            showIProgressDialog()
            when (type) {
                3 -> {
                    builder.add("store_id", id)
                    commonViewModel.createStoreType(builder.build())
                }
                1 -> {
                    builder.add("eventid", id)
                    commonViewModel.eventReport(builder.build())
                }
                // The experience types pass their bean to AddExperienceEvent subscribers and close
                // this screen, with "work" or "edu" telling the two apart.
                5 -> {
                    dismissIProgressDialog()
                    EventBus.getDefault().post(AddExperienceEvent("work", workBean))
                    finish()
                }
                2 -> {
                    commonViewModel.caseSave(builder.build())
                }
                4 -> {
                    dismissIProgressDialog()
                    EventBus.getDefault().post(AddExperienceEvent("edu", eduBean))
                    finish()
                }
            }
        }
    }

    /**
     * Copies a field into eduBean only when its key is xueli, schoolName, startTime or profession,
     * and ignores any other key. A later field with the same key overwrites an earlier one.
     */
    private fun getEduExperienceBean(
        eduBean: EduExperienceBean,
        bean: PublisherInputBean
    ) {
        if (bean.key == "xueli") {
            eduBean.xueli = bean.value
        } else if (bean.key == "schoolName") {
            eduBean.schoolName = bean.value
        } else if (bean.key == "startTime") {
            eduBean.startTime = bean.value
        } else if (bean.key == "profession") {
            eduBean.profession = bean.value
        }
    }

    /**
     * Uses the same mapping for work experience with workDuty, workName, startTime and endTime,
     * and skips any other key.
     */
    private fun getWorkExperienceBean(
        workBean: WorkExperienceBean,
        bean: PublisherInputBean
    ) {
        if (bean.key == "workDuty") {
            workBean.workDuty = bean.value
        } else if (bean.key == "workName") {
            workBean.workName = bean.value
        } else if (bean.key == "startTime") {
            workBean.startTime = bean.value
        } else if (bean.key == "endTime") {
            workBean.endTime = bean.value
        }
    }

    private fun bindViewModel() {
        commonViewModel.mPubEventLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // Only a result of 1 closes the screen. Any other value dismisses the dialog but
            // leaves the form open with its entered values.
            if (it == 1) {
                finish()
            }
        })
        // Closes on any emission, whatever the value.
        commonViewModel.mPutLiveData.observe(this, Observer {
            dismissIProgressDialog()
            finish()
        })
        commonViewModel.mPubStoreTypeLiveData.observe(this, Observer {
            dismissIProgressDialog()
            // On 1, a RefreshStoreDetailEvent is posted and a toast is shown. The screen closes
            // whatever the result.
            if (it == 1) {
                EventBus.getDefault().post(RefreshStoreDetailEvent())
                ToastUtils.show("添加成功")
            }
            finish()
        })
    }
}
