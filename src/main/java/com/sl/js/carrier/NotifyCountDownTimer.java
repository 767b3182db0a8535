/*
 * Counts down on the notice screen's confirm button. While it runs, the button shows the whole
 * seconds left and stays disabled. When it ends, the screen is marked as closable by back, and the
 * button is restyled, relabelled and enabled.
 */
package com.sl.js.carrier;

import android.os.CountDownTimer;

class NotifyCountDownTimer extends CountDownTimer {
        final MessageNotifyActivity activity;

        NotifyCountDownTimer(MessageNotifyActivity activity, long millisInFuture,
                             long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            // This is set before the view check, so back can close the screen even if the button
            // view is null.
            activity.finishOnBack = true;
            if (activity.tvNotify != null) {
                activity.tvNotify.setBackgroundResource(R.drawable.shape_corner_blue_circle_5565);
                activity.tvNotify.setTextColor(activity.getResources().getColor(R.color.white));
                activity.tvNotify.setText("确定");
                activity.tvNotify.setEnabled(true);
            }
        }

        @Override
        public void onTick(long l) {
            if (activity.tvNotify != null) {
                // Integer division drops the fraction, so 4999 ms left shows "4s".
                activity.tvNotify.setText(l / 1000 + "s");
                activity.tvNotify.setEnabled(false);
            }
        }
    }
