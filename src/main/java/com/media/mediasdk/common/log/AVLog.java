/*
 * Static Android logging helpers that tag every entry with the calling thread's id and can be
 * switched off globally through _PrintfLog. The one-argument forms pass an empty tag to the
 * two-argument forms. Each Debug_ByteArray overload fills a missing tag, prefix or suffix with an
 * empty string or null and ends in the four-argument form, which writes bytes as hex.
 */
package com.media.mediasdk.common.log;

import android.util.Log;

public class AVLog {
    /**
     * Read on every call and never cached, so setting it false at runtime silences all later
     * output from this class.
     */
    public static boolean _PrintfLog = true;
    public static long GetThreadID()
    {
        return Thread.currentThread().getId();
    }

    public static void INFO(String msg)
    {
        INFO("", msg);
    }

    public static void WARN(String msg)
    {
        WARN("", msg);
    }

    public static void Error(String msg)
    {
        Error("", msg);
    }

    public static void Debug(String msg)
    {
        Debug("", msg);
    }

    public static void INFO(String tag, String msg)
    {
        // The Android log tag carries the thread id, so the caller's tag goes into the message
        // instead; tag "Enc" and msg "ok" on thread 12 log tag "AVMedia - thread:12" with message
        // "Enc  : ok".
        if(_PrintfLog)
            Log.i("AVMedia - thread:" + GetThreadID(), tag + "  : " + msg);
    }

    public static void WARN(String tag, String msg)
    {
        if(_PrintfLog)
            Log.w("AVMedia - thread:" + GetThreadID(), tag + "  : " + msg);
    }

    public static void Error(String tag, String msg)
    {
        if(_PrintfLog)
            Log.e("AVMedia - thread:" + GetThreadID(), tag + "  : " + msg);
    }

    public static void Debug(String tag, String msg)
    {
        if(_PrintfLog)
            Log.d("AVMedia - thread:" + GetThreadID(), tag + "  : " + msg);
    }


    public static void Debug_ByteArray(byte[] bytea){
        Debug_ByteArray("", bytea);
    }

    public static void Debug_ByteArray(String tag, byte[] bytea){
        Debug_ByteArray(tag, bytea, null);
    }

    public static void Debug_ByteArray(String tag, byte[] bytea, String suffix){
        Debug_ByteArray(tag, null, bytea, suffix);
    }

    public static void Debug_ByteArray(String tag, String prefix, byte[] bytea) {
        Debug_ByteArray(tag, prefix, bytea, null);
    }

    //实现打印字符数组，调试用
    public static void Debug_ByteArray(String tag, String prefix, byte[] bytea, String suffix) {
        String barray = "";
        // barray is still empty here, so a tag just becomes tag + " : ".
        if(tag != null && tag.length() > 0)
            barray = tag + " : " + barray;

        if(prefix != null && prefix.length() > 0)
            barray += "-(" + prefix + ")";

        // Only the first 20 bytes are printed, and a null or empty array prints none. For bytes
        // {0x00, 0xFF, 0x0A} the text is "0 ff a ": masking with 0xff keeps negative bytes from
        // sign-extending, and no zero padding is added.
        int nLen = 20;
        if(bytea != null){
            nLen = bytea.length > nLen ? nLen : bytea.length;
            if(nLen > 0){
                for(int i = 0; i < nLen; i++){
                    barray += Integer.toHexString(bytea[i] & 0xff) + " ";
                }
            }
        }

        if(suffix != null && suffix.length() > 0)
            barray += " " + suffix;

        // The string is built in full before the flag is checked; only the output depends on it.
        if(_PrintfLog)
            Log.d("AVMedia - thread:" + GetThreadID(), barray);
    }
}
