/*
 * Sends ILogger messages to the Android log, mapping each level constant to the matching Log call.
 */
package com.media.mediasdk.common.log;

import android.util.Log;

public class ConsoleLogger implements ILogger {

    @Override
    public void log(int level, String tag, String str) {
        switch (level) {
            case DEBUG:
                Log.d(tag, str);
                break;
            case INFO:
                Log.i(tag, str);
                break;
            case WARN:
                Log.w(tag, str);
                break;
            case ERROR:
                Log.e(tag, str);
                break;
            // Any other level, such as 0 or 5, is logged as a warning.
            default:
                Log.w(tag, str);
                break;
        }
    }
}
