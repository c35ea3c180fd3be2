/*
 * A frame layout that follows the finger by adding the finger's movement to its translation, once
 * a touch has moved past the system touch slop. A touch that never passes the slop counts as a
 * tap: on release it goes through performClick to the listener. The down position and the dragging
 * flag carry state from one event of a gesture to the next.
 */
package com.velvolor.owner.widget.floatView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating button that can be dragged around; a tap (no drag) calls the listener.
 */
public class MoveScaleRotateView extends FrameLayout {

    public interface ClickListener {
        void onClick();
    }

    private ClickListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public MoveScaleRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is in pixels, already scaled for the screen density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setListener(ClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mListener != null) {
            mListener.onClick();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                // Returning true on down is what lets this view receive the move and up events of
                // the same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                // Once dragging has begun, every move is applied, however small. With a slop of 8
                // px, a 5 px move before dragging does nothing, but after dragging starts it
                // shifts the view by 5 px.
                if (mDragging || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mDragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // Moving the anchor to the current point makes the next dx the distance since
                    // the last move, not since the down, so the translations add up without
                    // counting a distance twice.
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture that never crossed the slop fires a click; a drag ends silently.
                if (!mDragging) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
