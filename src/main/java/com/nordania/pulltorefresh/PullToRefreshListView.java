/*
 * Puts a ListView into the pull-to-refresh layout and decides from the list's scroll position when
 * a pull may begin at either end. The base constructor calls createRefreshableView and then
 * addRefreshableView. addRefreshableView wraps the list in a FrameLayout so that an empty view can
 * later share the list's space. setEmptyView reaches the inner list through
 * EmptyViewMethodAccessor, which moves the given view into that frame before the list starts
 * showing or hiding it.
 */
package com.nordania.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nordania.pulltorefresh.util.EmptyViewMethodAccessor;
import com.nordania.pulltorefresh.util.PullToRefreshBase;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Assigned in addRefreshableView while the base constructor is still running. It has no
     * initializer, so the subclass's own field setup does not overwrite that value afterwards.
     * InternalListView.setEmptyView reads it.
     */
    private FrameLayout mListFrame;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView listView = new InternalListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addRefreshableView(ListView view) {
        mListFrame = new FrameLayout(getContext());
        mListFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the frame all the height left after the header and
        // footer labels.
        addView(mListFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    /**
     * The cast holds because createRefreshableView always builds an InternalListView.
     */
    public void setEmptyView(View emptyView) {
        ((EmptyViewMethodAccessor) getRefreshableView()).setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // Ready when the list is empty, or when row 0 is shown and its top is not above the top
        // padding. Example: first visible 0, child top 0, paddingTop 0 gives ready. A child top of
        // -5 means the list is partly scrolled, so it is not ready.
        return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        // With no items, last is -1, so a pull from the end is allowed at once. Otherwise the last
        // row must be visible and its bottom must sit within the bottom padding.
        int last = list.getCount() - 1;
        return last < 0 || (list.getLastVisiblePosition() == last && (list.getChildCount() == 0
                || list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom()));
    }

    private class InternalListView extends ListView implements EmptyViewMethodAccessor {

        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // A view can have only one parent, and adding a view that already has one throws
            // IllegalStateException, so any old parent gives the view up first.
            if (emptyView.getParent() != null) {
                ((android.view.ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            mListFrame.addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The inherited AdapterView logic then shows this view instead of the list whenever
            // the adapter is empty.
            setEmptyViewInternal(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
