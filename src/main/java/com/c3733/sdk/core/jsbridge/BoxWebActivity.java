/*
 * Builds a WebView in code, enables JavaScript, and keeps navigation inside it with a plain
 * WebViewClient, then loads the Intent's url. The activity acts as its own BoxJSInterface, so a
 * page's close request simply finishes it.
 */
package com.c3733.sdk.core.jsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the SDK's web pages (the Intent's "url") with BoxJSBridge as "box" in their JavaScript.
 */
public class BoxWebActivity extends Activity implements BoxJSInterface {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so that the first page loaded already sees the bridge.
        webView.addJavascriptInterface(new BoxJSBridge(this), "box");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }
}
