package com.youth.banner.loader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.R;

/**
 * @类名称 FrescoImageLoaders
 * @类描述 SimpleDraweeView加载详情页轮播图（原图地址）
 */
public class FrescoImageLoaders extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is the image URL as a String; a null path leaves the placeholder.
        if (path != null) {
            imageView.setImageURI(Uri.parse((String) path));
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
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        //设置淡入淡出的动画持续时间（ms为单位）
        builder.setFadeDuration(300);
        //设置占位图
        builder.setPlaceholderImage(R.drawable.no_banner);
        simpleDraweeView.setHierarchy(builder.build());
        return simpleDraweeView;
    }
}
