/*
 * Applies download progress messages to UpdateActivity. Code 0 shows msg.obj as progress text, 2
 * installs the File in msg.obj then closes the progress dialog, and 3 shows a failure toast; any
 * other code is ignored.
 */
package com.sl.js.carrier;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sl.js.carrier.base.MyApplication;

import java.io.File;

class UpdateHandler3 extends Handler {
    final UpdateActivity activity;

    UpdateHandler3(UpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.progressText.setText((String) msg.obj);
                break;
            case 2:
                File file = (File) msg.obj;
                activity.installApk(file);
                // The dialog closes only after installApk returns.
                activity.progressDialog.dismiss();
                break;
            case 3:
                Toast.makeText(MyApplication.getContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
