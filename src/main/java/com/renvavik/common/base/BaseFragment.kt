/*
 * Base fragment whose subclasses must supply initViews, and which can show or hide a single
 * spinning, cancellable progress HUD on the host activity.
 */
package com.renvavik.common.base

import androidx.fragment.app.Fragment
import com.kaopiz.kprogresshud.KProgressHUD

abstract class BaseFragment : Fragment() {
    private var progressDialog: KProgressHUD? = null
    
    /**
     * 子类控件初始化
     */
    abstract fun initViews()

    open fun showIProgressDialog(hintText: String) {
        // Returns early while the host is finishing or a HUD is already showing, so repeated calls
        // never stack HUDs; activity!! throws when detached.
        if (activity!!.isFinishing || (progressDialog != null && progressDialog!!.isShowing)) {
            return
        }
        progressDialog = KProgressHUD.create(activity)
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
        // As in BaseActivity, dismiss is skipped once the host activity is destroyed or gone.
        if (progressDialog != null && activity?.isDestroyed == false) {
            progressDialog?.dismiss()
        }
    }
}
