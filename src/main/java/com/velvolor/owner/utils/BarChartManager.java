package com.velvolor.owner.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills one BarChart: one bar per x value with the y value at the same index (0 where none is
 * given), the bars named after names, one colour, label as the series name.
 */
public class BarChartManager {

    private final BarChart mBarChart;

    public BarChartManager(BarChart chart) {
        mBarChart = chart;
    }

    public void showBarChart(List<Float> xValues, List<Float> yValues, String label, String[] names, int color) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < xValues.size(); i++) {
            entries.add(new BarEntry(xValues.get(i), i < yValues.size() ? yValues.get(i) : 0f));
        }
        BarDataSet set = new BarDataSet(entries, label);
        set.setColor(color);
        mBarChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(names));
        mBarChart.setData(new BarData(set));
        mBarChart.invalidate();
    }

    public void setDescription(String description) {
        mBarChart.getDescription().setText(description);
        mBarChart.invalidate();
    }
}
