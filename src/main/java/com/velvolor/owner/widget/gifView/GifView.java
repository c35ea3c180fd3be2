/*
 * A view that decodes a raw resource into a Movie and draws it at the origin. Each frame is chosen
 * by the time since the first draw, modulo the movie's length, and the view redraws every 50 ms so
 * the animation loops. Until setMovieResource is called, nothing is drawn and the view measures
 * like a plain View.
 */
package com.velvolor.owner.widget.gifView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from the raw resources, looping.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawResId) {
        InputStream is = getResources().openRawResource(rawResId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Zeroing the start time makes the next onDraw restart the clock, so a new movie begins at
        // its first frame.
        mStart = 0;
        // The new movie can have another size, so layout is redone as well as drawing.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                    resolveSize(mMovie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        // A duration of 0 falls back to 1000, which avoids a modulo by zero. For example, 2500 ms
        // after the start with that fallback gives a frame time of 500.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((now - mStart) % duration));
        mMovie.draw(canvas, 0, 0);
        // Scheduling the next redraw from inside onDraw keeps the animation running for as long as
        // the view keeps drawing.
        postInvalidateDelayed(50);
    }
}
