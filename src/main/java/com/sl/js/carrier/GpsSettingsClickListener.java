/*
 * Handles the positive button of a dialog: it marks the activity as waiting for GPS, opens the
 * system location-source settings screen for a result with request code 0, then dismisses the
 * dialog.
 */
package com.sl.js.carrier;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class GpsSettingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    GpsSettingsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        mainActivity.waitingForGps = true;
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mainActivity.startActivityForResult(settingsIntent, 0);
        dialog.dismiss();
    }
}
