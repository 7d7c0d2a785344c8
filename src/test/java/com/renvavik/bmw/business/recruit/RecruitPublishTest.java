package com.renvavik.bmw.business.recruit;

import static com.renvavik.bmw.AppRunner.*;
import static com.renvavik.bmw.Pickers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.activity.AddPositionActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** Recruitment content users make through the app's forms: positions and resumes. */
public class RecruitPublishTest extends RecruitTest {
    // Job F13: a verified employer posts a full-time position from the recruiter grid; it spends one of the quota.
    @Test
    public void postFullTimePosition() throws Exception {
        AppRunner.start();
        String uid = employer(newPhone("1391500"), "F13");
        JsonObject p = postPosition("F13 收银员");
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
        JsonObject r = writeResume("F9 王五", "F9 吃苦耐劳");
        assertNotNull(r);
        assertEquals(uid, str(r, "uid"));
        assertEquals("13815000001", str(r, "mobile"));
    }
}
