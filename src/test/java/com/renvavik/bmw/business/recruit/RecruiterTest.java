package com.renvavik.bmw.business.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.activity.MyRecruitActivity;
import com.renvavik.bmw.business.recruit.activity.RecruitmentActivity;
import com.renvavik.bmw.business.recruit.activity.ResumeDetailActivity;
import com.renvavik.bmw.business.recruit.activity.SendInvitationActivity;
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


/** Recruitment as an employer: from the home grid's "recruit" route to the company centre, positions, talent pool and invitations. */
/* a phone-sized screen: the recruiter centre stacks its company card above the tool grid */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class RecruiterTest {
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

    // Job F2: the recruiter home shows the verified company with its quota and the tool grid.
    @Test
    public void recruiterHomeShowsCompany() throws Exception {
        AppRunner.start();
        employer("F2");
        Activity home = openRecruitment();
        assertEquals("已实名认证", text(home, R.id.tvMyResume));
        assertEquals("5", text(home, R.id.tvRefreshNum));
        assertNotNull(withText(home.getWindow().getDecorView(), "招聘职位"));
    }

    // Job F15: "positions in hire" lists my positions; taking one down marks it expired.
    @Test
    public void takeDownMyPosition() throws Exception {
        AppRunner.start();
        String uid = employer("F15");
        String post = position(uid, "F15");
        Activity home = openRecruitment();
        gridItem(home, "招聘职位").performClick();
        Activity mine = AppRunner.followStartedActivity();
        assertEquals(MyRecruitActivity.class, mine.getClass());
        AppRunner.waitUntil(() -> withText(mine.getWindow().getDecorView(), post) != null, 100, 50);
        rowOf(withText(mine.getWindow().getDecorView(), post)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.recruit_dialog_out_tv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppRunner.waitUntil(() -> "1".equals(str(stored("position", "post", post), "is_expire")), 100, 100);
        assertEquals("1", str(stored("position", "post", post), "is_expire"));
    }

    // Job F16: the talent pool lists resumes; confirming the fee opens one (the view is recorded).
    @Test
    public void talentPoolOpensResume() throws Exception {
        AppRunner.start();
        String name = seekerResume("F16");
        String uid = employer("F16");
        Activity resume = openResumeFromPool(name);
        assertEquals(name, text(resume, R.id.resume_name_tv));
        String rid = str(stored("resume", "name", name), "id");
        assertNotNull(stored("resume_view", "target", rid));
        assertEquals(uid, str(stored("resume_view", "target", rid), "uid"));
    }

    // Job F17: a candidate's resume is favourited from its page.
    @Test
    public void favoriteResume() throws Exception {
        AppRunner.start();
        String name = seekerResume("F17");
        String uid = employer("F17");
        Activity resume = openResumeFromPool(name);
        resume.findViewById(R.id.ivRight2).performClick();
        String rid = str(stored("resume", "name", name), "id");
        AppRunner.waitUntil(() -> stored("fav_resume", "target", rid) != null, 100, 100);
        assertEquals(uid, str(stored("fav_resume", "target", rid), "uid"));
    }

    // Job F18: an interview invitation for one of my positions is sent from the resume page.
    @Test
    public void sendInterviewInvitation() throws Exception {
        AppRunner.start();
        String name = seekerResume("F18");
        String seeker = str(stored("resume", "name", name), "uid");
        String uid = employer("F18");
        String post = position(uid, "F18");
        Activity invite = invite(openResumeFromPool(name), "F18 路1号");
        JsonObject sent = stored("invite", "address", "F18 路1号");
        assertNotNull(sent);
        assertEquals(seeker, str(sent, "invite_uid"));
        assertEquals(str(stored("position", "post", post), "id"), str(sent, "pid"));
        assertEquals(uid, str(sent, "uid"));
        assertTrue(invite.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    // Job F19: the job seeker accepts an interview invitation from "received invitations"; the employer's
    // "sent invitations" then shows the answer.
    @Test
    public void acceptInvitation() throws Exception {
        AppRunner.start();
        String employer = employer("F19");
        String employerPhone = "1391400" + String.format("%04d", phone);
        String post = position(employer, "F19");
        String seeker = logIn("1381400" + String.format("%04d", ++phone));
        // the invitation as SendInvitationActivity sends it and the stand-in keeps it (job F18)
        JsonObject sent = new JsonObject();
        sent.addProperty("uid", employer);
        sent.addProperty("invite_uid", seeker);
        sent.addProperty("pid", str(stored("position", "post", post), "id"));
        sent.addProperty("address", "F19 路1号");
        sent.addProperty("mobile", "13914009999");
        sent.addProperty("invite_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        sent.addProperty("read", "0");
        sent.addProperty("invite_status", "0");
        AppRunner.backend.seed("bm/invite/invite", sent.toString());

        RouteBase.INSTANCE.toSeekJob("seekJob");
        Activity home = AppRunner.followStartedActivity();
        home.findViewById(R.id.tvSeekJobTabMine).performClick();
        AppRunner.waitUntil(() -> home.findViewById(R.id.tvReceivedInvite) != null, 100, 50);
        home.findViewById(R.id.tvReceivedInvite).performClick();
        Activity received = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(received.getWindow().getDecorView(), "F19 路1号") != null, 100, 100);
        assertEquals(post, text(rowOf(withText(received.getWindow().getDecorView(), "F19 路1号")), R.id.tv_recruit_title));
        rowOf(withText(received.getWindow().getDecorView(), "F19 路1号")).findViewById(R.id.tv_accept).performClick();
        AppRunner.waitUntil(() -> "1".equals(str(stored("invite", "address", "F19 路1号"), "invite_status")), 100, 100);
        assertEquals("1", str(stored("invite", "address", "F19 路1号"), "invite_status"));

        logIn(employerPhone);
        openRecruitment().findViewById(R.id.tvSendInvite).performClick();
        Activity mine = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(mine.getWindow().getDecorView(), "F19 路1号") != null, 100, 100);
        assertEquals("面试者接受了面试邀请", text(rowOf(withText(mine.getWindow().getDecorView(), "F19 路1号")), R.id.tv_result));
    }

    // Job F20: resumes the employer opened are listed under "viewed resumes".
    @Test
    public void viewedResumesAreListed() throws Exception {
        AppRunner.start();
        String name = seekerResume("F20");
        employer("F20");
        openResumeFromPool(name);
        Activity home = openRecruitment();
        gridItem(home, "看过的简历").performClick();
        Activity list = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), name) != null, 100, 50);
        assertNotNull(withText(list.getWindow().getDecorView(), name));
    }

    // Job F21: the employer's recharges are listed under "charge record".
    @Test
    public void chargeRecordIsListed() throws Exception {
        AppRunner.start();
        String uid = employer("F21");
        JsonObject recharge = new JsonObject();
        recharge.addProperty("uid", uid);
        recharge.addProperty("amount", "21");
        recharge.addProperty("gold", "210");
        recharge.addProperty("refresh_num", "0");
        AppRunner.backend.seed("cas/recharge/get_list", recharge.toString());
        Activity home = openRecruitment();
        home.findViewById(R.id.tvChargeRecord).performClick();
        Activity list = AppRunner.followStartedActivity();
        String line = "充值21元，获得金币210枚";
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), line) != null, 100, 50);
        assertNotNull(withText(list.getWindow().getDecorView(), line));
    }

    // Job F22: "my resumes" lists the seeker's resumes; one is deleted from its menu.
    @Test
    public void deleteMyResume() throws Exception {
        AppRunner.start();
        String uid = logIn("1381400" + String.format("%04d", ++phone));
        String name = seekerResume("F22");
        JsonObject owned = stored("resume", "name", name);
        owned.addProperty("uid", uid);
        AppRunner.backend.seed("bm/recruit/resume_list_all", owned.toString());
        RouteBase.INSTANCE.toMyResume(null);
        Activity mine = AppRunner.followStartedActivity();
        RecyclerView rows = mine.findViewById(R.id.position_recycler);
        AppRunner.waitUntil(() -> rows.getChildCount() > 0, 100, 50);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.recruit_dialog_delete_tv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppRunner.waitUntil(() -> stored("resume", "name", name) == null, 100, 100);
        assertEquals(null, stored("resume", "name", name));
        AppRunner.waitUntil(() -> rows.getChildCount() == 0, 100, 20);
        assertEquals(0, rows.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** Logs the current user out as Settings does, then logs in through the app's login screen as that phone's user. */
    private static String logIn(String mobile) throws Exception {
        if (AccountManager.getInstance().isLogin()) {
            LoginManager.getInstance().logout(false);
            AppRunner.waitUntil(() -> !AccountManager.getInstance().isLogin(), 100, 100);
        }
        String before = AccountManager.getInstance().getUid();
        Activity login = AppRunner.logIn(mobile);
        AppRunner.waitUntil(() -> AccountManager.getInstance().isLogin() && !java.util.Objects.equals(before, AccountManager.getInstance().getUid()), 100, 300);
        // a finished login screen still hears the SMS stand-in until Android destroys it
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        instrumentation.callActivityOnPause(login);
        instrumentation.callActivityOnStop(login);
        instrumentation.callActivityOnDestroy(login);
        return AccountManager.getInstance().getUid();
    }

    private static String employer(String tag) throws Exception {
        logIn("1391400" + String.format("%04d", ++phone));
        String uid = AccountManager.getInstance().getUid();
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

    private static String position(String uid, String tag) {
        JsonObject company = stored("company", "uid", uid);
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("post", tag + " 服务员");
        p.addProperty("typeid", "1");
        p.addProperty("catid", "1");
        p.addProperty("salary", "2");
        p.addProperty("experience", "1");
        p.addProperty("education", "1");
        p.addProperty("peoples", "2");
        p.addProperty("desc", tag + " 前厅");
        p.addProperty("treatment", "包吃住");
        p.addProperty("mobile", "13914000000");
        p.addProperty("company_id", str(company, "id"));
        p.addProperty("company_name", str(company, "title"));
        p.addProperty("company_type", "2");
        p.addProperty("is_expire", "0");
        p.addProperty("is_top", "0");
        p.addProperty("examine", "1");
        p.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        p.add("company", company);
        AppRunner.backend.seed("bm/recruit/position_list", p.toString());
        return tag + " 服务员";
    }

    /** Seeds a job seeker's resume (the seeker is not the one logged in); returns the resume's name. */
    private static String seekerResume(String tag) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("uid", "814" + String.format("%04d", ++phone));
        r.addProperty("name", tag + " 李四");
        r.addProperty("gender", "1");
        r.addProperty("education", "1");
        r.addProperty("experience", "1");
        r.addProperty("catid", "1");
        r.addProperty("salary", "2");
        r.addProperty("area", "1");
        r.addProperty("job_status", "0");
        r.addProperty("mobile", "13814000000");
        r.addProperty("desc", tag + " 踏实");
        r.addProperty("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        AppRunner.backend.seed("bm/recruit/resume_list_all", r.toString());
        return tag + " 李四";
    }

    /** The recruiter home, by the route the home grid's "recruit" item takes for a logged-in user. */
    private static Activity openRecruitment() throws Exception {
        RouteBase.INSTANCE.toRecruitment();
        Activity home = AppRunner.followStartedActivity();
        assertEquals(RecruitmentActivity.class, home.getClass());
        AppRunner.waitUntil(() -> RecruitCompanyManager.getInstance().getMRecruitCompanyBean() != null
                && AccountManager.getInstance().getUid().equals(RecruitCompanyManager.getInstance().getMRecruitCompanyBean().company().getUid()), 100, 50);
        AppRunner.waitUntil(() -> false, 100, 3);
        return home;
    }

    /** Talent pool from the recruiter grid, the resume's row, then the fee dialog's "确定". */
    private static Activity openResumeFromPool(String name) throws Exception {
        Activity home = openRecruitment();
        gridItem(home, "人才库").performClick();
        Activity pool = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(pool.getWindow().getDecorView(), name) != null, 100, 50);
        if (withText(pool.getWindow().getDecorView(), name) == null) dump(pool.getWindow().getDecorView(), "");
        rowOf(withText(pool.getWindow().getDecorView(), name)).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Activity resume = AppRunner.followStartedActivity();
        assertEquals(ResumeDetailActivity.class, resume.getClass());
        return resume;
    }

    /** Fills the invitation (time, first position, address, phone) from a resume page and sends it. */
    private static Activity invite(Activity resume, String address) throws Exception {
        resume.findViewById(R.id.recruit_invitation).performClick();
        Activity invite = AppRunner.followStartedActivity();
        assertEquals(SendInvitationActivity.class, invite.getClass());
        invite.findViewById(R.id.invitation_time).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        invite.findViewById(R.id.invitation_position).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        AppRunner.waitUntil(() -> ShadowDialog.getLatestDialog() != before, 100, 100);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        ((EditText) invite.findViewById(R.id.etLocInput)).setText(address);
        ((EditText) invite.findViewById(R.id.etMobileInput)).setText("13914009999");
        invite.findViewById(R.id.confirm).performClick();
        AppRunner.waitUntil(() -> stored("invite", "address", address) != null, 100, 100);
        return invite;
    }

    private static JsonObject stored(String coll, String field, String value) {
        return AppRunner.backend.stored(coll).stream().filter(o -> value.equals(str(o, field))).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    /** The recruiter grid's tile with that title, scrolling the grid to it as a user would. */
    private static View gridItem(Activity home, String title) throws Exception {
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount() && withText(grid, title) == null; i++) {
            grid.scrollToPosition(i);
            AppRunner.waitUntil(() -> false, 50, 1);
        }
        return rowOf(withText(grid, title));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void dump(View v, String indent) {
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getVisibility() == View.VISIBLE ? "" : "hidden ")
                + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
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
