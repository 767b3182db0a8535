/*
 * Handles the login response. It closes the progress indicator and parses the decrypted JSON with
 * Gson. On success it saves the phone number, vehicle number, login type and user model JSON to
 * SharedPrefs, then opens MainActivity and finishes the login screen. Errors and unsuccessful
 * results are shown in an alert dialog on the activity.
 */
package com.sl.js.carrier;

import android.content.Intent;

import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;
import com.sl.js.carrier.bean.LoginResult;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;
import com.sl.js.carrier.util.SharedPrefs;

import rx.Subscriber;

/**
 * 登录结果回调
 */
class LoginResultCallback extends Subscriber<ResultPublic> {
    final LoginActivity activity;

    LoginResultCallback( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError( Throwable e ) {
        // Progress is dismissed on both the error and success paths; without this the indicator
        // would stay on screen.
        AppUtil.dismissProgress();
        activity.showAlertDialog(e.toString());
        LogUtil.info( e.toString() );
    }

    @Override
    public void onNext( ResultPublic rp ) {

        LogUtil.info( rp.getEncryptionJson() );
        AppUtil.dismissProgress();

        LoginResult loginResult = new Gson().fromJson( rp.getEncryptionJson() , LoginResult.class );

        if (loginResult.isIsSuccess()) {

            // The stored phone and vehicle numbers come from the input fields at response time,
            // with all spaces removed, not from the response.
            SharedPrefs.getInstance( activity ).putString( "OwnerTel" , activity.etLoginUsername.getText().toString().trim().replace( " " , "" ) );
            SharedPrefs.getInstance( activity ).putString( "VehicleNumber" , activity.etLoginUsernameCar.getText().toString().trim().replace( " " , "" ) );
            SharedPrefs.getInstance( activity ).putInt( "loginType" , activity.loginType );

            LoginResult.MyJsonModelBean.MyModelBean myModel = loginResult.getMyJsonModel().getMyModel();

            // Replaces the user model with a new empty UserModelBean before serialising. The
            // stored "json" therefore carries an empty model instead of the one the server
            // returned.
            myModel.setMyApiUserModel( new UserModelBean() );

            SharedPrefs.getInstance( activity ).putString( "json" , new Gson().toJson( myModel ) );

            // Preferences are written before MainActivity starts. finish removes the login screen,
            // so back does not return to it.
            activity.startActivity( new Intent( activity , MainActivity.class ) );
            activity.finish();

        } else {
            activity.showAlertDialog( loginResult.getMessage() );
        }

    }
}
