/*
 * Text-entry screen whose behaviour is chosen by the edit_type extra. Types "0" and "2" send the
 * text to UserActionViewModel as a nick or intro change, "1" reports through ReportHandler, "3"
 * submits store feedback, and "4" files a report through CommonViewModel. onCreate reads the
 * extras first, because type is read by all three setup steps. initData then sets the title, hint,
 * save label and limitCount, initViews wires the save button and text watcher, and bindViewModel
 * observes results. Each observed success shows a toast and closes the screen.
 */
package com.renvavik.bmw.business.common.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.business.convenient.viewmodel.CommonViewModel
import com.renvavik.bmw.business.convenient.viewmodel.StoreViewModel
import com.renvavik.bmw.business.news.dialog.ReportHandler
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.EditTextUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.entity.UserInfo
import com.renvavik.login.manager.AccountManager
import com.alibaba.android.arouter.facade.annotation.Route

/**

修改昵称、简介、反馈 、举报

 */
@Route(path = "/edit/content")
class EditContentActivity : BaseActivity() {

    private var userActionViewModel: UserActionViewModel? = null
    private lateinit var mStoreViewModel: StoreViewModel
    private lateinit var commonViewModel: CommonViewModel
    /**
     * Default limit. Types "3" and "4" do not override it, and the watcher does not trim their
     * input while the counter is hidden.
     */
    private var limitCount = 16
    /**
     * Replaced by the edit_type extra; a value outside "0" to "4" gets no title setup and a save
     * click that does nothing.
     */
    private var type: String = "0"
    /**
     * typeid and contentid are passed unchecked to the report and feedback calls and are null when
     * their extras are absent.
     */
    private var typeid :String?= null
    private var contentid:String?= null




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_content)
        intent?.let {
            type = it.getStringExtra("edit_type")
            typeid = it.getStringExtra("typeid")
            contentid = it.getStringExtra("contentid")
        }

        // initData runs before initViews attaches the text watcher, so pre-filling the nickname
        // bypasses the trim logic; initData refreshes the counter itself for that reason.
        initData()
        initViews()
        bindViewModel()
    }

    private fun bindViewModel() {
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        mStoreViewModel = ViewModelProviders.of(this).get(StoreViewModel::class.java)
        commonViewModel = ViewModelProviders.of(this).get(CommonViewModel::class.java)

        // Any emitted UserInfo counts as success for both nick and intro edits and closes the
        // screen.
        userActionViewModel?.mUserInfo?.observe(this, Observer<UserInfo> { dismissIProgressDialog()
            ToastUtils.toast("修改成功",this@EditContentActivity)
            finish()})

        // Dismisses the dialog either way but finishes only on true, so a false result leaves the
        // typed text for another try.
        mStoreViewModel.mAddFeedbackLiveDate.observe(this, Observer<Boolean> {
            dismissIProgressDialog()
            if (it){
                ToastUtils.toast("反馈成功",this@EditContentActivity)
                finish()
            }
        })

        commonViewModel.mReportLiveData.observe(this, Observer<Boolean> {
            dismissIProgressDialog()
            if (it){
                ToastUtils.toast("举报成功",this@EditContentActivity)
                finish()
            }
        })

    }

    private fun initViews() {

        findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // Trimming first rejects whitespace-only input as empty and keeps surrounding spaces
            // out of every submission.
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
            if(content.isEmpty()){
                ToastUtils.toast("输入为空",this)
                return@setOnClickListener
            }
            when (type){
                "0"->{
                    userActionViewModel?.modifyUserNick(content)
                }
                "1"->{
                    //举报
                    val reportHandler = ReportHandler(this@EditContentActivity)
                    showIProgressDialog()
                    // No LiveData in this activity observes this report, so the screen neither
                    // dismisses the dialog nor finishes for type "1".
                    reportHandler.report(typeid,contentid,"4",content)
                }
                "2"->{
                    //修改个性签名
                    userActionViewModel?.modifyUserIntro(content)
                }
                "3"->{
                    //反馈
                    showIProgressDialog()
                    mStoreViewModel.addStoreFeedback(typeid,content)
                }
                "4"->{
                    //举报 评论
                    showIProgressDialog()
                    commonViewModel.report("9",typeid,"99",content)
                }
            }

        }
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (type != "3" && type != "4") {
                    // The counter call below reads the length after this call, so it shows
                    // whatever the util left in the field.
                    EditTextUtil.keepLimitText(findViewById<EditText>(R.id.etContent),limitCount)
                }
                updateCountUI(findViewById<EditText>(R.id.etContent).text.length)
            }

        })
    }

    private fun initData() {
        when (type) {
            "0" -> {
                findViewById<TextView>(R.id.tvTitle).setText("修改昵称")
                limitCount = 16
                findViewById<EditText>(R.id.etContent).setHint("请输入昵称")
                // Pre-fills the current nick so the counter starts at its length, e.g. a
                // 5-character nick shows 5/16.
                findViewById<EditText>(R.id.etContent).setText(AccountManager.getInstance().nick)
                findViewById<TextView>(R.id.tvRight).setText("保存")
            }
            "1" -> {
                findViewById<TextView>(R.id.tvTitle).setText("填写原因")
                limitCount = 100
                findViewById<EditText>(R.id.etContent).setHint("请输入举报内容")
                findViewById<TextView>(R.id.tvRight).setText("保存")
            }
            "2" -> {
                findViewById<TextView>(R.id.tvTitle).setText("修改个性签名")
                limitCount = 30
                findViewById<EditText>(R.id.etContent).setHint("输入自我介绍...")
                findViewById<TextView>(R.id.tvRight).setText("保存")
            }
            "3" -> {
                findViewById<TextView>(R.id.tvTitle).setText("输入反馈内容")
                findViewById<EditText>(R.id.etContent).setHint("输入文字")
                findViewById<TextView>(R.id.tvRight).setText("保存")
                // The counter is hidden here, though updateCountUI still writes into it.
                findViewById<TextView>(R.id.tvLimit).visibility = View.GONE
            }
            "4" -> {
                findViewById<TextView>(R.id.tvTitle).setText("输入举报原因")
                findViewById<EditText>(R.id.etContent).setHint("输入文字")
                findViewById<TextView>(R.id.tvRight).setText("保存")
                findViewById<TextView>(R.id.tvLimit).visibility = View.GONE
            }
        }
        updateCountUI(findViewById<EditText>(R.id.etContent).text.length)
    }

    private fun updateCountUI(length: Int) {
        // The 1 and 2 are minimum field widths, not argument positions, so length 5 with limit 100
        // gives "5/100" and length 0 with limit 16 gives "0/16".
        findViewById<TextView>(R.id.tvLimit).text = String.format("%1d/%2d",length,limitCount)
    }
}
