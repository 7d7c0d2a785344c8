package com.renvavik.bmw.business.recruit;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.recruit.activity.RecruitChatActivity;
import com.renvavik.bmw.business.recruit.activity.RecruitDetailActivity;
import com.renvavik.bmw.business.recruit.activity.SeekJobActivity;
import com.renvavik.bmw.business.recruit.activity.SeekJobMineActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recruitment as a job seeker: from the home grid's "seek_job" route to positions, applying and chatting. */
public class SeekJobTest extends RecruitTest {
    // Job F1: the job-seeker home lists the positions employers posted.
    @Test
    public void seekJobHomeListsPositions() throws Exception {
        AppRunner.start();
        String post = employerPosts("F1");
        logIn(newPhone("1381300"));
        Activity home = openSeekJob();
        assertNotNull(withText(home.getWindow().getDecorView(), post));
        assertEquals("F1 公司", text(itemOf(withText(home.getWindow().getDecorView(), post)), R.id.pos_company_tv));
    }

    // Job F3: a position opens from the list and shows its details and company.
    @Test
    public void positionOpensWithDetails() throws Exception {
        AppRunner.start();
        String post = employerPosts("F3");
        logIn(newPhone("1381300"));
        Activity detail = openPosition(openSeekJob(), post);
        assertEquals(RecruitDetailActivity.class, detail.getClass());
        assertEquals(post, text(detail, R.id.pos_name_tv));
        assertEquals("F3 公司", text(detail, R.id.company_name));
    }

    // Job F3: a position whose poster has no company still opens with its details, and "communicate" opens the chat.
    @Test
    public void positionWithoutCompanyOpens() throws Exception {
        AppRunner.start();
        String post = employerPosts("F23");
        AppRunner.backend.seed("bm/recruit/publish", "{\"id\":\"" + positionId(post) + "\",\"uid\":\"990023\"}");
        seekerWithResume("F23");
        Activity detail = openPosition(openSeekJob(), post);
        assertEquals("", text(detail, R.id.company_name));
        detail.findViewById(R.id.recruit_d_connect_tv).performClick();
        assertEquals(RecruitChatActivity.class, AppRunner.followStartedActivity().getClass());
    }

    // Job F6: "communicate" on a position opens the recruit chat with the employer, and a sent line reaches them.
    @Test
    public void chatWithEmployer() throws Exception {
        AppRunner.start();
        String post = employerPosts("F6");
        String employer = AppRunner.backend.stored("position").stream()
                .filter(p -> p.get("post").getAsString().equals(post)).findFirst().get().get("uid").getAsString();
        seekerWithResume("F6");
        Activity detail = openPosition(openSeekJob(), post);
        detail.findViewById(R.id.recruit_d_connect_tv).performClick();
        Activity chat = AppRunner.followStartedActivity();
        if (chat == null) System.out.println("F6 no chat: toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + ShadowDialog.getLatestDialog()
                + ", me " + AccountManager.getInstance().getUid() + ", employer " + employer + ", resume " + RecruitCompanyManager.getInstance().getMResumeRegInfoBean());
        assertEquals(RecruitChatActivity.class, chat.getClass());
        ((EditText) chat.findViewById(R.id.chatEdit)).setText("F6 你好");
        chat.findViewById(R.id.chatSend).performClick();
        AppRunner.waitUntil(() -> letterTo(employer, "F6 你好"), 100, 100);
        assertTrue(letterTo(employer, "F6 你好"));
        // sent before the first load came, the line shows once that load and the newer-message fetch after it are in
        AppRunner.waitUntil(() -> withText(chat.getWindow().getDecorView(), "F6 你好") != null, 100, 200);
        assertNotNull(withText(chat.getWindow().getDecorView(), "F6 你好"));
    }

    // Job F6: a line that failed to send goes from its retry mark, and the chat opened again shows it once, sent.
    @Test
    public void failedLineResent() throws Exception {
        String employer = logInAs(newPhone("1391300"));
        logIn(newPhone("1381300"));
        RouteBase.INSTANCE.toRecruitChat(employer, "F24", "1", "", 1);
        Activity chat = AppRunner.followStartedActivity();
        AppRunner.sendFailingThenResend(chat, employer, "F24 你好", () -> letterTo(employer, "F24 你好"));

        AppRunner.close(chat);
        RouteBase.INSTANCE.toRecruitChat(employer, "F24", "1", "", 1);
        Activity again = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(again.getWindow().getDecorView(), "F24 你好") != null, 100, 50);
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rvMsg)).getAdapter().getItemCount());
    }

    // Job F4 (+ F20's received resumes): "deliver" on a position sends the seeker's resume to it; the employer receives it.
    @Test
    public void applyWithResume() throws Exception {
        AppRunner.start();
        String post = employerPosts("F4");
        String pid = positionId(post);
        String seeker = seekerWithResume("F4");
        Activity detail = openPosition(openSeekJob(), post);
        detail.findViewById(R.id.recruit_d_deliver_tv).performClick();
        AppRunner.waitUntil(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()), 100, 100);
        assertTrue(AppRunner.backend.stored("delivery").stream().anyMatch(d -> d.get("position_id").getAsString().equals(pid)
                && d.get("uid").getAsString().equals(seeker) && d.get("resume_id").getAsString().equals(resumeId(seeker))));
        // the employer finds it under received resumes, with the position, and opens it
        logIn(storedUser(find("position", "post", post).get("uid").getAsString()).get("mobile").getAsString());
        RouteBase.INSTANCE.toReceiveResume();
        Activity received = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(received.getWindow().getDecorView(), "F4 张三") != null, 100, 50);
        View row = itemOf(withText(received.getWindow().getDecorView(), "F4 张三"));
        assertEquals(post, text(row, R.id.tv_seekJob));
        row.performClick();
        assertEquals("F4 张三", text(AppRunner.followStartedActivity(), R.id.resume_name_tv));
    }

    // Job F5: the star on a position favourites it, a second tap takes the favourite back.
    @Test
    public void favoriteAndUnfavoritePosition() throws Exception {
        AppRunner.start();
        String post = employerPosts("F5");
        String pid = positionId(post);
        String seeker = seekerWithResume("F5");
        Activity detail = openPosition(openSeekJob(), post);
        detail.findViewById(R.id.ivRight2).performClick();
        AppRunner.waitUntil(() -> favorite(seeker, pid), 100, 100);
        assertTrue(favorite(seeker, pid));
        AppRunner.waitUntil(() -> false, 100, 5);
        detail.findViewById(R.id.ivRight2).performClick();
        AppRunner.waitUntil(() -> !favorite(seeker, pid), 100, 100);
        assertTrue(!favorite(seeker, pid));
    }

    // Job F7: a position is reported with one of the dialog's reasons (typeid 8).
    @Test
    public void reportPosition() throws Exception {
        AppRunner.start();
        String post = employerPosts("F7");
        String pid = positionId(post);
        seekerWithResume("F7");
        Activity detail = openPosition(openSeekJob(), post);
        detail.findViewById(R.id.ivRight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_false_info).performClick();
        AppRunner.waitUntil(() -> reported(pid), 100, 100);
        assertTrue(reported(pid));
    }

    // Job F8: the company card of a position opens the company with its positions.
    @Test
    public void companyShowsItsPositions() throws Exception {
        AppRunner.start();
        String post = employerPosts("F8");
        Activity detail = openPosition(openSeekJob(), post);
        detail.findViewById(R.id.company_info).performClick();
        Activity company = AppRunner.followStartedActivity();
        assertEquals(SeekJobMineActivity.class, company.getClass());
        AppRunner.waitUntil(() -> withText(company.getWindow().getDecorView(), post) != null, 100, 50);
        assertNotNull(withText(company.getWindow().getDecorView(), post));
        assertNotNull(withText(company.getWindow().getDecorView(), "F8 公司"));
    }

    // Job F10: "my job search" shows the resume and hides it from employers with the switch.
    @Test
    public void myJobSearchHidesResume() throws Exception {
        AppRunner.start();
        String seeker = seekerWithResume("F10");
        Activity home = openSeekJob();
        assertEquals("F10 张三", ((TextView) home.findViewById(R.id.tvUserName)).getText().toString());
        home.findViewById(R.id.sbPush).performClick();
        AppRunner.waitUntil(() -> resume(seeker).has("status"), 100, 100);
        assertEquals("1", resume(seeker).get("status").getAsString());
    }

    // Job F11: positions the seeker applied to are listed under "delivered".
    @Test
    public void appliedPositionsAreListed() throws Exception {
        AppRunner.start();
        String post = employerPosts("F11");
        seekerWithResume("F11");
        Activity home = openSeekJob();
        Activity detail = openPosition(home, post);
        detail.findViewById(R.id.recruit_d_deliver_tv).performClick();
        AppRunner.waitUntil(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()), 100, 100);
        home.findViewById(R.id.tvSeekJobTabMine).performClick();
        home.findViewById(R.id.llDeliver).performClick();
        Activity list = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), post) != null, 100, 50);
        assertNotNull(withText(list.getWindow().getDecorView(), post));
    }

    // Job F12: favourite positions are listed under "favourites".
    @Test
    public void favoritePositionsAreListed() throws Exception {
        AppRunner.start();
        String post = employerPosts("F12");
        String pid = positionId(post);
        String seeker = seekerWithResume("F12");
        Activity home = openSeekJob();
        Activity detail = openPosition(home, post);
        detail.findViewById(R.id.ivRight2).performClick();
        AppRunner.waitUntil(() -> favorite(seeker, pid), 100, 100);
        assertTrue(favorite(seeker, pid));
        home.findViewById(R.id.tvSeekJobTabMine).performClick();
        home.findViewById(R.id.llCollection).performClick();
        Activity list = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), post) != null, 100, 50);
        assertNotNull(withText(list.getWindow().getDecorView(), post));
    }

    // Job F1 (paging): after the list was scrolled to its second page, favouriting a position reloads the list from
    // its first page instead of adding that page again.
    @Test
    public void listReloadsFromFirstPageAfterPaging() throws Exception {
        AppRunner.start();
        String post = employerPosts("F1b");
        for (int i = 1; i <= 20; i++) {
            JsonObject more = find("position", "post", post).deepCopy();
            more.remove("id");
            more.addProperty("post", "F1b 岗位" + i);
            AppRunner.backend.seed("bm/recruit/publish", more.toString());
        }
        seekerWithResume("F1b");
        Activity home = openSeekJob();
        RecyclerView rows = home.findViewById(R.id.position_recycler);
        AppRunner.waitUntil(() -> rows.getAdapter().getItemCount() == 20, 100, 50);
        rows.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> rows.getAdapter().getItemCount() > 20, 100, 100);
        int paged = rows.getAdapter().getItemCount();
        assertTrue(paged > 20);
        rows.scrollToPosition(0);
        Activity detail = openPosition(home, "F1b 岗位20");
        detail.findViewById(R.id.ivRight2).performClick();
        AppRunner.waitUntil(() -> rows.getAdapter().getItemCount() != paged, 100, 100);
        AppRunner.waitUntil(() -> false, 100, 5);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    private static boolean favorite(String uid, String pid) {
        return AppRunner.backend.stored("fav_position").stream()
                .anyMatch(f -> f.get("uid").getAsString().equals(uid) && f.get("target").getAsString().equals(pid));
    }

    private static boolean reported(String pid) {
        return AppRunner.backend.stored("report").stream()
                .anyMatch(r -> r.get("contentid").getAsString().equals(pid) && r.get("typeid").getAsString().equals("8"));
    }

    private static String positionId(String post) {
        return find("position", "post", post).get("id").getAsString();
    }

    private static JsonObject resume(String uid) {
        return AppRunner.backend.stored("resume").stream().filter(r -> r.get("uid").getAsString().equals(uid)).findFirst().get();
    }

    private static String resumeId(String uid) {
        return resume(uid).get("id").getAsString();
    }

    private static boolean letterTo(String uid, String text) {
        return AppRunner.backend.stored("letter").stream()
                .anyMatch(l -> l.get("receive_uid").getAsString().equals(uid) && l.get("msg").getAsString().contains(text));
    }

    /** An employer with a verified company posts one full-time position through the app's form; they stay logged in. */
    private static String employerPosts(String tag) throws Exception {
        employer(newPhone("1391300"), tag);
        return str(postPosition(tag + " 厨师"), "post");
    }

    /** Logs in as a new job seeker who writes a resume through the app's form. */
    private static String seekerWithResume(String tag) throws Exception {
        String uid = logInAs(newPhone("1381300"));
        writeResume(tag + " 张三", tag + " 勤快");
        return uid;
    }

    /** The job-seeker home, by the route the home grid's "seek_job" item takes; its own centre loads the resume. */
    private static Activity openSeekJob() throws Exception {
        RouteBase.INSTANCE.toSeekJob("seekJob");
        Activity home = AppRunner.followStartedActivity();
        assertEquals(SeekJobActivity.class, home.getClass());
        home.findViewById(R.id.tvSeekJobTabMine).performClick();
        String me = AccountManager.getInstance().getUid();
        boolean seeker = AppRunner.backend.stored("resume").stream().anyMatch(r -> me.equals(r.get("uid").getAsString()));
        AppRunner.waitUntil(() -> !seeker || RecruitCompanyManager.getInstance().getMResumeRegInfoBean() != null
                && me.equals(RecruitCompanyManager.getInstance().getMResumeRegInfoBean().getResume().getUid()), 100, 100);
        if (seeker) assertEquals(me, RecruitCompanyManager.getInstance().getMResumeRegInfoBean().getResume().getUid());
        home.findViewById(R.id.tvSeekJobTabPosition).performClick();
        AppRunner.waitUntil(() -> false, 100, 5);
        return home;
    }

    private static Activity openPosition(Activity list, String post) throws Exception {
        AppRunner.waitUntil(() -> withText(list.getWindow().getDecorView(), post) != null, 100, 30);
        View title = withText(list.getWindow().getDecorView(), post);
        assertNotNull(title);
        itemOf(title).performClick();
        Activity detail = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> post.equals(text(detail, R.id.pos_name_tv)), 100, 50);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("detail screen also started " + i);
        }
        return detail;
    }
}
