/*
 * Keeps link navigation inside the main activity's WebView by loading each requested URL there
 * itself.
 */
package com.sl.js.carrier;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MainWebViewClient extends WebViewClient {
    final MainActivity mainActivity;

    MainWebViewClient(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        mainActivity.webView.loadUrl(url);// WebView 加载web资源
        // False lets the WebView continue handling the load rather than treating it as consumed.
        return false; //返回false
    }
}
