// Stand-in for banner 1.4.x (com.youth.banner.Banner): an auto-playing image carousel over
// androidx ViewPager. Each page's view comes from the ImageLoader; tapping a page calls the
// OnBannerListener with its position; dots (and, in the title style, the page title) show the page.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one page per image in start(), hands them to a ViewPager, and moves on one page every
 * three seconds on the main looper while there is more than one page; touching stops that timer
 * and lifting the finger restarts it. Any style other than CIRCLE_INDICATOR_TITLE gets plain
 * centred dots, so the library's number styles and its no-indicator style are not honoured here.
 */
public class Banner extends FrameLayout {
    /**
     * Fixed at three seconds, because this stub has no setDelayTime, unlike the library, which
     * lets callers set the delay.
     */
    private static final long DELAY_MS = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<View> mPages = new ArrayList<>();

    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface mImageLoader;
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private OnBannerListener mListener;
    private boolean mPlaying;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mPages.size();
            if (count > 1) {
                // From the last page this jumps back to page 0, with a smooth scroll back across
                // every page. The library instead adds an extra copy of a page at each end, so its
                // loop keeps moving forward.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                mHandler.postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;

        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setSingleLine(true);
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);

        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * density);
        mBottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mBottomBar.addView(mIndicator, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mBottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls != null ? imageUrls : new ArrayList<>();
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles != null ? titles : new ArrayList<>();
        return this;
    }

    @SuppressWarnings("rawtypes")
    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the images set so far and starts playing them. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        stopPlay();
        mPages.clear();
        Context context = getContext();
        for (int i = 0; i < mImages.size(); i++) {
            Object path = mImages.get(i);
            View page = mImageLoader != null ? mImageLoader.createImageView(context, path) : null;
            if (page == null) {
                page = new ImageView(context);
            }
            if (mImageLoader != null) {
                mImageLoader.displayImage(context, path, page);
            }
            final int position = i;
            page.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.OnBannerClick(position);
                }
            });
            mPages.add(page);
        }
        mViewPager.setAdapter(new PagesAdapter(new ArrayList<>(mPages)));
        buildIndicator();
        showPosition(0);
        mPlaying = true;
        startPlay();
        return this;
    }

    /** Drops the pages, e.g. before new images are set. */
    public void clearAdapter() {
        stopPlay();
        mPlaying = false;
        mPages.clear();
        mViewPager.setAdapter(null);
        mIndicator.removeAllViews();
        mTitleView.setText(null);
        mBottomBar.setVisibility(GONE);
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        int margin = (int) (3 * density);
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mIndicator.addView(dot, lp);
        }
        boolean withTitle = mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE;
        mTitleView.setVisibility(withTitle ? VISIBLE : GONE);
        mBottomBar.setGravity(withTitle ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        mBottomBar.setBackgroundColor(withTitle ? 0x44000000 : Color.TRANSPARENT);
        mBottomBar.setVisibility(mPages.isEmpty() ? GONE : VISIBLE);
        mIndicator.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
    }

    private void showPosition(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(dot);
        }
        if (mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE && position < mTitles.size()) {
            mTitleView.setText(mTitles.get(position));
        }
    }

    private void startPlay() {
        mHandler.removeCallbacks(mNextPage);
        if (mPlaying && mPages.size() > 1) {
            mHandler.postDelayed(mNextPage, DELAY_MS);
        }
    }

    private void stopPlay() {
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private static class PagesAdapter extends PagerAdapter {
        private final List<View> pages;

        PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
