/*
 * Tests the alias retry in TagAliasHelper, PushService's periodic start of the keep-alive
 * services, and the clock and screen-on receivers that bring LoginActivity back while the app's
 * process is cached. result() broadcasts an alias operation result for a sequence and code, then
 * runs the main looper. All timing is driven by advancing the main looper's clock.
 */
package com.sl.js.carrier.jpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.sl.js.carrier.AppTestBase;
import com.sl.js.carrier.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class KeepAliveAndTagsTest extends AppTestBase {

    void result(int sequence, int code) {
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RESULT).setPackage(app.getPackageName())
                .putExtra("operation", "alias")
                .putExtra("message", new JPushMessage(sequence, code, "dev-1", null, null, false)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passingAliasFailureIsSentAgainUnderANewSequence() {
        TagAliasHelper helper = TagAliasHelper.getInstance();
        // Captures the static sequence before dispatching, because a retry is expected to advance
        // it by one.
        int sequence = TagAliasHelper.sequence;
        helper.dispatch(app, sequence, new TagAliasHelper.TagAliasPayload(TagAliasHelper.ACTION_SET_ALIAS, "dev-1", null));
        assertEquals("dev-1", JPushInterface.getAlias());
        // Clears the alias so that only a resend can restore "dev-1".
        JPushInterface.setAlias(app, 0, "");
        // Code 6002 for the current sequence makes the helper resend after RETRY_DELAY under
        // sequence + 1, restoring the alias.
        result(sequence, 6002);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TagAliasHelper.RETRY_DELAY));
        assertEquals(sequence + 1, TagAliasHelper.sequence);
        assertEquals("dev-1", JPushInterface.getAlias());

        // A success, a later 6002 for the same sequence, and a handler message 1 with no payload
        // all leave the sequence unchanged after the delay, so none of them triggers a resend.
        result(sequence + 1, 0);
        result(sequence + 1, 6002);
        helper.handler.sendMessage(helper.handler.obtainMessage(1, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TagAliasHelper.RETRY_DELAY));
        assertEquals(sequence + 1, TagAliasHelper.sequence);
    }

    @Test
    public void pushServiceStartsTheKeepAliveServicesEveryThirtySecondsAndComesBack() {
        shadowOf(app).clearStartedServices();
        // One start command starts MyPushService and then ProtectService, each exactly once.
        ServiceController<PushService> push = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ProtectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // After 30 s, MyPushService is started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(MyPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(app).clearStartedServices();
        // Destroying PushService restarts it, and no further service starts follow in the next 60
        // s.
        push.destroy();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void keepAliveReceiversRefreshOnTheClockAndBringTheAppBack() {
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // A cached importance for the app's own process marks it as in the background.
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(own));
        ServiceController<ProtectService> protect = Robolectric.buildService(ProtectService.class).create();
        // ProtectService is assignable to MyPushService, so it shares the packageName field and
        // the foreground notification behavior.
        MyPushService service = protect.get();
        Notification first = shadowOf(service).getLastForegroundNotification();
        // A clock tick sets packageName, starts LoginActivity and posts a new foreground
        // notification object.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getPackageName(), service.packageName);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(first, shadowOf(service).getLastForegroundNotification());

        // While the app's process is foreground, screen-on starts nothing.
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Robolectric.buildService(MyPushService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // With ProtectService destroyed, screen-on still brings LoginActivity back while another
        // process is foreground and the app's is cached.
        protect.destroy();
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("other.app", 2, null);
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        own.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(own, other));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
