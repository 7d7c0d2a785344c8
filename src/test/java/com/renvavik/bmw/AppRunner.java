package com.renvavik.bmw;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renvavik.bmw.business.home.fragment.UserCenterFragment;
import com.renvavik.bmw.business.splash.SplashActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.utils.SPUtil;
import com.renvavik.common.config.RequestConfig;
import com.renvavik.common.http.BaseRetrofitFactory;
import com.renvavik.common.tracker.TrackerDatabaseHelper;
import com.renvavik.common.tracker.TrackerDbManager;
import com.renvavik.login.db.helper.LoginDatabaseHelper;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.login.manager.LoginManager;
import com.renvavik.publisher.db.helper.DraftDatabaseHelper;
import com.renvavik.publisher.manager.DraftManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
     * stand-in the handlers of finished login screens, SPUtil the preferences of the first Application, the
     * account manager the last test's session, the request config the last user's token, the login manager
     * the watchers of earlier tests' screens. Points them at this test's Application as a fresh process would
     * have them; call from @Before.
     */
    public static void freshProcess() throws Exception {
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), null, "mContext", RuntimeEnvironment.getApplication());
        set(SPUtil.class, null, "instance", null);
        set(LoginDatabaseHelper.class, LoginDatabaseHelper.Companion.getInstance(), "hiveDataBase", null);
        set(TrackerDatabaseHelper.class, TrackerDatabaseHelper.Companion.getInstance(), "hiveDataBase", null);
        set(DraftDatabaseHelper.class, DraftDatabaseHelper.Companion.getInstance(), "hiveDataBase", null);
        clearSmsHandlers();
        clearLoginStateObservers();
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

    /** Screens of earlier tests watch the login state for ever (observeForever); a fresh process's login manager has no watchers. */
    private static void clearLoginStateObservers() throws Exception {
        LiveData<?> state = LoginManager.getInstance().loginState();
        Field observers = LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        List<Observer<?>> all = new ArrayList<>();
        for (Object entry : (Iterable<?>) observers.get(state)) all.add((Observer<?>) ((java.util.Map.Entry<?, ?>) entry).getKey());
        for (Observer<?> o : all) removeObserver(state, o);
    }

    @SuppressWarnings("unchecked")
    private static <T> void removeObserver(LiveData<T> state, Observer<?> o) {
        state.removeObserver((Observer<? super T>) o);
    }

    /** Login screens that finished would be destroyed and drop their SMS handlers; Robolectric keeps them alive. */
    private static void clearSmsHandlers() throws Exception {
        Field handlers = SMSSDK.class.getDeclaredField("sHandlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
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

    /** Screens the test opened; closed after it as Android would, so their SMS and event registrations end. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts the activity that the app asked for last (by ARouter or an intent), as Android would, keeping it to close later. */
    public static Activity followStartedActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 200, 100);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        // finished screens go away, as Android destroys them
        for (ActivityController<? extends Activity> c : opened) if (c.get().isFinishing()) close(c);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Rebuilds a screen the test opened, as Android does on rotation, and returns the new instance. */
    public static Activity recreate(Activity screen) {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == screen) {
                c.recreate();
                shadowOf(Looper.getMainLooper()).idle();
                return c.get();
            }
        }
        throw new IllegalArgumentException("not a screen the test opened");
    }

    /** Launches the launcher activity, lets the splash countdown pass and returns the screen it leads to. */
    public static Activity start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        opened.add(splash);
        Activity next = followStartedActivity();
        return next != null ? next : splash.get();
    }

    /** Closes every screen the test opened, newest first; call from @After. */
    public static void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) close(opened.get(i));
        opened.clear();
    }

    /** Destroys a screen the app finished, as Android does (Robolectric leaves that to the test). */
    public static void close(Activity screen) {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == screen) {
                close(c);
                return;
            }
        }
        if (screen.isDestroyed()) return;
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
    }

    private static void close(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed()) c.pause().stop().destroy();
    }

    /**
     * Logs in as the given phone through the screen every "log in first" opens, also when another user is
     * logged in; waits until the session is the stand-in's user of that phone, closes the screen and returns it.
     */
    public static Activity logIn(String mobile) throws Exception {
        clearSmsHandlers();
        ARouter.getInstance().build("/account/login").navigation();
        Activity login = followStartedActivity();
        ((EditText) login.findViewById(com.renvavik.login.R.id.etMobileInput)).setText(mobile);
        login.findViewById(com.renvavik.login.R.id.tvGetCode).performClick();
        waitUntil(() -> false, 100, 3);
        ((EditText) login.findViewById(com.renvavik.login.R.id.etSMSInput)).setText("1234");
        login.findViewById(com.renvavik.login.R.id.ivUserService).performClick();
        login.findViewById(com.renvavik.login.R.id.confirm).performClick();
        // the account row is replaced, so the session may pass through "none" before it settles
        for (int settled = 0; settled < 3; settled++) {
            waitUntil(() -> uidOf(mobile) != null && uidOf(mobile).equals(AccountManager.getInstance().getUid()), 100, 300);
            waitUntil(() -> false, 100, 2);
        }
        assertEquals(uidOf(mobile), AccountManager.getInstance().getUid());
        close(login);
        return login;
    }

    /** Logs in as the phone (as logIn) and returns the user's uid. */
    public static String logInAs(String mobile) throws Exception {
        logIn(mobile);
        return AccountManager.getInstance().getUid();
    }

    /** Logs out the way the app does (Settings › log out), when someone is logged in. */
    public static void logOut() throws Exception {
        if (!AccountManager.getInstance().isLogin()) return;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RouteBase.INSTANCE.toSettingPage();
        Activity settings = followStartedActivity();
        settings.findViewById(R.id.tvLogOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(0).performClick();
        // the account rows the app reads back arrive late on the main thread: let them all land
        waitUntil(() -> !AccountManager.getInstance().isLogin(), 100, 100);
        waitUntil(() -> false, 100, 5);
        waitUntil(() -> !AccountManager.getInstance().isLogin(), 100, 100);
        close(settings);
    }

    // ---------------------------------------------------------------- the stand-in's store

    /** The uid of the stand-in's user with that mobile, or null. */
    public static String uidOf(String mobile) {
        return backend.stored("user").stream()
                .filter(u -> u.has("mobile") && u.get("mobile").getAsString().equals(mobile))
                .findFirst().map(u -> u.get("uid").getAsString()).orElse(null);
    }

    public static JsonObject storedUser(String uid) {
        return backend.stored("user").stream()
                .filter(u -> u.get("uid").getAsString().equals(uid)).findFirst().get();
    }

    public static boolean follows(String uid, String target) {
        return backend.stored("follow").stream()
                .anyMatch(f -> f.get("uid").getAsString().equals(uid) && f.get("target").getAsString().equals(target));
    }

    /** The operator's home content: no banners, notices or ads unless a test posts some. */
    public static void seedEmptyHome() {
        backend.seed("bm/index/banner", "{\"list\":[]}");
        backend.seed("bm/index/notice", "{\"list\":[]}");
        backend.seed("bm/index/ad", "{\"list\":[]}");
    }

    /**
     * What a running server holds for a released app: the version answer outside store review (the home shows its
     * news and events pages), the news categories the publisher posts into, no banners, notices or ads.
     */
    public static void seedReleasedServer() {
        backend.seed("bm/bm/version", "{\"android\":{\"version\":\"\",\"xiaomi_switch\":\"0\"}}");
        backend.seed("bm/index/category", "[{\"id\":\"1\",\"title\":\"推荐\",\"listorder\":\"1\"},"
                + "{\"id\":\"2\",\"title\":\"急事儿\",\"listorder\":\"2\"},{\"id\":\"3\",\"title\":\"随便聊聊\",\"listorder\":\"3\"},"
                + "{\"id\":\"4\",\"title\":\"问问\",\"listorder\":\"4\"},{\"id\":\"5\",\"title\":\"本地资讯\",\"listorder\":\"5\"}]");
        seedEmptyHome();
    }

    public static JsonObject find(String coll, Predicate<JsonObject> p) {
        return backend.stored(coll).stream().filter(p).findFirst().orElse(null);
    }

    /** The stand-in's item of the collection whose field has the value, or null. */
    public static JsonObject find(String coll, String field, String value) {
        return find(coll, o -> value.equals(str(o, field)));
    }

    /** The field as a string; "" where the object or the field is missing. */
    public static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }

    // ---------------------------------------------------------------- looking at screens

    /**
     * On an open chat screen, sends a text while the session is cleared, so the stand-in refuses it; once the app shows
     * its retry mark and keeps it as a draft, resends it from the mark with the session back, until delivered and the
     * draft is gone.
     */
    public static void sendFailingThenResend(Activity chat, String conversation, String text, BooleanSupplier delivered) throws Exception {
        // the first load has filled the list (also an empty one); a send before that would be replaced by it
        boolean[] loaded = {false};
        ((RecyclerView) chat.findViewById(R.id.rvMsg)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        waitUntil(() -> loaded[0], 100, 50);
        String token = RequestConfig.to;
        // without the session the stand-in refuses the send ("login required")
        RequestConfig.to = "";
        ((EditText) chat.findViewById(R.id.chatEdit)).setText(text);
        chat.findViewById(R.id.chatSend).performClick();
        waitUntil(() -> chat.findViewById(R.id.msg_status) != null && chat.findViewById(R.id.msg_status).isShown(), 100, 50);
        waitUntil(() -> chatDrafts(conversation) == 1, 100, 50);
        RequestConfig.to = token;
        chat.findViewById(R.id.msg_status).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送");
        waitUntil(delivered, 100, 100);
        waitUntil(() -> chatDrafts(conversation) == 0, 100, 50);
    }

    /** How many chat drafts the app keeps for a conversation, read off the main thread as Room asks. */
    public static int chatDrafts(String conversation) {
        java.util.concurrent.FutureTask<Integer> read = new java.util.concurrent.FutureTask<>(
                () -> com.renvavik.publisher.manager.DraftManager.Companion.getInstance().getDraftListByTitle("chat", conversation).size());
        new Thread(read).start();
        try {
            return read.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** The shown view whose whole text is the text. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void assertShows(Activity a, String text) throws Exception {
        waitUntil(() -> withText(a.getWindow().getDecorView(), text) != null, 100, 100);
        assertNotNull("screen doesn't show " + text, withText(a.getWindow().getDecorView(), text));
    }

    public static void clickText(View root, String text) throws Exception {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        waitUntil(() -> false, 50, 2);
    }

    /** The text view whose text contains the text. */
    public static TextView textView(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = textView(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(View v, String text) {
        return textView(v, text) != null;
    }

    public static boolean hasText(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The row of a list that holds the view. */
    public static View itemOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The list row showing the text, once the list shows it. */
    public static View row(RecyclerView list, String text) throws Exception {
        waitUntil(() -> findRow(list, text) != null, 100, 100);
        View row = findRow(list, text);
        assertNotNull("no row shows " + text, row);
        return row;
    }

    public static View findRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    public static Dialog shownDialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The view of the activity's fragment of the class. */
    public static View fragmentView(Activity a, Class<? extends Fragment> cls) {
        return fragment((FragmentActivity) a, cls).requireView();
    }

    /** Opens the Me tab of the home page and returns its view. */
    public static View meTab(Activity home) throws Exception {
        home.findViewById(R.id.clUser).performClick();
        waitUntil(() -> false, 50, 2);
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) return f.requireView();
        }
        throw new AssertionError("no Me tab");
    }

    // ---------------------------------------------------------------- forms and lists (publisher widgets, quick adapters)

    /** The form row (publisher field widgets) whose title is the given text. */
    public static View row(Activity form, String title) {
        ViewGroup rows = form.findViewById(R.id.llContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tvTitle);
            if (t != null && title.contentEquals(t.getText())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Publishes an article as the logged-in user does: the home page's publish button, 随便聊聊 (category 3), a title
     * and one text block, send. Returns the article as the stand-in keeps it, once the editor has closed.
     */
    public static JsonObject publishArticle(Activity home, String title) throws Exception {
        home.findViewById(R.id.fab).performClick();
        Activity menu = followStartedActivity();
        row((RecyclerView) menu.findViewById(R.id.rvContent), "随便聊聊").performClick();
        Activity editor = followStartedActivity();
        articleTitle(editor).setText(title);
        addTextBlock(editor, title + " 正文");
        editor.findViewById(R.id.tvRight).performClick();
        waitUntil(() -> find("news", "title", title) != null && editor.isFinishing(), 100, 200);
        assertTrue(editor.isFinishing());
        close(editor);
        close(menu);
        // the home comes back to the front, as Android resumes it when the publisher's screens close
        for (ActivityController<? extends Activity> c : opened) if (c.get() == home) c.pause().resume();
        return find("news", "title", title);
    }

    /** The title block of the article editor. */
    public static EditText articleTitle(Activity editor) {
        layout(editor.findViewById(R.id.rvEdit));
        return editor.findViewById(R.id.etTitle);
    }

    /** Adds a text block to the article editor and types into it. */
    public static void addTextBlock(Activity editor, String text) {
        editor.findViewById(R.id.ivAddText).performClick();
        RecyclerView blocks = editor.findViewById(R.id.rvEdit);
        layout(blocks);
        ((EditText) blocks.getChildAt(blocks.getChildCount() - 1).findViewById(R.id.etContent)).setText(text);
    }

    /** Agrees to the protocol and presses the form's commit button (the one labelled by the form). */
    public static void commit(Activity form, String label) {
        List<View> all = new ArrayList<>();
        collect(form.getWindow().getDecorView(), all);
        for (View v : all) if (v instanceof CheckBox && v.getId() == R.id.protocolCheckBox) ((CheckBox) v).setChecked(true);
        all.stream().filter(v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    /** Confirms the picker dialog on the option at index. */
    public static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all) if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) ((NumberPicker) v).setValue(index);
        for (View v : all) if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) v.performClick();
    }

    @SuppressWarnings("unchecked")
    public static BaseQuickAdapter<Object, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<Object, ?>) rv.getAdapter();
    }

    public static int positionOf(RecyclerView rv, Predicate<Object> p) {
        BaseQuickAdapter<Object, ?> a = adapter(rv);
        for (int i = 0; i < a.getData().size(); i++) if (p.test(a.getData().get(i))) return i + a.getHeaderLayoutCount();
        throw new AssertionError("no such row");
    }

    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
    }

    /** A finger pulls the list of the refresh layout down from its top and lets go; waits until its new page has come. */
    public static void pullToRefresh(View layout) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float[] ys = {10, 30, 200, 400, 700};
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20L * i, android.view.MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        waitUntil(() -> false, 50, 2);
        // the list's page is replaced when the app finishes the refresh (the layout stand-in's refreshing state)
        Field refreshing = SmartRefreshLayout.class.getDeclaredField("mRefreshing");
        refreshing.setAccessible(true);
        waitUntil(() -> {
            try {
                return !refreshing.getBoolean(layout);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 50, 100);
    }

    /** Clicks the row at an adapter position, or a view inside it. */
    public static void clickItem(RecyclerView rv, int position, int childId) {
        layout(rv);
        rv.scrollToPosition(position);
        layout(rv);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    public static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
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
