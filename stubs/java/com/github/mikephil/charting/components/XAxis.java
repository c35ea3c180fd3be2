// Stand-in for MPAndroidChart's XAxis: holds the formatter that names the bars.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    private ValueFormatter mFormatter;

    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mFormatter;
    }
}
