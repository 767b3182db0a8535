package com.sl.js.carrier.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sl.js.carrier.R;
import com.sl.js.carrier.util.DateUtil;

/**
 * Keep-alive service: stays in the foreground and listens to the clock and the screen, bringing
 * the package that was in front back when it is no longer there.
 */
public class MyPushService extends Service {
    static final String CHANNEL = "keep_alive";
    String packageName;
    private BroadcastReceiver receiver;

    BroadcastReceiver createReceiver() {
        return new MyPushServiceReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        refresh();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        receiver = createReceiver();
        registerReceiver(receiver, filter);
    }

    /**
     * Puts the service's notification up again with the time of this run.
     */
    void refresh() {
        startForeground(getClass().getSimpleName().hashCode() & 0xffff, new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(DateUtil.formatNow("HH:mm"))
                .build());
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
