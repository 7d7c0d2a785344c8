package com.renvavik.bmw.business.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.lawyer.activity.AddNewLawyerActivity;
import com.renvavik.bmw.business.lawyer.activity.ConsultCommentActivity;
import com.renvavik.bmw.business.lawyer.activity.LawyerDetailsActivity;
import com.renvavik.bmw.business.lawyer.fragment.LawyerListFragment;
import com.renvavik.bmw.business.lawyer.fragment.LegalAdviceFragment;
import com.renvavik.bmw.business.lawyer.fragment.OfficialServicesFragment;
import com.renvavik.bmw.entity.ConsultBean;
import com.renvavik.bmw.entity.ConsultDetailMultiItem;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.publisher.entity.LawyerBean;
import com.renvavik.publisher.entity.LawyerCaseBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Jobs E33-E39: the legal-help hub, official services, legal Q&A, lawyers and their cases. */
@RunWith(RobolectricTestRunner.class)
public class LawyerJobsTest {
    private static final String ASKER = "13900003301", LAWYER = "13900003302", OTHER = "13900003303", NEWCOMER = "13900003304";

    @BeforeClass
    public static void backend() throws Exception {
        AppRunner.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AppRunner.freshProcess();
    }

    /** Login screens that finished would be destroyed and drop their SMS handlers; Robolectric keeps them alive. */
    private static void smsHandlersOfFinishedScreens() throws Exception {
        java.lang.reflect.Field handlers = cn.smssdk.SMSSDK.class.getDeclaredField("sHandlers");
        handlers.setAccessible(true);
        ((List<?>) handlers.get(null)).clear();
    }

    // E33: the legal-help hub shows its three tabs
    @Test
    public void hubShowsItsTabs() throws Exception {
        ViewPager pager = openHub().findViewById(R.id.vpNews);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("官方服务", tabs.getPageTitle(0).toString());
        assertEquals("法律咨询", tabs.getPageTitle(1).toString());
        assertEquals("律师", tabs.getPageTitle(2).toString());
        assertTrue(tabs.getItem(0) instanceof OfficialServicesFragment);
        assertTrue(tabs.getItem(1) instanceof LegalAdviceFragment);
        assertTrue(tabs.getItem(2) instanceof LawyerListFragment);
    }

    // E34: a logged-in user requests an official service (a lawsuit)
    @Test
    public void requestsOfficialService() throws Exception {
        logIn(ASKER);
        Activity hub = openHub();
        RecyclerView services = tab(hub, 0).getView().findViewById(R.id.recycler_view);
        clickItem(services, 0, 0);
        Activity form = AppRunner.followStartedActivity();
        row(form, "法律分类").performClick();
        pick(1);
        ((EditText) row(form, "问题描述").findViewById(R.id.etInput)).setText("E34邻居占用车位");
        ((EditText) row(form, "电话").findViewById(R.id.etInput)).setText("13900003399");
        ((CheckBox) row(form, "微信").findViewById(R.id.cbSameMobile)).setChecked(true);
        commit(form, "确认发布官司问题");
        AppRunner.waitUntil(() -> find("legal_service", o -> "E34邻居占用车位".equals(str(o, "intro"))) != null, 100, 150);
        JsonObject sent = find("legal_service", o -> "E34邻居占用车位".equals(str(o, "intro")));
        assertEquals("1", str(sent, "typeid"));
        assertEquals("13900003399", str(sent, "weixin"));
        assertEquals(AccountManager.getInstance().getUid(), str(sent, "uid"));
    }

    // E35: a user asks a legal question and finds it in the legal Q&A list
    @Test
    public void asksLegalQuestionAndFindsIt() throws Exception {
        logIn(ASKER);
        ask("E35工资被拖欠三个月");
        JsonObject sent = find("consult", o -> "E35工资被拖欠三个月".equals(str(o, "content")));
        assertEquals("2", str(sent, "catid"));

        Activity hub = openHub();
        RecyclerView list = tab(hub, 1).getView().findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 0, 100, 150);
        assertTrue(adapter(list).getData().stream().anyMatch(o -> "E35工资被拖欠三个月".equals(((ConsultBean) o).getContent())));
    }

    // E36: a lawyer replies to a consultation; a user who is not a lawyer is asked to register
    @Test
    public void lawyerRepliesAndOthersAreSentToRegister() throws Exception {
        logIn(ASKER);
        ask("E36房东不退押金");
        logIn(OTHER);
        Activity details = openConsult("E36房东不退押金");
        details.findViewById(R.id.tvConsult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_lawyer).performClick();
        assertTrue(AppRunner.followStartedActivity() instanceof AddNewLawyerActivity);

        logIn(LAWYER);
        // an operator approves the lawyer: the account's auth becomes 4
        AppRunner.backend.seed("cas/user/get_user_info", "{id:'" + AccountManager.getInstance().getUid() + "',auth:'4'}");
        logIn(LAWYER);
        details = openConsult("E36房东不退押金");
        details.findViewById(R.id.tvConsult).performClick();
        Activity reply = AppRunner.followStartedActivity();
        assertTrue(reply instanceof ConsultCommentActivity);
        ((EditText) reply.findViewById(R.id.etInput)).setText("E36可向法院起诉");
        reply.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(reply::isFinishing, 100, 150);

        Activity again = openConsult("E36房东不退押金");
        RecyclerView comments = again.findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> comments.getAdapter().getItemCount() > 0, 100, 150);
        assertEquals("E36可向法院起诉", ((ConsultDetailMultiItem) adapter(comments).getItem(0)).getConsultDetailsBean().getContent());
    }

    // E37: browse the lawyers and open one
    @Test
    public void browsesLawyersAndOpensOne() throws Exception {
        logIn(OTHER);
        seedLawyer("E37张律师");
        Activity hub = openHub();
        ((ViewPager) hub.findViewById(R.id.vpNews)).setCurrentItem(2);
        AppRunner.waitUntil(() -> tab(hub, 2).getView() != null, 100, 20);
        RecyclerView list = tab(hub, 2).getView().findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 0, 100, 150);
        clickItem(list, positionOf(list, o -> "E37张律师".equals(((LawyerBean) o).getName())), 0);
        Activity lawyer = AppRunner.followStartedActivity();
        assertTrue(lawyer instanceof LawyerDetailsActivity);
        AppRunner.waitUntil(() -> "E37张律师".equals(text(lawyer, R.id.tvName)), 100, 150);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) ((ViewPager) lawyer.findViewById(R.id.vpSearchResult)).getAdapter();
        assertEquals("简介", tabs.getPageTitle(0).toString());
        assertEquals("案例", tabs.getPageTitle(1).toString());
    }

    // E38: a user registers as a lawyer from the lawyers tab, then edits the profile from their page's owner menu
    @Test
    public void registersAsLawyerAndEditsProfile() throws Exception {
        logIn(NEWCOMER);
        Activity hub = openHub();
        ((ViewPager) hub.findViewById(R.id.vpNews)).setCurrentItem(2);
        AppRunner.waitUntil(() -> tab(hub, 2).getView() != null, 100, 20);
        tab(hub, 2).getView().findViewById(R.id.ivDengji).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertTrue(form instanceof AddNewLawyerActivity);
        ((EditText) row(form, "律师名").findViewById(R.id.etInput)).setText("E38王律师");
        row(form, "性别").performClick();
        pick(0);
        row(form, "专业领域").findViewById(R.id.container).performClick();
        pick(1);
        ((EditText) row(form, "工作年限").findViewById(R.id.etInput)).setText("6");
        choosePlace(form, "办公地址", "淅川县人民广场", 33.1370, 111.4900);
        ((EditText) row(form, "律师简介").findViewById(R.id.etInput)).setText("E38执业六年");
        ((EditText) row(form, "电话").findViewById(R.id.etInput)).setText("13900003384");
        ((CheckBox) row(form, "微信").findViewById(R.id.cbSameMobile)).setChecked(true);
        pickPhoto(form, R.id.rvSelectPhotoTop);
        commit(form, "确认注册律师信息");
        AppRunner.waitUntil(() -> form.isFinishing() && find("lawyer", o -> "E38王律师".equals(str(o, "name"))) != null, 100, 200);
        JsonObject sent = find("lawyer", o -> "E38王律师".equals(str(o, "name")));
        String id = str(sent, "id");
        assertEquals(AccountManager.getInstance().getUid(), str(sent, "uid"));
        assertEquals("淅川县人民广场", str(sent, "location"));
        assertEquals(111.49, Double.parseDouble(str(sent, "lon")), 1e-6);
        assertEquals("13900003384", str(sent, "weixin"));
        assertTrue(AppRunner.backend.file(str(sent, "avatar")).length > 0);

        // the owner's page offers the edit menu; the form comes prefilled and saves onto the same lawyer
        RouteBase.INSTANCE.toLawyerDetails(id);
        Activity lawyer = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "E38王律师".equals(text(lawyer, R.id.tvName)), 100, 150);
        lawyer.findViewById(R.id.ivEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fix_lawyer_info).performClick();
        Activity edit = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> ((ViewGroup) edit.findViewById(R.id.llContent)).getChildCount() > 1, 100, 150);
        assertEquals("E38执业六年", ((EditText) row(edit, "律师简介").findViewById(R.id.etInput)).getText().toString());
        ((EditText) row(edit, "律师名").findViewById(R.id.etInput)).setText("E38王律师(改)");
        choosePlace(edit, "办公地址", "淅川县政务中心", 33.1400, 111.4800);
        pickPhoto(edit, R.id.rvSelectPhotoTop);
        commit(edit, "确认注册律师信息");
        AppRunner.waitUntil(() -> edit.isFinishing() && find("lawyer", o -> "E38王律师(改)".equals(str(o, "name"))) != null, 100, 200);
        JsonObject saved = find("lawyer", o -> "E38王律师(改)".equals(str(o, "name")));
        assertEquals(id, str(saved, "id"));
        assertEquals("淅川县政务中心", str(saved, "location"));
        assertEquals("E38执业六年", str(saved, "desc"));
        assertEquals(null, find("lawyer", o -> "E38王律师".equals(str(o, "name"))));
    }

    /**
     * Taps the form's place row, which starts the map picker for a result, and hands the place back through
     * the picker's own doBack, as its "确定" does for the chosen POI (the POI list is AMap's online search).
     */
    private static void choosePlace(Activity form, String rowTitle, String title, double lat, double lon) throws Exception {
        row(form, rowTitle).findViewById(R.id.etInput).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(com.renvavik.publisher.activity.LocationMapActivity.class.getName(), request.intent.getComponent().getClassName());
        com.renvavik.publisher.activity.LocationMapActivity picker = org.robolectric.Robolectric.buildActivity(
                com.renvavik.publisher.activity.LocationMapActivity.class, request.intent).setup().get();
        com.renvavik.publisher.db.bean.PoiBean place = new com.renvavik.publisher.db.bean.PoiBean();
        place.setTitle(title);
        place.setAdress("南阳市淅川县" + title);
        place.setLatLonPoint(new com.amap.api.services.core.LatLonPoint(lat, lon));
        picker.doBack(place);
        org.robolectric.Shadows.shadowOf(form).receiveResult(request.intent,
                org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        while (org.robolectric.Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // what the picker asked for on its own (location permission) is not followed
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) row(form, rowTitle).findViewById(R.id.etInput)).getText().toString());
    }

    /** The device's photo library: one picture, as the media store lists it. */
    public static class Photos extends android.content.ContentProvider {
        static java.io.File picture;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "_data", "mime_type", "width", "height"});
            c.addRow(new Object[]{1L, picture.getAbsolutePath(), "image/png", 64, 64});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the add-photo tile of the form's grid, picks the library's picture in the app's photo selector and returns it to the form. */
    private static void pickPhoto(Activity form, int grid) throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("photos").toFile();
        Photos.picture = new java.io.File(dir, "portrait.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(Photos.picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Robolectric.setupContentProvider(Photos.class, "media");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        ((ViewGroup) form.findViewById(grid)).findViewById(R.id.ivAddView).performClick();
        AppRunner.waitUntil(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null, 100, 50);
        android.content.Intent request = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        Activity selector = org.robolectric.Robolectric.buildActivity(
                com.renvavik.multimedia.photoselector.activity.PhotoSelectorActivity.class, request).setup().get();
        RecyclerView photos = selector.findViewById(R.id.rvPhotos);
        layout(photos);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        selector.findViewById(R.id.tvPhotoDone).performClick();
        org.robolectric.shadows.ShadowActivity result = org.robolectric.Shadows.shadowOf(selector);
        org.robolectric.Shadows.shadowOf(form).receiveResult(request, result.getResultCode(), result.getResultIntent());
        AppRunner.waitUntil(() -> false, 100, 3);
    }

    // E39: a lawyer adds a showcase case from their own page
    @Test
    public void lawyerAddsCase() throws Exception {
        logIn(LAWYER);
        String id = seedLawyer("E39李律师");
        RouteBase.INSTANCE.toLawyerDetails(id);
        Activity lawyer = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "E39李律师".equals(text(lawyer, R.id.tvName)), 100, 150);
        lawyer.findViewById(R.id.ivEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit_case).performClick();
        Activity form = AppRunner.followStartedActivity();
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        clickItem(rows, 0, 0);
        pick(2);
        layout(rows);
        ((EditText) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etInput)).setText("E39讨回欠款");
        ((EditText) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.etInput)).setText("E39代理某债务纠纷胜诉");
        form.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> find("case", o -> "E39讨回欠款".equals(str(o, "title"))) != null, 100, 150);
        JsonObject sent = find("case", o -> "E39讨回欠款".equals(str(o, "title")));
        assertEquals("3", str(sent, "catid"));
        assertEquals(AccountManager.getInstance().getUid(), str(sent, "uid"));

        // opened again, the page lists the case in its cases tab, where the lawyer deletes it
        RouteBase.INSTANCE.toLawyerDetails(id);
        Activity again = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "E39李律师".equals(text(again, R.id.tvName)), 100, 150);
        RecyclerView cases = casesTab(again);
        assertTrue(adapter(cases).getData().stream().anyMatch(o -> "E39讨回欠款".equals(((LawyerCaseBean) o).getTitle())));
        clickItem(cases, positionOf(cases, o -> "E39讨回欠款".equals(((LawyerCaseBean) o).getTitle())), R.id.iv_delete);
        AppRunner.waitUntil(() -> find("case", o -> "E39讨回欠款".equals(str(o, "title"))) == null, 100, 150);
        assertEquals(null, find("case", o -> "E39讨回欠款".equals(str(o, "title"))));
        RecyclerView shown = casesTab(again);
        assertTrue(adapter(shown).getData().stream().noneMatch(o -> "E39讨回欠款".equals(((LawyerCaseBean) o).getTitle())));
    }

    /** The list of the lawyer page's second tab (案例). */
    private static RecyclerView casesTab(Activity lawyer) throws Exception {
        ViewPager pager = lawyer.findViewById(R.id.vpSearchResult);
        pager.setCurrentItem(1);
        AppRunner.waitUntil(() -> false, 100, 2);
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        return f.getView().findViewById(R.id.recycler_view);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the app and waits until the account is that phone's. */
    private static void logIn(String phone) throws Exception {
        AppRunner.logIn(phone);
        smsHandlersOfFinishedScreens();
        AppRunner.waitUntil(() -> AccountManager.getInstance().getUid()
                .equals(str(find("user", u -> phone.equals(str(u, "mobile"))), "uid")), 100, 300);
        assertEquals(str(find("user", u -> phone.equals(str(u, "mobile"))), "uid"), AccountManager.getInstance().getUid());
    }

    private static Activity openHub() throws Exception {
        RouteBase.INSTANCE.toAskLawyer();
        Activity hub = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> false, 100, 3);
        return hub;
    }

    private static Fragment tab(Activity hub, int i) {
        return ((FragmentStatePagerAdapter) ((ViewPager) hub.findViewById(R.id.vpNews)).getAdapter()).getItem(i);
    }

    /** Asks a question from the legal Q&A tab, in the second category (劳动纠纷). */
    private static void ask(String content) throws Exception {
        Activity hub = openHub();
        ((ViewPager) hub.findViewById(R.id.vpNews)).setCurrentItem(1);
        tab(hub, 1).getView().findViewById(R.id.ivZiXun).performClick();
        Activity form = AppRunner.followStartedActivity();
        ((EditText) form.findViewById(R.id.etInput)).setText(content);
        form.findViewById(R.id.cl_select_type).performClick();
        pick(1);
        form.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(form::isFinishing, 100, 150);
        assertTrue(form.isFinishing());
    }

    /** Opens a consultation from the legal Q&A list. */
    private static Activity openConsult(String content) throws Exception {
        Activity hub = openHub();
        RecyclerView list = tab(hub, 1).getView().findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 0, 100, 150);
        clickItem(list, positionOf(list, o -> content.equals(((ConsultBean) o).getContent())), 0);
        Activity details = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> false, 100, 3);
        return details;
    }

    /** A lawyer as the registration form sends it (bm/lawyer/save) for the logged-in user, approved by an operator. */
    private static String seedLawyer(String name) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", AccountManager.getInstance().getUid());
        o.addProperty("name", name);
        o.addProperty("gender", "1");
        o.addProperty("cert_id", "14113201910000001");
        o.addProperty("office", "淅川律师事务所");
        o.addProperty("profession", "婚姻家庭,劳动纠纷");
        o.addProperty("work_years", "8");
        o.addProperty("location", "龙城街道1号");
        o.addProperty("desc", "执业八年");
        o.addProperty("email", "");
        o.addProperty("mobile", "13900003388");
        o.addProperty("weixin", "13900003388");
        o.addProperty("lon", "111.49");
        o.addProperty("lat", "33.14");
        o.addProperty("avatar", "");
        o.addProperty("cert", "");
        o.addProperty("is_gold", "0");
        AppRunner.backend.seed("bm/lawyer/get_list", o.toString());
        return str(find("lawyer", l -> name.equals(str(l, "name"))), "id");
    }

    /** The form row (publisher field widgets) whose title is the given text. */
    private static View row(Activity form, String title) {
        ViewGroup rows = form.findViewById(R.id.llContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tvTitle);
            if (t != null && title.contentEquals(t.getText())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Agrees to the protocol and presses the form's commit button (the one labelled by the form). */
    private static void commit(Activity form, String label) {
        List<View> all = new ArrayList<>();
        collect(form.getWindow().getDecorView(), all);
        for (View v : all) if (v instanceof CheckBox && v.getId() == R.id.protocolCheckBox) ((CheckBox) v).setChecked(true);
        all.stream().filter(v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    /** Confirms the picker dialog on the option at index. */
    private static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        collect(d.getWindow().getDecorView(), all);
        for (View v : all) if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) ((NumberPicker) v).setValue(index);
        for (View v : all) if (v instanceof TextView && "确认".contentEquals(((TextView) v).getText())) v.performClick();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<Object, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<Object, ?>) rv.getAdapter();
    }

    private static int positionOf(RecyclerView rv, Predicate<Object> p) {
        BaseQuickAdapter<Object, ?> a = adapter(rv);
        for (int i = 0; i < a.getData().size(); i++) if (p.test(a.getData().get(i))) return i + a.getHeaderLayoutCount();
        throw new AssertionError("no such row");
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
    }

    /** Clicks the row at an adapter position, or a view inside it. */
    private static void clickItem(RecyclerView rv, int position, int childId) {
        layout(rv);
        rv.scrollToPosition(position);
        layout(rv);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject find(String coll, Predicate<JsonObject> p) {
        return AppRunner.backend.stored(coll).stream().filter(p).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }
}
