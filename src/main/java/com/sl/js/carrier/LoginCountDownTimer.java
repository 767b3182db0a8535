/*
 * Counts down the wait before another verification code can be sent. The send button shows the
 * remaining seconds and stays disabled until the timer ends.
 */
package com.sl.js.carrier;

import android.os.CountDownTimer;

/**
 * 登录验证码发送等待计时器
 *
 */
class LoginCountDownTimer extends CountDownTimer {
    final LoginActivity activity;

    LoginCountDownTimer( LoginActivity activity, long millisInFuture, long countDownInterval ){
        super( millisInFuture, countDownInterval );
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        // Touches the button only if the view is still set. When the timer finishes, the button
        // reads 再次发送 again and can be clicked.
        if( activity.etAgentSendCode != null) {
            activity.etAgentSendCode.setText("再次发送");
            activity.etAgentSendCode.setEnabled(true);
        }

    }

    @Override
    public void onTick( long millisUntilFinished ) {

        if( activity.etAgentSendCode != null) {

            // Integer division truncates, so 59,900 ms left shows "59秒".
            activity.etAgentSendCode.setText(millisUntilFinished / 1000 + "秒");
            activity.etAgentSendCode.setEnabled(false);

        }

    }
}
