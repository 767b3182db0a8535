/*
 * Binds LoginActivity's view fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view; the two-argument one takes any
 * root, looks up each of the 18 fields and checks each view's class, failing with the field
 * description when a view is missing or of the wrong type. unbind nulls the same fields and the
 * target, so a second call throws.
 */
package com.sl.js.carrier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind, which marks the binding as cleared.
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches the whole window, so every id below must be present in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class; the string
        // names the field in that error.
        target.etLoginUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etLoginUsername'", EditText.class);
        target.ivLoginClearLogin = Utils.findRequiredViewAsType(source, R.id.iv_login_clear_login, "field 'ivLoginClearLogin'", ImageView.class);
        target.llLoginUser = Utils.findRequiredViewAsType(source, R.id.ll_login_user, "field 'llLoginUser'", AutoLinearLayout.class);
        target.etAgentPassword = Utils.findRequiredViewAsType(source, R.id.et_agent_password, "field 'etAgentPassword'", EditText.class);
        target.ivLoginClearAgent = Utils.findRequiredViewAsType(source, R.id.iv_login_clear_agent, "field 'ivLoginClearAgent'", ImageView.class);
        target.etAgentSendCode = Utils.findRequiredViewAsType(source, R.id.et_agent_send_code, "field 'etAgentSendCode'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_login_title3, "field 'tvTitle3'", TextView.class);
        target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
        target.ivLogin = Utils.findRequiredViewAsType(source, R.id.iv_login, "field 'ivLogin'", ImageView.class);
        target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
        target.ivLoginClearPwd = Utils.findRequiredViewAsType(source, R.id.iv_login_clear_pwd, "field 'ivLoginClearPwd'", ImageView.class);
        target.llLoginPwd = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd, "field 'llLoginPwd'", AutoLinearLayout.class);
        target.etLoginUsernameCar = Utils.findRequiredViewAsType(source, R.id.et_login_username_car, "field 'etLoginUsernameCar'", EditText.class);
        target.ivLoginClearLogin2 = Utils.findRequiredViewAsType(source, R.id.iv_login_clear_login_2, "field 'ivLoginClearLogin2'", ImageView.class);
        target.llLoginUser2 = Utils.findRequiredViewAsType(source, R.id.ll_login_user2, "field 'llLoginUser2'", AutoLinearLayout.class);
        target.tvLoginVersion = Utils.findRequiredViewAsType(source, R.id.tv_login_version, "field 'tvLoginVersion'", TextView.class);
        target.ivLoginScan = Utils.findRequiredViewAsType(source, R.id.iv_login_scan, "field 'ivLoginScan'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind; target is cleared before the fields, so any later call
        // hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view references so the activity no longer points at them; these fields read
        // null after unbind.
        target.etLoginUsername = null;
        target.ivLoginClearLogin = null;
        target.llLoginUser = null;
        target.etAgentPassword = null;
        target.ivLoginClearAgent = null;
        target.etAgentSendCode = null;
        target.tvLogin = null;
        target.tvTitle3 = null;
        target.tvLoginType = null;
        target.ivLogin = null;
        target.etLoginPassword = null;
        target.ivLoginClearPwd = null;
        target.llLoginPwd = null;
        target.etLoginUsernameCar = null;
        target.ivLoginClearLogin2 = null;
        target.llLoginUser2 = null;
        target.tvLoginVersion = null;
        target.ivLoginScan = null;
    }
}
