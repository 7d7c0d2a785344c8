/*
 * Result codes shared by providers; success is zero, generic failure minus one.
 */
package com.media.mediasdk.core.media;

public class MediaConst {
    public static int _MediaErrorCode_OK = 0;
    public static int _MediaErrorCode_Fail = -1;
    public static int _MediaErrorCode_FileNoPermission = 2;
}
