/*
 * An ILogger whose log method discards every message.
 */
package com.media.mediasdk.common.log;

class EmptyLogger implements ILogger {
    @Override
    public void log(int level, String tag, String str) {
        //nothing
    }
}
