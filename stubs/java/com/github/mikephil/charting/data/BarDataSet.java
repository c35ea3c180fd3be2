// Stand-in for MPAndroidChart's BarDataSet: the bars of one series, its label and colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> mEntries;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }
}
