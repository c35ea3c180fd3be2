package com.velvolor.owner.widget.pullZoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view whose header picture grows while it is pulled down at the top, and springs back
 * on release.
 */
public class PullZoomScrollView extends ScrollView {

    /** The header to scale, set by the screen. */
    public View mImageView;

    private float mDownY = -1;

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImageView != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDownY < 0) {
                        mDownY = event.getY();
                    }
                    float pulled = event.getY() - mDownY;
                    if (getScrollY() == 0 && pulled > 0) {
                        // Half the finger's travel, relative to the header's height.
                        float scale = 1 + pulled / 2 / Math.max(1, mImageView.getHeight());
                        mImageView.setPivotY(0);
                        mImageView.setScaleX(scale);
                        mImageView.setScaleY(scale);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDownY = -1;
                    mImageView.animate().scaleX(1).scaleY(1).setDuration(200).start();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }
}
