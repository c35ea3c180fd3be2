/*
 * Offers three choices in a title-less dialog: camera, album or cancel. The first two close the
 * dialog and then report to the listener; cancel only closes it.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.velvolor.owner.R;

/**
 * Take a photo, or pick one from the album.
 */
public class CameraDialog extends Dialog {

    public interface CameraDialogListener {

        void onCamera();

        void onGallery();
    }

    /**
     * This field may stay null; the buttons then just close the dialog.
     */
    private CameraDialogListener mListener;

    public CameraDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_camera);
        findViewById(R.id.camera_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so the listener runs with it already gone.
                dismiss();
                if (mListener != null) {
                    mListener.onCamera();
                }
            }
        });
        findViewById(R.id.gallery_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onGallery();
                }
            }
        });
        findViewById(R.id.cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing to the listener.
                dismiss();
            }
        });
    }

    /**
     * The listener can be set before or after show, because the clicks read the field at the
     * moment they happen.
     */
    public void setListener(CameraDialogListener listener) {
        mListener = listener;
    }
}
