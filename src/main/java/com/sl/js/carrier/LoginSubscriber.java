/*
 * Applies the server's answer to LoginActivity's username field and its usernameEditable and
 * bindRequired flags. onNext decodes the response's encryption JSON into BaseBack. On success with
 * a non-empty model, it fills the username only when the model differs from phoneNumber, then
 * marks the field locked and not needing binding. Any other answer reopens the username field,
 * moves focus and cursor there, and sets both flags true. onError logs and toasts the message, and
 * reopens the field only when it is empty.
 */
package com.sl.js.carrier;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.ResultPublic;
import com.sl.js.carrier.bean.BaseBack;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;

import rx.Subscriber;

class LoginSubscriber extends Subscriber<ResultPublic> {
    final LoginActivity loginActivity;

    LoginSubscriber(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    /**
     * Nothing runs on completion; all state changes happen in onNext or onError.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtil.info("tag_kang", e.getMessage());
        AppUtil.showToast(e.getMessage());
        // Only an empty username, after trimming and removing spaces, is reopened; text already
        // typed is left locked or unlocked as it was.
        if (TextUtils.isEmpty(loginActivity.etLoginUsername.getText().toString().trim().replace(" ", ""))) {
            loginActivity.etLoginUsername.requestFocus();//设置获取焦点
            loginActivity.etLoginUsername.setFocusable(true);
            loginActivity.etLoginUsername.setFocusableInTouchMode(true);
            loginActivity.etLoginUsername.setClickable(true);
            loginActivity.etLoginUsername.setTextColor(loginActivity.getResources().getColor(R.color.login_grey));
            loginActivity.etLoginUsernameCar.setFocusable(false);
            loginActivity.etLoginUsernameCar.setFocusableInTouchMode(true);

        }
    }

    @Override
    public void onNext(ResultPublic resultPublic) {
        BaseBack bb = new Gson().fromJson(resultPublic.getEncryptionJson(), BaseBack.class);
        if (bb != null && bb.getSuccess() && !TextUtils.isEmpty(bb.getMyJsonModel().getMyModel())) {
            // If the returned model equals phoneNumber, the field keeps its current text, but both
            // flags are still cleared.
            if (!bb.getMyJsonModel().getMyModel().equals(loginActivity.phoneNumber)) {
                loginActivity.etLoginUsername.setText(bb.getMyJsonModel().getMyModel());
            }
            loginActivity.usernameEditable = false;
            loginActivity.bindRequired = false;
        } else {
            loginActivity.etLoginUsername.requestFocus();//设置获取焦点
            loginActivity.etLoginUsername.setSelection(loginActivity.etLoginUsername.getText().toString().trim().replace(" ", "").length());
            loginActivity.etLoginUsername.setFocusable(true);
            loginActivity.etLoginUsername.setFocusableInTouchMode(true);
            loginActivity.etLoginUsername.setClickable(true);
            loginActivity.etLoginUsername.setTextColor(loginActivity.getResources().getColor(R.color.login_grey));
            // The car field loses focusability so input stays on the username field.
            loginActivity.etLoginUsernameCar.setFocusable(false);
            loginActivity.etLoginUsernameCar.setFocusableInTouchMode(true);
            loginActivity.usernameEditable = true;
            loginActivity.bindRequired = true;
        }
    }
}
