/*
 * Sets up the app's libraries when the process starts, then hands initialization on to feature
 * modules. onCreate runs a fixed sequence that ends with the two module phases, the tracker
 * database, link-scene restore and crash reporting. Module classes named in AppConfig.moduleApps
 * are created by reflection, and every module gets initModuleApp before any module gets
 * initModuleData.
 */
package com.renvavik.bmw.app

import android.app.Activity
import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.stetho.Stetho
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.fresco.FrescoImageLoader
import com.mob.moblink.MobLink
import com.mob.moblink.RestoreSceneListener
import com.mob.moblink.Scene
import com.tencent.bugly.crashreport.CrashReport
import com.renvavik.base.AppConfig
import com.renvavik.base.BaseApp
import com.renvavik.bmw.BuildConfig
import com.renvavik.bmw.business.home.HomePageActivity
import com.renvavik.bmw.net.RetrofitFactory
import com.renvavik.bmw.push.MobPushManager
import com.renvavik.common.config.URLCenter
import com.renvavik.common.http.BaseRetrofitFactory
import com.renvavik.common.io.FileManager
import com.renvavik.common.sp.SharedPrefenceUtil
import com.renvavik.common.tracker.TrackerDbManager

class MainApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        // ARouter's log and debug switches only take effect when they are set before ARouter.init
        // below, so this block must stay ahead of that call.
        if (isDebug()) {
            //路由打开日志
            ARouter.openLog()
            //路由开启debug
            ARouter.openDebug()
            Stetho.initializeWithDefaults(this)
        }
        //路由初始化
        ARouter.init(this)
        //url加载
        URLCenter.init(this)
        //推送
        MobPushManager.init(this)
        //文件管理
        FileManager.init(this)
        // Fresco serves as the image loading backend, and this must run before any big-image view
        // is inflated.
        BigImageViewer.initialize(FrescoImageLoader.with(this))
        //sp工具
        SharedPrefenceUtil.init(this)
        //特殊列表解析器
        BaseRetrofitFactory.addDeserializer(RetrofitFactory.jsonDeserializer)
        //initModuleApps
        initModuleApp(this)
        initModuleData(this)
        //初始化数据库
        TrackerDbManager.getInstance().initOnStartUp()
        MobLink.setRestoreSceneListener(SceneListener())
        // This is registered last, so an exception thrown by an earlier setup step in this method
        // happens before crash reporting is active.
        CrashReport.initCrashReport(this, AppKeyConstant.BUGLY_APP_ID, false)
    }

    private fun isDebug(): Boolean {
        return BuildConfig.DEBUG
    }


    /**
     * Builds each class named in AppConfig.moduleApps with its no-argument constructor and passes
     * it this Application. A name that cannot be loaded or constructed is logged and skipped, and
     * the loop goes on to the next name.
     */
    override fun initModuleApp(application: Application) {
        for (moduleApp in AppConfig.moduleApps) {
            var myApp: BaseApp
            try {
                val clazz = Class.forName(moduleApp)
                myApp = clazz.newInstance() as BaseApp
                myApp.initModuleApp(this)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Creates a fresh module instance, separate from the one used in initModuleApp, so fields set
     * on a module during the first phase are not seen here.
     */
    override fun initModuleData(application: Application) {
        for (moduleApp in AppConfig.moduleApps) {
            var myApp: BaseApp
            try {
                val clazz = Class.forName(moduleApp)
                myApp = clazz.newInstance() as BaseApp
                myApp.initModuleData(this)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            }
        }
    }

    inner class SceneListener : RestoreSceneListener {
        /**
         * Logs the scene's path and parameters, then returns HomePageActivity for every scene,
         * whatever its path.
         */
        override fun willRestoreScene(scene: Scene): Class<out Activity>? {
            // 获取页面路径
            println("willRestoreScene：" + scene.path)

            // 获取参数信息
            println("willRestoreScene：" + scene.params)

            // 指定要跳转的页面
            return HomePageActivity::class.java
        }

        override fun notFoundScene(scene: Scene) {
            // 没有找到页面
            println("notFoundScene：$scene")
        }

        override fun completeRestore(scene: Scene) {
            // 协议数据恢复完毕后的通知
            println("completeRestore：$scene")
        }
    }
}
