/*
 * Handles the server response to an image upload. The response's JSON text is parsed into a
 * BaseResult, the activity's pendingData is cleared and its loading indicator hidden. On success
 * the returned model goes to the page through ReceiveImageRunnable and the uploaded file is
 * deleted. A failure reported by the server or a thrown request error shows a toast with the
 * message. Coordinates and path are captured at construction, so each callback reports the values
 * of its own upload.
 */
package com.sl.js.carrier;

import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.bean.BaseResult;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;

import rx.Subscriber;

import java.io.File;

class ImageUploadSubscriber extends Subscriber<ResultPublic> {
    final MainActivity activity;
    final double longitude ;
    final double latitude ;
    final String filePath;

    ImageUploadSubscriber(MainActivity activity,double longitude ,  double latitude,  String filePath) {
        this.activity = activity;
        this.longitude = longitude;
        this.latitude = latitude;
        this.filePath = filePath;
    }

    @Override
    public void onNext(ResultPublic resultPublic) {
        LogUtil.info(activity.TAG,resultPublic.getEncryptionJson());
        Gson gson = new Gson();
        BaseResult baseResult = gson.fromJson(resultPublic.getEncryptionJson(), BaseResult.class);
        activity.pendingData = null;
        activity.hideLoading();
        if (baseResult.isIsSuccess()) {
            // String.valueOf turns a null model into the text "null" instead of throwing.
            String result = String.valueOf(baseResult.getMyJsonModel().getMyModel());
            // Posting queues the page call on the WebView's thread, whichever thread delivers
            // onNext.
            activity.webView.post(new ReceiveImageRunnable(this, result));
            //上传成功后，删除文件
            File file = new File(filePath);
            // Deletion happens only on success, so a failed upload leaves the file on disk.
            if (file.exists()) {
                file.delete();
            }
        } else {
            activity.hideLoading();
            AppUtil.showToast(baseResult.getMessage());
            activity.pendingData = null;
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        AppUtil.showToast(e.getMessage());
        activity.pendingData = null;
    }

    @Override
    public void onCompleted() {

    }
}
