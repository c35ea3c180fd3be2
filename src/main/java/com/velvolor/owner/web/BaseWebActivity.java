/*
 * Opens a page from the intent extras in an in-app WebView with JavaScript and DOM storage on, and
 * can offer a share button for the page title and address. The back key walks the WebView history
 * before it closes the screen.
 */
package com.velvolor.owner.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvolor.owner.R;

/**
 * Shows a page (extra "URL") in a WebView under the title bar (extra "title"). With the extra
 * "shareButton" = "true" the bar offers "分享", which shares the page's title (extra "webTitle")
 * and its address.
 */
public class BaseWebActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The intent is final because the share listener reads webTitle and URL from it when the
        // button is tapped.
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.bar_title_txt)).setText(intent.getStringExtra("title"));
        findViewById(R.id.bar_back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the exact string "true" sets up the button; a boolean extra or any other value
        // leaves it untouched.
        if ("true".equals(intent.getStringExtra("shareButton"))) {
            TextView share = (TextView) findViewById(R.id.bar_set_txt);
            share.setText("分享");
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, intent.getStringExtra("webTitle"));
                    // The shared text holds the raw URL extra, not the address after toServerUrl.
                    send.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra("webTitle") + "\n" + intent.getStringExtra("URL"));
                    startActivity(Intent.createChooser(send, "分享"));
                }
            });
        }
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra("URL");
        // A missing or empty URL leaves the WebView blank.
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(AppHttpRequest.toServerUrl(url));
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
