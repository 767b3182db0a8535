/*
 * Runnable that clears the main activity's WebView back and forward history when run, so the
 * clearing can be deferred.
 */
package com.sl.js.carrier;

class ClearHistoryRunnable implements Runnable {
    final MainActivity mainActivity;

    ClearHistoryRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.webView.clearHistory(); // 移除历史记录
    }
}
