package com.renvavik.common.widget.GridView;

import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the picture grid adapters: holds the pictures ({@link #mUrls}); subclasses make the
 * cell views and load a picture into a cell.
 */
public abstract class PicBaseAdapter<T> extends BaseAdapter {

    protected List<T> mUrls = new ArrayList<>();

    public List<T> getData() {
        return mUrls;
    }

    /** A null list shows no pictures. */
    public void setData(List<T> data) {
        mUrls = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Loads {@code picInfo} into {@code view}; {@code count} is the number of pictures. */
    public abstract void loadNineGridView(int count, SimpleDraweeView view, T picInfo);

    public abstract int getItemWidth(int position);

    public abstract int getItemHeight(int position);

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public T getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
