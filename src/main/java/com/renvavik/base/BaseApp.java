package com.renvavik.base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application and of each module's application class. Only the Application
 * named in the manifest is created and started by Android; the module classes are built by
 * reflection (see AppConfig.moduleApps) and only get initModuleApp/initModuleData called.
 */
public abstract class BaseApp extends Application {

    /**
     * The started Application; null until its onCreate has run.
     */
    public static BaseApp instance;

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Sets up the module for the given application.
     */
    public abstract void initModuleApp(Application application);

    /**
     * Loads the module's data once every module has run initModuleApp.
     */
    public abstract void initModuleData(Application application);
}
