/*
 * Runs store and shop scenarios end to end by driving the app's activities and dialogs under
 * Robolectric, then checking both what the screens show and the records the backend keeps. Most
 * tests start with ownStore, which logs a phone number in, seeds a store for that user and opens
 * its page. After seedStore, storeId reads the new store's id back from the backend's "shop"
 * records by title, so a store must be seeded before its id is looked up. Owner actions all go
 * through ownerMenu, the dialog behind the page's right icon, and each add helper waits until its
 * form has finished and the store page lists the new item.
 */
package com.renvavik.bmw.business.store;

import static com.renvavik.bmw.AppRunner.*;
import static com.renvavik.bmw.Pickers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.RecruitTest;
import com.renvavik.bmw.business.store.activity.StoreInfoActivity;
import com.renvavik.bmw.entity.StoreActivityBean;
import com.renvavik.bmw.entity.StoreBean;
import com.renvavik.bmw.entity.StoreFeedbackBean;
import com.renvavik.bmw.entity.StoreGoodsBean;
import com.renvavik.bmw.entity.StoreGoodsMultiItem;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs E17-E32: stores (food places and shops), their owners' operations and the store check-in. */
public class StoreJobsTest extends AppTest {
    /**
     * Three phone numbers used as separate accounts, so owner-only menu items and customer actions
     * run under different users; each test also tags its store title (E18小馆, E19小馆 and so on) so
     * that title lookups find a single store.
     */
    private static final String OWNER = "13900001701", CUSTOMER = "13900001702", APPLICANT = "13900001703";

    // E17: the shops list, narrowed by category and by street through the filter bar
    @Test
    public void listsStoresByCategoryAndStreet() throws Exception {
        // Keys 71 and 72 are the catid values the seedStore calls below use, so each seeded store
        // falls into exactly one of these categories.
        AppRunner.backend.seed("bm/store/get_cat", "{cat:[{key:'71',value:'五金'},{key:'72',value:'服装'}],"
                + "sub_cat:[{key:'81',value:'面馆'}]}");
        homePage();
        // Waits for the seeded categories to reach StoreTypeManager; the assert on the next line
        // fails the test if they never arrive.
        AppRunner.waitUntil(() -> com.renvavik.publisher.manager.StoreTypeManager.getInstance().getCatStr().contains("五金"), 100, 150);
        assertTrue(com.renvavik.publisher.manager.StoreTypeManager.getInstance().getCatStr().contains("五金"));
        // The two stores differ in both category and street (五金 on 龙城街道, 服装 on 上集镇), so each
        // filter below should leave exactly one of them.
        seedStore("0", "E17五金店", "71", "0", "龙城街道");
        seedStore("0", "E17服装店", "72", "0", "上集镇");

        RouteBase.INSTANCE.toFoodList("store");
        Activity list = AppRunner.followStartedActivity();
        // The list counts as loaded once the second seeded store shows up in the adapter's titles.
        AppRunner.waitUntil(() -> titles(list).contains("E17服装店"), 100, 150);

        // Tapping the type bar opens a popup window; the application shadow's latest popup window
        // holds the filter list that the next line reads.
        list.findViewById(R.id.ll_type).performClick();
        RecyclerView filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mFilterRecyclerView);
        // positionOf returns the index of the entry whose category value is 五金; catValue gives
        // null for anything that is not a StoreCatBean, so other entries never match. Here the
        // last argument is 0, where other calls pass a child view id such as R.id.iv_delete.
        clickItem(filter, positionOf(filter, o -> "五金".equals(catValue(o))), 0);
        // Waits for the other store to leave the list rather than for this one to appear, because
        // this one was already listed before filtering.
        AppRunner.waitUntil(() -> !titles(list).contains("E17服装店"), 100, 150);
        assertTrue(titles(list).contains("E17五金店"));
        // The bar's label takes the name of the chosen category.
        assertEquals("五金", ((TextView) list.findViewById(R.id.tv_type)).getText().toString());

        list.findViewById(R.id.ll_type).performClick();
        // Each tap shows a new popup, so the filter list is fetched again each time instead of
        // reusing the old view.
        filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mFilterRecyclerView);
        // Clearing the category first matters: with 五金 still selected, the 上集镇 street filter would
        // leave neither store in the list.
        clickItem(filter, 0, 0); // 全部
        list.findViewById(R.id.ll_street).performClick();
        filter = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mFilterRecyclerView);
        // In the street filter the entries are compared as plain strings, while category entries
        // are StoreCatBean objects.
        clickItem(filter, positionOf(filter, o -> "上集镇".equals(o)), 0);
        AppRunner.waitUntil(() -> !titles(list).contains("E17五金店"), 100, 150);
        assertTrue(titles(list).contains("E17服装店"));
    }

    // E18: a store opens with its details, its discounts and its packages (goods categories: see report)
    @Test
    public void storeOpensWithDiscountsAndPackages() throws Exception {
        // The owner adds a discount and a package on their own page; each helper waits until the
        // page shows the new item.
        Activity detail = ownStore(OWNER, "E18小馆");
        addDiscount(detail, "E18满百减十");
        addPackage(detail, "E18双人餐");

        // Opens a new page by id, so the checks read what a fresh load of the store returns, not
        // what the owner's page added on its own.
        Activity seen = openStore(storeId("E18小馆"));
        // Opening hours and location come from seedStore's fixed values; the page adds the 营业时间：
        // prefix to the hours.
        assertEquals("营业时间：8:30-18:30", text(seen, R.id.tv_business_time));
        assertEquals("龙城街道88号", text(seen, R.id.tv_location));
        assertTrue(discounts(seen).contains("E18满百减十"));
        assertTrue(packages(seen).contains("E18双人餐"));
    }

    // E19: a package opens from the store's goods list
    @Test
    public void packageOpens() throws Exception {
        Activity detail = ownStore(OWNER, "E19小馆");
        addPackage(detail, "E19三人餐");

        RecyclerView goods = detail.findViewById(R.id.recycler_view_details);
        // The goods list mixes row kinds, and the package row is the one with a non-null package
        // bean.
        clickItem(goods, positionOf(goods, o -> ((StoreGoodsMultiItem) o).getStorePackageBean() != null), 0);
        Activity info = AppRunner.followStartedActivity();
        // Packages open in StoreInfoActivity, the same class the check-in form in
        // appliesToListStore uses.
        assertTrue(info instanceof StoreInfoActivity);
        assertTrue(visibleTexts(info.getWindow().getDecorView()).contains("E19三人餐"));
    }

    // E20 + E23: a customer leaves feedback for a store; its owner reads it
    @Test
    public void feedbackArrivesAndOwnerReadsIt() throws Exception {
        ownStore(OWNER, "E20小馆");
        String id = storeId("E20小馆");
        // Switches to the customer, so the same right-icon dialog offers feedback, report and
        // share instead of owner items.
        logIn(CUSTOMER);
        Activity seen = openStore(id);
        seen.findViewById(R.id.ivRight).performClick();
        // ShadowDialog.getLatestDialog returns the menu dialog the tap just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_feedback).performClick();
        Activity edit = AppRunner.followStartedActivity();
        ((EditText) edit.findViewById(R.id.etContent)).setText("E20菜很好吃");
        edit.findViewById(R.id.tvRight).performClick();
        // find scans the backend's shop_feedback records for the typed text; the wait covers a
        // submission that completes later.
        AppRunner.waitUntil(() -> find("shop_feedback", o -> "E20菜很好吃".equals(str(o, "content"))) != null, 100, 150);
        // The feedback has to be linked to the store it was written for.
        assertEquals(id, str(find("shop_feedback", o -> "E20菜很好吃".equals(str(o, "content"))), "store_id"));

        // Logs back in as the owner; the owner's menu has its own feedback item, which opens the
        // list of received feedback.
        logIn(OWNER);
        Activity mine = openStore(id);
        ownerMenu(mine, R.id.tv_feedback);
        Activity list = AppRunner.followStartedActivity();
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 100, 150);
        // The first adapter item, cast to StoreFeedbackBean, has to be the customer's text.
        assertEquals("E20菜很好吃", ((StoreFeedbackBean) adapter(rv).getItem(0)).getContent());
    }

    // E21: a customer reports a store as false information
    @Test
    public void reportsStore() throws Exception {
        ownStore(OWNER, "E21小馆");
        String id = storeId("E21小馆");
        logIn(CUSTOMER);
        Activity seen = openStore(id);
        seen.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // The report item opens a second dialog, and tv_false_info picks the reason from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_false_info).performClick();
        AppRunner.waitUntil(() -> find("report", o -> id.equals(str(o, "contentid"))) != null, 100, 150);
        JsonObject report = find("report", o -> id.equals(str(o, "contentid")));
        // The type and category values in the report record are checked as literal strings.
        assertEquals("9", str(report, "typeid"));
        assertEquals("2", str(report, "categoryid"));
    }

    // E22: sharing a store to WeChat ends in the code's own handling: WeChat is not installed
    @Test
    public void shareToWechatWithoutWechat() throws Exception {
        ownStore(OWNER, "E22小馆");
        logIn(CUSTOMER);
        Activity seen = openStore(storeId("E22小馆"));
        seen.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // Keeps a reference to the share dialog before the tap, so the test can then check that
        // the tap closed it.
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_share_friends).performClick();
        assertFalse(share.isShowing());
        // ShadowLog holds the app's log lines; the outcome is shown by the line logged under tag
        // MMM instead of by a started activity.
        assertTrue(ShadowLog.getLogsForTag("MMM").stream().anyMatch(l -> l.msg.equals("showShareWeChat: false")));
    }

    // E24: the owner pauses and reopens business
    @Test
    public void ownerPausesAndReopens() throws Exception {
        Activity detail = ownStore(OWNER, "E24小馆");
        String id = storeId("E24小馆");
        // The same menu item toggles business status: seedStore starts the store at "1", so the
        // first tap should store "0" and the second "1" again.
        ownerMenu(detail, R.id.tv_continue_business);
        AppRunner.waitUntil(() -> "0".equals(str(shop(id), "status")), 100, 150);
        // Also waits for the page's own bean to read "0", so the second tap begins from the paused
        // state the page knows about.
        AppRunner.waitUntil(() -> "0".equals(((com.renvavik.bmw.business.store.activity.StoreDetailActivity) detail)
                .getStoreDetailsBean().getStatus()), 100, 150);
        ownerMenu(detail, R.id.tv_continue_business);
        AppRunner.waitUntil(() -> "1".equals(str(shop(id), "status")), 100, 150);
        assertEquals("1", str(shop(id), "status"));
    }

    // E25: the owner publishes a discount, then deletes it
    @Test
    public void ownerPublishesAndDeletesDiscount() throws Exception {
        Activity detail = ownStore(OWNER, "E25小馆");
        String id = storeId("E25小馆");
        addDiscount(detail, "E25第二份半价");
        // The discount lands in the shop_activity records; its 满减 tag is the first option that
        // addDiscount chose with pick(0).
        JsonObject stored = find("shop_activity", o -> "E25第二份半价".equals(str(o, "content")));
        assertEquals(id, str(stored, "store_id"));
        assertEquals("满减", str(stored, "tag"));

        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        // Discounts are deleted by their iv_delete icon with no confirm dialog, while goods,
        // packages and categories below each need btn_dialog_confirm.
        clickItem(rv, positionOf(rv, o -> "E25第二份半价".equals(((StoreActivityBean) o).getContent())), R.id.iv_delete);
        AppRunner.waitUntil(() -> !discounts(detail).contains("E25第二份半价"), 100, 150);
        // A null find result shows the record was removed on the backend, not only hidden from the
        // page.
        assertEquals(null, find("shop_activity", o -> "E25第二份半价".equals(str(o, "content"))));
    }

    // E27: the owner adds goods with a photo to a category, then deletes them
    @Test
    public void ownerAddsAndDeletesGoods() throws Exception {
        Activity detail = ownStore(OWNER, "E27小馆");
        String id = storeId("E27小馆");
        addCategory(detail, "E27热菜");
        // The new category's backend id, used to find its header row in the goods list and to
        // check the goods record.
        String cat = str(find("shop_cat", o -> "E27热菜".equals(str(o, "name"))), "id");
        RecyclerView goods = detail.findViewById(R.id.recycler_view_details);
        // Within the goods list, the row of item type 3 with this catId is the category's header;
        // its iv_add icon opens the goods form for that category.
        clickItem(goods, positionOf(goods, o -> ((StoreGoodsMultiItem) o).getItemType() == 3 && cat.equals(((StoreGoodsMultiItem) o).getCatId())), R.id.iv_add);
        Activity form = AppRunner.followStartedActivity();
        ((EditText) row(form, "商品名称").findViewById(R.id.etInput)).setText("E27红烧肉");
        ((EditText) row(form, "原价").findViewById(R.id.etInput)).setText("38");
        // The photo checked further down through the images field and backend.file.
        pickPhoto(form);
        commit(form, "确认发布商品信息");
        // Waits for both the form closing and the page listing the goods, since the page refreshes
        // after the form returns.
        AppRunner.waitUntil(() -> form.isFinishing() && goodsNames(detail).contains("E27红烧肉"), 100, 200);
        JsonObject sent = find("shop_goods", o -> "E27红烧肉".equals(str(o, "name")));
        assertEquals(id, str(sent, "store_id"));
        assertEquals(cat, str(sent, "catid"));
        // images is a JSON string holding an array of objects; the first object's url names the
        // uploaded file.
        String url = com.google.gson.JsonParser.parseString(str(sent, "images")).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
        // backend.file returns the stored bytes for that url, and a non-empty result shows the
        // photo was uploaded.
        assertTrue(AppRunner.backend.file(url).length > 0);
        assertTrue(goodsNames(detail).contains("E27红烧肉"));

        // Picks the goods row by name, skipping header and package rows because they have no goods
        // bean.
        clickItem(goods, positionOf(goods, o -> ((StoreGoodsMultiItem) o).getStoreGoodsBean() != null
                && "E27红烧肉".equals(((StoreGoodsMultiItem) o).getStoreGoodsBean().getName())), R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        AppRunner.waitUntil(() -> !goodsNames(detail).contains("E27红烧肉"), 100, 150);
        assertEquals(null, find("shop_goods", o -> "E27红烧肉".equals(str(o, "name"))));
    }

    // E28: the owner creates a combo package, then deletes it
    @Test
    public void ownerCreatesAndDeletesPackage() throws Exception {
        Activity detail = ownStore(OWNER, "E28小馆");
        String id = storeId("E28小馆");
        addPackage(detail, "E28四人餐");
        JsonObject stored = find("shop_package", o -> "E28四人餐".equals(str(o, "name")));
        assertEquals(id, str(stored, "store_id"));
        // The price is the 88 typed into et_price by addPackage; the 128 original price is not
        // checked.
        assertEquals("88", str(stored, "price"));

        RecyclerView goods = detail.findViewById(R.id.recycler_view_details);
        // This store has a single package, so the first row with a package bean is the one just
        // created.
        clickItem(goods, positionOf(goods, o -> ((StoreGoodsMultiItem) o).getStorePackageBean() != null), R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        AppRunner.waitUntil(() -> !packages(detail).contains("E28四人餐"), 100, 150);
        assertEquals(null, find("shop_package", o -> "E28四人餐".equals(str(o, "name"))));
    }

    // E26: the owner adds a goods category, which the store lists, then deletes it
    @Test
    public void ownerAddsGoodsCategory() throws Exception {
        Activity detail = ownStore(OWNER, "E26小馆");
        String id = storeId("E26小馆");
        addCategory(detail, "E26凉菜");
        assertEquals(id, str(find("shop_cat", o -> "E26凉菜".equals(str(o, "name"))), "store_id"));

        // recycler_view_type lists the store's goods categories as StoreGoodsBean items.
        RecyclerView types = detail.findViewById(R.id.recycler_view_type);
        clickItem(types, positionOf(types, o -> "E26凉菜".equals(((StoreGoodsBean) o).getName())), R.id.iv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        AppRunner.waitUntil(() -> !categories(detail).contains("E26凉菜"), 100, 150);
        assertEquals(null, find("shop_cat", o -> "E26凉菜".equals(str(o, "name"))));
    }

    // E32: an enterprise user applies to list a store from the publish menu ("门店入驻"), its place chosen in the map picker
    @Test
    public void appliesToListStore() throws Exception {
        // Only one category (key 71) is seeded, so pick(0) on the store type row below chooses 71.
        AppRunner.backend.seed("bm/store/get_cat", "{cat:[{key:'71',value:'五金'}],sub_cat:[{key:'81',value:'面馆'}]}");
        Activity home = homePage();
        // The account's uid exists only after this first login; the enterprise auth seed just
        // below depends on it.
        logIn(APPLICANT);
        // an operator made the account an enterprise one: its auth becomes 1
        AppRunner.backend.seed("cas/user/get_user_info", "{id:'" + AccountManager.getInstance().getUid() + "',auth:'1'}");
        // The second login makes the app fetch the user info again, now with auth 1; the wait
        // confirms the account took it.
        logIn(APPLICANT);
        AppRunner.waitUntil(() -> "1".equals(AccountManager.getInstance().getAccount().getAuth()), 100, 150);
        // The floating button opens the publish menu.
        home.findViewById(R.id.fab).performClick();
        Activity menu = AppRunner.followStartedActivity();
        RecyclerView items = menu.findViewById(R.id.rvContent);
        // Lays the menu's list out so that getChildCount reports the item views the loop below
        // searches.
        layout(items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (visibleTexts(items.getChildAt(i)).contains("门店入驻")) items.getChildAt(i).performClick();
        }
        Activity form = AppRunner.followStartedActivity();
        assertTrue(form instanceof StoreInfoActivity);

        ((EditText) row(form, "门店名称").findViewById(R.id.etInput)).setText("E32五金店");
        // Each pick(0) chooses the first option of the picker the row just opened.
        row(form, "门店类型").performClick();
        pick(0);
        // Place name and coordinates chosen through the map picker; the lat, lon and location
        // asserts further down compare against them.
        choosePlace(form, "位置", "淅川县人民广场", 33.1370, 111.4900);
        row(form, "所属街道").performClick();
        // The first street in the picker's list, which the assert below expects to be 商圣街道.
        pick(0);
        ((EditText) row(form, "电话").findViewById(R.id.etInput)).setText("03771234032");
        ((EditText) row(form, "店主电话").findViewById(R.id.etInput)).setText("13900001732");
        ((android.widget.CheckBox) row(form, "微信").findViewById(R.id.cbSameMobile)).setChecked(true);
        // This form takes its photo in the top photo list, rvSelectPhotoTop, not the default one.
        pickPhoto(form, R.id.rvSelectPhotoTop);
        commit(form, "发布");
        // Waits for the form to close and for the backend to hold a shop titled E32五金店.
        AppRunner.waitUntil(() -> form.isFinishing() && find("shop", o -> "E32五金店".equals(str(o, "title"))) != null, 100, 200);
        JsonObject sent = find("shop", o -> "E32五金店".equals(str(o, "title")));
        // The new store belongs to the applicant who filled in the form.
        assertEquals(AccountManager.getInstance().getUid(), str(sent, "uid"));
        assertEquals("71", str(sent, "catid"));
        assertEquals("商圣街道", str(sent, "street_name"));
        assertEquals("淅川县人民广场", str(sent, "location"));
        // Coordinates are parsed and compared within 1e-6, so any decimal spelling of the same
        // value passes.
        assertEquals(111.49, Double.parseDouble(str(sent, "lon")), 1e-6);
        assertEquals(33.137, Double.parseDouble(str(sent, "lat")), 1e-6);
        // No business time was typed above; the value comes from the form itself.
        assertEquals("8:30-18:30", str(sent, "business_time"));
        String url = com.google.gson.JsonParser.parseString(str(sent, "images")).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(AppRunner.backend.file(url).length > 0);
        assertTrue(form.isFinishing());
        // the store's page names its type
        RouteBase.INSTANCE.toFoodDetails(str(sent, "id"), "store");
        Activity page = AppRunner.followStartedActivity();
        // The page resolves catid 71 to its category name through the categories seeded at the
        // start.
        AppRunner.waitUntil(() -> "五金".equals(text(page, R.id.tv_type)), 100, 150);
        assertEquals("五金", text(page, R.id.tv_type));
    }

    // E29: an owner whose company is verified posts a full-time position for the store; it opens from the store's positions
    @Test
    public void ownerRecruitsForStore() throws Exception {
        homePage(); // it asks for the company registration on each login
        // Gives OWNER a verified company tagged E29; the position page's company name is checked
        // against it at the end.
        RecruitTest.employer(OWNER, "E29");
        logIn(OWNER);
        // The store gets the uid of the owner who is now logged in, so the owner menu appears on
        // its page.
        seedStore(AccountManager.getInstance().getUid(), "E29小馆", "72", "81", "龙城街道");
        String id = storeId("E29小馆");
        Activity form = postStorePosition(id, "E29帮厨");
        // The owner menu starts the position form with these extras: index 22, the store id as
        // companyId and the store's name.
        assertEquals(22, form.getIntent().getIntExtra("index", 0));
        assertEquals(id, form.getIntent().getStringExtra("companyId"));
        assertEquals("E29小馆", form.getIntent().getStringExtra("storeName"));
        // Opens the store's positions list by route, without going through the store page.
        RouteBase.INSTANCE.toStorePosition(id, "E29小馆");
        RecyclerView rv = AppRunner.followStartedActivity().findViewById(R.id.position_recycler);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 100, 150);
        clickItem(rv, 0, 0);
        Activity position = AppRunner.followStartedActivity();
        // The detail page fills its name field after loading, so the test waits for it to be
        // non-empty.
        AppRunner.waitUntil(() -> !text(position, R.id.pos_name_tv).isEmpty(), 100, 100);
        assertEquals("E29帮厨", text(position, R.id.pos_name_tv));
        assertEquals("E29 公司", text(position, R.id.company_name));
    }

    // E30: a store's open positions, from the recruiting ticker on its page
    @Test
    public void listsStorePositions() throws Exception {
        homePage();
        RecruitTest.employer(OWNER, "E30");
        ownStore(OWNER, "E30小馆");
        String id = storeId("E30小馆");
        // The position is posted as the owner; the customer then sees it on the store page.
        postStorePosition(id, "E30服务员");
        logIn(CUSTOMER);
        Activity seen = openStore(id);
        // the notice area is visible from the start (the layout doesn't hide it): wait for the positions it shows
        AppRunner.waitUntil(() -> seen.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE
                && AppRunner.shows(seen.findViewById(R.id.textBanner), "E30服务员"), 100, 150);
        // textBanner holds several views; collect walks all of them, and the first TextView whose
        // text equals the position is tapped.
        List<View> all = new ArrayList<>();
        collect(seen.findViewById(R.id.textBanner), all);
        all.stream().filter(v -> v instanceof TextView && "E30服务员".contentEquals(((TextView) v).getText()))
                .findFirst().get().performClick();
        Activity positions = AppRunner.followStartedActivity();
        // The page title is the store name followed by 招聘.
        assertEquals("E30小馆招聘", text(positions, R.id.tvTitle));
        RecyclerView rv = positions.findViewById(R.id.position_recycler);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 0, 100, 150);
        assertEquals("E30服务员", ((com.renvavik.publisher.entity.PositionBean) adapter(rv).getItem(0)).getPost());
        // Only one position was posted for this store, so the list must hold exactly one.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    // E30: a store's positions page on past the first ten, with the store's own positions only
    @Test
    public void storePositionsPageOn() throws Exception {
        homePage();
        ownStore(OWNER, "E32小馆");
        String id = storeId("E32小馆");
        // Seeds eleven positions for the store, one more than the ten the first page is expected
        // to hold.
        for (int i = 1; i <= 11; i++) {
            AppRunner.backend.seed("bm/recruit/publish", "{\"uid\":\"" + AccountManager.getInstance().getUid() + "\",\"company_id\":\"" + id
                    + "\",\"post\":\"E32帮厨" + i + "\",\"typeid\":\"1\",\"catid\":\"1\",\"experience\":\"0\",\"education\":\"0\","
                    + "\"salary\":\"1\",\"is_expire\":\"0\",\"is_top\":\"0\"}");
        }
        RouteBase.INSTANCE.toStorePosition(id, "E32小馆");
        Activity positions = AppRunner.followStartedActivity();
        RecyclerView rv = positions.findViewById(R.id.position_recycler);
        // The first page loads exactly ten items.
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() == 10, 100, 150);
        // Scrolling far down reaches the end of the list, which the assert after it expects to
        // have loaded the next page.
        rv.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > 10, 100, 100);
        // A condition that never holds works as a pause, so any further page that arrives late is
        // counted before the exact check of 11.
        AppRunner.waitUntil(() -> false, 100, 5);
        assertEquals(11, rv.getAdapter().getItemCount());
        // Each loaded position's company id must be this store's id.
        assertTrue(adapter(rv).getData().stream().allMatch(p -> id.equals(((com.renvavik.publisher.entity.PositionBean) p).getCompany_id())));
    }

    // E31: the owner opens the operating tutorial (a web page)
    @Test
    public void ownerOpensTutorial() throws Exception {
        Activity detail = ownStore(OWNER, "E31小馆");
        // tv_course opens a web page; the check only reads the web_url extra of the started
        // activity.
        ownerMenu(detail, R.id.tv_course);
        Activity web = AppRunner.followStartedActivity();
        assertEquals("https://v.douyin.com/ejfRHgA/", web.getIntent().getStringExtra("web_url"));
    }

    // ------------------------------------------------------------------ helpers

    /** A store as the stand-in keeps what the check-in form sends (bm/store/save): open (status 1). */
    private static void seedStore(String uid, String title, String catid, String subid, String street) {
        // Builds the store record with the fields the check-in form sends and seeds it under
        // bm/store/all_list; status "1" makes it an open store.
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("title", title);
        o.addProperty("business_time", "8:30-18:30");
        o.addProperty("catid", catid);
        o.addProperty("subid", subid);
        // The location and the business time set here are what storeOpensWithDiscountsAndPackages
        // expects on the store page.
        o.addProperty("location", "龙城街道88号");
        o.addProperty("street_name", street);
        o.addProperty("mobile", "03771234567");
        o.addProperty("owner_mobile", "13912345678");
        o.addProperty("weixin", "");
        o.addProperty("lon", "111.49");
        o.addProperty("lat", "33.14");
        // logo and images hold JSON arrays written as strings, here empty ones.
        o.addProperty("logo", "[]");
        o.addProperty("images", "[]");
        o.addProperty("status", "1");
        AppRunner.backend.seed("bm/store/all_list", o.toString());
    }

    /** The owner, whose company is verified, posts a full-time position from the store page's owner menu; returns the form. */
    private static Activity postStorePosition(String id, String post) throws Exception {
        // The store page has to be open first, because the position form is reached from its owner
        // menu.
        Activity detail = openStore(id);
        // answers to the logins' company requests may land late, an earlier one clearing the bean: let them settle
        for (int settled = 0; settled < 3; settled++) {
            AppRunner.waitUntil(() -> com.renvavik.bmw.business.recruit.RecruitCompanyManager.getInstance().getMRecruitCompanyBean() != null, 100, 150);
            AppRunner.waitUntil(() -> false, 100, 2);
        }
        ownerMenu(detail, R.id.tv_pub_full);
        Activity form = AppRunner.followStartedActivity();
        // The owner menu must lead to the position form itself, checked by exact class.
        assertEquals(com.renvavik.bmw.business.recruit.activity.AddPositionActivity.class, form.getClass());
        // Map.of pairs each row label with its text; the list names further rows that are passed
        // to fill.
        RecruitTest.fill(form, java.util.Map.of("职位名称", post, "职位描述", post + " 职责", "招聘人数", "2", "电话", "13915000029"),
                java.util.Arrays.asList("职位类别", "学历", "经验", "工资"));
        RecruitTest.commit(form);
        // The three-argument find matches a position record by its post field.
        AppRunner.waitUntil(() -> find("position", "post", post) != null, 100, 100);
        return form;
    }

    /** Starts the app to its home page, with what a released server holds (not in store review, so the full
     *  channel, which loads the store categories). */
    private static Activity homePage() throws Exception {
        // Seeds the released server's data before the app starts, so the start loads the full
        // channel.
        AppRunner.seedReleasedServer();
        return AppRunner.start();
    }

    /** Logs the owner in, gives them an approved store and opens it. */
    private static Activity ownStore(String phone, String title) throws Exception {
        // Logs in before seeding, because seedStore needs the owner's uid from AccountManager.
        logIn(phone);
        seedStore(AccountManager.getInstance().getUid(), title, "72", "81", "龙城街道");
        return openStore(storeId(title));
    }

    private static Activity openStore(String id) throws Exception {
        // Opens the store page by route with the "food" type; a non-empty title is taken as the
        // sign that the details have loaded.
        RouteBase.INSTANCE.toFoodDetails(id, "food");
        Activity detail = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> !text(detail, R.id.tv_title).isEmpty(), 100, 150);
        return detail;
    }

    private static void ownerMenu(Activity detail, int item) {
        // The right icon opens a dialog whose items depend on who is logged in; item is the id
        // tapped in it.
        detail.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** Publishes a discount through the owner menu; the store's page shows it on return. */
    private static void addDiscount(Activity detail, String content) throws Exception {
        ownerMenu(detail, R.id.tv_add_activity);
        Activity pub = AppRunner.followStartedActivity();
        // store_tag opens a picker, and pick(0) takes its first tag.
        pub.findViewById(R.id.store_tag).performClick();
        pick(0);
        ((EditText) pub.findViewById(R.id.etContentInput)).setText(content);
        pub.findViewById(R.id.confirm).performClick();
        // Waits until the publish page finishes and the store page lists the discount, since the
        // page refreshes after the form returns.
        AppRunner.waitUntil(() -> pub.isFinishing() && discounts(detail).contains(content), 100, 80);
        assertTrue(discounts(detail).contains(content));
    }

    /** Adds a goods category through the owner menu; the store's page lists it on return. */
    private static void addCategory(Activity detail, String name) throws Exception {
        ownerMenu(detail, R.id.tv_add_goods_type);
        Activity form = AppRunner.followStartedActivity();
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        // Lays the rows out so that findViewHolderForAdapterPosition(0) returns a holder instead
        // of null.
        layout(rows);
        ((EditText) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etInput)).setText(name);
        form.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> form.isFinishing() && categories(detail).contains(name), 100, 150);
        assertTrue(categories(detail).contains(name));
    }

    /** Creates a package through the owner menu; the store's page shows it on return. */
    private static void addPackage(Activity detail, String name) throws Exception {
        ownerMenu(detail, R.id.tv_add_package);
        Activity pub = AppRunner.followStartedActivity();
        View form = pub.findViewById(R.id.recyclerView);
        // The package fields are views inside this RecyclerView, so it must be laid out before
        // findViewById can reach them.
        layout(form);
        ((EditText) form.findViewById(R.id.et_package_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_useTime)).setText("周一至周五");
        ((EditText) form.findViewById(R.id.et_original_price)).setText("128");
        ((EditText) form.findViewById(R.id.et_price)).setText("88");
        pub.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> pub.isFinishing() && packages(detail).contains(name), 100, 80);
        assertTrue(packages(detail).contains(name));
    }

    private static List<String> discounts(Activity detail) {
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        // Returns an empty list until an adapter is set, so waits can poll before the page has
        // loaded.
        if (rv.getAdapter() == null) return new ArrayList<>();
        return adapter(rv).getData().stream().map(o -> ((StoreActivityBean) o).getContent()).collect(Collectors.toList());
    }

    private static List<String> categories(Activity detail) {
        RecyclerView rv = detail.findViewById(R.id.recycler_view_type);
        // Also allows the list view itself to be absent, so polling never throws.
        if (rv == null || rv.getAdapter() == null) return new ArrayList<>();
        return adapter(rv).getData().stream().map(o -> ((StoreGoodsBean) o).getName()).collect(Collectors.toList());
    }

    private static List<String> goodsNames(Activity detail) {
        RecyclerView rv = detail.findViewById(R.id.recycler_view_details);
        if (rv == null || rv.getAdapter() == null) return new ArrayList<>();
        // Keeps only rows that carry a goods bean, leaving out category headers and packages.
        return adapter(rv).getData().stream().map(o -> (StoreGoodsMultiItem) o)
                .filter(m -> m.getStoreGoodsBean() != null).map(m -> m.getStoreGoodsBean().getName())
                .collect(Collectors.toList());
    }

    private static List<String> packages(Activity detail) {
        RecyclerView rv = detail.findViewById(R.id.recycler_view_details);
        if (rv == null || rv.getAdapter() == null) return new ArrayList<>();
        // Keeps only rows with a package bean, read from the same list that goodsNames reads.
        return adapter(rv).getData().stream().map(o -> (StoreGoodsMultiItem) o)
                .filter(m -> m.getStorePackageBean() != null).map(m -> m.getStorePackageBean().getName())
                .collect(Collectors.toList());
    }

    private static List<String> titles(Activity list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Store list titles, read from StoreBean items; empty until an adapter is set.
        if (rv.getAdapter() == null) return new ArrayList<>();
        return adapter(rv).getData().stream().map(o -> ((StoreBean) o).getTitle()).collect(Collectors.toList());
    }

    private static String catValue(Object o) {
        // Category filter entries are StoreCatBean; any other object gives null, which never
        // equals a category name.
        return o instanceof com.renvavik.publisher.entity.StoreCatBean ? ((com.renvavik.publisher.entity.StoreCatBean) o).getValue() : null;
    }

    private static List<String> visibleTexts(View root) {
        // collect gathers the views under root, and the texts of every TextView among them are
        // returned.
        List<View> all = new ArrayList<>();
        collect(root, all);
        return all.stream().filter(v -> v instanceof TextView).map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
    }

    private static String storeId(String title) {
        // Finds the shop record whose title matches and returns its id, which openStore and the
        // later checks use.
        return str(find("shop", o -> title.equals(str(o, "title"))), "id");
    }

    private static JsonObject shop(String id) {
        // The store's current backend record, read again on every call so polling sees status
        // changes.
        return find("shop", o -> id.equals(str(o, "id")));
    }

}
