package com.renvavik.bmw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.renvavik.publisher.activity.LocationMapActivity;
import com.renvavik.publisher.db.bean.PoiBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The device's pickers that the app's forms open: the photo selector over the device's media store, and the map place picker. */
public final class Pickers {
    private static ShadowActivity.IntentForResult placeRequest;

    /** The device's media store: keeps the rows put in, newest first on query. */
    public static class MediaStandIn extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    row[k] = projection[k].equals(MediaStore.Images.Media._ID) ? (Object) (long) (i + 1) : rows.get(i).get(projection[k]);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An empty gallery on the device, which the app may read (read permission granted). */
    public static void emptyGallery() {
        MediaStandIn.rows.clear();
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A picture file written by the test and put into the device's media store. */
    public static File picture(String name, int color) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getExternalFilesDir(null), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        v.put(MediaStore.Images.Media.WIDTH, 64);
        v.put(MediaStore.Images.Media.HEIGHT, 48);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    /** In the photo selector the host started for a result, taps the picture at that place and "done"; hands the result back. */
    public static void pickPicture(Activity host, int index) throws Exception {
        AppRunner.waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null, 50, 100);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity selector = Robolectric.buildActivity(
                Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView photos = selector.findViewById(R.id.rvPhotos);
        AppRunner.layout(photos);
        photos.getChildAt(index).performClick();
        selector.findViewById(R.id.tvPhotoDone).performClick();
        ShadowActivity s = shadowOf(selector);
        shadowOf(host).receiveResult(request.intent, s.getResultCode(), s.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add-photo tile of the form's photo grid and picks a picture of the gallery, the only one in it. */
    public static void pickPhoto(Activity form, int grid) throws Exception {
        emptyGallery();
        picture("photo", 0xff336699);
        ((ViewGroup) form.findViewById(grid)).findViewById(R.id.ivAddView).performClick();
        pickPicture(form, 0);
        AppRunner.waitUntil(() -> false, 100, 3);
    }

    /** Taps the add-photo tile of the form's photo grid (rvSelectPhoto) and picks the gallery's one picture. */
    public static void pickPhoto(Activity form) throws Exception {
        pickPhoto(form, R.id.rvSelectPhoto);
    }

    /** Taps the form's place row (publisher field widgets), which starts the map picker for a result; builds the picker. */
    public static LocationMapActivity openPlacePicker(Activity form, String rowTitle) throws Exception {
        AppRunner.row(form, rowTitle).findViewById(R.id.etInput).performClick();
        placeRequest = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocationMapActivity.class.getName(), placeRequest.intent.getComponent().getClassName());
        return Robolectric.buildActivity(LocationMapActivity.class, placeRequest.intent).setup().get();
    }

    /**
     * The picker's POI list comes from AMap's servers, which this host can't reach, so the chosen place
     * is handed back through the picker's own doBack, as its "确定" does for the chosen POI.
     */
    public static void choosePlace(Activity form, LocationMapActivity picker, String title, double lat, double lon) {
        PoiBean place = new PoiBean();
        place.setTitle(title);
        place.setAdress("南阳市淅川县" + title);
        place.setLatLonPoint(new LatLonPoint(lat, lon));
        picker.doBack(place);
        shadowOf(form).receiveResult(placeRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the picker asked for on its own (location permission) is not followed
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses the place for the form's place row in the map picker; the row then shows it. */
    public static void choosePlace(Activity form, String rowTitle, String title, double lat, double lon) throws Exception {
        choosePlace(form, openPlacePicker(form, rowTitle), title, lat, lon);
        assertEquals(title, ((TextView) AppRunner.row(form, rowTitle).findViewById(R.id.etInput)).getText().toString());
    }

    private Pickers() {
    }
}
