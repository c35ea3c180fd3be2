// Stand-in for MPAndroidChart's BarData: the series a bar chart shows.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {

    private final List<BarDataSet> mDataSets;

    public BarData(BarDataSet... dataSets) {
        mDataSets = Arrays.asList(dataSets);
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public BarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }
}
