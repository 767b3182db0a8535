/*
 * Checks for an app update off the main thread. doInBackground fetches update info into the
 * activity's updateInfo. onPostExecute then compares that version with the installed versionName
 * and posts a code to the activity's handler: 1 when the versions differ, 2 when the fetch failed,
 * and 3 when reading or comparing throws. Nothing is sent when the versions match.
 */
package com.sl.js.carrier;

import android.os.AsyncTask;
import android.os.Message;

import com.sl.js.carrier.util.LogUtil;
import com.sl.js.carrier.util.UpdateInfoFetcher;

/**
 * 检测是否有更新
 */
class UpdateCheckTask extends AsyncTask<String, Void, Object> {
    final LoginActivity activity;

    UpdateCheckTask(LoginActivity activity) {
        this.activity = activity;
    }

    /*
     * 可变长的输入参数，与AsyncTask.execute()对应
     */
    @Override
    protected Object doInBackground(String... params) {
        try {
            activity.updateInfo = UpdateInfoFetcher
                    .fetchUpdateInfo("https://update.example:8443/JSDownload/CarOwner/UpdateCheck.xml");
        } catch (Exception e) {
            // The version is set to the marker "GETERROR" so that onPostExecute can tell a failed
            // fetch apart and send code 2.
            activity.updateInfo.setVersion("GETERROR");
        }

        return activity.updateInfo;
    }

    /*
     * doInBackground(Params... params)方法执行后的返回值传递至此
     *
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            String now_version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            // Any difference triggers a message, not only a newer version; equal strings send
            // nothing.
            if (!activity.updateInfo.getVersion().equals(now_version)) {
                if (activity.updateInfo.getVersion().equals("GETERROR")) {
                    Message msg = new Message();
                    msg.what = 2;
                    activity.eventHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    activity.eventHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // If reading the installed version or comparing it throws, the handler gets code 3.
            LogUtil.info("SL", "安装过程中的error" + e.toString());
            // 接过来的值可以直接发到主线程里面执行
            Message msg = activity.eventHandler.obtainMessage();
            msg.what = 3;
            activity.eventHandler.sendMessage(msg);

        }
    }
}
