/*
 * Reacts to the codes posted by UpdateCheckTask. Code 1 opens UpdateActivity with the fetched
 * version, download URL, description and flag. Code 2 is ignored, and code 3 shows a
 * download-failure toast.
 */
package com.sl.js.carrier;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sl.js.carrier.util.UpdateInfo;

class UpdateHandler extends Handler {
    final LoginActivity activity;

    UpdateHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 在这里可以做一些UI操作
        // msg就是post过来的数据  
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                String version = activity.updateInfo.getVersion();
                String url = activity.updateInfo.getUrl();
                String text = activity.updateInfo.getDescription();
                PackageManager pm = activity.getPackageManager();

                try {
                    String localVersion = pm
                            .getPackageInfo(activity.getPackageName(), 0).versionName;
                    String minVersion = activity.updateInfo
                            .getMinVersion();
                    // A negative compareVersions result means the installed version is below
                    // minVersion. In that case the flag becomes "1"; otherwise the fetched flag is
                    // passed on unchanged.
                    if (UpdateInfo.compareVersions(localVersion, minVersion) < 0) {
                        activity.updateInfo.setFlag("1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UpdateActivity.start(activity, version,
                        url, text, activity.updateInfo.getFlag());
                break;
            case 2:
                break;
            case 3:
                Toast.makeText(activity, "下载新版本失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
