/*
 * Checks for a newer app version in two steps. doInBackground fetches update information from a
 * fixed XML address into the activity's updateInfo. onPostExecute, on the main thread, compares
 * that version with the installed versionName. A differing version sends message 1 to the
 * activity's handler, the "GETERROR" marker after a failed fetch sends message 2, and an exception
 * during the comparison sends message 3. An equal version sends nothing.
 */
package com.sl.js.carrier;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Message;

import com.sl.js.carrier.util.LogUtil;
import com.sl.js.carrier.util.UpdateInfoFetcher;

class UpdateCheckTask2 extends AsyncTask<String, Void, Object> {
    final MainActivity mainActivity;

    UpdateCheckTask2(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected Object doInBackground( String... params) {
        // 进行耗时的网络请求
        String resourceURL = "https://updates.example:8443/JSDownload/CarOwner/UpdateCheck.xml";
        try {
            mainActivity.updateInfo = UpdateInfoFetcher.fetchUpdateInfo(resourceURL);
        } catch (Exception e) {
            // The marker replaces the version so onPostExecute can tell a failed fetch from an
            // available update.
            mainActivity.updateInfo.setVersion("GETERROR");
        }

        return mainActivity.updateInfo;

    }
    @Override
    protected void onPostExecute( Object result) {
        super.onPostExecute(result);
        String thisVersion="";
        try {
            PackageManager p = mainActivity.getPackageManager();
            PackageInfo pf = p.getPackageInfo(mainActivity.getPackageName(), 0);
            thisVersion = pf.versionName;

            //判断版本是否一致
            if (!mainActivity.updateInfo.getVersion().equals(thisVersion))
            {
                Message msg;
                if (!mainActivity.updateInfo.getVersion().equals("GETERROR"))
                {
                    msg = new Message();
                    msg.what = 1; //有新版本
                    mainActivity.handler.sendMessage(msg);
                }
                else
                {
                    msg = new Message();
                    msg.what = 2; //获取UpdateCheck.xml出现异常
                    mainActivity.handler.sendMessage(msg);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.info("SL","安装过程中的error"+e.toString());
            //发送更新异常信息
            Message msg = mainActivity.handler.obtainMessage();
            msg.what = 3;
            mainActivity.handler.sendMessage(msg);
        }
    }
}
