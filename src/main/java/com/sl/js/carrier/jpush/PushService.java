package com.sl.js.carrier.jpush;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sl.js.carrier.util.LogUtil;

/**
 * Major Function：JPush 推送 Service
 */

public class PushService extends Service {
    Handler handler = new Handler();
    Runnable restartTask = new PushServiceRestarter(this);

    /**
     * 30 * 1000 ms = 30 seconds between keep-alive runs.
     */
    static int restartInterval = 30 * (1 * 1000);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.info("PushService ---------- onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command posts the task anew, first removing a pending run, so repeated starts
        // leave one chain running.
        handler.removeCallbacks(restartTask);
        handler.post(restartTask);
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.info("PushService ---------- onDestroy");

        // removeCallbacks clears every pending run of the task before the service starts itself
        // again.
        handler.removeCallbacks(restartTask);

        //服务被销毁后重新启动自身
        Intent intent = new Intent();
        intent.setClass(this, PushService.class);
        // This triggers a fresh onStartCommand, which posts the task anew.
        startService(intent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void startKeepAlive(Context context) {
        for (Class<?> service : new Class<?>[]{MyPushService.class, ProtectService.class}) {
            Intent intent = new Intent(context, service);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
