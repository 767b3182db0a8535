/*
 * Acts on UpdateCheckTask2's results on the activity's handler. Message 1 opens UpdateActivity
 * with the version, download URL, description and update flag from updateInfo, message 2 is
 * ignored, and message 3 shows a failure toast. Before UpdateActivity opens, the installed
 * versionName is compared with the minimum version in the update info. If it is below that
 * minimum, the flag becomes "1", marking a forced update.
 */
package com.sl.js.carrier;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sl.js.carrier.util.UpdateInfo;

class UpdateHandler2 extends Handler {
    final MainActivity mainActivity;

    UpdateHandler2(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    //接收信息
    @Override
    public void handleMessage( Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1://进行版本信息比较
                String version = mainActivity.updateInfo.getVersion();
                String apk_url = mainActivity.updateInfo.getUrl();
                String description = mainActivity.updateInfo.getDescription();
                //PackageManager是在Package这个包中管理应用程序相关的对象，比如应用程序相关的信息。
                PackageManager p = mainActivity.getPackageManager();
                try {
                    // getPackageName():当前应用的包名
                    PackageInfo pf = p.getPackageInfo(mainActivity.getPackageName(), 0);
                    //强制更新类型，本地版本号小于UpdateCheck.xml中的版本号，就是强制更新
                    String localVersion = pf.versionName;
                    String minVersion = mainActivity.updateInfo.getMinVersion();
                    if (UpdateInfo.compareVersions(localVersion, minVersion) < 0)
                    {
                        //强制更新,类型为1
                        mainActivity.updateInfo.setFlag("1");
                    }
                } catch (Exception e) {
                    // A lookup failure only prints the trace; UpdateActivity still opens with the
                    // flag unchanged.
                    e.printStackTrace();
                }
                UpdateActivity.start(mainActivity,version,apk_url,description,mainActivity.updateInfo.getFlag());
                break;
            case 2:
                // Message 2 does nothing, so a failed fetch gives the user no notice.
                break;
            case 3:
                Toast.makeText(mainActivity, "下载新版本失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
