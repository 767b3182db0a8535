/*
 * Tells the page in the main activity's WebView that GPS is on by calling isOpenGps(true); it
 * touches the WebView, so it must run on the UI thread.
 */
package com.sl.js.carrier;

class GpsOnRunnable implements Runnable{
        final MainActivity.JsBridge owner;
        GpsOnRunnable(MainActivity.JsBridge outer){ this.owner = outer;}

        @Override
        public void run() {
            owner.mainActivity.webView.loadUrl("javascript:isOpenGps(true)");
        }
    }
