// Stand-in for MPAndroidChart's BarChart (a renderer): keeps the data it is given and draws plain bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setData(BarData data) {
        mData = data;
    }

    public BarData getData() {
        return mData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = mPaint.getTextSize(), w = getWidth(), h = getHeight();
        mPaint.setColor(Color.DKGRAY);
        if (mData == null || mData.getDataSetCount() == 0) {
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2, h / 2, mPaint);
            return;
        }
        BarDataSet set = mData.getDataSetByIndex(0);
        int n = set.getEntryCount();
        float max = 1;
        for (int i = 0; i < n; i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        float top = text * 3, bottom = h - text * 2, slot = w / Math.max(1, n);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(set.getLabel(), text, text * 1.5f, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), w - text, text * 1.5f, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float x = slot * i, y = bottom - (bottom - top) * entry.getY() / max;
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf((int) entry.getY()), x + slot / 2, y - text / 3, mPaint);
            canvas.drawText(mXAxis.getValueFormatter() == null ? String.valueOf(entry.getX())
                    : mXAxis.getValueFormatter().getFormattedValue(entry.getX()), x + slot / 2, h - text / 2, mPaint);
            mPaint.setColor(set.getColor());
            canvas.drawRect(x + slot / 4, y, x + slot * 3 / 4, bottom, mPaint);
        }
    }
}
