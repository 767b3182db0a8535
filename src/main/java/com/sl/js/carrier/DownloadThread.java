/*
 * Runs the update download off the main thread through UpdateActivity.downloadApk, which fills the
 * given progress bar. On any exception the thread dismisses the progress dialog and sends message
 * code 3 to the activity's handler.
 */
package com.sl.js.carrier;

import android.os.Message;
import android.widget.ProgressBar;

class DownloadThread extends Thread {
        final UpdateActivity activity;
        final ProgressBar progressBar;
        DownloadThread(UpdateActivity activity, ProgressBar progressBar)
        {
            this.activity = activity;
            this.progressBar = progressBar;
        }
        @Override
        public void run() {
            try {
                activity.downloadApk(activity.version, activity.url, progressBar);
                // This pause runs only after a successful download, because downloadApk has
                // already sent its completion message.
                Thread.sleep(3000);
            } catch (Exception e) {
                activity.progressDialog.dismiss();
                Message msg = new Message();
                msg.what = 3;
                activity.handler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    }
