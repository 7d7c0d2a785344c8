/*
 * End-to-end tests for the article detail screen: reading, commenting, favouriting, following the
 * author, sharing, saving as a picture, editing, deleting, marking a question solved and opening a
 * picture full screen. Each test first creates its data, mostly through the app's own services or
 * by seeding AppRunner.backend directly, then opens the article through the app's route with open.
 * It drives the views by clicking, then polls both the backend's stored tables and the visible
 * views until they agree. The helpers at the bottom build article content as JSON and query those
 * stored tables by id, title, uid or target.
 */
package com.renvavik.bmw.business.news;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.api.service.NewsService;
import com.renvavik.bmw.business.news.activity.NewsDetailActivity;
import com.renvavik.bmw.event.RouteBase;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.publisher.activity.PublisherEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Optional;

/** Jobs B9-B16: reading an article and what its readers and its author do there. */
@Config(qualifiers = "w360dp-h2400dp")
public class NewsDetailTest extends AppTest {
    /**
     * Phone number loggedIn logs in with, and only when no account is logged in yet.
     */
    private static final String READER = "13700000901";

    // Job B9: an article opens with its text and its comment thread.
    @Test
    public void articleShowsTextAndComments() throws Exception {
        String id = publish("3", "文章B9", text("正文B9"));
        postComment(id, "评论B9");

        Activity detail = open(id);
        // open waits only for the title, so the comment thread may still be loading; this wait
        // covers it.
        AppRunner.waitUntil(() -> hasText(detail, "评论B9"), 100, 100);
        assertTrue(hasText(detail, "文章B9"));
        assertTrue(hasText(detail, "正文B9"));
        assertTrue(hasText(detail, "评论B9"));
    }

    // Job B10: a reader comments on an article, and deletes the comment again.
    @Test
    public void commentAndDeleteOwnComment() throws Exception {
        String id = publish("3", "文章B10", text("正文B10"));
        Activity detail = open(id);
        // The bottom comment bar has to be tapped before the comment field and its send button are
        // used.
        detail.findViewById(R.id.feed_detail_bottom_comment).performClick();
        ((EditText) detail.findViewById(R.id.etComment)).setText("评论B10");
        detail.findViewById(R.id.tvSend).performClick();
        View list = detail.findViewById(R.id.recycler_view);
        // Waits until the comment is both stored in the backend and rendered as a row in the list.
        AppRunner.waitUntil(() -> comment(id, "评论B10").isPresent() && textView(list, "评论B10") != null, 100, 100);
        assertEquals(AccountManager.getInstance().getUid(), comment(id, "评论B10").get().get("uid").getAsString());
        // After a successful send the input field is expected to be cleared.
        assertEquals("", ((EditText) detail.findViewById(R.id.etComment)).getText().toString());

        // Tapping the comment's row, not its text, opens the dialog that offers deletion.
        itemOf(textView(list, "评论B10")).performClick();
        shownDialogWith(R.id.tvDelete).findViewById(R.id.tvDelete).performClick();
        AppRunner.waitUntil(() -> !comment(id, "评论B10").isPresent() && textView(list, "评论B10") == null, 100, 100);
        assertFalse(comment(id, "评论B10").isPresent());
        assertEquals(null, textView(list, "评论B10"));
    }

    // Job B10: with the second page of comments loaded, a comment of the first page is still deleted.
    @Test
    public void deleteCommentAfterSecondPage() throws Exception {
        String id = publish("3", "文章B18", text("正文B18"));
        // Twenty-one comments are posted, so the list loads in more than one page.
        for (int i = 1; i <= 21; i++) postComment(id, "评论B18第" + i + "条");
        Activity detail = open(id);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // The 21st comment is waited for before any scrolling, so it belongs to the first loaded
        // page.
        AppRunner.waitUntil(() -> textView(list, "评论B18第21条") != null, 100, 100);
        int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> list.getAdapter().getItemCount() > firstPage, 100, 100);
        // Back at the top, the first-page comment has to be rendered again before its row can be
        // clicked.
        list.scrollToPosition(0);
        AppRunner.waitUntil(() -> textView(list, "评论B18第21条") != null, 100, 20);

        itemOf(textView(list, "评论B18第21条")).performClick();
        shownDialogWith(R.id.tvDelete).findViewById(R.id.tvDelete).performClick();
        AppRunner.waitUntil(() -> !comment(id, "评论B18第21条").isPresent() && textView(list, "评论B18第21条") == null, 100, 100);
        assertFalse(comment(id, "评论B18第21条").isPresent());
        assertEquals(null, textView(list, "评论B18第21条"));
    }

    // Job B11: the star favourites the article and a second tap takes it back.
    @Test
    public void favoriteAndUnfavorite() throws Exception {
        String id = publish("3", "文章B11", text("正文B11"));
        String me = AccountManager.getInstance().getUid();
        Activity detail = open(id);
        detail.findViewById(R.id.ivBottomCollect).performClick();
        AppRunner.waitUntil(() -> holds("fav_news", me, id), 100, 100);
        assertTrue(holds("fav_news", me, id));

        // The condition never holds, so this serves only as a pause between the two taps on the
        // star.
        AppRunner.waitUntil(() -> false, 100, 3);
        detail.findViewById(R.id.ivBottomCollect).performClick();
        AppRunner.waitUntil(() -> !holds("fav_news", me, id), 100, 100);
        assertFalse(holds("fav_news", me, id));
    }

    // Job B12: a reader follows the author from the author's article.
    @Test
    public void followAuthor() throws Exception {
        loggedIn();
        // The author uid differs from the reader's, so the follow button is shown for another
        // user's article.
        String me = AccountManager.getInstance().getUid(), author = "7712";
        // another user's article, in the shape the stand-in keeps what the publisher sent
        AppRunner.backend.seed("bm/index/index", "{\"categoryid\":\"3\",\"title\":\"文章B12\",\"content\":" + quoted(text("正文B12"))
                + ",\"video_url\":\"\",\"video_cover\":\"\",\"uid\":\"" + author + "\",\"user\":{\"uid\":\"" + author + "\",\"nickname\":\"作者B12\"}}");
        // The backend assigns the id when seeding, so it is looked up again by the unique title.
        String id = AppRunner.backend.stored("news").stream()
                .filter(n -> n.get("title").getAsString().equals("文章B12")).findFirst().get().get("id").getAsString();
        Activity detail = open(id);
        // The follow button sits inside the list, in the rows of the article header, not in the
        // activity layout.
        TextView focus = detail.findViewById(R.id.recycler_view).findViewById(R.id.tvFocus);
        assertEquals("+ 关注", focus.getText().toString());
        focus.performClick();

        AppRunner.waitUntil(() -> holds("follow", me, author), 100, 100);
        assertTrue(holds("follow", me, author));
        AppRunner.waitUntil(() -> hasText(detail, "已关注"), 100, 20);
        assertTrue(hasText(detail, "已关注"));
    }

    // Job B13: sharing to WeChat ends in the app's own "WeChat missing" notice on a host without it.
    @Test
    public void shareWithoutWeChat() throws Exception {
        String id = publish("3", "文章B13", text("正文B13"));
        Activity detail = open(id);
        Dialog share = openMenu(detail);
        share.findViewById(R.id.ivShareWechat).performClick();
        // A short pause lets the toast be posted before it is read.
        AppRunner.waitUntil(() -> false, 10, 2);
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        // Choosing a share target is expected to dismiss the menu.
        assertFalse(share.isShowing());
    }

    // Job B14: the menu saves the article as one long picture in the photo folder.
    @Test
    public void saveArticleAsLongImage() throws Exception {
        String id = publish("3", "文章B14", text("正文B14"));
        // Without this grant the save to the public photo folder would be refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity detail = open(id);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "bmw");
        openMenu(detail).findViewById(R.id.ivSavePic).performClick();

        // Polls until a file exists in DCIM/bmw and has been written, not merely created.
        AppRunner.waitUntil(() -> dir.list() != null && dir.list().length > 0 && dir.listFiles()[0].length() > 0, 100, 100);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("snapshat") && saved[0].length() > 0);
    }

    // Job B15: the author opens the editor on the article, and deletes it.
    @Test
    public void authorEditsAndDeletesArticle() throws Exception {
        String id = publish("3", "文章B15", text("正文B15"));
        Activity detail = open(id);
        openMenu(detail).findViewById(R.id.editLayout).performClick();
        Activity editor = AppRunner.followStartedActivity();
        assertEquals(PublisherEditActivity.class, editor.getClass());
        assertEquals(id, editor.getIntent().getStringExtra("id"));
        // The editor gets index 3, the same value as the category the article was published under.
        assertEquals(3, editor.getIntent().getIntExtra("index", -1));

        openMenu(detail).findViewById(R.id.deleteLayout).performClick();
        AppRunner.waitUntil(detail::isFinishing, 100, 100);
        assertTrue(detail.isFinishing());
        assertFalse(AppRunner.backend.stored("news").stream().anyMatch(n -> n.get("id").getAsString().equals(id)));
    }

    // Job B16: the author of a question marks it solved.
    @Test
    public void markQuestionSolved() throws Exception {
        // Category "4" is used here, as opposed to "3" in the other tests.
        String id = publish("4", "问题B16", text("怎么办B16"));
        Activity detail = open(id);
        openMenu(detail).findViewById(R.id.ivQuestion).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        itemWithText(ask.getWindow().getDecorView(), "已解决").performClick();

        // Waits until the backend record gains a solve_status field, then expects "1".
        AppRunner.waitUntil(() -> news(id).has("solve_status"), 100, 100);
        assertEquals("1", news(id).get("solve_status").getAsString());
        AppRunner.waitUntil(() -> false, 10, 2);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Publishes the article as the logged-in reader through the app's publishing service; returns its id. */
    // Job B17: a picture of the article opens full screen.
    @Test
    public void pictureOpensFullScreen() throws Exception {
        // Logs in before the upload, so the uploader and the publish call that follows run as the
        // same account.
        loggedIn();
        String pic = upload(picture());
        // A type 1 entry carrying the uploaded URL, with width and height matching the 100 by 80
        // bitmap made by picture.
        String id = publish("3", "文章B17", "[{\"type\":1,\"desc\":\"\",\"url\":\"" + pic + "\",\"width\":\"100\",\"height\":\"80\"}]");
        Activity detail = open(id);
        com.github.piasy.biv.view.BigImageView photo = detail.findViewById(R.id.recycler_view).findViewById(R.id.sdvPhoto);
        // The image view has no main view until it is created, so clicking has to wait for it.
        AppRunner.waitUntil(() -> photo.getMainView() != null, 100, 100);
        photo.getMainView().performClick();

        Activity preview = AppRunner.followStartedActivity();
        assertEquals(com.renvavik.multimedia.photoselector.activity.ImagePreviewActivity.class, preview.getClass());
    }

    /** A small picture file on the device. */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b17.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(100, 80, android.graphics.Bitmap.Config.ARGB_8888);
        // Fills the bitmap with a single opaque colour, so the written PNG has real pixel data.
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Uploads the file through the app's uploader, as the publishers do; returns its URL. */
    private static String upload(File file) throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method.
        String[] url = new String[1];
        com.renvavik.oss.upload.UploadManager.getInstance().upload(file.getPath(), new com.renvavik.oss.upload.IUploadTaskCallback() {
            @Override
            public void onUploadTaskProgress(String objKey, float currentProgress) {
            }

            @Override
            public void onUploadTaskCompleted(String objKey, String remoteRelPath) {
                url[0] = remoteRelPath;
            }

            @Override
            public void onUploadTaskFailed(String objKey, int errCode) {
                url[0] = "failed " + errCode;
            }
        });
        AppRunner.waitUntil(() -> url[0] != null, 100, 100);
        assertTrue(url[0], url[0].startsWith("http"));
        return url[0];
    }

    /**
     * Logs in, publishes through the publisher module's service and blocks until the response
     * arrives, then looks the article up in the backend by title, so each title must be unique
     * among stored news.
     */
    private static String publish(String type, String title, String content) throws Exception {
        loggedIn();
        new com.renvavik.publisher.api.NewsService().pubNews(type, title, content, null).blockingFirst();
        // findFirst().get() throws when no stored article has the title, which happens if the
        // publish did not store it.
        return AppRunner.backend.stored("news").stream()
                .filter(n -> n.get("title").getAsString().equals(title)).findFirst().get().get("id").getAsString();
    }

    /** The reader logs in through the login screen, unless someone is logged in already. */
    private static void loggedIn() throws Exception {
        // Keeps the existing login, so several calls within one test cost no extra login.
        if (!AccountManager.getInstance().isLogin()) AppRunner.logIn(READER);
    }

    /**
     * Gson serialises a Java String as a quoted JSON string literal with escapes, so the content
     * array can be embedded as a string field of the seeded article.
     */
    private static String quoted(String json) {
        return new com.google.gson.Gson().toJson(json);
    }

    /**
     * One text block of type 0; body is inserted unescaped, so it must not contain quotes or
     * backslashes.
     */
    private static String text(String body) {
        return "[{\"type\":0,\"desc\":\"" + body + "\",\"url\":\"\",\"width\":\"\",\"height\":\"\"}]";
    }

    /** Opens the article by the app's route and waits for it to show. */
    private static Activity open(String id) throws Exception {
        RouteBase.INSTANCE.toNewsDetail(id);
        Activity detail = AppRunner.followStartedActivity();
        assertEquals(NewsDetailActivity.class, detail.getClass());
        // The title is read from the backend record, and its appearance on screen marks the
        // article as loaded.
        String title = news(id).get("title").getAsString();
        AppRunner.waitUntil(() -> hasText(detail, title), 100, 100);
        return detail;
    }

    /** The "more" menu of the article. */
    private static Dialog openMenu(Activity detail) throws Exception {
        detail.findViewById(R.id.ivRight).performClick();
        // The menu counts as open once a showing dialog contains the WeChat share button.
        AppRunner.waitUntil(() -> shownDialogWith(R.id.ivShareWechat) != null, 10, 10);
        Dialog menu = shownDialogWith(R.id.ivShareWechat);
        assertNotNull(menu);
        return menu;
    }

    private static JsonObject news(String id) {
        // Throws NoSuchElementException when no stored article has the id.
        return AppRunner.backend.stored("news").stream().filter(n -> n.get("id").getAsString().equals(id)).findFirst().get();
    }

    /** The logged-in user comments on the article through the app's own service. */
    private static void postComment(String id, String content) {
        HashMap<String, String> comment = new HashMap<>();
        comment.put("id", id);
        comment.put("content", content);
        // Both parentid and to_uid are "0" for the comments these tests post.
        comment.put("parentid", "0");
        comment.put("to_uid", "0");
        new NewsService().sendNewsComment(comment).blockingFirst();
    }

    private static Optional<JsonObject> comment(String id, String content) {
        // Matches on both the article id and the exact content, and returns the first matching
        // comment, or an empty Optional.
        return AppRunner.backend.stored("news_comment").stream()
                .filter(c -> c.get("newsid").getAsString().equals(id) && c.get("content").getAsString().equals(content)).findFirst();
    }

    private static boolean holds(String relation, String uid, String target) {
        // Relation tables such as fav_news and follow store one row per pair, keyed by the uid and
        // target fields.
        return AppRunner.backend.stored(relation).stream()
                .anyMatch(r -> r.get("uid").getAsString().equals(uid) && r.get("target").getAsString().equals(target));
    }

    private static View itemWithText(View root, String text) {
        // Returns the view found by textView for this text; callers click it directly.
        return textView(root, text);
    }

}
