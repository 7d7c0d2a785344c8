package com.renvavik.common.fresco.loader;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.renvavik.common.utils.BigDecimalUtils;
import com.renvavik.common.utils.ScreenUtils;

/**
 * Loads pictures into Fresco views. An empty or null URL clears the view, so it shows its
 * placeholder.
 */
public class CommonUrlLoader {
    public static final CommonUrlLoader instance = new CommonUrlLoader();

    private CommonUrlLoader() {
    }

    public static CommonUrlLoader getInstance() {
        return instance;
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    /**
     * Loads the picture at url (http(s), file:// ...).
     */
    public void loadUrl(SimpleDraweeView view, String url) {
        view.setImageURI(toUri(url));
    }

    /**
     * Loads the picture at url, decoded at about width x height px.
     */
    public void loadUrl(SimpleDraweeView view, String url, int width, int height) {
        load(view, toUri(url), width > 0 && height > 0 ? new ResizeOptions(width, height) : null, null);
    }

    /**
     * Shows the picture at url; animated pictures play.
     */
    public void disPlay(SimpleDraweeView view, String url) {
        load(view, toUri(url), null, null);
    }

    /**
     * Shows the picture at url decoded at the given size (none: full size), telling listener how
     * the load went.
     */
    public void disPlay(SimpleDraweeView view, String url, ResizeOptions resizeOptions, ControllerListener<?> listener) {
        load(view, toUri(url), resizeOptions, listener);
    }

    /**
     * Shows a local picture (content or file uri) as a thumbnail of about width x height dp.
     */
    public void loadFileForPicSelectorGrid(SimpleDraweeView view, Uri uri, int width, int height) {
        ResizeOptions options = new ResizeOptions(ScreenUtils.dip2Px(view.getContext(), width),
                ScreenUtils.dip2Px(view.getContext(), height));
        load(view, uri, options, null);
    }

    /**
     * Shows the picture at uri.
     */
    public void displayImageSync(Uri uri, SimpleDraweeView view) {
        load(view, uri, null, null);
    }

    /**
     * Shows the user's head picture at uri.
     */
    public void displayUserIconImageSync(Uri uri, SimpleDraweeView view) {
        load(view, uri, null, null);
    }

    /**
     * width / height of a picture for SimpleDraweeView.setAspectRatio; 1 when a side is unknown.
     */
    public float aspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        return (float) width / height;
    }

    /**
     * As aspectRatio(int, int), for sizes sent as text.
     */
    public float aspectRatio(String width, String height) {
        return aspectRatio(BigDecimalUtils.getNumberByString(width).intValue(),
                BigDecimalUtils.getNumberByString(height).intValue());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(SimpleDraweeView view, Uri uri, ResizeOptions resizeOptions, ControllerListener<?> listener) {
        if (uri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setControllerListener((ControllerListener) listener)
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }
}
