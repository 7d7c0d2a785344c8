// Stand-in for MobPush (com.mob.pushsdk.MobPushCustomMessage): a custom (in-app) push message.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
