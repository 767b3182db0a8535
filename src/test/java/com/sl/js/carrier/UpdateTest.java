/*
 * Tests of the update check and the update screen. Each test rewrites server.updateXml from the
 * XML template, and restoreXml() reloads the file version after every test so later tests see the
 * default. offered() builds a screen, waits for the update XML request and then polls the started
 * activities for UpdateActivity. The check must behave the same on the login and main screens. The
 * last two tests drive UpdateActivity directly, covering its cancel rules, the APK download and
 * the install hand-off.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.sl.js.carrier.util.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Supplier;

import standin.StartApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {
    /**
     * The two placeholders are filled with the offered version first and the minimum version
     * second.
     */
    static final String XML = "<update><version>%s</version><url>https://update.example:8443/JSDownload/CarOwner/JSCYQCP1.0.1.apk</url>"
            + "<description>a|b</description><flag>0</flag><minVersion>%s</minVersion></update>";

    @After
    public void restoreXml() throws Exception {
        server.updateXml = new String(Files.readAllBytes(Paths.get("stubs/data/UpdateCheck.xml")), "UTF-8");
    }

    /** What the screen's update check opens, or null. */
    Intent offered(Supplier<Activity> screen) throws Exception {
        // Clears the request log so that the wait below matches only this screen's check.
        server.calls.clear();
        screen.get();
        // Waits until the server has logged the update XML request, so the check has really run
        // before polling for its outcome.
        settle(() -> server.calls.contains("https:/JSDownload/CarOwner/UpdateCheck.xml"));
        // Polls 25 times with a 20 ms sleep each, about half a second, because the check's
        // response is handled off the test thread.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
            // Drains every started intent each round and skips the ones without a component or
            // aimed elsewhere.
            for (Intent next; (next = nextStarted()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Wraps launch's checked exception in AssertionError because Supplier.get cannot throw it.
     */
    Activity login() {
        try {
            return StartApp.launch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    Activity main() {
        // Stores "{}" under "json" before building the main screen, which MainActivity expects at
        // creation.
        SharedPrefs.getInstance(app).putString("json", "{}");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bothScreensOfferAnotherVersionForcedBelowMinVersion() throws Exception {
        for (Supplier<Activity> screen : new Supplier[]{this::login, this::main}) {
            // Version 1.0.1 with minimum 1.0.0 is offered, and the XML's flag "0" passes through
            // unchanged.
            server.updateXml = String.format(XML, "1.0.1", "1.0.0");
            Intent update = offered(screen);
            assertEquals("1.0.1", update.getStringExtra("version"));
            assertEquals("https://update.example:8443/JSDownload/CarOwner/JSCYQCP1.0.1.apk", update.getStringExtra("url"));
            assertEquals("a|b", update.getStringExtra("description"));
            assertEquals("0", update.getStringExtra("flag"));
            server.updateXml = String.format(XML, "1.0.2", "1.0.1");
            // A minimum of 1.0.1 forces the update (flag "1") despite the XML's flag 0, because
            // the installed version is below it.
            assertEquals("1", offered(screen).getStringExtra("flag"));
            server.updateXml = String.format(XML, "1.1", "1.1");
            // A two-part version of 1.1 with minimum 1.1 is also forced.
            assertEquals("1", offered(screen).getStringExtra("flag"));
            server.updateXml = String.format(XML, "1.0.0", "1.0.0");
            // A version equal to the installed one is not offered, and an XML of null (no usable
            // answer) offers nothing.
            assertNull(offered(screen));
            server.updateXml = null;
            assertNull(offered(screen));
        }
    }

    UpdateActivity updateScreen(String flag) {
        return updateScreen(flag, "https://update.example:8443/JSDownload/CarOwner/JSCYQCP1.0.1.apk");
    }

    UpdateActivity updateScreen(String flag, String url) {
        Intent intent = new Intent(app, UpdateActivity.class)
                .putExtra("version", "1.0.1")
                .putExtra("url", url)
                .putExtra("description", "修复已知问题|优化登录速度|新增消息提醒")
                .putExtra("flag", flag);
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    @Test
    public void updateScreenShowsTheVersionAndItsNotesAndIgnoreCloses() {
        UpdateActivity update = updateScreen("0");
        assertEquals("1.0.1", update.tvVersion.getText().toString());
        assertEquals(3, update.mListView.getAdapter().getCount());
        assertEquals("优化登录速度", update.mListView.getAdapter().getItem(1));
        assertEquals("忽略", update.bt_cancel.getText().toString());
        update.bt_cancel.performClick();
        assertTrue(update.isFinishing());

        UpdateActivity back = updateScreen("0");
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());

        UpdateActivity forced = updateScreen("1");
        // Flag "1" hides the ignore button and makes the back key do nothing.
        assertEquals(View.GONE, forced.bt_cancel.getVisibility());
        forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        // The storage permission is granted up front so the download starts without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateActivity update = updateScreen("1");
        update.updateButton.performClick();
        // The settle condition needs both the 100% progress text and the app killing its own
        // process after the installer hand-off.
        settle(() -> update.progressText != null && "100%".equals(update.progressText.getText().toString())
                && ShadowProcess.wasKilled(Process.myPid()));
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through the app's FileProvider as a content URI under the
        // external root.
        assertEquals("content://com.sl.js.carrier.fileprovider/external/JSCYQCP1.0.1.apk", install.getData().toString());
        File apk = new File(android.os.Environment.getExternalStorageDirectory(), "JSCYQCP1.0.1.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/JSCYQCP1.0.1.apk")), Files.readAllBytes(apk.toPath()));

        UpdateActivity missing = updateScreen("1", "https://update.example:8443/JSDownload/CarOwner/JSCYQCP9.9.9.apk");
        missing.updateButton.performClick();
        // A missing APK must end with the failure toast and the progress dialog dismissed.
        settle(() -> "下载新版本失败".equals(toast()) && !missing.progressDialog.isShowing());
    }
}
