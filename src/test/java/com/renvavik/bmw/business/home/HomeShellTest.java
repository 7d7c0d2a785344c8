/*
 * Robolectric tests start the app through AppRunner and drive its home shell: the bottom-tab
 * pager, the privacy and update dialogs, scheme, push and scene links that open articles, the push
 * switch in Settings, tab analytics and the double-back exit. The empty home content is seeded
 * once for the class, and before each test the version endpoint is set back to a reply that offers
 * no update. The one test that offers an update restores that reply in its finally block. Articles
 * are published through the real publishing service and then looked up in the backend's stored
 * news.
 */
package com.renvavik.bmw.business.home;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mob.moblink.Scene;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.common.ui.WebViewActivity;
import com.renvavik.bmw.business.news.activity.NewsDetailActivity;
import com.renvavik.bmw.push.SchemeActivity;
import com.renvavik.common.tracker.TrackerDbManager;
import com.renvavik.common.tracker.TrackerModel;
import com.renvavik.common.utils.CommonHelper;
import com.renvavik.common.utils.SPUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.Executors;

/** Jobs A3-A12: the home shell the splash hands over to, its dialogs, links and analytics. */
public class HomeShellTest extends AppTest {
    /**
     * Default version reply, with an empty version string. Every test starts from it, and
     * newVersionOffersDownload puts it back when it ends.
     */
    private static final String NO_UPDATE = "{\"android\":{\"version\":\"\",\"xiaomi_switch\":\"0\"}}";

    @BeforeClass
    public static void operatorContent() {
        seedEmptyHome();
    }

    @Before
    public void noUpdate() {
        // Reseeded before every test, so no test depends on what an earlier test left on the
        // version endpoint.
        AppRunner.backend.seed("bm/bm/version", NO_UPDATE);
    }

    // Job A3: the five bottom tabs switch the home shell's pages.
    @Test
    public void bottomTabsSwitchPages() throws Exception {
        Activity home = AppRunner.start();
        ViewPager pager = home.findViewById(R.id.content);
        // Five pages, so the tab indexes run 0 to 4: the message tab is index 2 and the user tab
        // is index 4.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.clHome).isSelected());

        // A click moves the pager and moves the selected state, so only the last clicked tab stays
        // selected.
        home.findViewById(R.id.clMessage).performClick();
        assertEquals(2, pager.getCurrentItem());
        home.findViewById(R.id.clUser).performClick();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.clUser).isSelected());
        assertFalse(home.findViewById(R.id.clMessage).isSelected());
        assertFalse(home.findViewById(R.id.clHome).isSelected());
    }

    // Job A4: the privacy agreement is asked once per app version; agreeing keeps it away.
    @Test
    public void privacyAgreementIsAskedOncePerVersion() throws Exception {
        Activity home = AppRunner.start();
        // On a fresh start the privacy dialog is the one that holds the confirm button.
        Dialog privacy = shownDialogWith(R.id.btn_dialog_confirm);
        assertNotNull(privacy);
        privacy.findViewById(R.id.btn_dialog_confirm).performClick();
        assertFalse(privacy.isShowing());
        // The preference key is a fixed prefix followed by the app's version name, so a new
        // version name gives a new key and the dialog is asked again. It is read with a default of
        // true, so a key that was never written fails the assertion.
        String key = "智慧淅川" + CommonHelper.getAppVersionName(home);
        assertFalse(SPUtil.getInstance(home).getBoolean(key, true));

        // Clears Robolectric's record of dialogs, so the lookup after the second start sees only
        // dialogs that start opened.
        ShadowDialog.reset();
        AppRunner.start();
        assertEquals(null, shownDialogWith(R.id.btn_dialog_confirm));
    }

    // Job A5: a newer version on the server offers its download, opened in a browser.
    @Test
    public void newVersionOffersDownload() throws Exception {
        // The download URL points at the test backend, and the browser intent's data must match it
        // exactly.
        String apk = AppRunner.backend.url() + "files/app-99.apk";
        AppRunner.backend.seed("bm/bm/version", "{\"android\":{\"version\":\"99.1.0\",\"upgrade\":\"0\","
                + "\"content\":\"修复若干问题\",\"download\":\"" + apk + "\"}}");
        try {
            AppRunner.start();
            // The update dialog appears only after the version request answers, so the test polls
            // for its title view.
            AppRunner.waitUntil(() -> shownDialogWith(R.id.tv_dialog_title) != null, 100, 100);
            Dialog update = shownDialogWith(R.id.tv_dialog_title);
            // The title is the server's version string prefixed with "V".
            assertEquals("V99.1.0", ((TextView) update.findViewById(R.id.tv_dialog_title)).getText().toString());
            assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.tv_dialog_text)).getText().toString());

            update.findViewById(R.id.btn_dialog_submit).performClick();
            // The submit button hands the URL to a VIEW intent, which opens it outside the app
            // instead of downloading in-app.
            Intent browse = startedWith(Intent.ACTION_VIEW);
            assertEquals(apk, browse.getDataString());
            assertFalse(update.isShowing());
        } finally {
            // Restores the no-update reply even when an assertion fails, so the following tests
            // see no update dialog.
            AppRunner.backend.seed("bm/bm/version", NO_UPDATE);
        }
    }

    // Job A6: a push or scheme payload with an in-app link opens the linked article.
    @Test
    public void schemeLinkOpensArticle() throws Exception {
        String id = publishArticle("13700000601", "推送文章A6");
        // The payload's scheme string carries type=artical and the article id as query parameters.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SchemeActivity.class)
                .putExtra("scheme", "bmw://com.renvavik.bmw?type=artical&id=" + id);
        Activity scheme = Robolectric.buildActivity(SchemeActivity.class, push).setup().get();
        // SchemeActivity only dispatches the link and finishes itself within setup.
        assertTrue(scheme.isFinishing());

        // The article screen is the activity SchemeActivity started, and it is built from that
        // recorded intent.
        Activity detail = AppRunner.followStartedActivity();
        assertEquals(NewsDetailActivity.class, detail.getClass());
        // The article loads asynchronously, so the test polls until its title text shows.
        AppRunner.waitUntil(() -> hasText(detail, "推送文章A6"), 100, 100);
        assertTrue(hasText(detail, "推送文章A6"));
    }

    // Job A7: a pushed notification reaches the receiver the app's start registers; switched off in Settings, none does.
    @Test
    public void pushReachesReceiverUntilSwitchedOff() throws Exception {
        Activity home = AppRunner.start();
        // The notification receiver reports by printing to standard output, so output is captured
        // into a buffer and read back as UTF-8, because the text is Chinese.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MobPush.deliver(home, new MobPushNotifyMessage());
            assertTrue(printed.toString("UTF-8").contains("接收到通知消息"));

            // Settings opens from the me tab, and clicking its sbPush switch turns push off.
            meTab(home).findViewById(R.id.ivSetting).performClick();
            AppRunner.followStartedActivity().findViewById(R.id.sbPush).performClick();
            // Drops the first delivery's output, so the next check sees only what the second
            // delivery prints.
            printed.reset();
            MobPush.deliver(home, new MobPushNotifyMessage());
            assertFalse(printed.toString("UTF-8").contains("接收到通知消息"));
        } finally {
            // Puts back the real console even when an assertion fails.
            System.setOut(console);
        }
    }

    // Job A8: a shared link's restored scene opens its page from the home shell.
    @Test
    public void restoredSceneOpensArticle() throws Exception {
        String id = publishArticle("13700000801", "分享文章A8");
        HomePageActivity home = (HomePageActivity) AppRunner.start();
        // A Scene is built by hand with the article path and the id parameter, then passed
        // straight to the home activity's restore callback.
        Scene scene = new Scene();
        scene.path = "scene/article";
        scene.params.put("id", id);
        home.onReturnSceneData(scene);

        Activity detail = AppRunner.followStartedActivity();
        // The restored id reaches the detail screen as its "id" extra.
        assertEquals(id, detail.getIntent().getStringExtra("id"));
        AppRunner.waitUntil(() -> hasText(detail, "分享文章A8"), 100, 100);
        assertTrue(hasText(detail, "分享文章A8"));
    }

    // Job A9: the agreement link of the privacy dialog opens the in-app web page.
    @Test
    public void agreementLinkOpensWebPage() throws Exception {
        AppRunner.start();
        // The privacy dialog is found by its agreement link instead of its confirm button.
        Dialog privacy = shownDialogWith(R.id.owner_auth_rule);
        privacy.findViewById(R.id.owner_auth_rule).performClick();

        Activity web = AppRunner.followStartedActivity();
        assertEquals(WebViewActivity.class, web.getClass());
        assertEquals("用户服务协议", web.getTitle().toString());
        // The activity's WebView is the first child of the content root, and its shadow records
        // the last URL loaded.
        WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement.html"));
    }

    // Job A10: switching the news pages records a tab event (1001) with the page's title.
    @Test
    public void tabSwitchIsRecorded() throws Exception {
        Activity home = AppRunner.start();
        // vpNews is the news pager inside the home page, separate from the shell's content pager.
        ViewPager news = home.findViewById(R.id.vpNews);
        // Polls until the news pages have loaded and page index 1 exists.
        AppRunner.waitUntil(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1, 100, 100);
        String title = news.getAdapter().getPageTitle(1).toString();
        news.setCurrentItem(1);

        // Tracker events are written asynchronously, so the test polls the tracker database for
        // event 1001 with the page title as its action.
        AppRunner.waitUntil(() -> trackedEvent("1001", title), 100, 50);
        assertTrue(trackedEvent("1001", title));
    }

    // Job A12: back twice within three seconds leaves the app; the first press only warns.
    @Test
    public void doubleBackExits() throws Exception {
        Activity home = AppRunner.start();
        // The same key-down event is used for both presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The condition never holds, so this call only lets a short wait pass before the toast
        // text is read.
        AppRunner.waitUntil(() -> false, 10, 1);
        assertEquals("再按一次返回键退出智慧淅川", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second press comes well within the three-second window, so the activity finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** Logs in as the phone, publishes an article through the app's publishing service, returns its id. */
    static String publishArticle(String phone, String title) throws Exception {
        // The article is published under the account logged in here.
        AppRunner.logIn(phone);
        // The body is a JSON array with one text block, of type 0, whose description is the title
        // followed by a fixed suffix.
        String content = "[{\"type\":0,\"desc\":\"" + title + "的正文\",\"url\":\"\",\"width\":\"\",\"height\":\"\"}]";
        // blockingFirst waits for the publish call to finish before the stored news is searched.
        new com.renvavik.publisher.api.NewsService().pubNews("3", title, content, null).blockingFirst();
        // The record is found by title, so each caller needs a unique title; get() throws if no
        // record matches.
        return AppRunner.backend.stored("news").stream()
                .filter(n -> n.get("title").getAsString().equals(title)).findFirst().get().get("id").getAsString();
    }

    private static Intent startedWith(String action) {
        Application app = RuntimeEnvironment.getApplication();
        // Each getNextStartedActivity call removes one recorded intent, so intents before the
        // match are consumed too. The loop ends with null once none are left.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    private static boolean trackedEvent(String eventId, String action) {
        try {
            // The tracker list is read on a separate single-thread executor, and get() blocks
            // until that read returns.
            List<TrackerModel> saved = Executors.newSingleThreadExecutor()
                    .submit(() -> TrackerDbManager.getInstance().getTrackerList()).get();
            // A null list counts as no event recorded.
            return saved != null && saved.stream().anyMatch(t -> eventId.equals(t.getEvent_id()) && action.equals(t.getAction()));
        } catch (Exception e) {
            // Checked failures are rethrown unchecked, so this method works inside the lambdas
            // given to waitUntil.
            throw new IllegalStateException(e);
        }
    }
}
