// Stand-in for the vertical text banner library (textbanner.TextBanner): shows the adapter's rows one
// at a time and moves to the next every few seconds while attached, sliding up, over the framework
// ViewAnimator.
package textbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

public class TextBanner extends ViewAnimator {
    private static final int INTERVAL_MS = 3000;
    private static final long ANIMATION_MS = 500;

    /** Supplies the rows of a TextBanner. */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View onCreateView(ViewGroup parent);

        public abstract void onBindViewData(View convertView, int position);
    }

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, INTERVAL_MS);
        }
    };

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** Replaces the rows with the adapter's; they take turns while there is more than one. */
    public void setAdapter(Adapter adapter) {
        removeCallbacks(mNext);
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.onCreateView(this);
            adapter.onBindViewData(row, i);
            addView(row);
        }
        schedule();
    }

    private void schedule() {
        removeCallbacks(mNext);
        if (getChildCount() > 1 && isAttachedToWindow()) {
            postDelayed(mNext, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
