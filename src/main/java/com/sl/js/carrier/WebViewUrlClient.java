/*
 * Keeps link navigation inside the activity's WebView by loading each requested URL there.
 */
package com.sl.js.carrier;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
    final WebViewActivity webViewActivity;

    WebViewUrlClient(WebViewActivity webViewActivity) {
        super();
        this.webViewActivity = webViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webViewActivity.webView.loadUrl(url);//使用当前WebView处理页面跳转
        // Returning false also lets the WebView go on with the load itself.
        return false;
    }
}
