// Stand-in for MobPush (com.mob.pushsdk.MobPush), Mob's push service.
// Plain stand-in: no push server reaches this app; it keeps the receivers and the on/off state.
package com.mob.pushsdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobPush {
    private static final List<MobPushReceiver> sReceivers = new CopyOnWriteArrayList<>();
    private static boolean sShowBadge;
    private static boolean sStopped;

    public static void setShowBadge(boolean show) {
        sShowBadge = show;
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (receiver != null && !sReceivers.contains(receiver)) {
            sReceivers.add(receiver);
        }
    }

    public static void stopPush() {
        sStopped = true;
    }

    public static void restartPush() {
        sStopped = false;
    }
}
