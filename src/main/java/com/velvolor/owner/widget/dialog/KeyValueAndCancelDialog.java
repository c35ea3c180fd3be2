/*
 * Lists the names of the given beans for picking one, with a cancel button and an optional title.
 * Picking an item dismisses the dialog and reports that bean. The cancel button and the back key
 * both go through cancel(), which fires the cancel listener and reports onCancelClick instead.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of names to pick one from, with a cancel button; cancelling (button or back)
 * is reported too.
 */
public class KeyValueAndCancelDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(KeyValueBean bean);

        void onCancelClick();
    }

    private OnItemClickListener mListener;

    /**
     * items is final because the click handler maps a list position back to the bean at the same
     * index.
     */
    public KeyValueAndCancelDialog(Context context, final List<KeyValueBean> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_key_value_cancel);
        List<String> names = new ArrayList<>();
        for (KeyValueBean item : items) {
            names.add(item.getName());
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.list_view_key_value, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // dismiss is used rather than cancel, so a pick never also reports onCancelClick.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(items.get(position));
                }
            }
        });
        findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel is used, not dismiss, so the button takes the same path as the back key
                // and reaches the cancel listener below.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancelClick();
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(title);
        titleTxt.setVisibility(View.VISIBLE);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
