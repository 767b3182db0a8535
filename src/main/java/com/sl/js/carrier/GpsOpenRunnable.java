/*
 * When run, calls the page's isOpenGps JavaScript function with true in the main activity's
 * WebView.
 */
package com.sl.js.carrier;

//通知网页GPS已开启
class GpsOpenRunnable implements Runnable {
    final MainActivity activity;

    GpsOpenRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl("javascript:isOpenGps(true)");
    }
}
