/*
 * Collects the fields of an interview invitation, checks them and submits them as a form through
 * MyPositionViewModel.invite. The time comes from a time picker. The position comes from a picker
 * that is filled each time MyPositionViewModel.myPositionData emits. The address is typed in or
 * filled from LocationMapActivity's result. invitationTime and pid stay empty until a pick is
 * made, and the confirm handler blocks submission while either is empty. A true value on
 * inviteLiveData shows a dialog whose button finishes the activity.
 */
package com.renvavik.bmw.business.recruit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.renvavik.bmw.R
import com.renvavik.bmw.business.recruit.viewmodel.MyPositionViewModel
import com.renvavik.bmw.widget.dialog.KnowContentDialog
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.ToastUtils
import com.renvavik.publisher.activity.LocationMapActivity
import com.renvavik.publisher.db.bean.PoiBean

import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.FormBody
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 发送面试邀请
 */
@Route(path = "/convenient/send_recruit_invitation")
class SendInvitationActivity : BaseActivity() {

    /**
     * Created in onCreate before any listener or observer uses it.
     */
    private lateinit var viewModel: MyPositionViewModel

    /**
     * Holds the picked time with seconds fixed to zero, so a pick of 09:05 ends in "09:05:00".
     */
    var invitationTime = ""

    /**
     * Set only by the options picker, from pidList at the chosen index.
     */
    var pid = ""

    /**
     * Parallel to pidNameList: index i of both lists describes the same position.
     */
    val pidList = arrayListOf<String>()

    val pidNameList = arrayListOf<String>()

    /**
     * Sent as invite_uid and read from the "id" extra.
     */
    private var inviteUid = ""

    var toName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(MyPositionViewModel::class.java)
        setContentView(R.layout.activity_send_invitation)
        inviteUid = intent.getStringExtra("id")
        // Used only in the success dialog text.
        toName = intent.getStringExtra("name")
        initView()
        bindViewModel()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "面试邀请"
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<ConstraintLayout>(R.id.invitation_time).setOnClickListener {
            ToastUtils.getTimePickerDialog(this@SendInvitationActivity, OnTimeSelectListener { date, v ->
                findViewById<TextView>(R.id.etInput).text = getYyyyMmDd(date)
                invitationTime = getYyyyMmDdHhMm(date)
            }, true, true, true).show()
        }
        findViewById<ConstraintLayout>(R.id.invitation_position).setOnClickListener {
            // Each tap reloads the position list, and the picker opens only when myPositionData
            // emits.
            viewModel.refresh("0")
        }
        findViewById<TextView>(R.id.tvLocEnd).setOnClickListener {
            val intent = Intent(this, LocationMapActivity::class.java)
            // Request code 2 is the one onActivityResult reads a PoiBean for.
            startActivityForResult(intent, 2)
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // The checks run in order, and the first one that fails shows a toast and stops the
            // submission.
            if (TextUtils.isEmpty(invitationTime)) {
                ToastUtils.show("请选择面试时间")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pid)) {
                ToastUtils.show("请选择面试职位")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etLocInput).text.toString())) {
                ToastUtils.show("请输入地址")
                return@setOnClickListener
            }
            val mobile = findViewById<EditText>(R.id.etMobileInput).text.toString()
            // A mobile number that is only whitespace counts as empty, and its format is not
            // checked.
            if (TextUtils.isEmpty(mobile.trim())) {
                ToastUtils.show("请输入手机号")
                return@setOnClickListener
            }

            val builder = FormBody.Builder()
            builder.add("pid", pid)
            builder.add("invite_uid", inviteUid)
            // The address is sent untrimmed, while notice and mobile are trimmed.
            builder.add("address", findViewById<EditText>(R.id.etLocInput).text.toString())
            builder.add("notice", findViewById<EditText>(R.id.etDes).text.toString().trim())
            builder.add("mobile", findViewById<EditText>(R.id.etMobileInput).text.toString().trim())
            builder.add("invite_time", invitationTime)
            viewModel.invite(builder.build())
        }
    }

    private fun bindViewModel() {
        viewModel.myPositionData.observe(this, Observer { bean ->
            bean?.let { list ->
                pidList.clear()
                pidNameList.clear()
                for (it in list) {
                    // The !! operator throws a NullPointerException if any item lacks an id or
                    // post.
                    pidList.add(it.id!!)
                    pidNameList.add(it.post!!)
                }
                // An empty list shows the "no position published" dialog instead of an empty
                // picker.
                if (pidNameList.isNullOrEmpty()) {
                    showDialog()
                } else
                    ToastUtils.getOptionsPickerDialog(this@SendInvitationActivity,
                        OnOptionsSelectListener { options1, option2, options3, v ->
                            //返回的分别是三个级别的选中位置
                            pid = pidList[options1]
                            // Only the first-level index is used, so option2 and options3 are
                            // ignored.
                            val pickerName = pidNameList[options1]
                            findViewById<TextView>(R.id.etPositionInput).text = pickerName
                        }, pidNameList).show()
            }
        })

        viewModel.inviteLiveData.observe(this, Observer {
            // A false value does nothing, so the form stays editable.
            if (it) {
                // The position name is read back from the field that the picker filled.
                KnowContentDialog(this).setContent("已向$toName" + "发送"+findViewById<TextView>(R.id.etPositionInput).text+"职位的面试邀请")
                    .setConfirmButton("确定") { _, _ ->
                        finish()
                    }.show()
            }
        })
    }

    fun showDialog() {
        // The confirm callback is empty, so the activity stays open.
        KnowContentDialog(this).setContent("您还未发布招聘职位,需要先发布一个职位才能发面试邀请")
            .setConfirmButton("确定") { _, _ -> }.show()
    }

    /**
     * 时间转化为字符串
     * @param date
     * @return
     */
    fun getYyyyMmDd(date: Date): String {
        var strDate = ""
        // Despite the name, the pattern includes hours and minutes, for display only.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        try {
            strDate = dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns an empty string if formatting throws.
        return strDate
    }

    /**
     * 时间转化为字符串
     * @param date
     * @return
     */
    fun getYyyyMmDdHhMm(date: Date): String {
        var strDate = ""
        // Seconds are written as a literal 00 rather than taken from the date.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:00")
        try {
            strDate = dateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return strDate
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored, and a missing poiBean leaves the
        // address as it was.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    2 -> {
                        val poiBean = data?.getParcelableExtra<PoiBean>("poiBean")
                        if (poiBean != null) {
                            findViewById<EditText>(R.id.etLocInput).setText(poiBean.title)
                        }
                    }
                }
            }
        }
    }
}
