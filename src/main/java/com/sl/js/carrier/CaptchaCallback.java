package com.sl.js.carrier;

import android.util.Base64;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k;
import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.bean.GetImageResult;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;

import d.m;

/**
 * 获取验证码
 *
 */
class CaptchaCallback extends m<ResultPublic> {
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

        if ( getImageResult.isIsSuccess() ) {

            activity.captchaCode = getImageResult.getMyJsonModel().getMyModel().getValidateCode();
            b_2 request = k.a( activity )
                    .a( Base64.decode( getImageResult.getMyJsonModel().getMyModel().getImageUrl().replace( "data:image/jpg;base64," , "" ) , Base64.DEFAULT ) ).f();
            request.a_5( R.mipmap.ic_launcher );
            request.a( activity.ivLogin );

        } else {
            AppUtil.showToast(getImageResult.getMessage());
        }

    }
}
