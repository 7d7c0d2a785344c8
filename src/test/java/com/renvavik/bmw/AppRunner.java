package com.renvavik.bmw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvavik.bmw.business.splash.SplashActivity;
import com.renvavik.common.config.RequestConfig;
import com.renvavik.common.http.BaseRetrofitFactory;
import com.renvavik.common.tracker.TrackerDatabaseHelper;
import com.renvavik.common.tracker.TrackerDbManager;
import com.renvavik.login.R;
import com.renvavik.login.db.helper.LoginDatabaseHelper;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.login.manager.LoginManager;
import com.renvavik.publisher.db.helper.DraftDatabaseHelper;
import com.renvavik.publisher.manager.DraftManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import cn.smssdk.SMSSDK;

/** Runs the app as Android would on Robolectric: the manifest's Application and launcher, against the backend stand-in. */
public final class AppRunner {
    public static Backend backend;

    /** Starts the backend stand-in and points the app's hosts at it; call from @BeforeClass, before the Application starts. */
    public static Backend startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("bmw.host", backend.url());
        }
        return backend;
    }

    /**
     * The app's singletons outlive one test's Application (one JVM runs many tests): ARouter keeps the first
     * Application, the databases their first connections (Robolectric closes them after each test), the SMS
     * stand-in the handlers of finished login screens, the request config the last user's token. Points them at this test's Application as a fresh
     * process would have them; call from @Before.
     */
    public static void freshProcess() throws Exception {
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), null, "mContext", RuntimeEnvironment.getApplication());
        set(LoginDatabaseHelper.class, LoginDatabaseHelper.Companion.getInstance(), "hiveDataBase", null);
        set(TrackerDatabaseHelper.class, TrackerDatabaseHelper.Companion.getInstance(), "hiveDataBase", null);
        set(DraftDatabaseHelper.class, DraftDatabaseHelper.Companion.getInstance(), "hiveDataBase", null);
        Field handlers = SMSSDK.class.getDeclaredField("sHandlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
        AccountManager.getInstance().onChanged(null);
        RequestConfig.to = "";
        RequestConfig.uid = "";
        BaseRetrofitFactory.reCreate();
        Thread open = new Thread(() -> {
            LoginManager.getInstance().initOnStartUp();
            TrackerDbManager.getInstance().initOnStartUp();
            DraftManager.Companion.getInstance().initOnStartUp();
        });
        open.start();
        open.join();
    }

    private static void set(Class<?> cls, Object target, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Lets the main looper run (clock moving by step) until cond holds, waiting for the app's background threads too. */
    public static void waitUntil(BooleanSupplier cond, long stepMs, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the app asked for last (by ARouter or an intent), as Android would. */
    public static Activity followStartedActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 200, 100);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Launches the launcher activity, lets the splash countdown pass and returns the screen it leads to. */
    public static Activity start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Activity next = followStartedActivity();
        return next != null ? next : splash.get();
    }

    /** Logs in as the given phone through the screen every "log in first" opens; returns that screen. */
    public static Activity logIn(String mobile) throws Exception {
        ARouter.getInstance().build("/account/login").navigation();
        Activity login = followStartedActivity();
        ((EditText) login.findViewById(R.id.etMobileInput)).setText(mobile);
        login.findViewById(R.id.tvGetCode).performClick();
        waitUntil(() -> false, 100, 3);
        ((EditText) login.findViewById(R.id.etSMSInput)).setText("1234");
        login.findViewById(R.id.ivUserService).performClick();
        login.findViewById(R.id.confirm).performClick();
        waitUntil(() -> AccountManager.getInstance().isLogin(), 100, 300);
        return login;
    }

    /** Saves what the activity shows as a PNG. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private AppRunner() {
    }
}
