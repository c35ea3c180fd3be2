/*
 * The constructor parses the two bounds and builds the dialog. It gives the year wheel the span
 * from the start year to the end year and fixed spans to the other wheels. show parses and clamps
 * a time, loads it into the wheels and fits the day range to the month; every wheel change fits
 * that range again. OK reads the wheels into a Calendar, clamps it again and formats it for the
 * handler. showSpecificTime changes both what is shown and the output format.
 */
package com.velvolor.owner.widget.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.velvolor.owner.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with year / month / day (and hour / minute) wheels. Times are "yyyy-MM-dd HH:mm" (a
 * date alone is accepted too); the picked time is kept between the start and the end time and
 * handed to the ResultHandler in the same form ("yyyy-MM-dd" without the specific time).
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * FIELDS, IDS and mPickers share one order, so index 1 is always the month and indexes 3 and 4
     * are hour and minute.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private static final int[] IDS = {R.id.year_picker, R.id.month_picker, R.id.day_picker,
            R.id.hour_picker, R.id.minute_picker};

    private final Dialog mDialog;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker[] mPickers = new NumberPicker[5];
    /**
     * Defaults to true, so hour and minute are shown and returned unless showSpecificTime(false)
     * is called.
     */
    private boolean mSpecificTime = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        mHandler = handler;
        mStart = parse(startTime);
        mEnd = parse(endTime);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_date_picker);
        // If the end year is earlier than the start year, max collapses the range to the start
        // year alone.
        int[][] ranges = {{mStart.get(Calendar.YEAR), Math.max(mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR))},
                {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            mPickers[i] = (NumberPicker) mDialog.findViewById(IDS[i]);
            mPickers[i].setMinValue(ranges[i][0]);
            mPickers[i].setMaxValue(ranges[i][1]);
            mPickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Any wheel refits the days, though only year and month change the result.
                    fitDays();
                }
            });
        }
        mDialog.findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // When clamping, the bound object itself is formatted. A pick before the start
                // returns the start exactly, including its own hour and minute.
                Calendar picked = selected();
                // Without the specific time, selected zeroes hour and minute and this format drops
                // them.
                String format = mSpecificTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
                mHandler.handle(new SimpleDateFormat(format, Locale.CHINA).format(clamp(picked).getTime()));
            }
        });
    }

    public void showSpecificTime(boolean show) {
        mSpecificTime = show;
        mPickers[3].setVisibility(show ? View.VISIBLE : View.GONE);
        mPickers[4].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean loop) {
        for (NumberPicker picker : mPickers) {
            picker.setWrapSelectorWheel(loop);
        }
    }

    /** Shows the wheels at the given time (kept between start and end). */
    public void show(String time) {
        Calendar c = clamp(parse(time));
        for (int i = 0; i < 5; i++) {
            // Calendar months run 0 to 11 while the wheel shows 1 to 12, hence +1 here and −1 in
            // fitDays and selected.
            mPickers[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
        fitDays();
        mDialog.show();
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Using day 1 keeps the month from rolling over, which a day of 31 in April would do.
        // Lowering the wheel's maximum also pulls a too-large day down, so a day of 31 drops to 30
        // for April.
        c.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1);
        mPickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, matching parse, so the comparisons against the
        // bounds are exact.
        c.clear();
        c.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, mPickers[2].getValue(),
                mSpecificTime ? mPickers[3].getValue() : 0, mSpecificTime ? mPickers[4].getValue() : 0);
        return c;
    }

    private Calendar clamp(Calendar c) {
        // Earlier than the start gives the start, later than the end gives the end. If the start
        // lies after the end, the start wins.
        return c.before(mStart) ? mStart : c.after(mEnd) ? mEnd : c;
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        // The full form goes first: if the date-only pattern were tried first, it would also
        // accept a string with a time and drop that time.
        for (String format : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                c.setTime(new SimpleDateFormat(format, Locale.CHINA).parse(time));
                break;
            } catch (ParseException | NullPointerException e) {
                // try the next form; now when none fits
            }
        }
        // Seconds and milliseconds are zeroed; a date alone yields midnight.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
