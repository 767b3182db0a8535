/*
 * Shows the login screen's clear button for the username field while that field holds a non-space
 * character. This happens only when the activity marks the username as editable.
 */
package com.sl.js.carrier;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 用户名编辑监听器
 *
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {

    }

    @Override
    public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {

        // When usernameEditable is false, the button's visibility is left as it was.
        if( activity.usernameEditable ) {

            // Spaces are stripped before measuring, so input made only of spaces hides the button.
            activity.ivLoginClearLogin.setVisibility( activity.etLoginUsername.getText().toString().trim().replace( " " , "" ).length() > 0 ? View.VISIBLE : View.GONE );

        }

    }

    @Override
    public void afterTextChanged( Editable editable ) {

    }
}
