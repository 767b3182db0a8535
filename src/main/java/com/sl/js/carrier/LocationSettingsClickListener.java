/*
 * Dialog button handler for the login screen that opens the system location settings and then
 * closes the dialog.
 */
package com.sl.js.carrier;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 地理位置未打开，询问是否去设置打开
 */
class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LocationSettingsClickListener( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int which ) {

        Intent locationIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
        // Started for result with request code 0, so the activity's onActivityResult receives the
        // return from settings under that code.
        activity.startActivityForResult(locationIntent, 0 );
        dialogInterface.dismiss();

    }
}
