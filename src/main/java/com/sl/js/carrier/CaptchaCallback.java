/*
 * Handles the response to a captcha request as an RxJava subscriber. It parses the decrypted JSON
 * with Gson and, on success, stores the returned validation code on the login activity and shows
 * the captcha image in its image view. Errors and unsuccessful results are shown as toasts.
 */
package com.sl.js.carrier;

import android.util.Base64;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.bean.GetImageResult;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;

import rx.Subscriber;

/**
 * 获取验证码
 *
 */
class CaptchaCallback extends Subscriber<ResultPublic> {
    /**
     * Login screen whose captchaCode field and ivLogin view this callback writes.
     */
    final LoginActivity activity;

    CaptchaCallback( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError( Throwable e ) {
        AppUtil.showToast(e.toString());
        LogUtil.info( e.toString() );
    }

    @Override
    public void onNext( ResultPublic rp ) {

        LogUtil.info( rp.getEncryptionJson() );

        GetImageResult getImageResult = new Gson().fromJson( rp.getEncryptionJson() , GetImageResult.class );

        // The image field may carry the "data:image/jpg;base64," prefix, which is removed so that
        // Base64.decode gets only the payload. The decoded bytes are then loaded by Glide as a
        // bitmap.
        if ( getImageResult.isIsSuccess() ) {

            activity.captchaCode = getImageResult.getMyJsonModel().getMyModel().getValidateCode();
            BitmapRequestBuilder<byte[], android.graphics.Bitmap> request = Glide.with( activity )
                    .load( Base64.decode( getImageResult.getMyJsonModel().getMyModel().getImageUrl().replace( "data:image/jpg;base64," , "" ) , Base64.DEFAULT ) ).asBitmap();
            // The launcher icon is shown until the bitmap is ready.
            request.placeholder( R.mipmap.ic_launcher );
            request.into( activity.ivLogin );

        } else {
            AppUtil.showToast(getImageResult.getMessage());
        }

    }
}
