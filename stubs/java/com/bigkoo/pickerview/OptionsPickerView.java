/*
 * Stand-in for Android-PickerView 3.x OptionsPickerView (linked option picker), only the members
 * the app calls. A bottom dialog with a bar (cancel, title, submit) over up to three linked
 * columns; tapping an option selects it (centre colour) and resets the columns to its right.
 * Submit reports the three selected positions. Columns are lists, so setCyclic is not drawn.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "", cancel = "取消", submit = "确定";
        private int titleSize = 18, contentSize = 18;
        private int titleColor = Color.BLACK, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
        private int centerColor = 0xFF2A2A2A, outColor = 0xFFA8A8A8, dividerColor = 0xFFD5D5D5;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) { title = text; return this; }
        public Builder setCancelText(String text) { cancel = text; return this; }
        public Builder setSubmitText(String text) { submit = text; return this; }
        public Builder setTitleSize(int sp) { titleSize = sp; return this; }
        public Builder setContentTextSize(int sp) { contentSize = sp; return this; }
        public Builder setTitleColor(int color) { titleColor = color; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setTextColorCenter(int color) { centerColor = color; return this; }
        public Builder setTextColorOut(int color) { outColor = color; return this; }
        public Builder setDividerColor(int color) { dividerColor = color; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) { return this; }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder b;
    private final Dialog dialog;
    private final List<Column> columns = new ArrayList<>();
    private final int[] selected = new int[3];
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    private OptionsPickerView(Builder builder) {
        b = builder;
        Context c = b.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = text(b.cancel, b.cancelColor, 16);
        TextView submitView = text(b.submit, b.submitColor, 16);
        bar.addView(cancelView);
        bar.addView(text(b.title, b.titleColor, b.titleSize),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submitView);
        root.addView(bar);
        View line = new View(c);
        line.setBackgroundColor(b.dividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout wheels = new LinearLayout(c);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));
        for (int i = 0; i < 3; i++) {
            columns.add(new Column(i));
            wheels.addView(columns.get(i).list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        submitView.setOnClickListener(v -> {
            dialog.dismiss();
            if (b.listener != null) {
                b.listener.onOptionsSelect(selected[0], selected[1], selected[2], v);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        columns.get(1).list.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        columns.get(2).list.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        columns.get(0).select(0);
    }

    public void show() {
        dialog.show();
    }

    /** The options the column shows for the selections to its left (none when not given). */
    private List<?> options(int index) {
        int s0 = selected[0], s1 = selected[1];
        if (index == 0) {
            return items1;
        }
        if (index == 1) {
            return items2 == null || s0 >= items2.size() ? Collections.emptyList() : items2.get(s0);
        }
        return items3 == null || s0 >= items3.size() || s1 >= items3.get(s0).size()
                ? Collections.emptyList() : items3.get(s0).get(s1);
    }

    private TextView text(String s, int color, int sp) {
        TextView view = new TextView(b.context);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(12), dp(16), dp(12));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * b.context.getResources().getDisplayMetrics().density);
    }

    /** One column's list of options. */
    private class Column extends BaseAdapter {
        final int index;
        final ListView list;

        Column(int index) {
            this.index = index;
            list = new ListView(b.context);
            list.setDivider(new ColorDrawable(b.dividerColor));
            list.setDividerHeight(1);
            list.setAdapter(this);
            list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> select(position));
        }

        void select(int position) {
            selected[index] = position;
            for (int i = index + 1; i < 3; i++) {
                selected[i] = 0;
            }
            for (int i = index; i < 3; i++) {
                columns.get(i).notifyDataSetChanged();
            }
        }

        @Override public int getCount() { return options(index).size(); }
        @Override public Object getItem(int position) { return options(index).get(position); }
        @Override public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            TextView view = text(item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item),
                    position == selected[index] ? b.centerColor : b.outColor, b.contentSize);
            view.setSingleLine(true);
            return view;
        }
    }
}
