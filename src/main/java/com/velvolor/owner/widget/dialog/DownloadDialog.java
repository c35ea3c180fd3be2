/*
 * Downloads an APK into the app's external cache on a worker thread while a non-cancelable dialog
 * shows the progress as a percentage, then dismisses itself and opens the system installer.
 * Everything starts from show(). download streams the file and posts each progress step through a
 * main-thread Handler, and install builds the view intent. On an I/O failure the dialog shows a
 * failure text and becomes cancelable so the user can close it.
 */
package com.velvolor.owner.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.web.AppHttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK with a progress bar, then hands it to the installer.
 */
public class DownloadDialog extends Dialog {

    private final String mApkUrl;
    private final TextView mProgressTxt;
    private final ProgressBar mProgressBar;
    /**
     * The handler is bound to the main looper so the worker thread can update the progress views
     * through post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadDialog(Context context, String apkUrl) {
        super(context);
        mApkUrl = apkUrl;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
        // The user cannot close the dialog while the download runs; only the failure path makes it
        // cancelable again.
        setCancelable(false);
        mProgressTxt = (TextView) findViewById(R.id.progress_txt);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    public void show() {
        super.show();
        // The file uses the same fixed name each time, so a new download replaces the previous
        // file.
        final File apk = new File(getContext().getExternalCacheDir(), "owner.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apk);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            install(apk);
                        }
                    });
                } catch (IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressTxt.setText("下载失败");
                            setCancelable(true);
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File apk) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHttpRequest.toServerUrl(mApkUrl)).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status other than 200 becomes an IOException and ends in the failure text.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            int total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int done = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // The content length is -1 when the server does not send it, and the bar then
                // stays at 0. With a total of 8192000 and 4096000 done, 4096000 * 100 / 8192000
                // gives 50. The long multiply keeps done * 100 from overflowing an int above about
                // 21 MB.
                final int percent = total > 0 ? (int) (done * 100L / total) : 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setProgress(percent);
                        mProgressTxt.setText("正在下载 " + percent + "%");
                    }
                });
            }
            out.close();
            in.close();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // This flag is needed because the dialog's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
