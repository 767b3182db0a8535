/*
 * Closes the update activity when the cancel button is clicked, so nothing is downloaded.
 */
package com.sl.js.carrier;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
        final UpdateActivity activity;
        CancelClickListener(UpdateActivity activity){ this.activity = activity;}
        @Override
        public void onClick(View view) {
            activity.finish();
        }
    }
