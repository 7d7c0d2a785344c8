/*
 * Covers classified listings reached from the convenient grid or the home grid: listings are
 * seeded into the fake backend per category, opened through their list rows or through RouteBase,
 * and checked on their detail screens. For the owner flow, seedMine stores a listing under the
 * logged-in uid, and deleteThroughMenu then expects the detail's menu to offer deleteLayout, the
 * screen to close and the stored list to lose the title. Reports go through the same menu's
 * ivReport and are found again in the backend by reports. openMenu is the shared way into that
 * menu for both paths.
 */
package com.renvavik.bmw.business.convenient;

import static com.renvavik.bmw.business.convenient.DirectoryJobsTest.findText;
import static com.renvavik.bmw.business.convenient.DirectoryJobsTest.openConvenientGrid;
import static com.renvavik.bmw.business.convenient.DirectoryJobsTest.waitForRow;
import static com.renvavik.bmw.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.convenient.activity.CarDetailActivity;
import com.renvavik.bmw.business.convenient.activity.ConvenientCommonActivity;
import com.renvavik.bmw.business.convenient.activity.ConvenientCommonListActivity;
import com.renvavik.bmw.business.convenient.activity.GoodsDetailActivity;
import com.renvavik.bmw.business.convenient.activity.GoodsListActivity;
import com.renvavik.bmw.business.convenient.activity.HouseDetailActivity;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Classified listings: lists, details with owner actions, reports (jobs E5–E10). */
public class ListingJobsTest extends ConvenientTest {
    /**
     * The owner's phone for the delete tests; each logs in with it before seedMine reads its uid.
     */
    private static final String PHONE = "13911000105";

    // E5: a category lists what was published, newest first, with its rent type, and pages on scrolling to the end.
    @Test
    public void rentListsNewestFirstAndPages() throws Exception {
        AppRunner.logIn("13911000150");
        String tag = "E5 rent " + System.nanoTime() + " #";
        for (int i = 1; i <= 21; i++) {
            // typeid is 1 only for #21 and 2 for all the others, which gives the two different
            // title prefixes asserted at positions 0 and 1.
            AppRunner.backend.seed("bm/bm/rente", "{\"title\":\"" + tag + i + "\",\"price\":\"800\",\"area\":\"60\",\"location\":\"Lake Road\","
                    + "\"typeid\":\"" + (i == 21 ? 1 : 2) + "\"}");
        }
        // Grid position 7 opens the rent list in the common list screen.
        Activity list = openConvenientGrid(home, 7);
        assertEquals(ConvenientCommonListActivity.class, list.getClass());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitForRow(rv, tag + "21");
        assertNotNull(findText(rv.findViewHolderForAdapterPosition(0).itemView, tag + "21"));
        assertNotNull(findText(rv.findViewHolderForAdapterPosition(1).itemView, tag + "20"));
        // tvTitle joins a prefix chosen by typeid with the title; position 0 holds #21 and
        // position 1 holds #20, newest first.
        assertEquals("[整租] " + tag + "21", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvTitle));
        assertEquals("[合租] " + tag + "20", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tvTitle));
        assertEquals(20, rv.getAdapter().getItemCount());
        // With 21 rows and pages of 20, the scroll past the end loads page two, whose row is #1 at
        // position 20.
        rv.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 20, 100, 100);
        rv.scrollToPosition(20);
        waitForRow(rv, tag + "1");

        list.findViewById(R.id.tv_pub).performClick(); // "我要出租" opens the rent form of the publisher
        // The intent is read rather than followed: only the publisher's class name and the index
        // extra of 10 are checked.
        Intent form = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.renvavik.publisher.activity.PublisherEditActivity", form.getComponent().getClassName());
        assertEquals(10, form.getIntExtra("index", 0));
    }

    // E6 (store transfer): a shop transfer opens from its list with the shop's terms; a report on it names the shop type.
    @Test
    public void storeTransferOpensWithShopTerms() throws Exception {
        AppRunner.logIn("13911000160");
        String title = "E6 shop " + System.nanoTime();
        // The shop is seeded under uid 999999, not under the logged-in account.
        AppRunner.backend.seed("bm/bm/store", "{\"uid\":\"999999\",\"title\":\"" + title + "\",\"price\":\"3000\",\"area\":\"80\","
                + "\"location\":\"Market Street\",\"images\":[" + img("s1") + "]}");
        // Position 11 is the shop-transfer list; its detail opens in the same HouseDetailActivity
        // as houses, with shopLayout shown.
        Activity list = openConvenientGrid(home, 11);
        waitForRow(list.findViewById(R.id.recycler_view), title).findViewById(R.id.layout).performClick();
        HouseDetailActivity detail = (HouseDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> title.equals(text(detail, R.id.tvHouseTitle)), 100, 100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shopLayout).getVisibility());
        assertEquals("¥3000元/月", text(detail, R.id.tvPrice));
        assertEquals("80 ㎡", text(detail, R.id.tvScoreSize));
        // The listing id comes from the detail's own intent, and it is the contentid that reports
        // filters on.
        String id = detail.getIntent().getStringExtra("id");

        openMenu(detail).findViewById(R.id.ivReport).performClick();
        // The report dialog's options have plain numeric view ids; option 1 stores a report with
        // categoryid 1, and for this shop the typeid sent is 5.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        AppRunner.waitUntil(() -> reports(id, "1") != null, 100, 100);
        assertEquals("5", reports(id, "1").get("typeid").getAsString());
    }

    // E5 (home grid): the news page's grid opens each category in its own host (cars, idle goods).
    @Test
    public void homeGridOpensCategoryHosts() throws Exception {
        // Two titles, each seeded under uid 999999 into its category's store.
        String car = "E5 grid car " + System.nanoTime(), goods = "E5 grid lamp " + System.nanoTime();
        AppRunner.backend.seed("bm/bm/car", "{\"uid\":\"999999\",\"title\":\"" + car + "\",\"price\":\"6\",\"mileage\":\"9\",\"buy_date\":\"2017-03-01\",\"images\":[]}");
        AppRunner.backend.seed("bm/bm/goods", "{\"uid\":\"999999\",\"title\":\"" + goods + "\",\"price\":\"20\",\"images\":[]}");
        // Each pair is a home-grid label and the title that label's list must show; both
        // categories open in ConvenientCommonActivity.
        for (String[] cell : new String[][]{{"二手车", car}, {"闲置物品", goods}}) {
            RecyclerView grid = DirectoryJobsTest.findGridWith(home, cell[0]);
            // rowOf climbs from the label to its grid cell, and the cell takes the click.
            DirectoryJobsTest.rowOf(grid, findText(grid, cell[0])).performClick();
            Activity host = AppRunner.followStartedActivity();
            assertEquals(ConvenientCommonActivity.class, host.getClass());
            assertNotNull(waitForRow(host.findViewById(R.id.recycler_view), cell[1]));
        }
    }

    // E6: a house for sale opens with its pictures; its owner deletes it.
    @Test
    public void houseOpensWithPicturesAndOwnerDeletes() throws Exception {
        AppRunner.logIn(PHONE);
        String title = "E6 house " + System.nanoTime();
        // seedMine stamps the logged-in uid, which makes this user the owner; two pictures must
        // give two banner pages.
        seedMine("bm/bm/house_sell", "{\"title\":\"" + title + "\",\"price\":\"45\",\"location\":\"East Street\","
                + "\"images\":[" + img("h1") + "," + img("h2") + "]}");
        // Grid position 9 is the houses-for-sale list.
        Activity list = openConvenientGrid(home, 9);
        waitForRow(list.findViewById(R.id.recycler_view), title).findViewById(R.id.layout).performClick();
        HouseDetailActivity detail = (HouseDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> title.equals(text(detail, R.id.tvHouseTitle)), 100, 100);
        assertEquals(2, bannerPages(detail));
        deleteThroughMenu(detail);
        assertTrue(detail.isFinishing());
        // After deletion, no stored listing may carry this title.
        assertFalse(AppRunner.backend.stored("house_sell").stream().anyMatch(o -> title.equals(o.get("title").getAsString())));
    }

    // E7: a car opens with its pictures and details; its owner deletes it.
    @Test
    public void carOpensAndOwnerDeletes() throws Exception {
        AppRunner.logIn(PHONE);
        String title = "E7 car " + System.nanoTime();
        seedMine("bm/bm/car", "{\"title\":\"" + title + "\",\"price\":\"5.8\",\"mileage\":\"7\",\"buy_date\":\"2018-12-01\","
                + "\"images\":[" + img("c1") + "]}");
        // Grid position 8 is the car list.
        Activity list = openConvenientGrid(home, 8);
        waitForRow(list.findViewById(R.id.recycler_view), title).findViewById(R.id.layout).performClick();
        CarDetailActivity detail = (CarDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> title.equals(text(detail, R.id.tvHouseTitle)), 100, 100);
        // buy_date is shown as sent, and one picture must give one banner page.
        assertEquals("2018-12-01", text(detail, R.id.tvTime));
        assertEquals(1, bannerPages(detail));
        assertEquals(View.GONE, detail.findViewById(R.id.clBottom).getVisibility());
        deleteThroughMenu(detail);
        assertTrue(detail.isFinishing());
        assertFalse(AppRunner.backend.stored("car").stream().anyMatch(o -> title.equals(o.get("title").getAsString())));
    }

    // E8 + E9: idle goods list; an item opens with its pictures and seller; its owner deletes it.
    @Test
    public void goodsListOpensItemAndOwnerDeletes() throws Exception {
        AppRunner.logIn(PHONE);
        String title = "E9 kettle " + System.nanoTime();
        seedMine("bm/bm/goods", "{\"title\":\"" + title + "\",\"price\":\"30\",\"desc\":\"barely used\","
                + "\"images\":[" + img("g1") + "," + img("g2") + "]}");
        Activity list = openConvenientGrid(home, 10);
        // Position 10 opens its own GoodsListActivity, not the common list screen.
        assertEquals(GoodsListActivity.class, list.getClass());
        waitForRow(list.findViewById(R.id.recycler_view), title).findViewById(R.id.layout).performClick();
        GoodsDetailActivity detail = (GoodsDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> title.equals(text(detail, R.id.goodsName)), 100, 100);
        // The goods detail lists its pictures in a RecyclerView instead of a banner: two images,
        // two items.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        deleteThroughMenu(detail);
        assertTrue(detail.isFinishing());
        assertFalse(AppRunner.backend.stored("goods").stream().anyMatch(o -> title.equals(o.get("title").getAsString())));
    }

    // E10: report a listing with a fixed reason, and with "other" and its text.
    @Test
    public void reportWithReasonAndWithOtherText() throws Exception {
        AppRunner.backend.seed("bm/bm/car", "{\"uid\":\"999999\",\"title\":\"E10 car\",\"price\":\"3\",\"mileage\":\"12\",\"buy_date\":\"2016-05-01\",\"images\":[]}");
        // The car id is taken from the first stored car entry; RouteBase then opens that car
        // directly, and the reporter logs in with a different phone than the seed's uid.
        String id = AppRunner.backend.stored("car").get(0).get("id").getAsString();
        AppRunner.logIn("13911000110");
        com.renvavik.bmw.event.RouteBase.INSTANCE.toCarDetailPage(id);
        CarDetailActivity detail = (CarDetailActivity) AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "E10 car".equals(text(detail, R.id.tvHouseTitle)), 100, 100);

        openMenu(detail).findViewById(R.id.ivReport).performClick();
        // Option id 2 reports at once, with categoryid 2, and the typeid stored for a car is also
        // 2.
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        AppRunner.waitUntil(() -> reports(id, "2") != null, 100, 100);
        assertEquals("2", reports(id, "2").get("typeid").getAsString());

        openMenu(detail).findViewById(R.id.ivReport).performClick();
        // Option id 4 opens an editor instead of reporting at once; the report with categoryid 4
        // is stored only after tvRight sends the typed text, and the editor then closes.
        ShadowDialog.getLatestDialog().findViewById(4).performClick();
        Activity edit = AppRunner.followStartedActivity();
        ((EditText) edit.findViewById(R.id.etContent)).setText("phone is fake");
        edit.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> reports(id, "4") != null, 100, 100);
        assertEquals("phone is fake", reports(id, "4").get("content").getAsString());
        assertTrue(edit.isFinishing());
    }

    private static JsonObject reports(String contentId, String category) {
        // Returns the first stored report matching both content id and category id, or null;
        // has("contentid") skips entries without it.
        return AppRunner.backend.stored("cas/report/report").stream()
                .filter(o -> o.has("contentid") && contentId.equals(o.get("contentid").getAsString())
                        && category.equals(o.get("categoryid").getAsString()))
                .findFirst().orElse(null);
    }

    /** Operator-free shortcut for a listing the logged-in user published (shape as the publisher sends it). */
    private static void seedMine(String path, String json) {
        // Must run after logIn, since it reads the current uid from AccountManager at seed time.
        String uid = AccountManager.getInstance().getUid();
        // replaceFirst makes uid the first field, so {"title":... becomes
        // {"uid":"<uid>","title":...; the { is escaped because it is a regex quantifier character.
        AppRunner.backend.seed(path, json.replaceFirst("\\{", "{\"uid\":\"" + uid + "\","));
    }

    /** A picture as the publisher sends it (PostDataBean's exposed fields). */
    private static String img(String name) {
        // One image entry whose url points into the fake backend's files path; name h1 gives url()
        // + files/h1.jpg, sized 640 by 480.
        return "{\"type\":1,\"desc\":\"\",\"url\":\"" + AppRunner.backend.url() + "files/" + name + ".jpg\",\"width\":\"640\",\"height\":\"480\"}";
    }

    private static int bannerPages(Activity a) {
        // The banner's first child is taken to be its ViewPager, and the adapter's count is the
        // number of pictures.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_view)).getChildAt(0);
        return pager.getAdapter().getCount();
    }

    /** Opens the detail screen's "more" sheet; returns its content view. */
    private static View openMenu(FragmentActivity detail) throws Exception {
        detail.findViewById(R.id.ivRight).performClick();
        AppRunner.waitUntil(() -> false, 50, 2);
        // The last DialogFragment that has a dialog wins; if none has one, d stays null and the
        // next line throws.
        Dialog d = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) d = ((DialogFragment) f).getDialog();
        }
        // The decor view is returned so callers can find entries such as ivReport and deleteLayout
        // by id.
        return d.getWindow().getDecorView();
    }

    private static void deleteThroughMenu(FragmentActivity detail) throws Exception {
        View menu = openMenu(detail);
        // Asserts the delete entry is shown, then taps it and waits until the detail screen is
        // finishing.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.deleteLayout).getVisibility());
        menu.findViewById(R.id.deleteLayout).performClick();
        AppRunner.waitUntil(detail::isFinishing, 100, 100);
    }
}
