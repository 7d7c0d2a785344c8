/*
 * Sets up the MobPush push SDK once for the whole app: it initialises the SDK with the
 * Application, turns on badge display and registers one push receiver. The receiver's callbacks
 * cover custom messages, notifications, notification taps, tag results and alias results, and each
 * one only prints a fixed line.
 */
package com.renvavik.bmw.push

import android.app.Application
import android.content.Context
import com.mob.MobSDK
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver

object MobPushManager {
    /**
     * Takes the Application context, and the SDK initialisation runs before the badge setting and
     * the receiver registration.
     */
    fun init(application: Application) {
        MobSDK.init(application)
        MobPush.setShowBadge(true)
        // Every callback only prints to standard output and ignores its message, tags, alias,
        // operation and errorCode, so real push handling means editing these bodies.
        MobPush.addPushReceiver(object : MobPushReceiver {
            override fun onCustomMessageReceive(
                context: Context?,
                message: MobPushCustomMessage?
            ) {
                println("接收到自定义消息")
            }

            override fun onNotifyMessageReceive(
                context: Context?,
                message: MobPushNotifyMessage?
            ) {
                println("接收到通知消息")

            }

            override fun onNotifyMessageOpenedReceive(
                context: Context?,
                message: MobPushNotifyMessage?
            ) {
                println("通知被点击事件")

            }

            override fun onTagsCallback(
                context: Context?,
                tags: Array<out String>?,
                operation: Int,
                errorCode: Int
            ) {
                println("标签操作回调")

            }

            override fun onAliasCallback(context: Context?, alias: String?, operation: Int, errorCode: Int) {
                println("别名操作回调")

            }

        })
    }

}
