/*
 * Shows one question's answer counts as a bar chart in a title-less dialog: one bar per option,
 * whose height is the people count at the same index.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.github.mikephil.charting.charts.BarChart;
import com.velvolor.owner.R;
import com.velvolor.owner.model.bean.AskBean;
import com.velvolor.owner.utils.BarChartManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer statistics of one question: a bar per option, its height the number of people who
 * chose it. Tapping outside closes it.
 */
public class BarChartDialog extends Dialog {

    public BarChartDialog(Context context, AskBean bean) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bar_chart);
        List<Float> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        // The x positions are just option indexes; with three options they are 0, 1 and 2, and the
        // option texts are passed to showBarChart separately.
        for (int i = 0; i < bean.getContent().length; i++) {
            xValues.add((float) i);
        }
        // Without counts the y list stays empty while the x list still has one entry per option.
        // With counts [5, 2, 0], the three bars get heights 5, 2 and 0.
        if (bean.getmPeopleNum() != null) {
            for (Integer number : bean.getmPeopleNum()) {
                yValues.add(number.floatValue());
            }
        }
        BarChartManager manager = new BarChartManager((BarChart) findViewById(R.id.bar_chart));
        manager.showBarChart(xValues, yValues, bean.getTitle(), bean.getContent(),
                ContextCompat.getColor(context, R.color.color_theme));
        manager.setDescription("人数");
        setCanceledOnTouchOutside(true);
    }
}
