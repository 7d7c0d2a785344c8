/*
 * Exercises events end to end from the home screen: events are seeded straight into the fake
 * backend's bm/event/get_list store, reached through the home page's events tab or opened by id
 * through RouteBase, then acted on through the detail screen, sign-up form, organizer menu,
 * sign-up list and publisher post screen. Results are checked both on screen and in the backend's
 * stored lists, read back by signUps and content. Logging in as ORGANIZER or GUEST before seeding
 * decides whose uid an event carries, and that decides whether the owner's ivRight menu shows.
 * Titles carry System.nanoTime so each test's lookups match only its own rows.
 */
package com.renvavik.bmw.business.convenient;

import static com.renvavik.bmw.business.convenient.DirectoryJobsTest.findText;
import static com.renvavik.bmw.business.convenient.DirectoryJobsTest.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.convenient.activity.EventDetailActivity;
import com.renvavik.bmw.business.convenient.activity.EventsSignUpActivity;
import com.renvavik.bmw.business.convenient.activity.EventsSignUpListActivity;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Events: the events tab, an event's page and feed, sign-up, organizer's list and delete, content (jobs E11–E16). */
public class EventJobsTest extends ConvenientTest {
    /**
     * Two fixed phone numbers for logging in; some tests switch between them mid-test, and each
     * switch changes the AccountManager uid that later seeds and assertions read.
     */
    private static final String ORGANIZER = "13922000116", GUEST = "13922000113";

    // E11: the home page's "活动" tab lists events, newest first, and the next page follows on (no repeats).
    @Test
    public void eventsTabListsAndPages() throws Exception {
        // Each title ends in its index and "!", so findText's substring match on "#1!" cannot also
        // hit "#11!" or "#21!".
        String tag = "E11 fair " + System.nanoTime() + " #";
        // 21 events, one more than a page: newest first puts #21 at position 0 and leaves #1 as
        // the only row of page two, at position 20.
        for (int i = 1; i <= 21; i++) seedEvent("1", tag + i + "!");
        RecyclerView rv = openEventsTab();
        waitForRow(rv, tag + "21!");
        assertNotNull(findText(rv.findViewHolderForAdapterPosition(0).itemView, tag + "21!"));
        assertEquals(20, rv.getAdapter().getItemCount());
        // Scrolling far past the end reaches the bottom of the list, which asks for the next page;
        // the count grows past 20 only if that load ran.
        rv.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 20, 100, 100);
        // Position 20 is the first row of page two, and it must hold #1 rather than a repeat of a
        // first-page row.
        rv.scrollToPosition(20);
        AppRunner.waitUntil(() -> rv.findViewHolderForAdapterPosition(20) != null, 50, 40);
        assertNotNull(findText(rv.findViewHolderForAdapterPosition(20).itemView, tag + "1!"));
    }

    // E12: an event opens from the tab with its details and its content feed.
    @Test
    public void eventOpensWithContentFeed() throws Exception {
        String title = "E12 run " + System.nanoTime();
        String id = seedEvent("1", title);
        // The feed entry is tied to the event through eventid; its uid and nested user are those
        // of the seeded owner, uid 1.
        AppRunner.backend.seed("bm/event/content_list", "{\"eventid\":\"" + id + "\",\"uid\":\"1\",\"content\":\"E12 photo from the start line\","
                + "\"images\":[],\"user\":{\"uid\":\"1\",\"nickname\":\"runner\"}}");
        EventDetailActivity detail = openEvent(title);
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        // The feed row is checked first because feedRow scrolls to the last item; scrolling back
        // to 0 is then needed to bind the row that shows the title.
        assertNotNull(feedRow(rv, "E12 photo from the start line"));
        rv.scrollToPosition(0);
        AppRunner.waitUntil(() -> findText(rv, title) != null, 50, 20);
        assertNotNull(findText(rv, title));
        // The event belongs to uid 1 and this test logs nobody in, so the owner's menu button
        // stays hidden; E15 checks the opposite case.
        assertEquals(View.GONE, detail.findViewById(R.id.ivRight).getVisibility());
    }

    // E13: sign up: the form refuses a missing required field, then sends the filled form.
    @Test
    public void signUpRefusesEmptyFieldThenSends() throws Exception {
        AppRunner.logIn(GUEST);
        String title = "E13 talk " + System.nanoTime();
        String id = seedEvent("1", title);
        EventDetailActivity detail = openEvent(title);
        detail.findViewById(R.id.tvSignUp).performClick();
        EventsSignUpActivity form = (EventsSignUpActivity) AppRunner.followStartedActivity();
        RecyclerView fields = form.findViewById(R.id.recyclerView);
        // Only field 1 (the phone) is filled; field 0 stays empty, the missing required field the
        // first submit must refuse.
        field(fields, 1).setText("13700001313");
        form.findViewById(R.id.tvRight).performClick();
        // After a fixed pause the refused form must still be open, and the backend must hold no
        // sign-up for this event.
        AppRunner.waitUntil(() -> false, 100, 5);
        assertFalse(form.isFinishing());
        assertTrue(signUps(id).isEmpty());

        // Filling field 0 completes the form; the same submit now closes it, and the stored
        // sign-up must carry both texts and the logged-in uid.
        field(fields, 0).setText("Li Lei");
        form.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(form::isFinishing, 100, 100);
        assertEquals("Li Lei", signUps(id).get(0).get("report_name").getAsString());
        assertEquals("13700001313", signUps(id).get(0).get("report_mobile").getAsString());
        assertEquals(AccountManager.getInstance().getUid(), signUps(id).get(0).get("uid").getAsString());
    }

    // E13: an event whose end has passed is marked ended in the list, and its page refuses sign-up
    @Test
    public void endedEventRefusesSignUp() throws Exception {
        AppRunner.logIn(GUEST);
        String title = "E13 ended " + System.nanoTime();
        // end is one hour ago in epoch seconds, and the span is one day, so the event started 25
        // hours ago; with now at 200000 s, end is 196400 and start 110000.
        seedEvent("1", title, System.currentTimeMillis() / 1000 - 3600);
        View row = waitForRow(openEventsTab(), title);
        assertEquals("已结束", AppRunner.text(row, R.id.tvStatus));
        row.findViewById(R.id.layout).performClick();
        EventDetailActivity detail = (EventDetailActivity) AppRunner.followStartedActivity();
        // The tap waits for the loaded event, so the refusal is tested against the seeded end
        // time.
        AppRunner.waitUntil(() -> detail.getEventBean() != null, 100, 100);
        detail.findViewById(R.id.tvSignUp).performClick();
        AppRunner.waitUntil(() -> "该活动已经结束".equals(ShadowToast.getTextOfLatestToast()), 100, 20);
        assertEquals("该活动已经结束", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity reads the queue without consuming it; null means the refused tap
        // started no form.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    // E14: the organizer sees who signed up (through the app) and calls them.
    @Test
    public void organizerSeesSignUpsAndCalls() throws Exception {
        String title = "E14 picnic " + System.nanoTime();
        // The organizer logs in first so its uid can be read for the seed; the guest then signs up
        // through the form, and the organizer logs in again to see the list.
        AppRunner.logInAs(ORGANIZER);
        String id = seedEvent(AccountManager.getInstance().getUid(), title);
        AppRunner.logInAs(GUEST);
        EventDetailActivity asGuest = openEvent(title);
        asGuest.findViewById(R.id.tvSignUp).performClick();
        EventsSignUpActivity form = (EventsSignUpActivity) AppRunner.followStartedActivity();
        RecyclerView fields = form.findViewById(R.id.recyclerView);
        field(fields, 0).setText("Han Meimei");
        field(fields, 1).setText("13700001414");
        form.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(form::isFinishing, 100, 100);

        AppRunner.logInAs(ORGANIZER);
        // RouteBase opens the event by id and skips the tab; the owner's ivRight becomes visible
        // only after the page loads, so the wait polls its visibility.
        com.renvavik.bmw.event.RouteBase.INSTANCE.toEventDetailPage(id);
        EventDetailActivity detail = (EventDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> detail.findViewById(R.id.ivRight).getVisibility() == View.VISIBLE, 100, 100);
        detail.findViewById(R.id.ivRight).performClick();
        // The owner's menu is a plain dialog, reached as ShadowDialog's latest; tv_sign_up_list
        // starts the sign-up list screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_up_list).performClick();
        EventsSignUpListActivity list = (EventsSignUpListActivity) AppRunner.followStartedActivity();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        View row = waitForRow(rv, "Han Meimei");
        assertNotNull(findText(row, "13700001414"));
        // Tapping a row opens a second dialog whose tv_call starts a dial intent built from that
        // row's mobile number.
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_call).performClick();
        Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13700001414", call.getDataString());
    }

    // E14: the organizer's sign-up list goes on past its first page of 20 (no repeats).
    @Test
    public void organizerSignUpListPages() throws Exception {
        AppRunner.logInAs(ORGANIZER);
        String id = seedEvent(AccountManager.getInstance().getUid(), "E14 fair " + System.nanoTime());
        for (int i = 1; i <= 21; i++) {
            // 21 sign-ups with uids 1401 to 1421 and mobiles 13700001411 to 13700001431; each name
            // ends in "!", so "guest 1!" is not a substring of "guest 11!".
            AppRunner.backend.seed("bm/event/report_list", "{\"eventid\":\"" + id + "\",\"uid\":\"" + (1400 + i)
                    + "\",\"report_name\":\"E14 guest " + i + "!\",\"report_mobile\":\"137000014" + (10 + i) + "\"}");
        }
        com.renvavik.bmw.event.RouteBase.INSTANCE.toEventDetailPage(id);
        EventDetailActivity detail = (EventDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> detail.getEventBean() != null, 100, 100);
        detail.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_up_list).performClick();
        EventsSignUpListActivity list = (EventsSignUpListActivity) AppRunner.followStartedActivity();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitForRow(rv, "E14 guest 21!");
        // The first page holds 20 of the 21 rows; exactly 21 after the end-of-list scroll means
        // page two added the one missing row and nothing twice.
        assertEquals(20, rv.getAdapter().getItemCount());
        rv.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 20, 100, 100);
        assertEquals(21, rv.getAdapter().getItemCount());
        rv.scrollToPosition(20);
        AppRunner.waitUntil(() -> rv.findViewHolderForAdapterPosition(20) != null, 50, 40);
        // The last row holds guest 1, the first one seeded, so the list runs from the latest
        // sign-up back.
        assertNotNull(findText(rv.findViewHolderForAdapterPosition(20).itemView, "E14 guest 1!"));
    }

    // E15: the organizer opens the event for editing, and deletes it, from its menu.
    @Test
    public void organizerDeletesEvent() throws Exception {
        AppRunner.logInAs(ORGANIZER);
        String title = "E15 market " + System.nanoTime();
        String id = seedEvent(AccountManager.getInstance().getUid(), title);
        EventDetailActivity detail = openEvent(title);
        // Seeded under the organizer's own uid, the event shows the owner's menu button once
        // loaded.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivRight).getVisibility());
        detail.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fix_event).performClick();
        Intent edit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renvavik.publisher.activity.PublisherEditActivity", edit.getComponent().getClassName());
        // The edit intent must carry index 15 and the loaded event as the parcelable eventBean,
        // whose title must equal the seed.
        assertEquals(15, edit.getIntExtra("index", 0));
        assertEquals(title, ((com.renvavik.publisher.entity.EventBean) edit.getParcelableExtra("eventBean")).getTitle());

        detail.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_event).performClick();
        AppRunner.waitUntil(detail::isFinishing, 100, 100);
        // The backend check is by the id seedEvent returned, so a stored event with the same title
        // but another id would not count.
        assertFalse(AppRunner.backend.stored("bm/event/get_list").stream().anyMatch(o -> id.equals(o.get("id").getAsString())));
    }

    // E16: post content into an event through the publisher, see it in the feed, delete it.
    @Test
    public void postContentIntoEventAndDeleteIt() throws Exception {
        AppRunner.logInAs(GUEST);
        String title = "E16 concert " + System.nanoTime();
        String id = seedEvent("1", title);
        EventDetailActivity detail = openEvent(title);
        // tvSendEvent opens the publisher's post screen for this event; the stored content must
        // carry this event's id as eventid.
        detail.findViewById(R.id.tvSendEvent).performClick();
        Activity post = AppRunner.followStartedActivity();
        String text = "E16 great sound " + System.nanoTime();
        ((EditText) post.findViewById(R.id.ideaEdit)).setText(text);
        post.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(post::isFinishing, 100, 100);
        JsonObject stored = content(text);
        assertEquals(id, stored.get("eventid").getAsString());

        // The first detail screen is closed and the event reopened from the tab, so the feed on
        // screen is loaded again and holds the posted row.
        detail.finish();

        RecyclerView rv = ((EventDetailActivity) openEvent(title)).findViewById(R.id.recycler_view);
        View row = feedRow(rv, text);
        row.findViewById(R.id.tv_delete).performClick();
        // The wait needs both the stored entry and the on-screen row to be gone before the asserts
        // repeat each check.
        AppRunner.waitUntil(() -> content(text) == null && findText(rv, text) == null, 100, 100);
        assertNull(content(text));
        assertNull(findText(rv, text));
    }

    /** Opens the home page's events tab and pulls its list down to refresh it; returns the list. */
    private RecyclerView openEventsTab() throws Exception {
        // the operator's version config has no review switch on: the home shows news and events
        AppRunner.waitUntil(() -> findTabLayout(home.findViewById(R.id.xTabHome)).getTabCount() == 2, 100, 50);
        // findTabLayout searches xTabHome's view tree, returning xTabHome itself if it is a
        // TabLayout; the assert pins tab 1 as the events tab.
        TabLayout tabLayout = findTabLayout(home.findViewById(R.id.xTabHome));
        assertEquals("活动", tabLayout.getTabAt(1).getText().toString());
        tabLayout.getTabAt(1).view.performClick();
        // The pause lets the tab switch attach the events fragment before the fragment search
        // below.
        AppRunner.waitUntil(() -> false, 50, 4);
        View events = null;
        // The events fragment is a child of one of home's fragments, one level down; if none is
        // found, events stays null and the pull below throws.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof com.renvavik.bmw.business.news.fragment.EventsFragment) events = c.getView();
            }
        }
        // Pulling to refresh reloads the list so that events seeded after the home screen opened
        // appear.
        AppRunner.pullToRefresh(events.findViewById(R.id.feed_refresh_layout));
        return events.findViewById(R.id.recycler_view);
    }

    /** The event page's feed row holding the text (the feed follows the event's header rows). */
    private static View feedRow(RecyclerView rv, String text) throws Exception {
        // At least 3 items are waited for; scrolling to the last one binds off-screen feed rows
        // before the text search.
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() >= 3, 100, 100);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        return waitForRow(rv, text);
    }

    /** The text box of the form's row at position, scrolled into view. */
    private static EditText field(RecyclerView form, int position) throws Exception {
        // Scrolls first so the holder exists; in the tests position 0 is the name box and 1 the
        // phone box, each an etInput inside its row.
        form.scrollToPosition(position);
        AppRunner.waitUntil(() -> form.findViewHolderForAdapterPosition(position) != null, 50, 40);
        return form.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.etInput);
    }

    private static TabLayout findTabLayout(View v) {
        // Depth-first search for the first TabLayout in child order, or null.
        if (v instanceof TabLayout) return (TabLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TabLayout t = findTabLayout(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Opens the event from the events tab's list. */
    private EventDetailActivity openEvent(String title) throws Exception {
        RecyclerView rv = openEventsTab();
        // The row's inner layout view takes the click, and the screen is returned only after its
        // event has loaded into getEventBean.
        waitForRow(rv, title).findViewById(R.id.layout).performClick();
        EventDetailActivity detail = (EventDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> detail.getEventBean() != null, 100, 100);
        return detail;
    }

    /** An event as the publisher's event form sends it (bm/event/publish); returns its id. */
    private static String seedEvent(String uid, String title) {
        // The default end is four days ahead and the span is one day, so the event runs from three
        // to four days after now and has not ended.
        return seedEvent(uid, title, System.currentTimeMillis() / 1000 + 86400 * 4);
    }

    /** An event as the form sends it, a day long, ending at the given second. */
    private static String seedEvent(String uid, String title, long end) {
        // Times are epoch seconds sent as strings, with start 86400 s (one day) before end; the
        // seed holds no id, and the lookup below reads back the one the backend stored.
        AppRunner.backend.seed("bm/event/get_list", "{\"uid\":\"" + uid + "\",\"title\":\"" + title + "\",\"typeid\":\"1\","
                + "\"hold_name\":\"Town Hall\",\"price\":\"0\",\"starttime\":\"" + (end - 86400) + "\",\"endtime\":\"" + end + "\","
                + "\"location\":\"Central Square\",\"lat\":\"33.14\",\"lon\":\"111.49\",\"mobile\":\"13700000000\",\"weixin\":\"\","
                + "\"content\":\"\",\"cover\":\"\"}");
        // The id is read back by title with findFirst, so titles must be unique among stored
        // events; the nanoTime in each test's title keeps them so.
        return AppRunner.backend.stored("bm/event/get_list").stream()
                .filter(o -> title.equals(o.get("title").getAsString())).findFirst().get().get("id").getAsString();
    }

    private static List<JsonObject> signUps(String eventId) {
        // All sign-ups stored for the event, in stored order; the tests read the first.
        return AppRunner.backend.stored("bm/event/report_list").stream()
                .filter(o -> eventId.equals(o.get("eventid").getAsString())).collect(Collectors.toList());
    }

    private static JsonObject content(String text) {
        // has("content") skips stored entries without that field; null means no entry holds
        // exactly this text.
        return AppRunner.backend.stored("bm/event/content_list").stream()
                .filter(o -> o.has("content") && text.equals(o.get("content").getAsString())).findFirst().orElse(null);
    }
}
