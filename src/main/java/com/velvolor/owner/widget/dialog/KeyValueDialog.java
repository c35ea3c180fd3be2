/*
 * Lists the names of the given beans in a title-less dialog. Tapping one closes the dialog and
 * reports the bean at the same index to the listener.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velvolor.owner.R;
import com.velvolor.owner.model.bean.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of names to pick one from.
 */
public class KeyValueDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(KeyValueBean bean);
    }

    private OnItemClickListener mListener;

    /**
     * The names list is built in item order, so a list position indexes both names and items.
     */
    public KeyValueDialog(Context context, final List<KeyValueBean> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_key_value);
        List<String> names = new ArrayList<>();
        for (KeyValueBean item : items) {
            names.add(item.getName());
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.list_view_key_value, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing with the back key reports nothing; only a pick reaches the listener.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(items.get(position));
                }
            }
        });
    }

    /**
     * The listener may be null; a pick then only closes the dialog.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
