/*
 * Supplies one image view per ImageBean to a NineGridView, loading each image's thumbnail into a
 * SimpleDraweeView. The adapter holds the list passed to its constructor, not a copy. getCount
 * returns 0 when the list is null, and getItem returns null when the list is null or the index is
 * too large.
 */
package com.renvavik.bmw.business.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvavik.bmw.R;
import com.renvavik.bmw.entity.ImageBean;
import com.renvavik.common.fresco.loader.CommonUrlLoader;
import com.renvavik.common.utils.ScreenUtils;
import com.renvavik.common.utils.download.ImageUtils;
import com.renvavik.common.widget.GridView.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class NineImageAdapter implements NineGridView.NineGridAdapter<ImageBean> {


    private Context mContext;
    private List<ImageBean> mImageBeans;

    public NineImageAdapter(Context context, ArrayList<ImageBean> imageBeans) {
        mContext = context;
        mImageBeans = imageBeans;
    }


    @Override
    public int getCount() {
        return mImageBeans == null ? 0 : mImageBeans.size();
    }

    @Override
    public ImageBean getItem(int index) {
        return mImageBeans != null && index < mImageBeans.size() ? mImageBeans.get(index) : null;
    }

    /**
     * Reuses the passed view when there is one. Otherwise it builds a new view with a background
     * color and full-width layout params. On every call it sets the width to the screen width and
     * requests a thumbnail of screen-width by screen-width at ratio 1.0. The loader decodes that
     * thumbnail at the same square size. The list is read here without the null check used in
     * getCount.
     */
    @Override
    public View getView(int i, View view) {
        SimpleDraweeView imageView;
        if (view == null) {
            imageView = new SimpleDraweeView(mContext);
            imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_f8));
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            imageView = (SimpleDraweeView) view;
        }
        String url = mImageBeans.get(i).getUrl();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        params.width = ScreenUtils.getSrceenWidth();
        imageView.setLayoutParams(params);
        int imgSize = ScreenUtils.getSrceenWidth();
        CommonUrlLoader.getInstance().loadUrl(imageView,
                ImageUtils.getThumbnailImage(url, imageView.getLayoutParams().width, imageView.getLayoutParams().width, 1.0F),
                imgSize, imgSize);

        return imageView;
    }
}
