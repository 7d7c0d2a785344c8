// Stand-in for MobPush (com.mob.pushsdk.MobPush), Mob's push service.
// Plain stand-in: no push server reaches this app; it keeps the receivers and the on/off state, and a run
// hands a pushed message to the app through deliver(), as the service does when one arrives.
package com.mob.pushsdk;

import android.content.Context;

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

    /** A notification arrives: every registered receiver gets it, unless push is stopped. */
    public static void deliver(Context context, MobPushNotifyMessage message) {
        if (sStopped) return;
        for (MobPushReceiver receiver : sReceivers) {
            receiver.onNotifyMessageReceive(context, message);
        }
    }

    /** A custom (in-app) message arrives: every registered receiver gets it, unless push is stopped. */
    public static void deliver(Context context, MobPushCustomMessage message) {
        if (sStopped) return;
        for (MobPushReceiver receiver : sReceivers) {
            receiver.onCustomMessageReceive(context, message);
        }
    }
}
