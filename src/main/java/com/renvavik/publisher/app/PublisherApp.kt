/*
 * Starts the publisher module. onCreate sets up Fresco with an "img" cache directory and then
 * ARouter, and only after that calls initModuleApp. initModuleApp stores the Application,
 * registers PublisherService with the shared ServiceFactory, points UploadManager at the upload
 * host and client, and runs the draft startup work.
 */
package com.renvavik.publisher.app

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.renvavik.base.BaseApp
import com.renvavik.common.config.URLCenter
import com.renvavik.common.fresco.FrescoInitHelper
import com.renvavik.common.http.OkHttpFactory
import com.renvavik.common.io.FileManager
import com.renvavik.componentbase.ServiceFactory
import com.renvavik.oss.upload.UploadManager
import com.renvavik.publisher.manager.DraftManager

class PublisherApp : BaseApp() {
    companion object {
        /**
         * This is lateinit, so reading it before initModuleApp has run throws
         * UninitializedPropertyAccessException.
         */
        @get:JvmName("instance") lateinit var instance: Application private set
        private fun setInstance(application: Application) {
            instance = application
        }
        fun getInstance(): Application {
            return instance
        }
    }
    override fun onCreate() {
        super.onCreate()
        FrescoInitHelper.init(this, FileManager.instance.getCachePath("img"))
        ARouter.init(this)
        initModuleApp(this);
        initModuleData(this);
    }

    override fun initModuleApp(application: Application) {
        setInstance(application)
        val serviceFactory = ServiceFactory.getInstance()
        serviceFactory.publisherService = PublisherService.getInstance()
        UploadManager.setEnv(URLCenter.getHostUpload(), OkHttpFactory.getInstance().uploadClient)
        DraftManager.instance.initOnStartUp()
    }

    override fun initModuleData(application: Application) {

    }
}
