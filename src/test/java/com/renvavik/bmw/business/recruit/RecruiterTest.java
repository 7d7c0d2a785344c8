package com.renvavik.bmw.business.recruit;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Recruitment as an employer: from the home grid's "recruit" route to the company centre, positions, talent pool and invitations. */
public class RecruiterTest extends RecruitTest {
    // Job F2: the recruiter home shows the verified company with its quota and the tool grid.
    @Test
    public void recruiterHomeShowsCompany() throws Exception {
        AppRunner.start();
        employer(newPhone("1391400"), "F2");
        Activity home = openRecruitment();
        assertEquals("已实名认证", text(home, R.id.tvMyResume));
        assertEquals("5", text(home, R.id.tvRefreshNum));
        assertNotNull(withText(home.getWindow().getDecorView(), "招聘职位"));
    }

    // Job F15: "positions in hire" lists my positions; taking one down marks it expired.
    @Test
    public void takeDownMyPosition() throws Exception {
        AppRunner.start();
        employer(newPhone("1391400"), "F15");
        String post = position("F15");
        Activity home = openRecruitment();
        gridItem(home, "招聘职位").performClick();
        Activity mine = AppRunner.followStartedActivity();
        assertEquals(MyRecruitActivity.class, mine.getClass());
        AppRunner.waitUntil(() -> withText(mine.getWindow().getDecorView(), post) != null, 100, 50);
        itemOf(withText(mine.getWindow().getDecorView(), post)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.recruit_dialog_out_tv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppRunner.waitUntil(() -> "1".equals(str(find("position", "post", post), "is_expire")), 100, 100);
        assertEquals("1", str(find("position", "post", post), "is_expire"));
    }

    // Job F16: the talent pool lists resumes; confirming the fee opens one (the view is recorded).
    @Test
    public void talentPoolOpensResume() throws Exception {
        AppRunner.start();
        String name = seekerResume("F16");
        String uid = employer(newPhone("1391400"), "F16");
        Activity resume = openResumeFromPool(name);
        assertEquals(name, text(resume, R.id.resume_name_tv));
        String rid = str(find("resume", "name", name), "id");
        assertNotNull(find("resume_view", "target", rid));
        assertEquals(uid, str(find("resume_view", "target", rid), "uid"));
    }

    // Job F16: a resume without a position category is listed in the talent pool too.
    @Test
    public void talentPoolListsResumeWithoutCategory() throws Exception {
        AppRunner.start();
        String name = seekerResume("F23");
        AppRunner.backend.seed("bm/recruit/publish_resume", "{\"id\":\"" + str(find("resume", "name", name), "id") + "\",\"catid\":null}");
        employer(newPhone("1391400"), "F23");
        Activity home = openRecruitment();
        gridItem(home, "人才库").performClick();
        Activity pool = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(pool.getWindow().getDecorView(), name) != null, 100, 50);
        assertNotNull(withText(pool.getWindow().getDecorView(), name));
    }

    // Job F17: a candidate's resume is favourited from its page.
    @Test
    public void favoriteResume() throws Exception {
        AppRunner.start();
        String name = seekerResume("F17");
        String uid = employer(newPhone("1391400"), "F17");
        Activity resume = openResumeFromPool(name);
        resume.findViewById(R.id.ivRight2).performClick();
        String rid = str(find("resume", "name", name), "id");
        AppRunner.waitUntil(() -> find("fav_resume", "target", rid) != null, 100, 100);
        assertEquals(uid, str(find("fav_resume", "target", rid), "uid"));
    }

    // Job F18: an interview invitation for one of my positions is sent from the resume page.
    @Test
    public void sendInterviewInvitation() throws Exception {
        AppRunner.start();
        String name = seekerResume("F18");
        String seeker = str(find("resume", "name", name), "uid");
        String uid = employer(newPhone("1391400"), "F18");
        String post = position("F18");
        Activity invite = invite(openResumeFromPool(name), "F18 路1号");
        JsonObject sent = find("invite", "address", "F18 路1号");
        assertNotNull(sent);
        assertEquals(seeker, str(sent, "invite_uid"));
        assertEquals(str(find("position", "post", post), "id"), str(sent, "pid"));
        assertEquals(uid, str(sent, "uid"));
        // the stand-in keeps the invitation before its answer reaches the screen
        AppRunner.waitUntil(() -> invite.isFinishing() || ShadowDialog.getLatestDialog().isShowing(), 100, 100);
        assertTrue(invite.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
    }

    // Job F19: the job seeker accepts an interview invitation from "received invitations"; the employer's
    // "sent invitations" then shows the answer.
    @Test
    public void acceptInvitation() throws Exception {
        AppRunner.start();
        String employerPhone = newPhone("1391400");
        String employer = employer(employerPhone, "F19");
        String post = position("F19");
        String seeker = logInAs(newPhone("1381400"));
        // the invitation as SendInvitationActivity sends it and the stand-in keeps it (job F18)
        JsonObject sent = new JsonObject();
        sent.addProperty("uid", employer);
        sent.addProperty("invite_uid", seeker);
        sent.addProperty("pid", str(find("position", "post", post), "id"));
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
        assertEquals(post, text(itemOf(withText(received.getWindow().getDecorView(), "F19 路1号")), R.id.tv_recruit_title));
        assertEquals("F19 公司", text(itemOf(withText(received.getWindow().getDecorView(), "F19 路1号")), com.renvavik.oss.R.id.tvTitle));
        itemOf(withText(received.getWindow().getDecorView(), "F19 路1号")).findViewById(R.id.tv_accept).performClick();
        AppRunner.waitUntil(() -> "1".equals(str(find("invite", "address", "F19 路1号"), "invite_status")), 100, 100);
        assertEquals("1", str(find("invite", "address", "F19 路1号"), "invite_status"));

        logIn(employerPhone);
        openRecruitment().findViewById(R.id.tvSendInvite).performClick();
        Activity mine = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(mine.getWindow().getDecorView(), "F19 路1号") != null, 100, 100);
        assertEquals("面试者接受了面试邀请", text(itemOf(withText(mine.getWindow().getDecorView(), "F19 路1号")), R.id.tv_result));
    }

    // Job F20: resumes the employer opened are listed under "viewed resumes".
    @Test
    public void viewedResumesAreListed() throws Exception {
        AppRunner.start();
        String name = seekerResume("F20");
        employer(newPhone("1391400"), "F20");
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
        String uid = employer(newPhone("1391400"), "F21");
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
        String name = seekerResume("F22");
        RouteBase.INSTANCE.toMyResume(null);
        Activity mine = AppRunner.followStartedActivity();
        RecyclerView rows = mine.findViewById(R.id.position_recycler);
        AppRunner.waitUntil(() -> rows.getChildCount() > 0, 100, 50);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.recruit_dialog_delete_tv).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppRunner.waitUntil(() -> find("resume", "name", name) == null, 100, 100);
        assertEquals(null, find("resume", "name", name));
        AppRunner.waitUntil(() -> rows.getChildCount() == 0, 100, 20);
        assertEquals(0, rows.getChildCount());
    }

    // ---------------------------------------------------------------- helpers

    /** The logged-in employer posts a position through the app's form; returns its title. */
    private static String position(String tag) throws Exception {
        return str(postPosition(tag + " 服务员"), "post");
    }

    /** Logs in as a new job seeker who writes a resume through the app's form; returns the resume's name. */
    private static String seekerResume(String tag) throws Exception {
        logIn(newPhone("1381400"));
        return str(writeResume(tag + " 李四", tag + " 踏实"), "name");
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
        itemOf(withText(pool.getWindow().getDecorView(), name)).performClick();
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
        AppRunner.waitUntil(() -> find("invite", "address", address) != null, 100, 100);
        return invite;
    }

    /** The recruiter grid's tile with that title, scrolling the grid to it as a user would. */
    private static View gridItem(Activity home, String title) throws Exception {
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount() && withText(grid, title) == null; i++) {
            grid.scrollToPosition(i);
            AppRunner.waitUntil(() -> false, 50, 1);
        }
        return itemOf(withText(grid, title));
    }
}
