package com.renvavik.login.utils

import android.content.Context
import com.renvavik.common.utils.PackageUtils

object ThirdLoginUtils {
    /**
     * True when the WeChat app (com.tencent.mm) is installed.
     */
    @JvmStatic
    fun isWeixinAvilible(context: Context): Boolean {
        return PackageUtils.isPackageInstalled(context, "com.tencent.mm")
    }
}
