/*
 * Contract for a pluggable log sink; levels rise in severity from DEBUG 1 to ERROR 4.
 */
package com.media.mediasdk.common.log;

public interface ILogger {
    int DEBUG = 1;
    int INFO = 2;
    int WARN = 3;
    int ERROR = 4;
    void log(int level, String tag, String str);
}
