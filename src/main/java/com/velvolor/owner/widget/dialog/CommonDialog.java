/*
 * Asks a question in a title-less dialog with cancel and OK buttons. Each button closes the dialog
 * and then tells the listener which one was pressed.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velvolor.owner.R;

/**
 * A question with cancel and OK; either button closes it.
 */
public class CommonDialog extends Dialog {

    public interface ClickListener {

        void onCancel();

        void onOk();
    }

    private final TextView mContentTxt;
    /**
     * The listener is not called when the dialog is closed with the back key, since only the two
     * buttons read it.
     */
    private ClickListener mListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        // The content view is kept so setContent can change the text at any time after
        // construction.
        mContentTxt = (TextView) findViewById(R.id.content_txt);
        findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called, so the listener sees it
                // already closed.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        findViewById(R.id.ok_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onOk();
                }
            }
        });
    }

    public void setContent(String text) {
        mContentTxt.setText(text);
    }

    /**
     * Null is allowed; the buttons then only close the dialog.
     */
    public void setListener(ClickListener listener) {
        mListener = listener;
    }
}
