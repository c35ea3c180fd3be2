/*
 * Shows a page from the intent extras in a WebView under a title bar whose back text closes the
 * screen. It keeps the WebView's default settings, and the back key closes the screen without
 * walking the page history.
 */
package com.velvolor.owner.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvolor.owner.R;

/**
 * Shows a page (extra "URL") under a title bar (extra "title").
 */
public class X5WebActvity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.bar_title_txt)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.bar_back_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        // The server setting rewrites the address's scheme, host and port before the page loads.
        webView.loadUrl(AppHttpRequest.toServerUrl(getIntent().getStringExtra("URL")));
    }
}
