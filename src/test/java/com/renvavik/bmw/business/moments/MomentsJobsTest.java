package com.renvavik.bmw.business.moments;

import static com.renvavik.bmw.AppRunner.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonObject;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.convenient.activity.MomentsLocationActivity;
import com.renvavik.bmw.business.home.HomePageActivity;
import com.renvavik.bmw.business.home.fragment.MomentsFragment;
import com.renvavik.bmw.business.home.fragment.UserCenterFragment;
import com.renvavik.bmw.business.user.ui.MyMomentActivity;
import com.renvavik.login.manager.AccountManager;
import com.renvavik.multimedia.photoselector.activity.ImageInfo;
import com.renvavik.multimedia.photoselector.entity.Item;
import com.renvavik.publisher.db.bean.PoiBean;
import com.renvavik.publisher.entity.event.RefreshCircleEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs C1–C9: the community moments (tab 1 "圈子"), from the app's start against the backend stand-in. */
public class MomentsJobsTest extends AppTest {
    /**
     * One account posts every moment here, so each moment is the logged-in user's own: its delete
     * mark shows (C1) and its uid matches AccountManager (C5, C8).
     */
    private static final String PHONE = "13911110001";

    // C1: a freshly started app lists the posted moment in the moments tab, as mine (deletable).
    @Test
    public void feedListsPostedMoments() throws Exception {
        String text = "C1 moment " + System.nanoTime();
        postMoment(home(), "1", text, null, null, null);

        // A second AppRunner.start() builds a new home page, so the row must come from a freshly
        // started app rather than the tab that did the posting.
        View row = row(feed(moments((HomePageActivity) AppRunner.start())), text);
        assertNotNull(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_delete).getVisibility());
    }

    // C2: like a moment from its popup, then take the like back.
    @Test
    public void likesAndUnlikes() throws Exception {
        HomePageActivity home = home();
        String text = "C2 moment " + System.nanoTime();
        // The stored id is the key that like_circle records point at through their target field,
        // so it is what the counts below filter on.
        String id = postMoment(home, "1", text, null, null, null).get("id").getAsString();
        RecyclerView feed = feed(refreshed(home));

        row(feed, text).findViewById(R.id.iv_edit).performClick();
        // Item 0 of the moment's popup toggles the like: the first click adds one like_circle
        // record, and the label then reads "取消".
        popupItem(0).performClick();
        AppRunner.waitUntil(() -> count("like_circle", "target", id) == 1, 100, 100);
        assertEquals(1, count("like_circle", "target", id));
        assertEquals(View.VISIBLE, row(feed, text).findViewById(R.id.rv_like).getVisibility());

        row(feed, text).findViewById(R.id.iv_edit).performClick();
        assertEquals("取消", popupItem(0).getText().toString());
        popupItem(0).performClick();
        AppRunner.waitUntil(() -> count("like_circle", "target", id) == 0, 100, 100);
        assertEquals(0, count("like_circle", "target", id));
    }

    // C3: comment on a moment from its popup and the comment bar; then delete my comment from its menu.
    @Test
    public void commentsAndDeletesComment() throws Exception {
        HomePageActivity home = home();
        String text = "C3 moment " + System.nanoTime();
        String id = postMoment(home, "1", text, null, null, null).get("id").getAsString();
        MomentsFragment moments = refreshed(home);
        RecyclerView feed = feed(moments);

        row(feed, text).findViewById(R.id.iv_edit).performClick();
        // Item 2 of the same popup opens the comment bar (ll_comment); the test checks that it is
        // visible before typing.
        popupItem(2).performClick();
        assertEquals(View.VISIBLE, moments.requireView().findViewById(R.id.ll_comment).getVisibility());
        ((EditText) moments.requireView().findViewById(R.id.edit_text_body)).setText("nice one " + id);
        moments.requireView().findViewById(R.id.tv_send).performClick();
        AppRunner.waitUntil(() -> count("circle_comment", "cid", id) == 1, 100, 100);
        assertEquals("nice one " + id, find("circle_comment", "cid", id).get("content").getAsString());
        // The row is found by the comment's own text, which it shows; child 0 of rv_comment is
        // that single comment line, and clicking it opens the menu with menu_delete.
        View line = ((ViewGroup) row(feed, "nice one " + id).findViewById(R.id.rv_comment)).getChildAt(0);

        line.performClick();
        popup().getContentView().findViewById(R.id.menu_delete).performClick();
        AppRunner.waitUntil(() -> count("circle_comment", "cid", id) == 0, 100, 100);
        assertEquals(0, count("circle_comment", "cid", id));
        // With no like and its only comment gone, the row's ll_like block is expected to be GONE;
        // this wait gives the feed time to redraw.
        AppRunner.waitUntil(() -> findRow(feed, text).findViewById(R.id.ll_like).getVisibility() == View.GONE, 100, 20);
        assertEquals(View.GONE, row(feed, text).findViewById(R.id.ll_like).getVisibility());
    }

    // C4: delete my moment after confirming; it leaves the stand-in and the feed.
    @Test
    public void deletesMyMoment() throws Exception {
        HomePageActivity home = home();
        String text = "C4 moment " + System.nanoTime();
        String id = postMoment(home, "1", text, null, null, null).get("id").getAsString();
        RecyclerView feed = feed(refreshed(home));

        row(feed, text).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.waitUntil(() -> count("circle", "id", id) == 0, 100, 100);
        assertEquals(0, count("circle", "id", id));
        AppRunner.waitUntil(() -> findRow(feed, text) == null, 100, 20);
        assertNull(findRow(feed, text));
    }

    // C5: post a text moment with a place picked on the location screen; the stand-in keeps it and
    // the feed, told by the publish screen, shows it with its place.
    @Test
    public void postsMomentWithPlace() throws Exception {
        HomePageActivity home = home();
        String text = "C5 moment " + System.nanoTime();
        // place() always carries 33.13 / 111.49, which the lat and lon checks below compare within
        // 1e-9.
        JsonObject stored = postMoment(home, "1", text, null, place("淅川县人民广场"), null);

        assertEquals(AccountManager.getInstance().getUid(), stored.get("uid").getAsString());
        assertEquals("淅川县人民广场", stored.get("location").getAsString());
        assertEquals(33.13, stored.get("lat").getAsDouble(), 1e-9);
        assertEquals(111.49, stored.get("lon").getAsDouble(), 1e-9);
        // No pull to refresh here, unlike the other tests: the row must already be in the tab the
        // post came back to.
        TextView address = row(feed(moments(home)), text).findViewById(R.id.tv_address);
        assertEquals("淅川县人民广场", address.getText().toString());
    }

    // C6: the place of a moment opens the location screen, which marks it on the map, and whose menu offers the map apps.
    @Test
    public void opensMomentLocation() throws Exception {
        HomePageActivity home = home();
        String text = "C6 moment " + System.nanoTime();
        postMoment(home, "1", text, null, place("丹江口水库"), null);

        row(feed(refreshed(home)), text).findViewById(R.id.tv_address).performClick();
        Activity location = AppRunner.followStartedActivity();
        assertTrue(location instanceof MomentsLocationActivity);
        assertEquals(text, ((MomentsLocationActivity) location).getCircleBean().getContent());
        // the user denies the location permission; the moment's place is marked all the same
        ShadowActivity.PermissionsRequest asked = shadowOf(location).getLastRequestedPermission();
        // One PERMISSION_DENIED per requested permission, e.g. two asked give {DENIED, DENIED},
        // handed straight to the activity's callback, so the marker must come from the moment's
        // own place.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        location.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertEquals("丹江口水库", ((MomentsLocationActivity) location).getMarker().getTitle());
        location.findViewById(R.id.ivRight).performClick();
        // The condition never holds, so this call only serves as a short pause before the menu
        // dialog is read.
        AppRunner.waitUntil(() -> false, 50, 2);
        // Emptying the started-activity queue first lets the assertNull below see only what
        // tvGaoDe starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGaoDe).performClick();
        // no map app is installed here: the app's own "not installed" path opens nothing
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // C7: a link moment shows as a web row that opens the link in the app's web view.
    @Test
    public void opensMomentLink() throws Exception {
        HomePageActivity home = home();
        String text = "C7 moment " + System.nanoTime();
        String url = AppRunner.backend.url() + "c7.html";
        // Type "2" makes postMoment pick tv_send_web and fill et_input_web with the URL.
        JsonObject stored = postMoment(home, "2", text, url, null, null);
        assertEquals(url, stored.get("url").getAsString());

        row(feed(refreshed(home)), text).findViewById(R.id.tv_text).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, web.getStringExtra("web_url"));
    }

    // C8: a moment's picture opens the preview, its author's avatar opens the user's page.
    @Test
    public void opensPictureAndAuthor() throws Exception {
        HomePageActivity home = home();
        String text = "C8 moment " + System.nanoTime();
        JsonObject stored = postMoment(home, "1", text, null, null, photo());
        String picture = stored.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
        assertNotNull(AppRunner.backend.file(picture));
        View row = row(feed(refreshed(home)), text);

        row.findViewById(R.id.one_image).performClick();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The preview screen gets the pictures as a serializable list of ImageInfo under
        // "preview_images".
        List<?> images = (List<?>) preview.getSerializableExtra("preview_images");
        assertEquals(picture, ((ImageInfo) images.get(0)).url);
        row.findViewById(R.id.iv_userhead).performClick();
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountManager.getInstance().getUid(), user.getStringExtra("id"));
    }

    // C9: Me › "我的圈子" lists my own moments.
    @Test
    public void listsMyMoments() throws Exception {
        HomePageActivity home = home();
        String text = "C9 moment " + System.nanoTime();
        postMoment(home, "1", text, null, null, null);

        home.findViewById(R.id.clUser).performClick();
        fragment(home, UserCenterFragment.class).requireView().findViewById(R.id.tvMyForum).performClick();
        Activity mine = AppRunner.followStartedActivity();
        assertTrue(mine instanceof MyMomentActivity);
        assertNotNull(row(mine.findViewById(R.id.recycler_View), text));
    }

    // C10: a refresh event after paging down shows the first page again instead of appending it.
    @Test
    public void refreshEventAfterPagingReplacesList() throws Exception {
        String tag = "C10 moment " + System.nanoTime() + " #";
        for (int i = 1; i <= 25; i++) {
            AppRunner.backend.seed("bm/bm/circle", "{\"uid\":\"1\",\"content\":\"" + tag + i
                    + "\",\"user\":{\"uid\":\"1\",\"nickname\":\"C10\",\"avatar\":\"\"}}");
        }
        RecyclerView rv = feed(moments((HomePageActivity) AppRunner.start()));
        // Seeing "#25" in the list is taken as the sign that the first page has loaded; its size
        // is then recorded.
        AppRunner.waitUntil(() -> findRow(rv, tag + "25") != null, 100, 150);
        int firstPage = rv.getAdapter().getItemCount();
        // A scroll far past the end asks the feed for its next page, and the wait below holds
        // until the adapter has grown.
        rv.scrollBy(0, 100000);
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() > firstPage, 100, 150);
        int paged = rv.getAdapter().getItemCount();

        EventBus.getDefault().post(new RefreshCircleEvent());
        // Waits for any change from the paged size; appending would leave at least that many
        // items, while replacing drops back to the first page's size.
        AppRunner.waitUntil(() -> rv.getAdapter().getItemCount() != paged, 100, 100);
        assertEquals(firstPage, rv.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- the app's own paths

    /** Logs in the way the app does and starts the app to its home page. */
    private static HomePageActivity home() throws Exception {
        // Logging out first means AppRunner.logIn always starts from a signed-out app, whatever
        // the previous test left behind.
        logOut();
        AppRunner.logIn(PHONE);
        // Clears queued started activities so later started-activity checks begin from an empty
        // queue.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return (HomePageActivity) AppRunner.start();
    }

    private static MomentsFragment moments(HomePageActivity home) throws Exception {
        home.findViewById(R.id.clMoments).performClick();
        // The same fixed pause, giving the tab switch time before the fragment is looked up.
        AppRunner.waitUntil(() -> false, 50, 2);
        return fragment(home, MomentsFragment.class);
    }

    /** The moments tab after the user pulls its list down to refresh. */
    private static MomentsFragment refreshed(HomePageActivity home) throws Exception {
        MomentsFragment moments = moments(home);
        // Pulling smartLayout makes the feed load again, so a moment posted after the tab was
        // first shown appears in it.
        pullToRefresh(moments.requireView().findViewById(R.id.smartLayout));
        return moments;
    }

    private static RecyclerView feed(MomentsFragment moments) {
        return moments.requireView().findViewById(R.id.rv_circle);
    }

    /**
     * Posts a moment through the tab's post button and the publish screen ("1" text and photos,
     * "2" link); a place comes back from the location screen, a photo from the photo selector, as
     * those screens answer. Returns what the stand-in stored.
     */
    private static JsonObject postMoment(HomePageActivity home, String type, String text, String url,
                                         PoiBean place, File photo) throws Exception {
        moments(home).requireView().findViewById(R.id.ivPost).performClick();
        // Type "1" picks the text-and-photo entry; any other value picks the link entry.
        ShadowDialog.getLatestDialog().findViewById(type.equals("1") ? R.id.tv_send_content : R.id.tv_send_web)
                .performClick();
        Activity post = AppRunner.followStartedActivity();
        // The shadow catches activities started for a result and lets the test answer them in
        // place of the real screens.
        ShadowActivity screen = shadowOf(post);
        ((EditText) post.findViewById(R.id.ideaEdit)).setText(text);
        if (url != null) ((EditText) post.findViewById(R.id.et_input_web)).setText(url);
        if (place != null) {
            post.findViewById(R.id.cl_select_location).performClick();
            Intent pick = screen.getNextStartedActivityForResult().intent;
            // Answers the location screen with RESULT_OK and the PoiBean under "poiBean", as that
            // screen answers.
            screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("poiBean", place));
        }
        if (photo != null) {
            ((ViewGroup) post.findViewById(R.id.ideaSelectPhoto)).getChildAt(0).findViewById(R.id.ivAddView).performClick();
            Intent pick = screen.getNextStartedActivityForResult().intent;
            Item item = new Item();
            item.filePath = photo.getPath();
            item.uri = Uri.fromFile(photo);
            item.mimeType = "image/png";
            // 40 by 30 matches the image that photo() writes.
            item.width = 40;
            item.height = 30;
            ArrayList<Item> items = new ArrayList<>();
            items.add(item);
            screen.receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_pick_result_items", items));
        }
        post.findViewById(R.id.tvRight).performClick();
        AppRunner.waitUntil(() -> find("circle", "content", text) != null && post.isFinishing(), 100, 150);
        assertTrue(post.isFinishing());
        return find("circle", "content", text);
    }

    private static PoiBean place(String title) {
        PoiBean place = new PoiBean();
        place.setTitle(title);
        place.setLatLonPoint(new LatLonPoint(33.13, 111.49));
        return place;
    }

    private static File photo() throws Exception {
        File file = File.createTempFile("moment", ".png");
        // Writes a real 40×30 RGB PNG, so the file sent as the picture holds actual image bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    // ---------------------------------------------------------------- looking at screen and store

    private static TextView popupItem(int index) {
        // The popup's content view is a ViewGroup whose children are the item TextViews, picked by
        // position.
        return (TextView) ((ViewGroup) popup().getContentView()).getChildAt(index);
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int count(String collection, String field, String value) {
        List<JsonObject> all = AppRunner.backend.stored(collection);
        // Skips objects that lack the field and compares its value as a string; e.g. after one
        // like, count("like_circle", "target", id) is 1, and after the unlike it is 0.
        return (int) all.stream().filter(o -> o.has(field) && value.equals(o.get(field).getAsString())).count();
    }
}
