/*
 * Drives a settings screen that shows account rows only when a user is logged in, reports and
 * clears an image cache, toggles push delivery, and opens the about, block list, binding and
 * version-check flows. onCreate inflates the layout, gets two view models, sets the initial state
 * in initViews, wires listeners and observers in setEvent, and registers with EventBus, which
 * onDestroy undoes. Cache size is measured on an IO thread and shown on the main thread. Clearing
 * the cache posts a message to settingViewModel.cacheLiveData, whose observer shows it and
 * measures the cache again. Binding results arrive as EventBus events: a WXCodeEvent code is
 * passed to viewModel.bindWxName, whose result returns through bindWxNickName, and a
 * ResetPhoneBean updates the shown mobile number.
 */
package com.renvavik.bmw.business.setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mob.pushsdk.MobPush
import com.renvavik.base.BaseApp
import com.renvavik.bmw.R
import com.renvavik.bmw.business.setting.viewmodel.SettingViewModel
import com.renvavik.bmw.event.RouteBase
import com.renvavik.bmw.tools.VersionTool
import com.renvavik.bmw.wxapi.WXManager
import com.renvavik.common.base.BaseActivity
import com.renvavik.common.io.FileManager
import com.renvavik.common.utils.SPUtil
import com.renvavik.common.utils.ToastUtils
import com.renvavik.common.widget.CustomBottomDialog
import com.renvavik.common.widget.CustomDialog
import com.renvavik.login.entity.ResetPhoneBean
import com.renvavik.login.event.RouteBase as LoginRouteBase
import com.renvavik.login.event.WXCodeEvent
import com.renvavik.login.fragment.ResetPhoneFragment
import com.renvavik.login.manager.AccountManager
import com.renvavik.login.manager.LoginManager
import com.renvavik.login.viewmodel.LoginAndRegistViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import android.util.ArrayMap

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The screen is registered under this route path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/common/setting")
class SettingActivity : BaseActivity() {

    /**
     * Provides logout and cacheLiveData, which is the channel the background cache clear reports
     * through.
     */
    private lateinit var settingViewModel: SettingViewModel
    /**
     * Login view model, used here only for bindWxName and its bindWxNickName result.
     */
    private lateinit var viewModel: LoginAndRegistViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // ViewModelProviders.of(this) scopes both models to this activity, so the same instances
        // come back when the activity is recreated after a configuration change.
        viewModel = ViewModelProviders.of(this).get(LoginAndRegistViewModel::class.java)
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel::class.java)

        initViews()
        setEvent()
        // Registration comes last, after the views and observers exist, so an event delivered
        // right away finds them ready.
        EventBus.getDefault().register(this)
    }

    private fun initViews() {

        tvTitle.text = resources.getString(R.string.text_setting)


        //判断是否登录
        if (AccountManager.getInstance().isLogin){
            // The five account rows are shown or hidden together. The logout and cancellation
            // handlers hide the same five, so a new account-only row must be added in all three
            // places.
            tvLogOut.visibility = View.VISIBLE
            tvCancellation.visibility = View.VISIBLE
            clBindWx.visibility = View.VISIBLE
            clBlack.visibility = View.VISIBLE
            clBindPhone.visibility = View.VISIBLE

            //设置晒名字
            tvBindWxName.text = SPUtil.getInstance(BaseApp.getAppContext()).getString("SP_WX_NICK_NAME")
            // The nickname label set above is what the bind row later tests for emptiness, to
            // choose between the already-bound notice and the bind prompt.
            tvBindPhoneName.text = SPUtil.getInstance(BaseApp.getAppContext()).getString("mobile")
            tv_cancellation.text="注销账号("+AccountManager.getInstance().uid+")"
        } else {
            tvLogOut.visibility = View.GONE
            tvCancellation.visibility = View.GONE
            clBindWx.visibility = View.GONE
            clBlack.visibility = View.GONE
            clBindPhone.visibility = View.GONE
        }

        setCacheSize()

        // Push defaults to on when the key was never written. This runs before setEvent attaches
        // the change listener, so restoring the switch does not call MobPush.
        val pushOpen = SPUtil.getInstance(this).getBoolean("key_push_option", true)
        sbPush.setCheckedImmediately(pushOpen)
    }

    private fun setCacheSize() {
        // Emits a single value: the total size of the files under the "img" cache path. It is
        // computed on Schedulers.io() because walking the directory can be slow, then applied on
        // the main thread because it touches cacheSize.
        Observable.create<Long> {
            val cacheFile = FileManager.getInstance().getCachePath("img")
            val appCacheSize = FileManager.getInstance().getTotalSizeOfFilesInDir(cacheFile)
            it.onNext(appCacheSize)

        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    cacheSize.text = FileManager.getInstance().formetFileSize(it)
                })

    }


    private fun setEvent() {
        ivBack.setOnClickListener {
            finish()
        }


        tvLogOut.setOnClickListener {
            // A one-item bottom sheet. The callback acts only when the clicked view's id is 0, the
            // key given to the single item; any other click just dismisses the sheet.
            val customBottomDialog = CustomBottomDialog(this)
            val map = ArrayMap<Int, String>()
            map[0] = "退出登录"
            customBottomDialog.addItemViews(map)
            customBottomDialog.setOnBottomDialogClick { view ->
                if (view.id == 0) {
                    // Logs out through both the view model and LoginManager, then hides the
                    // account rows directly instead of running initViews again.
                    settingViewModel.logout()
                    LoginManager.getInstance().logout()
                    tvLogOut.visibility = View.GONE
                    tvCancellation.visibility = View.GONE
                    clBindWx.visibility = View.GONE
                    clBindPhone.visibility = View.GONE
                    clBlack.visibility = View.GONE
                }
                customBottomDialog.dismiss()
            }
            customBottomDialog.show()
        }


        // Same flow as the logout sheet, and it has the same effect when confirmed.
        tvCancellation.setOnClickListener {
            val customBottomDialog = CustomBottomDialog(this)
            val map = ArrayMap<Int, String>()
            map[0] = "注销账号"
            customBottomDialog.addItemViews(map)
            customBottomDialog.setOnBottomDialogClick { view ->
                if (view.id == 0) {
                    settingViewModel.logout()
                    LoginManager.getInstance().logout()
                    tvLogOut.visibility = View.GONE
                    tvCancellation.visibility = View.GONE
                    clBindWx.visibility = View.GONE
                    clBindPhone.visibility = View.GONE
                    clBlack.visibility = View.GONE
                }
                customBottomDialog.dismiss()
            }
            customBottomDialog.show()
        }

        clClear.setOnClickListener {

            val dialog = CustomDialog(this)
            dialog.setModel(2)
            dialog.setMessage("确认要清理缓存？")
            dialog.setMessageGravity()
            // The left button gets no listener; only the right one starts the clear.
            dialog.setLeftBtnListener("取消", null)
            dialog.setRightBtnListener("清理", object : CustomDialog.DialogListener {
                override fun doClickButton(btn: Button, dialog: CustomDialog) {
                    // The deletion runs on a background thread, so the click handler returns
                    // right away. postValue then delivers the message to the
                    // observer on the main thread.
                    Thread {
                        FileManager.getInstance().let {
                            // Deletes under the same "img" cache path that setCacheSize measures,
                            // so the size shown afterwards covers the directory that was just
                            // emptied.
                            it.deleteAllFile(FileManager.getInstance().getCachePath("img").absolutePath)
                            settingViewModel.cacheLiveData.postValue("清理完成")
                        }
                    }.start()

                }
            })
            dialog.show()

        }

        // The progress dialog is dismissed for every result. A null value means binding failed.
        // Otherwise open_nickname replaces the shown nickname, so a later tap shows the
        // already-bound notice.
        viewModel.bindWxNickName.observe(this, Observer {
            dismissIProgressDialog()
            if (it == null) ToastUtils.show("绑定失败，请重试") else {
                ToastUtils.show("绑定成功")
                tvBindWxName.text = it.open_nickname
            }

        })


        // Receives the clear thread's postValue on the main thread. It shows the message, then
        // measures the cache again so the size label matches the emptied directory.
        settingViewModel.cacheLiveData.observe(this, Observer {
            ToastUtils.toast(it, this)
            setCacheSize()
        })

        // Saves the choice under key_push_option, which initViews reads on the next visit, and
        // starts or stops push delivery at once.
        sbPush.setOnCheckedChangeListener { _, isChecked ->

            if (isChecked) {
                SPUtil.getInstance(this).put("key_push_option", true)
                MobPush.restartPush()
            } else {
                SPUtil.getInstance(this).put("key_push_option", false)
                MobPush.stopPush()
            }
        }

        clAbout.setOnClickListener {
            RouteBase.toAbout()
        }

        clBlack.setOnClickListener {
            RouteBase.toBlackList()
        }

        clBindWx.setOnClickListener {

            // A non-empty nickname label counts as already bound: an info dialog is shown and the
            // handler returns early. Only an empty label leads to the bind prompt.
            if (!TextUtils.isEmpty(tvBindWxName.text)) {
                val dialog = CustomDialog(this)
                dialog.setModel(1)
                dialog.setMessage("您已绑定昵称为${tvBindWxName.text}的微信帐号")
                dialog.setMessageGravity()
                dialog.setRightBtnListener("知道啦", null)
                dialog.show()
                return@setOnClickListener
            }


            val dialog = CustomDialog(this)
            dialog.setModel(2)
            dialog.setMessage("您还未绑定微信,是否绑定?绑定后可以使用微信一键登录,安全快捷")
            dialog.setLeftBtnListener("取消", null)
            dialog.setRightBtnListener("绑定", object : CustomDialog.DialogListener {
                override fun doClickButton(btn: Button, dialog: CustomDialog) {

                    // Starts the external login. Its code comes back later as a WXCodeEvent, which
                    // codeResult handles.
                    WXManager.loginByWX(it.context)
                }

            })
            dialog.show()


        }

        clBindPhone.setOnClickListener {
            val dialog = CustomDialog(this)
            dialog.setModel(2)
            dialog.setMessage("是否更换手机号？")
            dialog.setMessageGravity()
            dialog.setLeftBtnListener("取消", null)
            dialog.setRightBtnListener("确认", object : CustomDialog.DialogListener {
                override fun doClickButton(btn: Button, dialog: CustomDialog) {
                    // Opens the first step of the phone reset flow. The new number returns as a
                    // ResetPhoneBean to resetPhone.
                    LoginRouteBase.toResetPhone(ResetPhoneFragment.TYPE_STEP_1)
                }

            })
            dialog.show()
        }

        clVersion.setOnClickListener {
            VersionTool.checkVersionInfo(this, true)
        }
    }


    /**
     * Delivered on the main thread. The code and this activity are passed to bindWxName, and the
     * result arrives through the bindWxNickName observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun codeResult(codeEvent: WXCodeEvent) {
        viewModel.bindWxName(codeEvent.code, this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetPhone(codeEvent: ResetPhoneBean){
        // Only the label changes here; initViews reads the "mobile" value again on the next visit.
        tvBindPhoneName.text = codeEvent.new_mobile
    }



    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate. Without it EventBus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }


}
