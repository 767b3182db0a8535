/*
 * Handles a dialog button by sending the user to the system location settings screen. It opens
 * that screen for a result with request code 0 and then closes the dialog.
 */
package com.sl.js.carrier;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener2 implements DialogInterface.OnClickListener{
        final MainActivity.JsBridge owner;
        LocationSettingsClickListener2(MainActivity.JsBridge outer){
            this.owner = outer;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // The flag is set before the settings screen opens, so it is already true when the
            // main activity regains focus or receives the result.
            owner.mainActivity.waitingForGps = true;
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            owner.mainActivity.startActivityForResult(intent, 0);
            dialogInterface.dismiss();
        }
    }
