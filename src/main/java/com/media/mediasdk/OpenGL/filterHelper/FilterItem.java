/*
 * Plain data holder: enable flag, filter type, resources, two untyped parameters.
 */
package com.media.mediasdk.OpenGL.filterHelper;

import android.content.res.Resources;

public class FilterItem {

    boolean enable;
    FilterType type;
    Resources resources;
    Object param1;
    Object param2;
}
