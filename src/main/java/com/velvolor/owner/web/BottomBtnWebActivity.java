package com.velvolor.owner.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvolor.owner.R;
import com.velvolor.owner.activity.CleaningPay1Activity;

/**
 * A service page (extra "URL", e.g. the daily-cleaning page shipped in the assets) under the title
 * bar (extra "title"), with a bottom button that books the service (CleaningPay1Activity).
 */
public class BottomBtnWebActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_btn_web);
        ((TextView) findViewById(R.id.bar_title_txt)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.bar_back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bottom_btn_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BottomBtnWebActivity.this, CleaningPay1Activity.class));
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        if (url != null && !url.isEmpty()) {
            // A page of the app's own (file:///android_asset/...) stays as it is; a server page goes to the server setting.
            mWebView.loadUrl(url.startsWith("file:") ? url : AppHttpRequest.toServerUrl(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
