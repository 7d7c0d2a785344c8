// Stand-in for the vertical text banner library (textbanner.TextBanner): shows the adapter's rows one
// at a time and flips to the next every few seconds, sliding up, over the framework ViewFlipper.
package textbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class TextBanner extends ViewFlipper {
    private static final int INTERVAL_MS = 3000;
    private static final long ANIMATION_MS = 500;

    /** Supplies the rows of a TextBanner. */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View onCreateView(ViewGroup parent);

        public abstract void onBindViewData(View convertView, int position);
    }

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_MS);
        return animation;
    }

    /** Replaces the rows with the adapter's; flipping runs while there is more than one. */
    public void setAdapter(Adapter adapter) {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.onCreateView(this);
            adapter.onBindViewData(row, i);
            addView(row);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
