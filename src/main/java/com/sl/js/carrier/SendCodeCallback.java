/*
 * Handles the response to a request for a verification code. A successful result only shows a
 * toast. A failed one stops the activity's countdown and re-enables the send button so the user
 * can retry at once.
 */
package com.sl.js.carrier;

import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.bean.BaseBack;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;

import rx.Subscriber;

class SendCodeCallback extends Subscriber<ResultPublic> {
    final LoginActivity activity;

    SendCodeCallback( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError( Throwable e ) {
        // On error the countdown keeps running; the message is only logged and shown.
        LogUtil.info( "tag_dev" , e.getMessage() );
        activity.showAlertDialog( e.getMessage() );
    }

    @Override
    public void onNext( ResultPublic rp ) {

        String txt;
        BaseBack baseBack = new Gson().fromJson( rp.getEncryptionJson() , BaseBack.class );

        if (baseBack.getSuccess()) {
            txt = "验证码发送成功";
        } else {

            // Cancelling the timer stops onTick and onFinish from being called, so the button's
            // text and enabled state must be restored here by hand.
            activity.sendCodeTimer.cancel();
            activity.etAgentSendCode.setEnabled( true );
            activity.etAgentSendCode.setText( "再次发送" );

            txt = baseBack.getMessage();
        }
        AppUtil.showToast(txt);
    }
}
