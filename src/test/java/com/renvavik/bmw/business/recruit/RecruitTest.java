package com.renvavik.bmw.business.recruit;

import static com.renvavik.bmw.AppRunner.find;
import static com.renvavik.bmw.AppRunner.itemOf;
import static com.renvavik.bmw.AppRunner.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.activity.AddPositionActivity;
import com.renvavik.bmw.business.recruit.activity.RecruitmentActivity;
import com.renvavik.bmw.business.recruit.activity.SeekJobActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;

import org.junit.Before;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The recruitment tests: each a fresh process, recruitment's cached company and resume too; users on phones of their own. */
/* a phone-sized screen: the recruiter centre stacks its company card above the tool grid */
@Config(qualifiers = "w411dp-h891dp")
public abstract class RecruitTest extends AppTest {
    private static int phone = 0;

    @Before
    public void forgetRecruitment() {
        RecruitCompanyManager.getInstance().setMRecruitCompanyBean(null);
        RecruitCompanyManager.getInstance().setMResumeRegInfoBean(null);
    }

    /** A phone number of the prefix that no test used yet. */
    static String newPhone(String prefix) {
        return prefix + String.format("%04d", ++phone);
    }

    /** Logs in as an employer on the phone whose company is verified, with a quota of five positions. */
    public static String employer(String mobile, String tag) throws Exception {
        String uid = AppRunner.logInAs(mobile);
        JsonObject company = new JsonObject();
        company.addProperty("uid", uid);
        company.addProperty("title", tag + " 公司");
        company.addProperty("scale", "1");
        company.addProperty("company_cat", "1");
        company.addProperty("company_cat_name", "餐饮");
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

    /** The logged-in employer posts a full-time position from the recruiter centre's 发布全职 form (job F13); returns it as the stand-in keeps it. */
    static JsonObject postPosition(String post) throws Exception {
        String uid = AccountManager.getInstance().getUid();
        RouteBase.INSTANCE.toRecruitment();
        Activity home = AppRunner.followStartedActivity();
        assertEquals(RecruitmentActivity.class, home.getClass());
        AppRunner.waitUntil(() -> RecruitCompanyManager.getInstance().getMRecruitCompanyBean() != null
                && uid.equals(RecruitCompanyManager.getInstance().getMRecruitCompanyBean().company().getUid()), 100, 50);
        itemOf(withText(home.findViewById(R.id.recycler_view), "发布全职")).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertEquals(AddPositionActivity.class, form.getClass());
        fill(form, Map.of("职位名称", post, "职位描述", post + " 职责", "公司名称", post + " 公司",
                "招聘人数", "3", "电话", "13915000001"), Arrays.asList("职位类别", "公司类别", "学历", "经验", "工资"));
        commit(form);
        AppRunner.waitUntil(() -> find("position", "post", post) != null, 100, 100);
        AppRunner.close(home);
        return find("position", "post", post);
    }

    /** The logged-in user writes a resume from "my job search" (edit resume, job F9); returns it as the stand-in keeps it. */
    static JsonObject writeResume(String name, String desc) throws Exception {
        RouteBase.INSTANCE.toSeekJob("seekJob");
        Activity home = AppRunner.followStartedActivity();
        assertEquals(SeekJobActivity.class, home.getClass());
        home.findViewById(R.id.tvSeekJobTabMine).performClick();
        AppRunner.waitUntil(() -> false, 100, 5);
        home.findViewById(R.id.editResume).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertEquals(AddPositionActivity.class, form.getClass());
        fill(form, Map.of("姓名", name, "电话", "13815000001", "自我描述", desc),
                Arrays.asList("性别", "出生日期", "学历", "经验", "期望职位", "期望薪资", "求职状态", "求职区域"));
        commit(form);
        AppRunner.waitUntil(() -> find("resume", "name", name) != null, 100, 100);
        AppRunner.close(home);
        return find("resume", "name", name);
    }

    /** Types the texts into the rows so titled, opens and confirms the pickers of the picked rows, ticks a first tag. */
    public static void fill(Activity form, Map<String, String> texts, List<String> picks) throws Exception {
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
    public static void commit(Activity form) throws Exception {
        LinearLayout rows = form.findViewById(R.id.llContent);
        View commit = rows.getChildAt(rows.getChildCount() - 1);
        ((CheckBox) commit.findViewById(R.id.protocolCheckBox)).setChecked(true);
        for (int id : new int[] {R.id.btCOmmit, R.id.tvCommit, R.id.confirm}) {
            if (commit.findViewById(id) != null && commit.findViewById(id).hasOnClickListeners()) commit.findViewById(id).performClick();
        }
    }
}
