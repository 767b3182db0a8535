/*
 * Shows the agent password field's clear icon only while that field holds a non-space character,
 * and hides it otherwise.
 */
package com.sl.js.carrier;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 短信验证码编辑监听器
 *
 */
class AgentPasswordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    AgentPasswordTextWatcher( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {

    }

    @Override
    public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {

        // The field is read again rather than using charSequence. Because spaces are trimmed and
        // removed, text of only spaces, such as "   ", counts as empty and hides the icon.
        activity.ivLoginClearAgent.setVisibility( activity.etAgentPassword.getText().toString().trim().replace(" ", "" ).length() > 0 ? View.VISIBLE : View.GONE );

    }

    @Override
    public void afterTextChanged( Editable editable ) {

    }

}
