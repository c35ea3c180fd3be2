/*
 * Stacks a hidden header label, the subclass's refreshable view and a hidden footer label in a
 * vertical LinearLayout, and turns a vertical drag at either end into a refresh request.
 * onInterceptTouchEvent watches each gesture and claims it once the finger passes the touch slop
 * toward an end that the mode allows and the subclass reports ready. onTouchEvent then shows the
 * matching label, and on a release far enough it marks the view as refreshing and calls the
 * listener. Until onRefreshComplete clears that state, no new pull starts.
 */
package com.nordania.pulltorefresh.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a refreshable view between a header and a footer: pulling down at the
 * top asks for a refresh, pulling up at the bottom asks for more.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The finger's travel is divided by this before it is compared with the threshold, so the
     * finger must move twice the threshold distance.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    /**
     * Y of the gesture's down event; every move is measured from it.
     */
    private float mDownY;
    /**
     * True once the current gesture has been claimed as a pull. It is reset on down, up and
     * cancel.
     */
    private boolean mDragging;
    /**
     * Which end the claimed pull started from. It selects the header or the footer and which
     * listener method is called.
     */
    private boolean mFromStart;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = newLabel(context);
        mFooter = newLabel(context);
        // Called from the constructor before the subclass's field initializers run, so the
        // subclass implementation must not rely on them. The resulting view sits between the
        // header (index 0) and the footer.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addRefreshableView(mRefreshableView);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels. At density 2 this gives 24 px of padding above and below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(0, padding, 0, padding);
        label.setVisibility(GONE);
        return label;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return true when the refreshable view shows its first line at the top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return true when the refreshable view shows its last line at the bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    protected void addRefreshableView(T view) {
        // A height of 0 with weight 1 makes the refreshable view fill whatever height the two
        // labels leave.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows the refreshing header; the caller starts the loading itself.
     */
    public void setRefreshing(boolean doScroll) {
        // Because mRefreshing is set, touches pass through unclaimed until onRefreshComplete. No
        // listener is called here.
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        // Both labels are hidden, whichever end the refresh came from.
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh is running or pulling is disabled, every gesture goes to the child.
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts unclaimed, measured from this point.
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // Example: with a slop of 16 px, a finger 30 px below the down point while the
                // first row shows gives dy 30 > 16, so the pull is claimed from the start. Upward
                // moves make dy negative, hence the -dy test for the end.
                if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
                    mDragging = true;
                    mFromStart = true;
                } else if (-dy > mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mDragging = true;
                    mFromStart = false;
                }
                break;
            default:
                break;
        }
        // Once true, the claim lasts for the rest of the gesture, and the remaining events come to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            // When no child took the gesture, events arrive here unclaimed. A move re-runs the
            // intercept checks so a pull can still begin. Returning true for down keeps later
            // events of the gesture coming to this view.
            if (event.getActionMasked() != MotionEvent.ACTION_MOVE || !onInterceptTouchEvent(event)) {
                return event.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED;
            }
        }
        // Example: at density 2 the threshold is 96 px. A 200 px drag gives 100, which is over 96,
        // so releasing now triggers a refresh.
        float distance = Math.abs(event.getY() - mDownY) / FRICTION;
        boolean farEnough = distance > getHeaderThreshold();
        TextView label = mFromStart ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                label.setVisibility(VISIBLE);
                // Past the threshold the label asks the user to release. Before that it shows the
                // pull-down or pull-up hint for the active end.
                label.setText(farEnough ? "松开刷新" : (mFromStart ? "下拉刷新" : "上拉加载"));
                return true;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                if (farEnough) {
                    // The label stays visible with its loading text until onRefreshComplete hides
                    // it.
                    mRefreshing = true;
                    label.setText(mFromStart ? "正在刷新..." : "正在加载...");
                    if (mListener != null) {
                        if (mFromStart) {
                            mListener.onPullDownToRefresh(this);
                        } else {
                            mListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    // A release short of the threshold drops the pull without any callback.
                    label.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                label.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    private float getHeaderThreshold() {
        // 48 dp in pixels, compared against the divided drag distance.
        return 48 * getResources().getDisplayMetrics().density;
    }
}
