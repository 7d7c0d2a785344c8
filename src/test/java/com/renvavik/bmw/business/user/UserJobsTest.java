/*
 * Drives the user screens end to end under Robolectric. Each test logs in with its own phone
 * number, starts the app, and reaches a screen either by clicking through the Me tab or by calling
 * a route. It then checks both the widgets on screen and the records that AppRunner.backend
 * stored. A screen opened by a click or a route is picked up with followStartedActivity. Results
 * that arrive after a request are awaited with waitUntil before any assertion, because the click
 * returns before the answer lands. seedReleasedServer runs once for the class, before every test.
 */
package com.renvavik.bmw.business.user;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.common.io.FileManager;
import com.renvavik.common.utils.SPUtil;
import com.renvavik.login.activity.ModifyUserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs I1-I12: the "Me" tab, profile, lists of my things, settings, free-text editor. */
public class UserJobsTest extends AppTest {
    /**
     * Runs once before any test of the class, so every test sees the same seeded server content.
     */
    @BeforeClass
    public static void operatorContent() {
        seedReleasedServer();
    }

    // I1: the Me tab shows the profile card with the counters the server keeps
    @Test
    public void meTabShowsProfileAndCounters() throws Exception {
        // logIn is used where the uid is not needed; the tests that check stored records use
        // logInAs, which returns it.
        logIn("13900030001");
        Activity home = start();
        // Publishing one article is what makes the post counter read 1; nothing is followed, so
        // the follow counter stays 0.
        publishArticle(home, "i1 post");
        View me = meTab(home);

        // The counters are filled in by a request after the tab is built, so the test waits for
        // the post count before reading any of them.
        AppRunner.waitUntil(() -> "1".equals(text(me, R.id.tvPostNum)), 100, 100);
        assertEquals("1", text(me, R.id.tvPostNum));
        assertEquals("0", text(me, R.id.tvFocusNum));
        // The login prompt card is hidden while logged in; AccountJobsTest H8 checks that it shows
        // again after the session ends.
        assertEquals(View.GONE, me.findViewById(R.id.clLogin).getVisibility());
        // Before any tap the check-in label shows its unsigned text; I2 checks that it changes
        // after a tap.
        assertEquals("签到", text(me, R.id.tvDaySign));
    }

    // I2: daily check-in from the Me tab
    @Test
    public void checksInForTheDay() throws Exception {
        String uid = logInAs("13900030002");
        View me = meTab(start());
        me.findViewById(R.id.tvDaySign).performClick();
        // The label changes only after the server answers, so the test waits before asserting.
        AppRunner.waitUntil(() -> "已签到".equals(text(me, R.id.tvDaySign)), 100, 100);

        assertEquals("已签到", text(me, R.id.tvDaySign));
        // Checks the server's sign records for this uid as well, so a label change alone would not
        // pass.
        assertTrue(AppRunner.backend.stored("sign").stream().anyMatch(s -> s.get("uid").getAsString().equals(uid)));
    }

    // I3: edit my profile: the nickname through the text editor
    @Test
    public void editsNickname() throws Exception {
        String uid = logInAs("13900030003");
        meTab(start()).findViewById(R.id.tvInfoEdit).performClick();
        // Each followStartedActivity picks up the screen the previous click opened: first the
        // profile editor, then the text editor for the nickname.
        Activity profile = followStartedActivity();
        profile.findViewById(R.id.clNick).performClick();
        Activity editor = followStartedActivity();
        ((EditText) editor.findViewById(R.id.etContent)).setText("nick-i3");
        editor.findViewById(R.id.tvRight).performClick();
        // The nickname on the profile screen changes only after the editor saves and closes, so
        // the test waits on it.
        AppRunner.waitUntil(() -> "nick-i3".equals(text(profile.getWindow().getDecorView(), R.id.tvNickname)), 100, 200);

        assertTrue(editor.isFinishing());
        assertEquals("nick-i3", text(profile.getWindow().getDecorView(), R.id.tvNickname));
        // Also checks the server's copy of the user, so an update made only in the UI would fail.
        assertEquals("nick-i3", storedUser(uid).get("nickname").getAsString());
    }

    // I4: view another user's profile and follow them
    @Test
    public void followsAnotherUserFromTheirPage() throws Exception {
        // The first login creates the other account and yields its uid; the second login is the
        // session the test then acts as.
        String other = logInAs("13900030014");
        String uid = logInAs("13900030004");
        start();
        RouteBase.INSTANCE.toUserCenterPage(other);
        Activity page = followStartedActivity();
        // The page fills the follow button after loading the follow state, so the test waits for
        // the unfollowed label before tapping.
        AppRunner.waitUntil(() -> "+ 关注".equals(text(page.getWindow().getDecorView(), R.id.tvFocus)), 100, 100);
        page.findViewById(R.id.tvFocus).performClick();
        AppRunner.waitUntil(() -> "已关注".equals(text(page.getWindow().getDecorView(), R.id.tvFocus)), 100, 100);

        assertEquals("已关注", text(page.getWindow().getDecorView(), R.id.tvFocus));
        // Confirms the follow relation on the server side, not only the button label.
        assertTrue(follows(uid, other));
    }

    // I5: my published articles, from the Me tab
    @Test
    public void listsMyArticles() throws Exception {
        logIn("13900030005");
        Activity home = start();
        publishArticle(home, "i5 my article");
        meTab(home).findViewById(R.id.clPost).performClick();
        Activity list = followStartedActivity();

        assertShows(list, "i5 my article");
    }

    // I6: who I follow, and unfollow from that list
    @Test
    public void unfollowsFromMyFollowList() throws Exception {
        String other = logInAs("13900030016");
        String uid = logInAs("13900030006");
        // Seeds the follow relation straight into the backend, so the list has one row without
        // going through the UI.
        AppRunner.backend.seed("cas/idol/follow", "{\"uid\":\"" + uid + "\",\"target\":\"" + other + "\"}");
        meTab(start()).findViewById(R.id.clFocus).performClick();
        Activity list = followStartedActivity();
        // The row's followed button appears only after the list loads; the same label is then
        // looked up again and tapped.
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), "已关注") != null, 100, 100);
        withText(list.getWindow().getDecorView(), "已关注").performClick();
        AppRunner.waitUntil(() -> !follows(uid, other), 100, 100);

        assertFalse(follows(uid, other));
        // After unfollowing, the row stays in the list and its button flips back to the follow
        // label.
        assertShows(list, "+ 关注");
    }

    // I7: my favourite articles
    @Test
    public void listsMyFavourites() throws Exception {
        String uid = logInAs("13900030007");
        Activity home = start();
        // The article's stored id links the seeded favourite record to it.
        String news = str(publishArticle(home, "i7 liked article"), "id");
        AppRunner.backend.seed("cas/favorite/news_favorite", "{\"uid\":\"" + uid + "\",\"target\":\"" + news + "\"}");
        meTab(home).findViewById(R.id.clCollect).performClick();
        Activity list = followStartedActivity();

        assertShows(list, "i7 liked article");
    }

    // I8: my classified posts (cars here) with the button for a new one
    @Test
    public void listsMyCarsAndOffersANewPost() throws Exception {
        String uid = logInAs("13900030008");
        // Seeds a car owned by this uid, so the list of the user's own cars has a row to show.
        AppRunner.backend.seed("cas/pub/car", "{\"uid\":\"" + uid + "\",\"title\":\"i8 my car\",\"price\":\"3\",\"mileage\":\"2\",\"buy_date\":\"2020-01\",\"images\":[]}");
        meTab(start()).findViewById(R.id.clCar).performClick();
        Activity list = followStartedActivity();
        assertShows(list, "i8 my car");

        list.findViewById(R.id.tv_pub).performClick();
        // peekNextStartedActivity reads the next started intent without consuming it. The publish
        // button must pass index 12, the same index PublisherJobsTest uses to open the car form.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(12, next.getIntExtra("index", -1));
    }

    // I9: my idle items
    @Test
    public void listsMyIdleItems() throws Exception {
        String uid = logInAs("13900030009");
        AppRunner.backend.seed("cas/pub/goods", "{\"uid\":\"" + uid + "\",\"title\":\"i9 my old lamp\",\"price\":\"5\",\"images\":[]}");
        meTab(start()).findViewById(R.id.clIdle).performClick();
        Activity list = followStartedActivity();

        assertShows(list, "i9 my old lamp");
    }

    // I10: settings: push off, clear the image cache, about
    @Test
    public void settingsTurnPushOffClearCacheAndShowAbout() throws Exception {
        logInAs("13900030010");
        meTab(start()).findViewById(R.id.ivSetting).performClick();
        Activity settings = followStartedActivity();
        settings.findViewById(R.id.sbPush).performClick();
        // The switch writes key_push_option at once, so it is read without waiting. Passing true
        // as the default makes a missing key fail the check.
        assertFalse(SPUtil.getInstance(settings).getBoolean("key_push_option", true));

        // Writes a 2048-byte file into the image cache, so that clearing has something to delete.
        File cached = new File(FileManager.getInstance().getCachePath("img"), "i10.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        settings.findViewById(R.id.clClear).performClick();
        // Clearing asks for confirmation first; the button with that text in the latest dialog is
        // tapped.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清理");
        AppRunner.waitUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()), 100, 50);
        assertFalse(cached.exists());

        settings.findViewById(R.id.clAbout).performClick();
        Activity about = followStartedActivity();
        // Only the label's prefix is fixed text, so only the prefix is checked.
        assertTrue(text(about.getWindow().getDecorView(), R.id.aboutVersionCode).startsWith("版本:"));
    }

    // I11: report through the free-text editor (the store page's "report" opens it with type 4); a reason longer
    // than a nickname (16 characters) is sent whole
    @Test
    public void reportsWithFreeText() throws Exception {
        logInAs("13900030011");
        start();
        // shop-i11 is passed as the reported item's id and comes back as contentid in the stored
        // report.
        RouteBase.INSTANCE.toEditContent("4", "shop-i11", null);
        Activity editor = followStartedActivity();
        // This reason is 50 characters, well past 16, so if it were cut short the exact-text
        // filter below would find no report.
        String reason = "i11 the address and the phone number are both fake";
        ((EditText) editor.findViewById(R.id.etContent)).setText(reason);
        editor.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(editor::isFinishing, 100, 100);

        // findFirst().get() throws when no report has the exact text, which fails the test.
        JsonObject report = AppRunner.backend.stored("report").stream()
                .filter(r -> r.get("content").getAsString().equals(reason)).findFirst().get();
        assertEquals("shop-i11", report.get("contentid").getAsString());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    // I12: the account module's modify-info shell opens on its route
    @Test
    public void modifyInfoShellOpens() throws Exception {
        start();
        RouteBase.INSTANCE.toModifyUserInfo();
        Activity shell = followStartedActivity();

        // Checks the exact class, so a route that opened any other screen would fail.
        assertEquals(ModifyUserInfoActivity.class, shell.getClass());
    }
}
