/*
 * Holds the crash-reporting app id that MainApp passes to CrashReport when the app starts.
 */
package com.renvavik.bmw.app

object AppKeyConstant {
    const val BUGLY_APP_ID="YOUR_BUGLY_APP_ID"
}
