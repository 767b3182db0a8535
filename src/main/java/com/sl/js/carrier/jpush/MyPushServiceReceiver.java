package com.sl.js.carrier.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sl.js.carrier.util.PackageUtil;

/**
 * 保活：广播接收器，收到广播时把目标应用带回前台
 */
class MyPushServiceReceiver extends BroadcastReceiver {

    final MyPushService service;

    MyPushServiceReceiver(MyPushService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("myservice", "调用广播...");
        // Only TIME_TICK refreshes the service. Any other action skips the refresh but still runs
        // the foreground check below.
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            service.refresh();
        }
        // The target is the package that getTopPackage returned at the first broadcast, kept on the
        // service. It is relaunched when isForeground reports it is not in front.
        if (service.packageName == null) {
            service.packageName = PackageUtil.getTopPackage(context);
        }
        if (!PackageUtil.isForeground(context, service.packageName)) {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(service.packageName);
            if (launchIntent != null) {
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            }
        }
    }
}
