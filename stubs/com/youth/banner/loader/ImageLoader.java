// Stand-in for banner 1.4.x (com.youth.banner.loader.ImageLoader): the ImageView-based page loader
// that the project's Fresco*ImageLoaders extend; by default a page is a plain ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context, Object path) {
        return new ImageView(context);
    }
}
