// Stand-in for MobPush (com.mob.pushsdk.MobPushNotifyMessage): a notification push message.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
