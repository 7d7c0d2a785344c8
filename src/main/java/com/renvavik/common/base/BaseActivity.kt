package com.renvavik.common.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.kaopiz.kprogresshud.KProgressHUD
import com.renvavik.common.statusbar.StatusBarUtil

/**
 * Base screen. It sets up the status bar and owns a single progress HUD.
 */
open class BaseActivity : FragmentActivity() {

    private var progressDialog: KProgressHUD? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.initStatusBar(this, true)
    }

    open fun showIProgressDialog(hintText: String) {
        // Return early when a HUD is already showing or the screen is closing, so repeated calls
        // never stack dialogs.
        if (isFinishing || (progressDialog != null && progressDialog!!.isShowing)) {
            return
        }
        progressDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(hintText)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
        progressDialog!!.show()
    }

    open fun showIProgressDialog() {
        showIProgressDialog("加载中...")
    }

    open fun dismissIProgressDialog() {
        // Also runs while finishing, but not once the window is destroyed. The reference is kept,
        // and since it no longer shows, a later show builds a new HUD.
        if (progressDialog != null && !isDestroyed) {
            progressDialog?.dismiss()
        }
    }
}
