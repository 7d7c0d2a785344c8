package com.renvavik.bmw.business.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
}
