package com.renvavik.bmw.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import cn.smssdk.SMSSDK;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.home.fragment.UserCenterFragment;
import com.renvavik.bmw.business.splash.SplashActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.io.FileManager;
import com.renvavik.common.utils.SPUtil;
import com.renvavik.login.activity.ModifyUserInfoActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Jobs I1-I12: the "Me" tab, profile, lists of my things, settings, free-text editor. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    @BeforeClass
    public static void backend() throws Exception {
        AppRunner.startBackend();
    }

    // I1: the Me tab shows the profile card with the counters the server keeps
    @Test
    public void meTabShowsProfileAndCounters() throws Exception {
        String uid = logIn("13900030001");
        seedNews(uid, "i1 post");
        View me = meTab(start());

        AppRunner.waitUntil(() -> "1".equals(text(me, R.id.tvPostNum)), 100, 100);
        assertEquals("1", text(me, R.id.tvPostNum));
        assertEquals("0", text(me, R.id.tvFocusNum));
        assertEquals(View.GONE, me.findViewById(R.id.clLogin).getVisibility());
        assertEquals("签到", text(me, R.id.tvDaySign));
    }

    // I2: daily check-in from the Me tab
    @Test
    public void checksInForTheDay() throws Exception {
        String uid = logIn("13900030002");
        View me = meTab(start());
        me.findViewById(R.id.tvDaySign).performClick();
        AppRunner.waitUntil(() -> "已签到".equals(text(me, R.id.tvDaySign)), 100, 100);

        assertEquals("已签到", text(me, R.id.tvDaySign));
        assertTrue(AppRunner.backend.stored("sign").stream().anyMatch(s -> s.get("uid").getAsString().equals(uid)));
    }

    // I3: edit my profile: the nickname through the text editor
    @Test
    public void editsNickname() throws Exception {
        String uid = logIn("13900030003");
        meTab(start()).findViewById(R.id.tvInfoEdit).performClick();
        Activity profile = open();
        profile.findViewById(R.id.clNick).performClick();
        Activity editor = open();
        ((EditText) editor.findViewById(R.id.etContent)).setText("nick-i3");
        editor.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> "nick-i3".equals(text(profile.getWindow().getDecorView(), R.id.tvNickname)), 100, 200);

        assertTrue(editor.isFinishing());
        assertEquals("nick-i3", text(profile.getWindow().getDecorView(), R.id.tvNickname));
        assertEquals("nick-i3", storedUser(uid).get("nickname").getAsString());
    }

    // I4: view another user's profile and follow them
    @Test
    public void followsAnotherUserFromTheirPage() throws Exception {
        String other = logIn("13900030014");
        String uid = logIn("13900030004");
        start();
        RouteBase.INSTANCE.toUserCenterPage(other);
        Activity page = open();
        AppRunner.waitUntil(() -> "+ 关注".equals(text(page.getWindow().getDecorView(), R.id.tvFocus)), 100, 100);
        page.findViewById(R.id.tvFocus).performClick();
        AppRunner.waitUntil(() -> "已关注".equals(text(page.getWindow().getDecorView(), R.id.tvFocus)), 100, 100);

        assertEquals("已关注", text(page.getWindow().getDecorView(), R.id.tvFocus));
        assertTrue(follows(uid, other));
    }

    // I5: my published articles, from the Me tab
    @Test
    public void listsMyArticles() throws Exception {
        String uid = logIn("13900030005");
        seedNews(uid, "i5 my article");
        meTab(start()).findViewById(R.id.clPost).performClick();
        Activity list = open();

        assertShows(list, "i5 my article");
    }

    // I6: who I follow, and unfollow from that list
    @Test
    public void unfollowsFromMyFollowList() throws Exception {
        String other = logIn("13900030016");
        String uid = logIn("13900030006");
        AppRunner.backend.seed("cas/idol/follow", "{\"uid\":\"" + uid + "\",\"target\":\"" + other + "\"}");
        meTab(start()).findViewById(R.id.clFocus).performClick();
        Activity list = open();
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), "已关注") != null, 100, 100);
        withText(list.getWindow().getDecorView(), "已关注").performClick();
        AppRunner.waitUntil(() -> !follows(uid, other), 100, 100);

        assertFalse(follows(uid, other));
        assertShows(list, "+ 关注");
    }

    // I7: my favourite articles
    @Test
    public void listsMyFavourites() throws Exception {
        String uid = logIn("13900030007");
        seedNews("1", "i7 liked article");
        String news = AppRunner.backend.stored("news").stream()
                .filter(n -> n.get("title").getAsString().equals("i7 liked article")).findFirst().get().get("id").getAsString();
        AppRunner.backend.seed("cas/favorite/news_favorite", "{\"uid\":\"" + uid + "\",\"target\":\"" + news + "\"}");
        meTab(start()).findViewById(R.id.clCollect).performClick();
        Activity list = open();

        assertShows(list, "i7 liked article");
    }

    // I8: my classified posts (cars here) with the button for a new one
    @Test
    public void listsMyCarsAndOffersANewPost() throws Exception {
        String uid = logIn("13900030008");
        AppRunner.backend.seed("cas/pub/car", "{\"uid\":\"" + uid + "\",\"title\":\"i8 my car\",\"price\":\"3\",\"mileage\":\"2\",\"buy_date\":\"2020-01\",\"images\":[]}");
        meTab(start()).findViewById(R.id.clCar).performClick();
        Activity list = open();
        assertShows(list, "i8 my car");

        list.findViewById(R.id.tv_pub).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(12, next.getIntExtra("index", -1));
    }

    // I9: my idle items
    @Test
    public void listsMyIdleItems() throws Exception {
        String uid = logIn("13900030009");
        AppRunner.backend.seed("cas/pub/goods", "{\"uid\":\"" + uid + "\",\"title\":\"i9 my old lamp\",\"price\":\"5\",\"images\":[]}");
        meTab(start()).findViewById(R.id.clIdle).performClick();
        Activity list = open();

        assertShows(list, "i9 my old lamp");
    }

    // I10: settings: push off, clear the image cache, about
    @Test
    public void settingsTurnPushOffClearCacheAndShowAbout() throws Exception {
        logIn("13900030010");
        meTab(start()).findViewById(R.id.ivSetting).performClick();
        Activity settings = open();
        settings.findViewById(R.id.sbPush).performClick();
        assertFalse(SPUtil.getInstance(settings).getBoolean("key_push_option", true));

        File cached = new File(FileManager.getInstance().getCachePath("img"), "i10.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        settings.findViewById(R.id.clClear).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理");
        AppRunner.waitUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 100, 50);
        assertFalse(cached.exists());

        settings.findViewById(R.id.clAbout).performClick();
        Activity about = open();
        assertTrue(text(about.getWindow().getDecorView(), R.id.aboutVersionCode).startsWith("版本:"));
    }

    // I11: report through the free-text editor (the store page's "report" opens it with type 4)
    @Test
    public void reportsWithFreeText() throws Exception {
        logIn("13900030011");
        start();
        RouteBase.INSTANCE.toEditContent("4", "shop-i11", null);
        Activity editor = open();
        ((EditText) editor.findViewById(R.id.etContent)).setText("i11 bad address");
        editor.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(editor::isFinishing, 100, 100);

        JsonObject report = AppRunner.backend.stored("report").stream()
                .filter(r -> r.get("content").getAsString().equals("i11 bad address")).findFirst().get();
        assertEquals("shop-i11", report.get("contentid").getAsString());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    // I12: the account module's modify-info shell opens on its route
    @Test
    public void modifyInfoShellOpens() throws Exception {
        start();
        RouteBase.INSTANCE.toModifyUserInfo();
        Activity shell = open();

        assertEquals(ModifyUserInfoActivity.class, shell.getClass());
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

    /** Opens the Me tab of the home page and returns its view. */
    private static View meTab(Activity home) throws Exception {
        home.findViewById(R.id.clUser).performClick();
        AppRunner.waitUntil(() -> false, 50, 2);
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) return f.requireView();
        }
        throw new AssertionError("no Me tab");
    }

    private static void assertShows(Activity a, String text) throws Exception {
        AppRunner.waitUntil(() -> withText(a.getWindow().getDecorView(), text) != null, 100, 100);
        assertNotNull("screen doesn't show " + text, withText(a.getWindow().getDecorView(), text));
    }

    private static void clickText(View root, String text) throws Exception {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        AppRunner.waitUntil(() -> false, 50, 2);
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

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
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

    private static JsonObject storedUser(String uid) {
        return AppRunner.backend.stored("user").stream()
                .filter(u -> u.get("uid").getAsString().equals(uid)).findFirst().get();
    }

    private static String storedUid(String mobile) {
        return AppRunner.backend.stored("user").stream()
                .filter(u -> u.has("mobile") && u.get("mobile").getAsString().equals(mobile))
                .findFirst().map(u -> u.get("uid").getAsString()).orElse(null);
    }
}
