/*
 * Reports whether a package is installed by asking PackageManager for its info. A missing package
 * prints a stack trace, and any other throwable silently yields false.
 */
package com.renvavik.common.utils

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {

    fun isPackageInstalled(mContext: Context, packagename: String): Boolean {
        return try {
            val info = mContext.getPackageManager().getPackageInfo(packagename, 0);
            info != null
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        } catch (n: Throwable) {
            false
        }
    }

}
