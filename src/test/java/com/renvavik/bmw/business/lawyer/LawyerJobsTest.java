/*
 * Robolectric tests cover the legal-help area. They route to its hub, reach each tab's fragment
 * through the pager adapter, and fill the app's forms with shared picker helpers (row, pick,
 * commit, choosePlace, pickPhoto). They then check what the backend stored with find and str. Four
 * fixed accounts are switched with logIn, and most lookups poll with AppRunner.waitUntil because
 * lists and screens load asynchronously. An account becomes a lawyer when user info with auth 4 is
 * seeded for its uid and the account logs in again. seedLawyer places a lawyer record for the
 * current account and returns the id the backend gave it.
 */
package com.renvavik.bmw.business.lawyer;

import static com.renvavik.bmw.AppRunner.*;
import static com.renvavik.bmw.Pickers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs E33-E39: the legal-help hub, official services, legal Q&A, lawyers and their cases. */
public class LawyerJobsTest extends AppTest {
    /**
     * Four accounts: one that asks, one that becomes a lawyer, an ordinary user, and one that
     * registers as a lawyer. Each test logs in as the account it needs.
     */
    private static final String ASKER = "13900003301", LAWYER = "13900003302", OTHER = "13900003303", NEWCOMER = "13900003304";

    // E33: the legal-help hub shows its three tabs
    @Test
    public void hubShowsItsTabs() throws Exception {
        // The hub reuses the vpNews id for its own tab pager.
        ViewPager pager = openHub().findViewById(R.id.vpNews);
        FragmentStatePagerAdapter tabs = (FragmentStatePagerAdapter) pager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("官方服务", tabs.getPageTitle(0).toString());
        assertEquals("法律咨询", tabs.getPageTitle(1).toString());
        assertEquals("律师", tabs.getPageTitle(2).toString());
        // The adapter's getItem is checked by fragment type, in tab order.
        assertTrue(tabs.getItem(0) instanceof OfficialServicesFragment);
        assertTrue(tabs.getItem(1) instanceof LegalAdviceFragment);
        assertTrue(tabs.getItem(2) instanceof LawyerListFragment);
    }

    // E34: a logged-in user requests an official service (a lawsuit)
    @Test
    public void requestsOfficialService() throws Exception {
        // Logs in first, so the service request carries this account's uid, as checked at the end.
        logIn(ASKER);
        Activity hub = openHub();
        // Tab 0's list holds the official services, and its first entry opens the lawsuit form.
        RecyclerView services = tab(hub, 0).getView().findViewById(R.id.recycler_view);
        clickItem(services, 0, 0);
        Activity form = AppRunner.followStartedActivity();
        row(form, "法律分类").performClick();
        // The second entry of the category picker is sent as typeid "1".
        pick(1);
        ((EditText) row(form, "问题描述").findViewById(R.id.etInput)).setText("E34邻居占用车位");
        ((EditText) row(form, "电话").findViewById(R.id.etInput)).setText("13900003399");
        ((CheckBox) row(form, "微信").findViewById(R.id.cbSameMobile)).setChecked(true);
        commit(form, "确认发布官司问题");
        // The form submits asynchronously, so the test polls for the stored record by its
        // description.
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
        // ask picks category index 1, which is sent as catid "2".
        ask("E35工资被拖欠三个月");
        JsonObject sent = find("consult", o -> "E35工资被拖欠三个月".equals(str(o, "content")));
        assertEquals("2", str(sent, "catid"));

        Activity hub = openHub();
        RecyclerView list = tab(hub, 1).getView().findViewById(R.id.recycler_view);
        // The Q&A list loads after the tab shows, so the test waits for at least one item before
        // searching it.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 0, 100, 150);
        assertTrue(adapter(list).getData().stream().anyMatch(o -> "E35工资被拖欠三个月".equals(((ConsultBean) o).getContent())));
    }

    // E36: a lawyer replies to a consultation; a user who is not a lawyer is asked to register
    @Test
    public void lawyerRepliesAndOthersAreSentToRegister() throws Exception {
        logIn(ASKER);
        ask("E36房东不退押金");
        // The ordinary user is not a lawyer, so the reply button shows a dialog whose lawyer-auth
        // link opens registration.
        logIn(OTHER);
        Activity details = openConsult("E36房东不退押金");
        details.findViewById(R.id.tvConsult).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_auth_lawyer).performClick();
        assertTrue(AppRunner.followStartedActivity() instanceof AddNewLawyerActivity);

        // This login gives the lawyer account's uid, which the seeded user info below needs.
        logIn(LAWYER);
        // an operator approves the lawyer: the account's auth becomes 4
        AppRunner.backend.seed("cas/user/get_user_info", "{id:'" + AccountManager.getInstance().getUid() + "',auth:'4'}");
        // Logging in again loads the seeded auth 4, so the reply button now opens the comment form
        // instead of the dialog.
        logIn(LAWYER);
        details = openConsult("E36房东不退押金");
        details.findViewById(R.id.tvConsult).performClick();
        Activity reply = AppRunner.followStartedActivity();
        assertTrue(reply instanceof ConsultCommentActivity);
        ((EditText) reply.findViewById(R.id.etInput)).setText("E36可向法院起诉");
        reply.findViewById(R.id.tvRight).performClick();
        // The comment form finishes once the reply is saved.
        AppRunner.waitUntil(reply::isFinishing, 100, 150);

        Activity again = openConsult("E36房东不退押金");
        RecyclerView comments = again.findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> comments.getAdapter().getItemCount() > 0, 100, 150);
        // The consultation is reopened so its comments are fetched fresh, and the reply is the
        // first comment item.
        assertEquals("E36可向法院起诉", ((ConsultDetailMultiItem) adapter(comments).getItem(0)).getConsultDetailsBean().getContent());
    }

    // E37: browse the lawyers and open one
    @Test
    public void browsesLawyersAndOpensOne() throws Exception {
        logIn(OTHER);
        // The lawyer is seeded under the ordinary user's uid, which is enough for the list.
        seedLawyer("E37张律师");
        Activity hub = openHub();
        ((ViewPager) hub.findViewById(R.id.vpNews)).setCurrentItem(2);
        // The lawyers fragment's view exists only after the pager has moved to it, so the test
        // waits for the view first.
        AppRunner.waitUntil(() -> tab(hub, 2).getView() != null, 100, 20);
        RecyclerView list = tab(hub, 2).getView().findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 0, 100, 150);
        // positionOf finds the seeded lawyer's index in the adapter data, whatever else the list
        // holds.
        clickItem(list, positionOf(list, o -> "E37张律师".equals(((LawyerBean) o).getName())), 0);
        Activity lawyer = AppRunner.followStartedActivity();
        assertTrue(lawyer instanceof LawyerDetailsActivity);
        // The details screen fills in the name after it loads, so the test polls for it.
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
        // Index 0 of the gender picker.
        pick(0);
        // The profession row opens its picker from its container child, not from the row itself.
        row(form, "专业领域").findViewById(R.id.container).performClick();
        pick(1);
        ((EditText) row(form, "工作年限").findViewById(R.id.etInput)).setText("6");
        // Picks a place with its coordinates, and longitude 111.4900 comes back as lon 111.49
        // within 1e-6.
        choosePlace(form, "办公地址", "淅川县人民广场", 33.1370, 111.4900);
        ((EditText) row(form, "律师简介").findViewById(R.id.etInput)).setText("E38执业六年");
        ((EditText) row(form, "电话").findViewById(R.id.etInput)).setText("13900003384");
        ((CheckBox) row(form, "微信").findViewById(R.id.cbSameMobile)).setChecked(true);
        // Adds one photo to the top picker, and it is uploaded as the avatar, whose stored file
        // must be non-empty.
        pickPhoto(form, R.id.rvSelectPhotoTop);
        commit(form, "确认注册律师信息");
        // Waits for both the form closing and the stored record, since either can come first.
        AppRunner.waitUntil(() -> form.isFinishing() && find("lawyer", o -> "E38王律师".equals(str(o, "name"))) != null, 100, 200);
        JsonObject sent = find("lawyer", o -> "E38王律师".equals(str(o, "name")));
        String id = str(sent, "id");
        assertEquals(AccountManager.getInstance().getUid(), str(sent, "uid"));
        assertEquals("淅川县人民广场", str(sent, "location"));
        assertEquals(111.49, Double.parseDouble(str(sent, "lon")), 1e-6);
        assertEquals("13900003384", str(sent, "weixin"));
        assertTrue(AppRunner.backend.file(str(sent, "avatar")).length > 0);

        // the owner's page offers the edit menu; the form comes prefilled and saves onto the same lawyer,
        // a profession added to the ones it had
        RouteBase.INSTANCE.toLawyerDetails(id);
        Activity lawyer = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "E38王律师".equals(text(lawyer, R.id.tvName)), 100, 150);
        lawyer.findViewById(R.id.ivEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fix_lawyer_info).performClick();
        Activity edit = AppRunner.followStartedActivity();
        // The edit form fills its rows after loading the lawyer, so the test waits until the
        // content holds more than one row.
        AppRunner.waitUntil(() -> ((ViewGroup) edit.findViewById(R.id.llContent)).getChildCount() > 1, 100, 150);
        assertEquals("E38执业六年", ((EditText) row(edit, "律师简介").findViewById(R.id.etInput)).getText().toString());
        assertEquals("淅川县人民广场", ((TextView) row(edit, "办公地址").findViewById(R.id.etInput)).getText().toString());
        ((EditText) row(edit, "律师名").findViewById(R.id.etInput)).setText("E38王律师(改)");
        choosePlace(edit, "办公地址", "淅川县政务中心", 33.1400, 111.4800);
        row(edit, "专业领域").findViewById(R.id.container).performClick();
        // Picking index 2 adds a second profession to index 1, chosen at registration.
        pick(2);
        pickPhoto(edit, R.id.rvSelectPhotoTop);
        commit(edit, "确认注册律师信息");
        AppRunner.waitUntil(() -> edit.isFinishing() && find("lawyer", o -> "E38王律师(改)".equals(str(o, "name"))) != null, 100, 200);
        JsonObject saved = find("lawyer", o -> "E38王律师(改)".equals(str(o, "name")));
        // The edit saves onto the same id instead of creating a new lawyer.
        assertEquals(id, str(saved, "id"));
        assertEquals("淅川县政务中心", str(saved, "location"));
        // The description was not changed, so the prefilled value is saved unchanged.
        assertEquals("E38执业六年", str(saved, "desc"));
        String[] fields = edit.getResources().getStringArray(R.array.legal_advice_type);
        // Professions are joined with ", " in picker order, so with entries A at 1 and B at 2 the
        // result is "A, B".
        assertEquals(fields[1] + ", " + fields[2], str(saved, "profession"));
        // No record keeps the old name, so the edit replaced it.
        assertEquals(null, find("lawyer", o -> "E38王律师".equals(str(o, "name"))));
    }

    // E39: a lawyer adds a showcase case from their own page
    @Test
    public void lawyerAddsCase() throws Exception {
        logIn(LAWYER);
        // Seeded under the lawyer account, so the page shows the owner's edit icon.
        String id = seedLawyer("E39李律师");
        RouteBase.INSTANCE.toLawyerDetails(id);
        Activity lawyer = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> "E39李律师".equals(text(lawyer, R.id.tvName)), 100, 150);
        lawyer.findViewById(R.id.ivEdit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit_case).performClick();
        Activity form = AppRunner.followStartedActivity();
        RecyclerView rows = form.findViewById(R.id.recyclerView);
        // The first row is the case category. Index 2 of its picker is sent as catid "3".
        clickItem(rows, 0, 0);
        pick(2);
        // Lays out the list so the view holders for rows 1 and 2 exist before their inputs are
        // filled.
        layout(rows);
        ((EditText) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etInput)).setText("E39讨回欠款");
        ((EditText) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.etInput)).setText("E39代理某债务纠纷胜诉");
        form.findViewById(R.id.tvRight).performClick();
        // Saving is asynchronous, so the test polls the stored cases by title.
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
        // Clicks the delete icon inside the matching row, not the row itself.
        clickItem(cases, positionOf(cases, o -> "E39讨回欠款".equals(((LawyerCaseBean) o).getTitle())), R.id.iv_delete);
        AppRunner.waitUntil(() -> find("case", o -> "E39讨回欠款".equals(str(o, "title"))) == null, 100, 150);
        assertEquals(null, find("case", o -> "E39讨回欠款".equals(str(o, "title"))));
        // The cases tab is read again, so the check sees the list as it stands after the delete.
        RecyclerView shown = casesTab(again);
        assertTrue(adapter(shown).getData().stream().noneMatch(o -> "E39讨回欠款".equals(((LawyerCaseBean) o).getTitle())));
    }

    /** The list of the lawyer page's second tab (案例). */
    private static RecyclerView casesTab(Activity lawyer) throws Exception {
        ViewPager pager = lawyer.findViewById(R.id.vpSearchResult);
        pager.setCurrentItem(1);
        // The condition never holds, so this only lets a brief wait pass while the tab's fragment
        // builds its view.
        AppRunner.waitUntil(() -> false, 100, 2);
        // The cases list is read from the fragment that getItem(1) returns.
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        return f.getView().findViewById(R.id.recycler_view);
    }

    // ------------------------------------------------------------------ helpers

    private static Activity openHub() throws Exception {
        // Routes to the hub and waits briefly, so its tabs can build before callers use them.
        RouteBase.INSTANCE.toAskLawyer();
        Activity hub = AppRunner.followStartedActivity();
        AppRunner.waitUntil(() -> false, 100, 3);
        return hub;
    }

    private static Fragment tab(Activity hub, int i) {
        // Returns the adapter's getItem result, whose view callers read once the pager has shown
        // that tab.
        return ((FragmentStatePagerAdapter) ((ViewPager) hub.findViewById(R.id.vpNews)).getAdapter()).getItem(i);
    }

    /** Asks a question from the legal Q&A tab, in the second category (劳动纠纷). */
    private static void ask(String content) throws Exception {
        Activity hub = openHub();
        ((ViewPager) hub.findViewById(R.id.vpNews)).setCurrentItem(1);
        // The ask button lives in the Q&A tab's view, so that tab is selected first.
        tab(hub, 1).getView().findViewById(R.id.ivZiXun).performClick();
        Activity form = AppRunner.followStartedActivity();
        ((EditText) form.findViewById(R.id.etInput)).setText(content);
        form.findViewById(R.id.cl_select_type).performClick();
        pick(1);
        form.findViewById(R.id.tvRight).performClick();
        // The form finishes once the question is saved, so the test waits for that and asserts it.
        AppRunner.waitUntil(form::isFinishing, 100, 150);
        assertTrue(form.isFinishing());
    }

    /** Opens a consultation from the legal Q&A list. */
    private static Activity openConsult(String content) throws Exception {
        Activity hub = openHub();
        RecyclerView list = tab(hub, 1).getView().findViewById(R.id.recycler_view);
        // Waits for the Q&A list to load, then opens the item whose content matches.
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > 0, 100, 150);
        clickItem(list, positionOf(list, o -> content.equals(((ConsultBean) o).getContent())), 0);
        Activity details = AppRunner.followStartedActivity();
        // Gives the details screen a brief wait to load before it is returned.
        AppRunner.waitUntil(() -> false, 100, 3);
        return details;
    }

    /** A lawyer as the stand-in keeps what the registration form sends (bm/lawyer/save) for the logged-in user. */
    private static String seedLawyer(String name) {
        // Builds a full lawyer record for the logged-in uid, with a fixed profile and empty email
        // and avatar.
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
        o.addProperty("is_gold", "0");
        // The seeded object ends up among the backend's lawyer records, as the lookup by name just
        // below shows.
        AppRunner.backend.seed("bm/lawyer/get_list", o.toString());
        // Reads the id the backend gave the record, found by name, so names must be unique across
        // tests.
        return str(find("lawyer", l -> name.equals(str(l, "name"))), "id");
    }

}
