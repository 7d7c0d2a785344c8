/*
 * A banner image loader that creates Fresco SimpleDraweeView cells and loads each URL with a
 * thumbnail query sized from the screen width. createImageView builds the view with a background
 * colour, a 300 ms fade and a placeholder, and displayImage then sets a URI on that view.
 * displayImage expects path to be a String and skips null paths, leaving the placeholder in view.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.R;

/**
 * @类名称 FrescoHomeImageLoaders
 * @类描述 SimpleDraweeView加载图片
 */
public class FrescoHomeImageLoaders extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path != null) {
            // Any path that is not a String throws ClassCastException here.
            String beanUrl = (String) path;
            // The requested size is the screen width by 0.388 of that width, each times 1.5. On a
            // screen 1080 pixels wide, w is 1620.0 and h about 628.56.
            Uri uri = Uri.parse(getThumbnailImage(beanUrl, getSrceenWidth(), getSrceenWidth() * 0.388f / 1.0f, 1.5f));
            imageView.setImageURI(uri);
        }
    }

    /**
     * 创建用于banner显示的ImageView
     *
     * @param context 上下文
     * @return ImageView 对象
     */
    @Override
    public ImageView createImageView(Context context, Object path) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.setBackgroundColor(context.getResources().getColor(R.color.color_f8));
        //创建
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        //设置淡入淡出的动画持续时间（ms为单位）
        builder.setFadeDuration(300);
        //设置占位图
        builder.setPlaceholderImage(R.drawable.no_banner);
        simpleDraweeView.setHierarchy(builder.build());

        return simpleDraweeView;
    }

    /**
     * 拼接七牛云缩略图参数
     *
     * @param imgUrl 图片Url
     * @param width  图片原始宽
     * @param height 图片原始高
     * @param scale  缩放系数
     * @return 缩略图Url
     */
    public String getThumbnailImage(String imgUrl, float width, float height, float scale) {
        // %s prints each float with its decimal part, so the URL carries values such as w/1620.0
        // rather than whole numbers.
        return String.format("%s?imageView2/1/w/%s/h/%s/q/85", imgUrl, width * scale, height * scale);
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度像素值
     */
    public static int getSrceenWidth() {
        // Uses system-wide display metrics, not those of the Context passed to displayImage.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
