// Stand-in for MobLink (com.mob.moblink.MobLink), Mob's shared-link scene restore service.
// Plain stand-in: without the MobLink service no link resolves to a scene, so an intent brings none.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

public class MobLink {
    private static RestoreSceneListener sListener;

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        sListener = listener;
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
