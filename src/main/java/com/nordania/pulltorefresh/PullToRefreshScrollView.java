/*
 * Wraps a plain ScrollView for pull-to-refresh. A pull from the top is allowed while the view is
 * unscrolled, and a pull from the bottom once the end of its single child is in view.
 */
package com.nordania.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.nordania.pulltorefresh.util.PullToRefreshBase;

/**
 * A pull-to-refresh scroll view; its content comes from the layout, as the one child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    /**
     * Children declared in the layout go into the scroll view.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        ScrollView scrollView = getRefreshableView();
        // The base constructor adds the header, the scroll view and the footer through this
        // method, so a count of 3 means that setup is finished. Every later child, such as those
        // inflated from the layout, goes into the scroll view. Earlier children, and the scroll
        // view itself, go to the outer layout.
        if (scrollView != null && getChildCount() == 3 && child != scrollView) {
            scrollView.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // Example: scrollY 300 plus height 800 is 1100, which is at least a child height of 1100,
        // so the view is ready. With no child at all, it is always ready.
        return child == null || scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
    }
}
