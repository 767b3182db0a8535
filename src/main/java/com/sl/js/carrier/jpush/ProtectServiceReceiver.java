package com.sl.js.carrier.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.PackageUtil;

/**
 * 保活：广播接收器，收到广播时把目标应用带回前台
 */
class ProtectServiceReceiver extends BroadcastReceiver {

    final ProtectService service;

    ProtectServiceReceiver(ProtectService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("myservice", "调用广播...");
        // Only TIME_TICK refreshes the service. Other actions still reach the foreground check
        // below.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            service.refresh();
        }
        // The target is always this app's own package, so every broadcast brings the app back to
        // the front whenever it is not foreground.
        service.packageName = AppUtil.getAppPackageName();
        if (!PackageUtil.isForeground(context, service.packageName)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(service.packageName);
            // NEW_TASK allows the launch from a receiver context.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }
}
