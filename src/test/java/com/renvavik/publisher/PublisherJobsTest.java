package com.renvavik.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.renvavik.bmw.Pickers.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.publisher.activity.PublisherEditActivity;
import com.renvavik.publisher.activity.PublisherSwitchActivity;
import com.renvavik.publisher.activity.LocationMapActivity;
import com.renvavik.publisher.activity.SearchLocationActivity;
import com.renvavik.publisher.adapter.SelectedPhotoAdapter;
import com.renvavik.publisher.viewholder.AddPicViewHolder;
import com.renvavik.publisher.callback.ItemTouchHelperAdapter;
import com.renvavik.publisher.event.RouteBase;
import com.renvavik.oss.upload.PublisherManager;
import com.renvavik.oss.upload.UploadManager;
import com.renvavik.common.http.OkHttpFactory;
import com.renvavik.multimedia.photoselector.activity.ImagePreviewActivity;
import com.renvavik.multimedia.photoselector.entity.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs G1–G12, K1, K2, L1, L2 of the publisher, from the app's start against the backend stand-in. */
public class PublisherJobsTest extends AppTest {
    private static final String PHONE = "13900139001";
    private static PublisherManager.PublishListener listener;

    @After
    public void quiet() {
        if (listener != null) PublisherManager.get().unregister(listener);
        listener = null;
    }

    /** A device whose gallery the test fills (read permission granted). */
    @Before
    public void device() throws Exception {
        emptyGallery();
    }

    // G1: the home FAB opens the publish menu; a menu item opens its editor
    @Test
    public void publishMenuOpensTheChosenEditor() throws Exception {
        Activity editor = editorFromMenu("急事儿");

        assertEquals(PublisherEditActivity.class, editor.getClass());
        assertEquals("急事儿", ((TextView) editor.findViewById(R.id.tvTitle)).getText().toString());
    }

    // G2 + K1: an article with two pictures picked from the gallery reaches the stand-in, pictures uploaded;
    // the editor is rotated first and keeps its type
    @Test
    public void publishesArticleWithTwoPictures() throws Exception {
        picture("g2a", 0xffff0000);
        picture("g2b", 0xff0000ff);
        Activity editor = AppRunner.recreate(editorFromMenu("随便聊聊"));
        AppRunner.articleTitle(editor).setText("G2 两张图的帖子");
        editor.findViewById(R.id.ivAddPic).performClick();
        pickPicture(editor, 0);
        editor.findViewById(R.id.ivAddPic).performClick();
        pickPicture(editor, 1);
        editor.findViewById(R.id.tvRight).performClick();

        JsonObject news = stored("news", "title", "G2 两张图的帖子");
        assertEquals("3", news.get("categoryid").getAsString());
        List<String> urls = new ArrayList<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(news.get("content").getAsString()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsInt() == 1) urls.add(e.getAsJsonObject().get("url").getAsString());
        }
        assertEquals(2, urls.size());
        for (String url : urls) assertNotNull(AppRunner.backend.file(url));
        AppRunner.waitUntil(editor::isFinishing, 50, 40);
        assertTrue(editor.isFinishing());
    }

    // G4: the picked-photo strip ends in an add cell below 20 photos; it goes at the 20th and comes back below it
    @Test
    public void photoStripAddCellFollowsTheLimit() {
        SelectedPhotoAdapter strip = new SelectedPhotoAdapter(() -> { });
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(strip);
        List<Item> photos = new ArrayList<>();
        for (int count : new int[]{19, 20, 19}) {
            while (photos.size() < count) {
                Item photo = new Item();
                photo.filePath = "/g4/" + photos.size();
                photos.add(photo);
            }
            if (photos.size() > count) photos.remove(count);
            strip.setItems(new ArrayList<>(photos));
            AppRunner.layout(list);
            assertEquals(count < 20, list.findViewHolderForAdapterPosition(count) instanceof AddPicViewHolder);
        }
    }

    // G2: sending without a title is refused with the form's own message
    @Test
    public void articleWithoutTitleIsRefused() throws Exception {
        Activity editor = editorFromMenu("问问");
        int before = AppRunner.backend.stored("news").size();
        editor.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> false, 50, 4);

        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        assertEquals(before, AppRunner.backend.stored("news").size());
    }

    // G2: a text block dragged to another place keeps what is then typed into it
    @Test
    public void draggedTextBlockKeepsItsText() throws Exception {
        Activity editor = editorFromMenu("随便聊聊");
        AppRunner.articleTitle(editor).setText("G2 拖动段落");
        AppRunner.addTextBlock(editor, "甲");
        AppRunner.addTextBlock(editor, "乙");
        RecyclerView blocks = editor.findViewById(R.id.rvEdit);
        int last = blocks.getAdapter().getItemCount() - 1;
        ((ItemTouchHelperAdapter) blocks.getAdapter()).onMove(last, last - 1);
        AppRunner.layout(blocks);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            EditText text = blocks.getChildAt(i).findViewById(R.id.etContent);
            if (text != null && "乙".contentEquals(text.getText())) text.setText("乙改");
        }
        editor.findViewById(R.id.tvRight).performClick();

        List<String> texts = new ArrayList<>();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(stored("news", "title", "G2 拖动段落").get("content").getAsString()).getAsJsonArray()) {
            if (e.getAsJsonObject().get("type").getAsInt() == 0) texts.add(e.getAsJsonObject().get("desc").getAsString());
        }
        assertEquals(java.util.Arrays.asList("乙改", "甲"), texts);
    }

    // G3: back on a written post saves a draft; the draft list reopens it, resends it, and deletes another
    @Test
    public void draftIsSavedReopenedResentAndDeleted() throws Exception {
        Activity editor = editorFromMenu("本地资讯");
        AppRunner.articleTitle(editor).setText("G3 草稿再发");
        AppRunner.addTextBlock(editor, "G3 正文一");
        editor.findViewById(R.id.ivBack).performClick();
        clickInDialog("保存");
        RouteBase.INSTANCE.toEditArticleActivity(7, -1, null, "", "");
        Activity second = AppRunner.followStartedActivity();
        AppRunner.articleTitle(second).setText("G3 草稿删除");
        AppRunner.addTextBlock(second, "G3 正文二");
        second.findViewById(R.id.ivBack).performClick();
        clickInDialog("保存");

        com.renvavik.bmw.event.RouteBase.INSTANCE.toDraftList();
        Activity drafts = AppRunner.followStartedActivity();
        RecyclerView list = drafts.findViewById(R.id.recycler_view);
        AppRunner.waitUntil(() -> row(list, "G3 草稿删除") != null && row(list, "G3 草稿再发") != null, 100, 100);
        row(list, "G3 草稿再发").performClick();
        clickInDialog("编辑");
        Activity reopened = AppRunner.followStartedActivity();
        assertEquals("G3 草稿再发", AppRunner.articleTitle(reopened).getText().toString());

        row(list, "G3 草稿再发").performClick();
        clickInDialog("重新发送");
        AppRunner.waitUntil(() -> AppRunner.find("news", "title", "G3 草稿再发") != null && row(list, "G3 草稿再发") == null, 100, 200);
        assertEquals("5", AppRunner.find("news", "title", "G3 草稿再发").get("categoryid").getAsString());
        row(list, "G3 草稿删除").performClick();
        clickInDialog("删除");
        AppRunner.waitUntil(() -> row(list, "G3 草稿删除") == null, 100, 50);
        assertEquals(null, row(list, "G3 草稿删除"));
        assertEquals(null, AppRunner.find("news", "title", "G3 草稿删除"));
    }

    // G10: the contact info the operator set shows, and a WeChat id is copied from it
    @Test
    public void contactInfoShowsAndCopies() throws Exception {
        AppRunner.backend.seed("bm/bm/manager", "{\"weixin1\":\"xc_gf1\",\"weixin2\":\"xc_gf2\",\"weixin3\":\"xc_gf3\","
                + "\"mobile1\":\"037769000001\",\"mobile2\":\"037769000002\",\"mobile3\":\"037769000003\","
                + "\"email1\":\"a@xc.example\",\"email2\":\"b@xc.example\",\"email3\":\"c@xc.example\",\"desc\":\"工作时间 8:30-18:00\"}");
        Activity page = editorFromMenu("联系我们");
        RecyclerView list = page.findViewById(R.id.rvContent);
        AppRunner.waitUntil(() -> row(list, "工作时间 8:30-18:00") != null, 100, 100);
        assertEquals("官方电话：037769000001 037769000002 037769000003", textStarting(list, "官方电话").getText().toString());

        textStarting(list, "官方微信").performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        AppRunner.layout(choices);
        choices.getChildAt(1).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xc_gf2", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // G11: feedback with a screenshot picked from the gallery reaches the stand-in, the picture uploaded
    @Test
    public void sendsFeedbackWithScreenshot() throws Exception {
        picture("g11", 0xff00ff00);
        AppRunner.start();
        AppRunner.logIn(PHONE);
        com.renvavik.bmw.event.RouteBase.INSTANCE.toPublishIdea();
        Activity idea = AppRunner.followStartedActivity();
        ((EditText) idea.findViewById(R.id.ideaEdit)).setText("G11 图片加载慢");
        ViewGroup tiles = idea.findViewById(R.id.ideaSelectPhoto);
        clickable(tiles.getChildAt(tiles.getChildCount() - 1)).performClick();
        pickPicture(idea, 0);
        idea.findViewById(R.id.tvRight).performClick();

        JsonObject feedback = stored("feedback", "content", "G11 图片加载慢");
        assertNotNull(AppRunner.backend.file(firstUrl(feedback.get("images").getAsString())));
    }

    // G4 + L1: a store/business transfer with a photo: the photo is uploaded, then the form is sent as one tracked task
    @Test
    public void publishesStoreTransferWithPhoto() throws Exception {
        picture("g4", 0xff884400);
        Activity form = formFor(9);
        List<PublisherManager.PublisherStatus> seen = listen();
        addPhoto(form);
        fillForm(form, "G4");
        own(commitRow(form), R.id.confirm).performClick();

        JsonObject item = stored("transfer", "contact", "G4联系人");
        assertEquals("13900139009", item.get("mobile").getAsString());
        assertNotNull(AppRunner.backend.file(firstUrl(item.get("images").toString())));
        // the stand-in keeps the item before its answer reaches the app
        AppRunner.waitUntil(() -> seen.contains(PublisherManager.PublisherStatus.Success), 100, 50);
        assertEquals(java.util.Arrays.asList(PublisherManager.PublisherStatus.Working, PublisherManager.PublisherStatus.Success), seen);
        assertTrue(form.isFinishing());
    }

    // G5: a house for rent with a photo, pickers and date through the form's own rows
    @Test
    public void publishesHouseForRent() throws Exception {
        picture("g5", 0xff448800);
        Activity form = formFor(10);
        addPhoto(form);
        fillForm(form, "G5");
        own(commitRow(form), R.id.confirm).performClick();

        JsonObject item = stored("rente", "contact", "G5联系人");
        assertEquals("88", item.get("price").getAsString());
        assertNotNull(AppRunner.backend.file(firstUrl(item.get("images").toString())));
    }

    // G6: a second-hand house for sale
    @Test
    public void publishesHouseForSale() throws Exception {
        Activity form = formFor(11);
        fillForm(form, "G6");
        own(commitRow(form), R.id.confirm).performClick();

        JsonObject item = stored("house_sell", "contact", "G6联系人");
        assertEquals("88", item.get("area").getAsString());
    }

    // G7: a second-hand car with a photo
    @Test
    public void publishesCar() throws Exception {
        picture("g7", 0xff000088);
        Activity form = formFor(12);
        addPhoto(form);
        fillForm(form, "G7");
        own(commitRow(form), R.id.confirm).performClick();

        JsonObject item = stored("car", "contact", "G7联系人");
        assertEquals("G7汽车品牌", item.get("brand").getAsString());
        assertNotNull(AppRunner.backend.file(firstUrl(item.get("images").toString())));
    }

    // G8: an idle second-hand item
    @Test
    public void publishesIdleItem() throws Exception {
        Activity form = formFor(13);
        fillForm(form, "G8");
        own(commitRow(form), R.id.confirm).performClick();

        JsonObject item = stored("goods", "contact", "G8联系人");
        assertEquals("G8标题", item.get("title").getAsString());
    }

    // G4–G8: a required row left empty stops the send with the form's own message; unticked terms too
    @Test
    public void formRefusesMissingRequiredRowAndTerms() throws Exception {
        Activity form = formFor(13);
        int before = AppRunner.backend.stored("goods").size();
        fillForm(form, "G8空");
        ((TextView) AppRunner.row(form, "电话").findViewById(R.id.etInput)).setText("");
        own(commitRow(form), R.id.confirm).performClick();
        AppRunner.waitUntil(() -> false, 50, 4);
        assertEquals("电话为必填项目", ShadowToast.getTextOfLatestToast());

        own(commitRow(form), R.id.protocolCheckBox).performClick();
        own(commitRow(form), R.id.confirm).performClick();
        AppRunner.waitUntil(() -> false, 50, 4);
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppRunner.backend.stored("goods").size());
        assertTrue(!form.isFinishing());
    }

    // G9 + G12: an event: step 1 form with a place from the place picker, step 2 description (rotated, keeping
    // the place); both screens close
    @Test
    public void publishesEventInTwoSteps() throws Exception {
        Activity form = formFor(15);
        fillForm(form, "G9");
        choosePlace(form, openPlacePicker(form, "位置"), "淅川县体育馆", 32.9375, 111.4918);
        own(commitRow(form), R.id.confirm).performClick();
        Activity step2 = AppRunner.recreate(AppRunner.followStartedActivity());
        AppRunner.addTextBlock(step2, "G9 活动详情：自带饮水");
        step2.findViewById(R.id.tvRight).performClick();

        JsonObject event = stored("event", "title", "G9活动标题");
        assertEquals("111.4918", event.get("lon").getAsString());
        assertTrue(event.toString().contains("G9 活动详情：自带饮水"));
        AppRunner.waitUntil(() -> step2.isFinishing() && form.isFinishing(), 50, 40);
        assertTrue(step2.isFinishing() && form.isFinishing());
    }

    // G12: a form's place row opens the map picker, whose search box opens the POI search; the chosen place comes back to the row
    @Test
    public void placePickerHandsPlaceBackToFormRow() throws Exception {
        Activity form = formFor(9);
        LocationMapActivity picker = openPlacePicker(form, "位置");
        picker.findViewById(R.id.search_edt).performClick();
        assertEquals(SearchLocationActivity.class.getName(),
                shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());
        choosePlace(form, picker, "淅川县人民广场", 33.1370, 111.4900);

        assertTrue(picker.isFinishing());
        assertEquals("淅川县人民广场", ((TextView) AppRunner.row(form, "位置").findViewById(R.id.etInput)).getText().toString());
    }

    // L1: with the upload host unreachable the picture's upload fails: the task's listeners hear Failure and nothing is sent
    @Test
    public void failedUploadReportsFailure() throws Exception {
        picture("l1", 0xff880088);
        Activity form = formFor(13);
        int closed;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        UploadManager.setEnv("http://127.0.0.1:" + closed + "/", OkHttpFactory.getInstance().getUploadClient());
        List<PublisherManager.PublisherStatus> seen = listen();
        addPhoto(form);
        fillForm(form, "L1");
        AppRunner.waitUntil(() -> false, 50, 10);
        own(commitRow(form), R.id.confirm).performClick();
        AppRunner.waitUntil(() -> !seen.isEmpty(), 50, 40);

        assertEquals(java.util.Collections.singletonList(PublisherManager.PublisherStatus.Failure), seen);
        assertEquals(null, AppRunner.find("goods", "contact", "L1联系人"));
        assertTrue(!form.isFinishing());
    }

    // K2: a picture of a rental published through the app opens full screen from its detail page
    @Test
    public void previewsPictureFullScreen() throws Exception {
        picture("k2", 0xff008888);
        Activity form = formFor(10);
        addPhoto(form);
        fillForm(form, "K2");
        own(commitRow(form), R.id.confirm).performClick();
        JsonObject item = stored("rente", "contact", "K2联系人");

        com.renvavik.bmw.event.RouteBase.INSTANCE.toHouseSellDetailPage("rent", item.get("id").getAsString());
        Activity detail = AppRunner.followStartedActivity();
        View banner = detail.findViewById(com.renvavik.bmw.R.id.banner_view);
        AppRunner.waitUntil(() -> clickable(banner) != null, 100, 100);
        clickable(banner).performClick();
        Activity preview = AppRunner.followStartedActivity();

        assertEquals(ImagePreviewActivity.class, preview.getClass());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tvPreviewIndex)).getText().toString());
    }

    // L2: a single picture (the avatar) is uploaded on its own and its URL saved to the profile
    @Test
    public void uploadsSingleImageAsAvatar() throws Exception {
        File file = picture("l2", 0xff112233);
        AppRunner.start();
        AppRunner.logIn(PHONE);
        com.renvavik.bmw.event.RouteBase.INSTANCE.toEditUserInfo();
        Activity profile = AppRunner.followStartedActivity();
        profile.findViewById(com.renvavik.bmw.R.id.clUserPic).performClick();
        pickPicture(profile, 0);

        String uid = AccountManager.getInstance().getUid();
        AppRunner.waitUntil(() -> AppRunner.find("user", "uid", uid).toString().contains("/files/"), 100, 100);
        String avatar = firstUrl(AppRunner.find("user", "uid", uid).toString());
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(file.toPath()), AppRunner.backend.file(avatar)));
    }

    // ---------------------------------------------------------------- the app's own paths, driven

    /** Starts the app, logs in and opens the publisher form of that index by the app's route. */
    private static Activity formFor(int index) throws Exception {
        AppRunner.start();
        AppRunner.logIn(PHONE);
        RouteBase.INSTANCE.toEditActivity(index, -1, null, "", "");
        return AppRunner.followStartedActivity();
    }

    /** Statuses the publisher reports to its listeners from now on. */
    private static List<PublisherManager.PublisherStatus> listen() {
        List<PublisherManager.PublisherStatus> seen = new ArrayList<>();
        listener = (status, taskId) -> seen.add(status);
        PublisherManager.get().register(listener);
        return seen;
    }

    /** Taps the form's add-photo tile and picks the newest picture. */
    private static void addPhoto(Activity form) throws Exception {
        ViewGroup tiles = form.findViewById(R.id.rvSelectPhoto);
        clickable(tiles.getChildAt(tiles.getChildCount() - 1)).performClick();
        pickPicture(form, 0);
    }

    /**
     * Fills every row of the form through its own widgets: text rows typed (tag + title; numbers 88;
     * phone 13900139009), picker rows tapped and their first choice confirmed; the terms ticked.
     */
    private static void fillForm(Activity form, String tag) {
        ViewGroup rows = form.findViewById(R.id.llContent);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView title = row.findViewById(R.id.tvTitle);
            if (title == null || title.getText().toString().equals("位置")) continue;
            View input = row.findViewById(R.id.etInput);
            EditText edit = input instanceof EditText ? (EditText) input : editIn(row);
            if (row.hasOnClickListeners()) {
                row.performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                TextView ok = textStarting(picker.getWindow().getDecorView(), "确认");
                (ok != null ? ok : textStarting(picker.getWindow().getDecorView(), "确定")).performClick();
            } else if (edit != null) {
                boolean num = (edit.getInputType() & android.text.InputType.TYPE_CLASS_NUMBER) != 0;
                edit.setText(title.getText().toString().equals("电话") ? "13900139009" : num ? "88" : tag + title.getText());
            }
        }
        CheckBox terms = own(commitRow(form), R.id.protocolCheckBox);
        if (!terms.isChecked()) terms.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form's last row: terms and the send button. */
    private static View commitRow(Activity form) {
        ViewGroup rows = form.findViewById(R.id.llContent);
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /** The row's own child of that id (the photo tiles inside the row reuse some ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T own(View row, int id) {
        ViewGroup g = (ViewGroup) row;
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i).getId() == id) return (T) g.getChildAt(i);
        return null;
    }

    private static EditText editIn(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Waits for the stand-in to hold the item whose field has the value, and returns it. */
    private static JsonObject stored(String coll, String field, String value) throws Exception {
        AppRunner.waitUntil(() -> AppRunner.find(coll, field, value) != null, 100, 200);
        JsonObject o = AppRunner.find(coll, field, value);
        assertNotNull(coll + " has no " + field + "=" + value + "; last toast: " + ShadowToast.getTextOfLatestToast(), o);
        return o;
    }

    private static String firstUrl(String json) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("http[^\"\\\\,\\]]+").matcher(json);
        assertTrue("no url in " + json, m.find());
        return m.group();
    }

    /** The child of the list showing a text that starts so, or null. */
    private static View row(RecyclerView rv, String text) {
        AppRunner.layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (textStarting(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        }
        return null;
    }

    private static TextView textStarting(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textStarting(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Taps the view showing the text in the dialog shown last. */
    private static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView v = textStarting(d.getWindow().getDecorView(), text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, logs in, opens the publish menu from the home FAB and taps the item titled so. */
    private static Activity editorFromMenu(String item) throws Exception {
        Activity home = AppRunner.start();
        AppRunner.logIn(PHONE);
        home.findViewById(com.renvavik.bmw.R.id.fab).performClick();
        Activity menu = AppRunner.followStartedActivity();
        assertEquals(PublisherSwitchActivity.class, menu.getClass());
        RecyclerView rv = menu.findViewById(R.id.rvContent);
        row(rv, item).performClick();
        return AppRunner.followStartedActivity();
    }
}
