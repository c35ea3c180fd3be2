/*
 * A title-less dialog with two payment choices and a cancel button. Every button dismisses the
 * dialog first. The two payment buttons then report the choice through the listener, if one has
 * been set. Cancel only closes.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.velvolor.owner.R;

/**
 * Choose how to pay: WeChat or Alipay.
 */
public class PayMethodDialog extends Dialog {

    public interface PayMethodListener {

        void onCardSelect();

        void onCashSelect();

        void onWechatSelect();

        void onAlipaySelect();
    }

    private PayMethodListener mListener;

    public PayMethodDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_method);
        findViewById(R.id.wechat_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed: the tap still closes the dialog and nothing else
                // happens.
                if (mListener != null) {
                    mListener.onWechatSelect();
                }
            }
        });
        findViewById(R.id.alipay_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onAlipaySelect();
                }
            }
        });
        findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Click handlers read mListener at tap time, so the listener may be set or replaced any time
     * after construction.
     */
    public void setListener(PayMethodListener listener) {
        mListener = listener;
    }
}
