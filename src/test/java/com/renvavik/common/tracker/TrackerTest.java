/*
 * Exercises the event tracker across a login and a restart. Switching the legal tab records event
 * 1001, first under the empty uid while logged out and then under the logged-in uid. kept reads
 * the locally stored rows for a uid, and reported gathers that uid's events from every batch the
 * backend received. The test then starts the app again and expects the user's events to be
 * uploaded with their fields and removed locally, while the logged-out rows stay.
 */
package com.renvavik.common.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/** Job M1: events recorded on the screens are kept per user, uploaded in a batch at start, then cleared. */
public class TrackerTest extends AppTest {

    /**
     * Runs the DAO query for the uid on a pool thread; join blocks until it returns the rows.
     */
    private static List<TrackerModel> kept(String uid) {
        TrackerDao dao = TrackerDatabaseHelper.Companion.getInstance().getDb().draftDao();
        return CompletableFuture.supplyAsync(() -> dao.getTrackerModel(uid)).join();
    }

    /** The events of every batch the stand-in received that carries the given user's events. */
    private static JsonArray reported(String uid) {
        JsonArray events = new JsonArray();
        for (JsonObject report : AppRunner.backend.stored("tracker")) {
            // Each stored upload carries its events as a JSON array encoded in the data string, so
            // that string is parsed again before filtering by uid.
            for (JsonElement e : JsonParser.parseString(report.get("data").getAsString()).getAsJsonArray()) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) events.add(e);
            }
        }
        return events;
    }

    private static void switchLegalTab() throws Exception {
        // Opening the legal page by route and moving its pager to the second tab is what records
        // event 1001 here.
        ARouter.getInstance().build("/convenient/ask_lawyer").navigation();
        ViewPager tabs = AppRunner.followStartedActivity().findViewById(R.id.vpNews);
        tabs.setCurrentItem(1);
    }

    @Test
    public void eventsAreKeptPerUserUploadedAndCleared() throws Exception {
        AppRunner.start();
        switchLegalTab();
        // An empty uid marks rows recorded while nobody was logged in.
        AppRunner.waitUntil(() -> kept("").stream().anyMatch(t -> t.getEvent_id().equals("1001")), 100, 50);

        AppRunner.logIn("13800000101");
        String uid = AccountManager.getInstance().getUid();
        switchLegalTab();
        AppRunner.waitUntil(() -> kept(uid).stream().anyMatch(t -> t.getEvent_id().equals("1001")), 100, 50);
        // Recording alone uploads nothing; the batch goes out only at a later start.
        assertTrue(reported(uid).isEmpty());

        // Starting the app again is what triggers the upload of the kept events.
        AppRunner.start();
        AppRunner.waitUntil(() -> reported(uid).size() > 0, 100, 100);
        JsonObject tab = reported(uid).get(0).getAsJsonObject();
        assertEquals("1001", tab.get("event_id").getAsString());
        assertEquals("法律咨询", tab.get("action").getAsString());
        assertEquals("1", tab.get("is_login").getAsString());
        // After the upload, this user's rows are gone, while the rows under the empty uid remain.
        assertTrue(kept(uid).stream().noneMatch(t -> t.getEvent_id().equals("1001")));
        assertTrue(kept("").stream().anyMatch(t -> t.getEvent_id().equals("1001")));
    }
}
