/*
 * Handles message 0 by parsing the login activity's recognizedText as a CarNumberBean and putting
 * its words_result number into the vehicle field with the cursor after it; if the parse or any
 * call on the result throws, an alert asks the user to retry or type the plate.
 */
package com.sl.js.carrier;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sl.js.carrier.bean.CarNumberBean;

class CarNumberHandler extends Handler {
    final LoginActivity loginActivity;

    CarNumberHandler(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {

            try {
                CarNumberBean cnb = new Gson().fromJson(loginActivity.recognizedText, CarNumberBean.class);
                loginActivity.etLoginUsernameCar.setText(cnb.getWords_result().getNumber());
                loginActivity.etLoginUsernameCar.requestFocus();//设置获取焦点
                loginActivity.etLoginUsernameCar.setSelection(loginActivity.etLoginUsernameCar.getText().toString().trim().replace(" ", "").length());
            } catch (Exception e) {
                // Any exception lands here, including a null bean or a missing words_result.
                loginActivity.showAlertDialog("车牌号识别失败，请重试或者手动输入");
            }
        }
    }
}
