// Stand-in for the vertical text banner library (textbanner.adapter.BaseAdapter): a TextBanner
// adapter over a list of items; subclasses create and bind one row per item.
package textbanner.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import textbanner.TextBanner;

public abstract class BaseAdapter<T> extends TextBanner.Adapter {
    protected List<T> mData = new ArrayList<>();

    /** The rows are inflated from their parent's context, so the context is not kept. */
    public BaseAdapter(Context context) {
    }

    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }
}
