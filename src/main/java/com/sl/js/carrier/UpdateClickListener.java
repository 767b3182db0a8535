/*
 * Starts the download flow, including its permission check, when the update button is clicked.
 */
package com.sl.js.carrier;

import android.view.View;

class UpdateClickListener implements View.OnClickListener{

        final UpdateActivity activity;

        UpdateClickListener(UpdateActivity activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.showDownloadDialog();
        }
    }
