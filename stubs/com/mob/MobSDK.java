// Stand-in for MobSDK (com.mob.MobSDK), the base of Mob's push / link / SMS services.
// Plain stand-in: the Mob services are not rebuilt; it keeps the context and the privacy grant.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;
    private static boolean sPolicyGranted;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** callback: Mob's operation callback; callers pass null, and nothing is reported back. */
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
        sPolicyGranted = granted;
    }
}
