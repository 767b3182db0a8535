/*
 * Base for the app's Robolectric screen tests. Before each test it starts the StandInServer and
 * empties its recorded calls, refusals and failures, and it mounts external storage. It also uses
 * reflection to null singleton fields, clear FileProvider's cached roots and drop AppUtil's
 * progress dialog. After each test it drains the AsyncTask serial executor and then the main
 * looper. Subclasses use the static helpers to wait for conditions and read toasts, and the
 * instance helpers to toggle GPS and fetch the next started activity.
 */
package com.sl.js.carrier;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.sl.js.carrier.api.ApiRetrofit;
import com.sl.js.carrier.jpush.TagAliasHelper;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LocationHelper;
import com.sl.js.carrier.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.StartApp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a new Application; the app's singletons are dropped so they don't keep the last one's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void freshApp() throws Exception {
        // Clearing right after start() limits each test's checks on calls, refusals and failures
        // to what that test caused.
        server = StandInServer.start();
        server.calls.clear();
        server.refusals.clear();
        server.failures.clear();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<?> c : new Class<?>[]{SharedPrefs.class, LocationHelper.class, ApiRetrofit.class, TagAliasHelper.class}) {
            // Both field names are tried on every class, and a class lacking one skips it through
            // the ignored NoSuchFieldException. The fields are static, so they are read and
            // written with a null receiver.
            for (String name : new String[]{"instance", "mInstance"}) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (NoSuchFieldException ignored) {
                }
            }
        }
        // FileProvider keeps its path roots in a static map. Clearing it makes the roots resolve
        // again against the new Application's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // AppUtil holds its progress dialog in a static field, which would otherwise still belong
        // to an activity from the previous test.
        Field dialog = AppUtil.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** Lets a screen's update check, still on its way, answer now and not in the next test. */
    @After
    public void finishBackgroundTasks() {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so the latch reaching zero means every task
        // queued before it has finished. The wait is bounded at ten seconds and fails the test on
        // timeout.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Idling the main looper afterwards runs whatever those tasks posted back to the UI
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void settle(BooleanSupplier condition) throws InterruptedException {
        // Fails the test with a message when StartApp.settle reports the condition was not met.
        assertTrue("condition not reached in time", StartApp.settle(condition));
    }

    static void idle() throws InterruptedException {
        // The condition is always true and the result is ignored, so this call runs settle only
        // for the waiting it does.
        StartApp.settle(() -> true);
    }

    /** The text of the last AppUtil toast, or of a plain one. */
    static String toast() {
        // AppUtil toasts carry a custom view holding R.id.noticeText. A plain toast has no such
        // view, so its text is read from ShadowToast instead.
        TextView notice = ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.noticeText);
        return notice != null ? notice.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    void gps(boolean on) {
        // Toggles the GPS provider on the shadow LocationManager so the app's GPS checks see it as
        // enabled or disabled.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
