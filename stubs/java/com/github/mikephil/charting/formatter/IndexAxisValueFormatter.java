// Stand-in for MPAndroidChart's IndexAxisValueFormatter: labels axis value i with values[i].
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {

    private final String[] mValues;

    public IndexAxisValueFormatter(String[] values) {
        mValues = values;
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        return index >= 0 && index < mValues.length ? mValues[index] : "";
    }
}
