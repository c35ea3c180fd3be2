// Stand-in for MPAndroidChart's Description: the chart's caption text.
package com.github.mikephil.charting.components;

public class Description {

    private String mText = "Description Label";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
