package com.renvavik.bmw.business.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.activity.AddPositionActivity;
import com.renvavik.bmw.business.recruit.activity.RecruitmentActivity;
import com.renvavik.bmw.business.recruit.activity.SeekJobActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.login.manager.LoginManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Recruitment content users make through the app's forms: positions and resumes. */
/* a phone-sized screen: the recruiter centre stacks its company card above the tool grid */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class RecruitPublishTest {
    private static int phone = 0;

    @BeforeClass
    public static void backend() throws Exception {
        AppRunner.startBackend();
    }

    /** Each test is a fresh process: the app's singletons, recruitment's cached company and resume too. */
    @Before
    public void freshProcess() throws Exception {
        AppRunner.freshProcess();
        RecruitCompanyManager.getInstance().setMRecruitCompanyBean(null);
        RecruitCompanyManager.getInstance().setMResumeRegInfoBean(null);
    }

    // Job F13: a verified employer posts a full-time position from the recruiter grid; it spends one of the quota.
    @Test
    public void postFullTimePosition() throws Exception {
        AppRunner.start();
        String uid = employer("F13");
        RouteBase.INSTANCE.toRecruitment();
        Activity home = AppRunner.followStartedActivity();
        assertEquals(RecruitmentActivity.class, home.getClass());
        AppRunner.waitUntil(() -> RecruitCompanyManager.getInstance().getMRecruitCompanyBean() != null
                && uid.equals(RecruitCompanyManager.getInstance().getMRecruitCompanyBean().company().getUid()), 100, 50);
        rowOf(withText(home.findViewById(R.id.recycler_view), "发布全职")).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertEquals(AddPositionActivity.class, form.getClass());
        fill(form, Map.of("职位名称", "F13 收银员", "职位描述", "F13 收银对账", "公司名称", "F13 公司",
                "招聘人数", "3", "电话", "13915000001"), Arrays.asList("职位类别", "公司类别", "学历", "经验", "工资"));
        commit(form);
        AppRunner.waitUntil(() -> stored("position", "post", "F13 收银员") != null, 100, 100);
        JsonObject p = stored("position", "post", "F13 收银员");
        assertNotNull(p);
        assertEquals(uid, str(p, "uid"));
        assertEquals("3", str(p, "peoples"));
        assertEquals("4", str(stored("company", "uid", uid), "pub_position_num"));
    }

    // Job F14: a user with no company verifies one from the recruiter centre (licence photo, place, form);
    // the stand-in keeps it as the caller's company and the centre shows it.
    @Test
    public void verifyCompany() throws Exception {
        AppRunner.start();
        String uid = logIn("1391600" + String.format("%04d", ++phone));
        RouteBase.INSTANCE.toRecruitment();
        Activity home = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> home.findViewById(R.id.editResume).getVisibility() == View.VISIBLE, 100, 100);
        home.findViewById(R.id.editResume).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertEquals(AddPositionActivity.class, form.getClass());
        fill(form, Map.of("公司名称", "F14 公司", "负责人", "F14 赵六", "电话", "13916000001"),
                Arrays.asList("所在区域", "行业", "公司类别", "公司规模"));
        choosePlace(form, "位置", "淅川县商城", 33.1380, 111.4910);
        pickPhoto(form, R.id.rvSelectPhotoOne);
        commit(form);
        AppRunner.waitUntil(() -> stored("company", "title", "F14 公司") != null, 100, 200);
        JsonObject company = stored("company", "title", "F14 公司");
        assertNotNull(company);
        assertEquals(uid, str(company, "uid"));
        assertEquals("淅川县商城", str(company, "location"));
        assertEquals("13916000001", str(company, "mobile"));
        String license = com.google.gson.JsonParser.parseString(str(company, "license")).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(AppRunner.backend.file(license).length > 0);

        RouteBase.INSTANCE.toRecruitment();
        Activity again = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "F14 公司".contentEquals(((TextView) again.findViewById(R.id.tvUserName)).getText()), 100, 100);
        assertEquals("F14 公司", ((TextView) again.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("未认证", ((TextView) again.findViewById(R.id.tvMyResume)).getText().toString());
    }

    // Job F9: a job seeker writes a resume from "my job search" (edit resume).
    @Test
    public void createResume() throws Exception {
        AppRunner.start();
        logIn("1381500" + String.format("%04d", ++phone));
        String uid = AccountManager.getInstance().getUid();
        RouteBase.INSTANCE.toSeekJob("seekJob");
        Activity home = AppRunner.followStartedActivity();
        assertEquals(SeekJobActivity.class, home.getClass());
        home.findViewById(R.id.tvSeekJobTabMine).performClick();
        AppRunner.waitUntil(() -> false, 100, 5);
        home.findViewById(R.id.editResume).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertEquals(AddPositionActivity.class, form.getClass());
        fill(form, Map.of("姓名", "F9 王五", "电话", "13815000001", "自我描述", "F9 吃苦耐劳"),
                Arrays.asList("性别", "出生日期", "学历", "经验", "期望职位", "期望薪资", "求职状态", "求职区域"));
        commit(form);
        AppRunner.waitUntil(() -> stored("resume", "name", "F9 王五") != null, 100, 100);
        JsonObject r = stored("resume", "name", "F9 王五");
        assertNotNull(r);
        assertEquals(uid, str(r, "uid"));
        assertEquals("13815000001", str(r, "mobile"));
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the current user out as Settings does, then logs in through the app's login screen as that phone's user. */
    private static String logIn(String mobile) throws Exception {
        if (AccountManager.getInstance().isLogin()) {
            LoginManager.getInstance().logout(false);
            AppRunner.waitUntil(() -> !AccountManager.getInstance().isLogin(), 100, 100);
        }
        String before = AccountManager.getInstance().getUid();
        AppRunner.logIn(mobile);
        AppRunner.waitUntil(() -> AccountManager.getInstance().isLogin() && !java.util.Objects.equals(before, AccountManager.getInstance().getUid()), 100, 300);
        return AccountManager.getInstance().getUid();
    }

    /** Types the texts into the rows so titled, opens and confirms the pickers of the picked rows, ticks a first tag. */
    private static void fill(Activity form, Map<String, String> texts, List<String> picks) throws Exception {
        LinearLayout rows = form.findViewById(R.id.llContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.tvTitle);
            String t = title == null ? "" : title.getText().toString().trim();
            if (texts.containsKey(t)) {
                ((EditText) row.findViewById(R.id.etInput)).setText(texts.get(t));
            } else if (picks.contains(t)) {
                Dialog before = ShadowDialog.getLatestDialog();
                row.performClick();
                if (ShadowDialog.getLatestDialog() == before) throw new AssertionError("no picker for " + t);
                View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                View ok = withText(d, "确认") != null ? withText(d, "确认") : withText(d, "确定");
                ok.performClick();
            } else if (row.findViewById(R.id.select_flowlayout) != null) {
                ((ViewGroup) row.findViewById(R.id.select_flowlayout)).getChildAt(0).performClick();
            }
        }
        AppRunner.waitUntil(() -> false, 100, 2);
    }

    /** Ticks the agreement of the form's commit view (its last row) and taps its button. */
    private static void commit(Activity form) throws Exception {
        LinearLayout rows = form.findViewById(R.id.llContent);
        View commit = rows.getChildAt(rows.getChildCount() - 1);
        ((CheckBox) commit.findViewById(R.id.protocolCheckBox)).setChecked(true);
        for (int id : new int[] {R.id.btCOmmit, R.id.tvCommit, R.id.confirm}) {
            if (commit.findViewById(id) != null && commit.findViewById(id).hasOnClickListeners()) commit.findViewById(id).performClick();
        }
    }

    private static String employer(String tag) throws Exception {
        logIn("1391500" + String.format("%04d", ++phone));
        String uid = AccountManager.getInstance().getUid();
        JsonObject company = new JsonObject();
        company.addProperty("uid", uid);
        company.addProperty("title", tag + " 公司");
        company.addProperty("scale", "1");
        company.addProperty("company_cat", "1");
        company.addProperty("cert", "1");
        company.addProperty("gold", 100);
        company.addProperty("free_gold", "0");
        company.addProperty("refresh_num", "3");
        company.addProperty("free_refresh_num", "0");
        company.addProperty("pub_position_num", 5);
        company.addProperty("vip_level", 0);
        company.addProperty("vip_endtime", 0);
        company.addProperty("vip_name", "普通会员");
        company.addProperty("position", "0");
        AppRunner.backend.seed("cas/pub/get_com_reg", company.toString());
        return uid;
    }

    private static JsonObject stored(String coll, String field, String value) {
        return AppRunner.backend.stored(coll).stream().filter(o -> value.equals(str(o, field))).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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

    private static View row(Activity form, String title) {
        ViewGroup rows = form.findViewById(R.id.llContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tvTitle);
            if (t != null && title.contentEquals(t.getText())) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1920));
    }
}
