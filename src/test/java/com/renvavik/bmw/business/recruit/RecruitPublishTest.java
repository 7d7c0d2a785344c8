package com.renvavik.bmw.business.recruit;

import static com.renvavik.bmw.AppRunner.*;
import static com.renvavik.bmw.Pickers.*;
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

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.activity.AddPositionActivity;
import com.renvavik.bmw.business.recruit.activity.RecruitmentActivity;
import com.renvavik.bmw.business.recruit.activity.SeekJobActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Recruitment content users make through the app's forms: positions and resumes. */
/* a phone-sized screen: the recruiter centre stacks its company card above the tool grid */
@Config(qualifiers = "w411dp-h891dp")
public class RecruitPublishTest extends RecruitTest {
    // Job F13: a verified employer posts a full-time position from the recruiter grid; it spends one of the quota.
    @Test
    public void postFullTimePosition() throws Exception {
        AppRunner.start();
        String uid = employer(newPhone("1391500"), "F13");
        RouteBase.INSTANCE.toRecruitment();
        Activity home = AppRunner.followStartedActivity();
        assertEquals(RecruitmentActivity.class, home.getClass());
        AppRunner.waitUntil(() -> RecruitCompanyManager.getInstance().getMRecruitCompanyBean() != null
                && uid.equals(RecruitCompanyManager.getInstance().getMRecruitCompanyBean().company().getUid()), 100, 50);
        itemOf(withText(home.findViewById(R.id.recycler_view), "发布全职")).performClick();
        Activity form = AppRunner.followStartedActivity();
        assertEquals(AddPositionActivity.class, form.getClass());
        fill(form, Map.of("职位名称", "F13 收银员", "职位描述", "F13 收银对账", "公司名称", "F13 公司",
                "招聘人数", "3", "电话", "13915000001"), Arrays.asList("职位类别", "公司类别", "学历", "经验", "工资"));
        commit(form);
        AppRunner.waitUntil(() -> find("position", "post", "F13 收银员") != null, 100, 100);
        JsonObject p = find("position", "post", "F13 收银员");
        assertNotNull(p);
        assertEquals(uid, str(p, "uid"));
        assertEquals("3", str(p, "peoples"));
        assertEquals("4", str(find("company", "uid", uid), "pub_position_num"));
    }

    // Job F14: a user with no company verifies one from the recruiter centre (licence photo, place, form);
    // the stand-in keeps it as the caller's company and the centre shows it.
    @Test
    public void verifyCompany() throws Exception {
        AppRunner.start();
        String uid = logInAs(newPhone("1391600"));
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
        AppRunner.waitUntil(() -> find("company", "title", "F14 公司") != null, 100, 200);
        JsonObject company = find("company", "title", "F14 公司");
        assertNotNull(company);
        assertEquals(uid, str(company, "uid"));
        assertEquals("淅川县商城", str(company, "location"));
        assertEquals("13916000001", str(company, "mobile"));
        String license = com.google.gson.JsonParser.parseString(str(company, "license")).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(AppRunner.backend.file(license).length > 0);

        RouteBase.INSTANCE.toRecruitment();
        Activity again = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "F14 公司".equals(text(again, R.id.tvUserName)), 100, 100);
        assertEquals("F14 公司", text(again, R.id.tvUserName));
        assertEquals("未认证", text(again, R.id.tvMyResume));
    }

    // Job F9: a job seeker writes a resume from "my job search" (edit resume).
    @Test
    public void createResume() throws Exception {
        AppRunner.start();
        logIn(newPhone("1381500"));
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
        AppRunner.waitUntil(() -> find("resume", "name", "F9 王五") != null, 100, 100);
        JsonObject r = find("resume", "name", "F9 王五");
        assertNotNull(r);
        assertEquals(uid, str(r, "uid"));
        assertEquals("13815000001", str(r, "mobile"));
    }

    // ---------------------------------------------------------------- helpers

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
}
