/*
 * Lets the signed-in user view and edit their avatar, nickname, intro, gender, constellation and
 * birth month. updateUI reads the shown values from AccountManager. Edits go out through
 * UserActionViewModel, except nickname and intro, which open an edit screen through RouteBase.
 * initViews runs before bindViewModel, and this works because the listeners only touch
 * userActionViewModel when clicked. Observers of the account and the view model output close any
 * progress dialog, and an account change also redraws every field.
 */
package com.renvavik.bmw.business.user.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.facebook.drawee.view.SimpleDraweeView
import com.renvavik.base.CommonRequestCode
import com.renvavik.bmw.R
import com.renvavik.bmw.business.common.UserActionViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.utils.TimeUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.login.manager.AccountManager
import com.renvavik.multimedia.photoselector.activity.PhotoSelectorActivity
import com.renvavik.multimedia.photoselector.config.ImagePickConfig
import com.renvavik.multimedia.photoselector.entity.Item
import com.renvavik.multimedia.photoselector.entity.MimeType
import com.renvavik.oss.upload.IUploadTaskCallback
import com.renvavik.oss.upload.UploadManager
import java.util.Calendar
import java.util.Date
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/user/modifyInfo")
class EditUserInfoActivity : BaseActivity() {
    private var timePickerView: TimePickerView? = null
    var type = booleanArrayOf(true, true, true, false, false, false)
    /**
     * Set in bindViewModel. Click and picker callbacks read it only after onCreate has returned,
     * so it is initialized by then.
     */
    private lateinit var userActionViewModel: UserActionViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_info)

        initViews()
        bindViewModel()
        updateUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only request code 1 with RESULT_OK. The picked items come back under the
        // "image_pick_result_items" extra, and the file of the first item is uploaded as a jpg.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            var selectItems: ArrayList<Item>? = null
            if (data != null) {
                selectItems = data.getParcelableArrayListExtra("image_pick_result_items")
            }
            // A null intent or an empty list skips the upload, so no progress dialog is shown.
            if (selectItems.isNullOrEmpty().not()) {
                showIProgressDialog("正在上传头像请稍后...")
                // The progress dialog stays up until the upload fails, or until modifyIcon leads
                // to an accountLive or mUserInfo update, which the observers in bindViewModel turn
                // into a dismiss.
                UploadManager.getInstance().upload(
                    selectItems!![0].filePath, "jpg",
                    "img", object : IUploadTaskCallback {
                        override fun onUploadTaskProgress(objKey: String?, progress: Float) {
                        }

                        override fun onUploadTaskFailed(objKey: String?, errCode: Int) {
                            onAvatarUploadFailed()
                        }

                        override fun onUploadTaskCompleted(objKey: String?, url: String?) {
                            if (url != null) {
                                userActionViewModel.modifyIcon(url)
                            } else {
                                onAvatarUploadFailed()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Wrapped in runOnUiThread, so the upload callback can call it from whatever thread it reports
     * on.
     */
    private fun onAvatarUploadFailed() {
        runOnUiThread {
            dismissIProgressDialog()
            Toast.makeText(this@EditUserInfoActivity, "头像上传失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initViews() {
        initTimePicker()
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).apply {
            text = "个人资料"
        }
        findViewById<ConstraintLayout>(R.id.clNick).setOnClickListener {
            // The argument picks the field on the edit screen: "0" for nickname and "2" for intro.
            // The new value shows here when accountLive emits.
            RouteBase.toEditContent("0")
        }
        findViewById<ConstraintLayout>(R.id.clIntro).setOnClickListener {
            RouteBase.toEditContent("2")
        }
        findViewById<ConstraintLayout>(R.id.clGender).setOnClickListener {
            // showNow runs the fragment transaction at once, and the listener is set right after.
            // The gender dialog closes itself, and no progress dialog is shown on this path.
            val genderDialog = GenderDialog.getInstance().apply {
                showNow(supportFragmentManager, "")
            }
            genderDialog.setOnClickLitener(object : OnChooseClickLietener {
                override fun onChoose(gender: String) {
                    userActionViewModel.modifyUserGender(gender)
                }
            })
        }
        findViewById<ConstraintLayout>(R.id.clConstellation).setOnClickListener {
            val constellationDialog = ConstellationDialog.getInstance().apply {
                showNow(supportFragmentManager, "")
            }
            constellationDialog.setOnClickLitener(object : OnChooseClickLietener {
                override fun onChoose(gender: String) {
                    // The constellation dialog does not close itself on a pick, so it is dismissed
                    // here. The progress dialog ends when an observer in bindViewModel fires.
                    showIProgressDialog()
                    constellationDialog.dismiss()
                    userActionViewModel.modifyUserConstellation(gender)
                }
            })
        }
        findViewById<ConstraintLayout>(R.id.clBirth).setOnClickListener {
            timePickerView?.show()
        }
        findViewById<ConstraintLayout>(R.id.clUserPic).setOnClickListener {
            // Configures the picker for one static image, with camera capture and no cropping.
            val i = Intent().apply {
                setClass(this@EditUserInfoActivity, PhotoSelectorActivity::class.java)
                putExtra(
                    "image_pick_config",
                    ImagePickConfig.get().apply {
                        setMimeTypeSet(MimeType.ofStaticImage())
                        setMaxImageSelectable(1)
                        setShowSingleMediaType(true)
                        setIsCutPhoto(false)
                        setCapture(true)
                        setCountable(true)
                    }
                )
            }
            startActivityForResult(i, CommonRequestCode.EDITOR_CHOOSE_PIC_CODE)
        }
    }

    private fun bindViewModel() {
        userActionViewModel = ViewModelProviders.of(this).get(UserActionViewModel::class.java)
        // Each account change redraws every field from AccountManager, including edits made on the
        // separate edit screen.
        AccountManager.getInstance().accountLive.observe(this, Observer {
            dismissIProgressDialog()
            updateUI()
        })
        // The user info value is not used here. Its arrival only ends the progress dialog.
        userActionViewModel.mUserInfo
            .observe(this, Observer {
                dismissIProgressDialog()
            })
    }

    private fun updateUI() {
        findViewById<SimpleDraweeView>(R.id.sdvUserPic).apply {
            setImageURI(AccountManager.getInstance().avatarUrl)
        }
        findViewById<TextView>(R.id.tvNickname).apply {
            text = AccountManager.getInstance().nick
        }
        findViewById<TextView>(R.id.tvGender).apply {
            // Gender "1" shows 男. Any other value, including null, shows 女.
            text = if (TextUtils.equals(AccountManager.getInstance().gender, "1")) "男" else "女"
        }
        findViewById<TextView>(R.id.tvIntro).apply {
            text = AccountManager.getInstance().desc
        }
        findViewById<TextView>(R.id.tvConstellation).apply {
            text = AccountManager.getInstance().account?.constellation
        }
        findViewById<TextView>(R.id.tvBirth).apply {
            // Year and month are read separately from the account. For example, year 1990 and
            // month 5 render as 1990年5月.
            text = String.format(
                "%1s年%2s月",
                AccountManager.getInstance().account?.year,
                AccountManager.getInstance().account?.month
            )
        }
    }

    private fun initTimePicker() {
        timePickerView = ToastUtils.getTimePickerDialog(
            this,
            object : OnTimeSelectListener {
                // The picked Date goes through a Calendar so TimeUtil can extract month and year.
                // modifyBirth takes the month first and then the year.
                override fun onTimeSelect(date: Date, v: View?) {
                    val currentDate = Calendar.getInstance()
                    currentDate.timeInMillis = date.time
                    userActionViewModel.modifyBirth(
                        TimeUtil.getDateMonth(currentDate),
                        TimeUtil.getDateYear(currentDate)
                    )
                }
            })
    }
}
