/*
 * Tells the page in the main activity's WebView that GPS is off by calling isOpenGps(false); it
 * touches the WebView, so it must run on the UI thread.
 */
package com.sl.js.carrier;

class GpsOffRetryRunnable implements Runnable{
        final MainActivity.JsBridge owner;
        GpsOffRetryRunnable(MainActivity.JsBridge outer){ this.owner = outer;}

        @Override
        public void run() {
            owner.mainActivity.webView.loadUrl("javascript:isOpenGps(false)");
        }
    }
