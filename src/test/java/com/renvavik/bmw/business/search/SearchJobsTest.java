package com.renvavik.bmw.business.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.smssdk.SMSSDK;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.fragment.NewHomeNewsFragment;
import com.renvavik.bmw.business.search.ui.SearchMidFragment;
import com.renvavik.bmw.business.splash.SplashActivity;
import com.renvavik.common.utils.SPUtil;
import com.renvavik.login.db.helper.LoginDatabaseHelper;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.login.manager.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job J1: search articles and users from the home page, keep the word, follow a user found. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppRunner.startBackend();
    }

    // J1: search articles and users by a word, the word goes to the history, follow a user found
    @Test
    public void searchesArticlesAndUsersAndFollowsOne() throws Exception {
        String other = logIn("13900040011");
        // the other user's nickname, as the profile editor sends it
        AppRunner.backend.seed("cas/user/get_user_info", "{\"id\":\"" + other + "\",\"nickname\":\"j1word fan\"}");
        seedNews(other, "all about j1word");
        String uid = logIn("13900040001");
        Activity home = start();
        fragmentView(home, NewHomeNewsFragment.class).findViewById(R.id.ivSearch).performClick();
        Activity search = open();

        View mid = fragmentView(search, SearchMidFragment.class);
        ((EditText) mid.findViewById(R.id.etSearch)).setText("j1word");
        mid.findViewById(R.id.tvSearch).performClick();
        assertShows(search, "all about j1word");
        assertTrue(SPUtil.getInstance(search).getString("search_history").contains("j1word"));

        ((ViewPager) search.findViewById(R.id.vpSearchResult)).setCurrentItem(1);
        assertShows(search, "j1word fan");
        assertShows(search, "+ 关注");
        withText(search.getWindow().getDecorView(), "+ 关注").performClick();
        AppRunner.waitUntil(() -> follows(uid, other), 100, 100);

        assertTrue(follows(uid, other));
        assertShows(search, "已关注");
    }

    // ---------------------------------------------------------------- helpers

    /** Screens this test opened; closed after it as Android would, so their SMS and event registrations end. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * The app's singletons outlive one test's Application (one JVM runs many tests): ARouter keeps the
     * first Application, the login database the first test's connection (closed after each test), the SMS
     * service the handlers of screens that were never destroyed. Set them as a fresh process has them.
     */
    @Before
    public void freshProcess() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field db = LoginDatabaseHelper.class.getDeclaredField("hiveDataBase");
        db.setAccessible(true);
        db.set(LoginDatabaseHelper.Companion.getInstance(), null);
        Field account = AccountManager.class.getDeclaredField("account");
        account.setAccessible(true);
        account.set(AccountManager.getInstance(), null);
        startTask();
        Field handlers = SMSSDK.class.getDeclaredField("sHandlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
    }

    /** The "account" task the Application's start runs on a background thread (LoginApp.initModuleApp). */
    private static void startTask() throws InterruptedException {
        Thread task = new Thread(() -> LoginManager.getInstance().initOnStartUp());
        task.start();
        task.join();
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) close(opened.get(i));
        opened.clear();
    }

    private static void close(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /** Builds the activity the app started last, as AppRunner.followStartedActivity, keeping it to close later. */
    @SuppressWarnings("unchecked")
    private static Activity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 100, 100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // finished screens go away, as Android destroys them
        for (ActivityController<? extends Activity> c : opened) if (c.get().isFinishing()) close(c);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Launcher → splash → home, as AppRunner.start, with both screens kept to close later. */
    private static Activity start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        opened.add(Robolectric.buildActivity(SplashActivity.class, launch).setup());
        return open();
    }

    /** Logs in as the phone through the login screen (as AppRunner.logIn), then closes that screen. */
    private static String logIn(String phone) throws Exception {
        ARouter.getInstance().build("/account/login").navigation();
        Activity login = open();
        ((EditText) login.findViewById(com.renvavik.login.R.id.etMobileInput)).setText(phone);
        login.findViewById(com.renvavik.login.R.id.tvGetCode).performClick();
        AppRunner.waitUntil(() -> false, 100, 3);
        ((EditText) login.findViewById(com.renvavik.login.R.id.etSMSInput)).setText("1234");
        login.findViewById(com.renvavik.login.R.id.ivUserService).performClick();
        login.findViewById(com.renvavik.login.R.id.confirm).performClick();
        // the account row is replaced, so the session may pass through "none" before it settles
        for (int settled = 0; settled < 3; settled++) {
            AppRunner.waitUntil(() -> storedUid(phone) != null && storedUid(phone).equals(AccountManager.getInstance().getUid()), 100, 300);
            AppRunner.waitUntil(() -> false, 100, 2);
        }
        assertEquals(storedUid(phone), AccountManager.getInstance().getUid());
        close(opened.get(opened.size() - 1));
        return storedUid(phone);
    }

    /** The view of the activity's fragment of the class. */
    private static View fragmentView(Activity a, Class<?> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static void assertShows(Activity a, String text) throws Exception {
        AppRunner.waitUntil(() -> withText(a.getWindow().getDecorView(), text) != null, 100, 100);
        assertNotNull("screen doesn't show " + text, withText(a.getWindow().getDecorView(), text));
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An article by the user, as the stand-in keeps what the publisher sends, with the category the rows show it under. */
    private static void seedNews(String uid, String title) {
        AppRunner.backend.seed("cas/pub/news", "{\"uid\":\"" + uid + "\",\"categoryid\":\"1\",\"title\":\"" + title
                + "\",\"content\":\"[]\",\"video_url\":\"\",\"comments\":\"0\",\"reads\":\"0\","
                + "\"category\":{\"id\":\"1\",\"title\":\"news\"}}");
    }

    private static boolean follows(String uid, String target) {
        return AppRunner.backend.stored("follow").stream()
                .anyMatch(f -> f.get("uid").getAsString().equals(uid) && f.get("target").getAsString().equals(target));
    }

    private static String storedUid(String mobile) {
        return AppRunner.backend.stored("user").stream()
                .filter(u -> u.has("mobile") && u.get("mobile").getAsString().equals(mobile))
                .findFirst().map(u -> u.get("uid").getAsString()).orElse(null);
    }
}
