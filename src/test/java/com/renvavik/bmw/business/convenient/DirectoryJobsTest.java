/*
 * Drives the convenient area from the home screen that ConvenientTest starts, as a user would:
 * seed the fake backend, tap the convenient tab and a grid cell, wait for rows to bind, click one
 * and follow the screen it starts. The static helpers openConvenientGrid, waitForRow, rowOf,
 * findText and findGridWith are imported by EventJobsTest and ListingJobsTest, so changing how
 * they search or wait changes those tests too. Most checks find views by id and by text, so they
 * depend on the layouts' ids and on when rows get bound.
 */
package com.renvavik.bmw.business.convenient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.convenient.activity.BusDetailActivity;
import com.renvavik.bmw.business.convenient.activity.BusListActivity;
import com.renvavik.bmw.business.convenient.activity.ChooseMapDialog;
import com.renvavik.bmw.business.convenient.activity.CoachDetailActivity;
import com.renvavik.bmw.business.convenient.activity.CoachListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Convenient-services grid, bus lines and coaches (jobs E1–E4), from the app's start. */
public class DirectoryJobsTest extends ConvenientTest {
    // E1: the convenient tab's grid opens an in-app link (bus) through InteriorRouter.
    @Test
    public void gridOpensInAppLink() throws Exception {
        // Grid position 5 is the bus list and 6 the coach list; both calls start from the same
        // home activity, whatever the first call opened.
        assertEquals(BusListActivity.class, openConvenientGrid(home, 5).getClass());
        assertEquals(CoachListActivity.class, openConvenientGrid(home, 6).getClass());
    }

    // E2: bus lines list; a line shows its stops.
    @Test
    public void busLineShowsItsStops() throws Exception {
        // The seeded line has three sites, which is the stop count asserted on the detail screen
        // below.
        AppRunner.backend.seed("bm/bm/bus", "{\"name\":\"Line E2 Ring\",\"start\":\"North Gate\",\"end\":\"South Gate\","
                + "\"starttime\":\"06:00\",\"endtime\":\"21:00\",\"price\":\"2\",\"frequen\":\"15\","
                + "\"sites\":[{\"site\":\"North Gate\"},{\"site\":\"Market\"},{\"site\":\"South Gate\"}]}");
        Activity list = openConvenientGrid(home, 5);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        View row = waitForRow(rv, "Line E2 Ring");
        // The click goes to the row's inner R.id.layout view, not to the row that waitForRow
        // returns.
        row.findViewById(R.id.layout).performClick();
        Activity detail = AppRunner.followStartedActivity();
        assertEquals(BusDetailActivity.class, detail.getClass());
        assertEquals("Line E2 Ring", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rvBusStation)).getAdapter().getItemCount());
        // The adapter already counts all three stops, but their rows bind later, so the stop name
        // is waited for before it is looked up.
        AppRunner.waitUntil(() -> findText(detail.findViewById(R.id.rvBusStation), "North Gate") != null, 50, 20);
        assertNotNull(findText(detail.findViewById(R.id.rvBusStation), "North Gate"));
    }

    // E3: a coach opens with its map and offers the map apps (none installed: both greyed, no intent).
    @Test
    public void coachOffersMapApps() throws Exception {
        AppRunner.backend.seed("bm/bm/coach", "{\"type\":\"Express E3\",\"start\":\"Coach Station E3\",\"end\":\"Zhengzhou\","
                + "\"starttime\":\"08:30\",\"price\":\"90\",\"mileage\":\"260\",\"area\":\"111.49,33.14\"}");
        Activity list = openConvenientGrid(home, 6);
        View row = waitForRow(list.findViewById(R.id.recycler_view), "Express E3");
        row.findViewById(R.id.layout).performClick();
        CoachDetailActivity detail = (CoachDetailActivity) AppRunner.followStartedActivity();
        assertEquals("Coach Station E3", ((TextView) detail.findViewById(R.id.tvStartStation)).getText().toString());
        // ivRight opens the map chooser; the pause lets the fragment transaction that shows it run
        // before the fragment list is read.
        detail.findViewById(R.id.ivRight).performClick();
        AppRunner.waitUntil(() -> false, 50, 2);
        // Index 0 takes the chooser to be the detail screen's only fragment; any other fragment
        // added first would break this cast.
        ChooseMapDialog dialog = (ChooseMapDialog) detail.getSupportFragmentManager().getFragments().get(0);
        View gaode = dialog.getDialog().findViewById(R.id.tvGaoDe);
        gaode.performClick();
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.getDialog().findViewById(R.id.tvCancel).performClick();
        AppRunner.waitUntil(() -> false, 50, 2);
        // Cancel must dismiss the chooser and remove its fragment, leaving the screen with none.
        assertTrue(detail.getSupportFragmentManager().getFragments().isEmpty());
    }

    // E4: the home grid's "查停电" opens the outage notices page in the app's web view.
    @Test
    public void outageCheckOpensWebPage() throws Exception {
        // The home pager is waited for twice, first for the view and then for an adapter with
        // exactly two pages, because the grid loads after the home screen appears.
        AppRunner.waitUntil(() -> home.findViewById(R.id.hot_view_pager) != null, 100, 30);
        androidx.viewpager.widget.ViewPager pages = home.findViewById(R.id.hot_view_pager);
        AppRunner.waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2, 100, 30);
        pages.setCurrentItem(1); // the user swipes to the grid's second page
        // findGridWith climbs from the label's text to the RecyclerView holding it, and rowOf
        // climbs from the text back up to its cell, which takes the click.
        RecyclerView grid = findGridWith(home, "查停电");
        View cell = rowOf(grid, findText(grid, "查停电"));
        cell.performClick();
        Activity web = AppRunner.followStartedActivity();
        assertEquals("com.renvavik.bmw.business.common.ui.WebViewActivity", web.getClass().getName());
        // The page address arrives as the web_url extra; only part of the host is checked, not the
        // whole URL.
        assertTrue(web.getIntent().getStringExtra("web_url").contains("tingdianle.cn"));
    }

    /** Taps the convenient tab, then the grid cell at position; returns the screen it opens. */
    static Activity openConvenientGrid(Activity home, int position) throws Exception {
        // Tapping clConvenient switches the home to the convenient tab first; scrolling is needed
        // because a RecyclerView only creates holders for laid-out rows, so
        // findViewHolderForAdapterPosition stays null for an off-screen cell until the scroll
        // takes effect.
        home.findViewById(R.id.clConvenient).performClick();
        RecyclerView rv = home.findViewById(R.id.rvConvenient);
        rv.scrollToPosition(position);
        AppRunner.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 50, 40);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppRunner.followStartedActivity();
    }

    /** Waits until the list shows a row holding the text; returns that row. */
    static View waitForRow(RecyclerView rv, String text) throws Exception {
        // The text is searched twice, once inside the wait and once to fetch the match, since the
        // lambda's result is not kept.
        AppRunner.waitUntil(() -> findText(rv, text) != null, 100, 100);
        return rowOf(rv, findText(rv, text));
    }

    /**
     * Climbs from a view inside a row to the ancestor whose parent is rv, the row view the adapter
     * bound. inner must sit under rv; otherwise the climb runs past the root, getParent gives null
     * and the next step throws.
     */
    static View rowOf(RecyclerView rv, View inner) {
        View v = inner;
        while (v.getParent() != rv) v = (View) v.getParent();
        return v;
    }

    /** The first TextView under root whose text contains the given text, or null. */
    static TextView findText(View root, String text) {
        // Depth-first in child order, so the first match wins; contains rather than equals means
        // "#1" also matches "#10" to "#19", which is why some callers end their labels with "!".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Waits for the label anywhere in the home window, then climbs until the parent is a
     * RecyclerView and returns it; a label outside any RecyclerView makes the climb fail at the
     * top.
     */
    static RecyclerView findGridWith(Activity home, String label) throws Exception {
        AppRunner.waitUntil(() -> findText(home.getWindow().getDecorView(), label) != null, 100, 30);
        View v = findText(home.getWindow().getDecorView(), label);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return (RecyclerView) v.getParent();
    }
}
