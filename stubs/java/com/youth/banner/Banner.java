/*
 * Stand-in for youth Banner 1.4.x (image carousel widget), only the members the app calls.
 * A support ViewPager of ImageViews filled through the ImageLoader, a title line (when titles are
 * set) and a row of dots (style 1 and other non-zero styles), auto-play with a Handler while attached.
 * Style 0 = no indicator. Indicator gravity 5 = left, 6 = center, 7 = right.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int STYLE_NONE = 0;
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager pager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // From the last page this wraps to page 0, jumping there without the slide
                // animation; the library's looping pager keeps sliding forward instead, and also
                // lets the user swipe past either end.
                int next = (pager.getCurrentItem() + 1) % count;
                pager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    private int style = 1;
    private int indicatorGravity = Gravity.CENTER;
    private ImageLoader imageLoader;
    private List<Object> images = new ArrayList<Object>();
    private List<String> titles = new ArrayList<String>();
    private Class<? extends ViewPager.PageTransformer> transformer;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private boolean started;
    private boolean attached;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setBackgroundColor(0x44000000);
        titleView.setPadding(dp(10), dp(4), dp(10), dp(4));
        titleView.setVisibility(GONE);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        dots.setPadding(dp(10), dp(6), dp(10), dp(6));
        bottomBar.addView(dots, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        if (gravity == GRAVITY_LEFT) {
            indicatorGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if (gravity == GRAVITY_RIGHT) {
            indicatorGravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else {
            indicatorGravity = Gravity.CENTER;
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> imageList) {
        images = imageList == null ? new ArrayList<Object>() : new ArrayList<Object>(imageList);
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformerClass) {
        transformer = transformerClass;
        return this;
    }

    public Banner setBannerTitles(List<String> titleList) {
        titles = titleList == null ? new ArrayList<String>() : new ArrayList<String>(titleList);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delay) {
        delayTime = delay;
        return this;
    }

    /** Builds the pages, indicator and title from the settings above; may be called again with new data. */
    public Banner start() {
        stopAutoPlay();
        if (transformer != null) {
            try {
                pager.setPageTransformer(true, transformer.getConstructor().newInstance());
            } catch (Exception e) {
                pager.setPageTransformer(false, null);
            }
        }
        pager.setAdapter(new Pages());
        dots.removeAllViews();
        dots.setGravity(indicatorGravity);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        // Every non-zero style gets dots here, whereas in the library styles 2 and 3 show a page
        // number instead of dots.
        dots.setVisibility(style != STYLE_NONE && images.size() > 1 ? VISIBLE : GONE);
        // The title shows under any style here once titles are set; in the library only the title
        // styles show it.
        titleView.setVisibility(titles.isEmpty() || images.isEmpty() ? GONE : VISIBLE);
        started = true;
        showPosition(pager.getCurrentItem());
        startAutoPlay();
        return this;
    }

    private void showPosition(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(d);
        }
        String title = position < titles.size() ? titles.get(position) : null;
        titleView.setText(title == null ? "" : title);
    }

    private void startAutoPlay() {
        handler.removeCallbacks(tick);
        if (started && attached && autoPlay && images.size() > 1) {
            handler.postDelayed(tick, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(position), image);
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
