// Stand-in for Stetho (com.facebook.stetho.Stetho), the Chrome DevTools bridge of debug builds.
// Plain stand-in: there is no DevTools bridge on this host, so initialising it only notes that.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
        Log.i("Stetho", "no DevTools bridge in this build");
    }
}
