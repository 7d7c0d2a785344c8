/*
 * Loads banner images the same way as FrescoHomeImageLoaders, but the cells have rounded corners
 * of radius 5, use a different placeholder, and request a thumbnail whose height is three fifths
 * of the screen width. createImageView must produce the SimpleDraweeView that displayImage later
 * receives.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.R;

public class FrescoRoundImageLoaders extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path sets no URI, so the cell keeps showing its placeholder.
        if (path != null) {
            String beanUrl = (String) path;
            // getSrceenWidth() * 3 is integer math before the division by 5.0f. On a 1080-pixel
            // screen the height is 648.0, and after the 1.5 scale the URL asks for w 1620.0 and h
            // 972.0.
            Uri uri = Uri.parse(getThumbnailImage(beanUrl, getSrceenWidth(), getSrceenWidth() * 3 / 5.0f, 1.5f));
            imageView.setImageURI(uri);
        }
    }

    @Override
    public ImageView createImageView(Context context, Object path) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(5);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        // Rounding is set on the builder, so it takes effect only when build() below creates the
        // hierarchy.
        builder.setRoundingParams(roundingParams).setFadeDuration(300);
        //设置占位图
        builder.setPlaceholderImage(R.drawable.icon_default_empty_pic);
        simpleDraweeView.setHierarchy(builder.build());

        return simpleDraweeView;
    }

    /**
     * Uses the same URL pattern as the home loader; %s prints each float with a decimal part.
     */
    public String getThumbnailImage(String imgUrl, float width, float height, float scale) {
        return String.format("%s?imageView2/1/w/%s/h/%s/q/85", imgUrl, width * scale, height * scale);
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度像素值
     */
    public static int getSrceenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
