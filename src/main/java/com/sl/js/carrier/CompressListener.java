/*
 * Receives the result of a Luban image compression. On success it stamps the compressed file with
 * a watermark built from the activity's position and address, then passes the watermarked file to
 * the activity's upload. On error it logs the throwable and hides the loading indicator.
 */
package com.sl.js.carrier;

import com.sl.js.carrier.util.ImageCompressor;
import com.sl.js.carrier.util.LogUtil;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener {
    final MainActivity mainActivity;

    CompressListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        // Watermark text is latitude, then longitude, joined by a comma, e.g. 31.2 and 121.5 give
        // "31.2,121.5".
        File imageFile = ImageCompressor.addWatermark(file.getAbsolutePath(),mainActivity.latitude+","+mainActivity.longitude, mainActivity.address);//生成本次水印后的图片
        // Upload takes longitude before latitude, the reverse of the watermark order.
        mainActivity.uploadImage(imageFile.getAbsolutePath(), mainActivity.longitude,mainActivity.latitude); //压缩后文件
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.info(mainActivity.TAG, e.toString());  //压缩错误
        mainActivity.hideLoading();
    }
}
