/*
 * Robolectric tests for MainActivity, a WebView screen whose page calls back through a JsBridge
 * registered under the name "android". @Config installs three shadows: one that records postUrl, a
 * geocoder that returns a single address, and an AppOpsManager that answers the reflective
 * checkOp. LegacyMediaStore serves as the media store for the camera paths. main() stores a
 * logged-in carrier, grants permissions, sets a last known GPS fix, sets up the activity and
 * drains background work. Tests then call returnAndroid with numbered actions and check started
 * intents, loaded javascript URLs, toasts and server uploads.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = {MainScreenTest.PostRecordingWebView.class, MainScreenTest.FixedGeocoder.class, MainScreenTest.AppOps.class})
public class MainScreenTest extends AppTestBase {
    static final String MENU = "https://carrier.example:8443/Vehicles/MenuList?";
    static final String MODEL = "{\"CarrierName\":\"张三运输\",\"OwnerTel\":\"13800000001\",\"VehicleNumber\":\"苏A12345\"}";

    /** Records what the page is posted, which ShadowWebView does not. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Kept static so tests can read what the activity posted. main() resets postedUrl before
         * each build so an old post cannot satisfy a check.
         */
        static String postedUrl;
        static byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = data;
            // Pushing the URL into the shadow's history makes the posted page the current entry
            // for later back-key checks.
            pushEntryToHistory(url);
        }
    }

    /** A geocoder that knows one place. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the coordinates and max and returns one address, whose parts the start test
            // expects joined in order.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("江苏省");
            address.setLocality("南京市");
            address.setSubLocality("玄武区");
            address.setFeatureName("中山路1号");
            return Collections.singletonList(address);
        }
    }

    /** AppOpsManager as a device answers checkOp(int, int, String), which the app calls by reflection. */
    @Implements(android.app.AppOpsManager.class)
    public static class AppOps extends ShadowAppOpsManager {
        @Implementation
        protected int checkOp(int op, int uid, String packageName) {
            // Delegates to checkOpNoThrow, so whatever mode a test sets on the shadow with setMode
            // is what this returns.
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    /** The media store of a device, for an app that targets 28 and so may still name the file. */
    public static class LegacyMediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * insert answers with the given uri plus id 1, and query returns null.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 1);
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    ActivityController<MainActivity> controller;

    // The given permissions are added to fine location and camera, which are granted on every
    // call. The last known GPS fix is 32.05, 118.78, and the marker and upload checks expect those
    // values back.
    MainActivity main(String... granted) {
        PostRecordingWebView.postedUrl = null;
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.putString("OwnerTel", "13800000001");
        prefs.putString("VehicleNumber", "苏A12345");
        prefs.putString("json", MODEL);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(granted);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(32.05);
        location.setLongitude(118.78);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Draining background tasks lets the asynchronous work started during setup finish before
        // tests inspect the activity.
        finishBackgroundTasks();
        return controller.get();
    }

    MainActivity main() {
        // Also granting phone state and external storage means the start flow needs no permission
        // request.
        return main(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static MainActivity.JsBridge bridge(MainActivity main) {
        return (MainActivity.JsBridge) shadowOf(main.webView).getJavascriptInterface("android");
    }

    /** Calls the bridge the way the page does, from a thread of the WebView's, not the main one. */
    static void fromPage(Runnable call) throws InterruptedException {
        // join waits for the bridge call on the other thread, and idle then runs whatever that
        // call posted to the main looper.
        Thread page = new Thread(call);
        page.start();
        page.join();
        idle();
    }

    static String loaded(MainActivity main) {
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    @Test
    public void startPostsTheEncryptedUserModelToTheMenuAndInitialisesPush() throws Exception {
        // The ANDROID_ID set here is expected as the push alias, and the stored phone and plate as
        // its tags.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-9");
        MainActivity main = main();
        assertEquals(32.05, main.latitude, 1e-9);
        assertEquals("江苏省南京市玄武区中山路1号", main.address);
        assertTrue(main.webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.webView.getSettings().getMixedContentMode());
        assertEquals(MENU, PostRecordingWebView.postedUrl);
        String body = new String(PostRecordingWebView.postedData, "UTF-8");
        assertTrue(body.startsWith("RequestEncryptionJson="));
        // The body is the form field RequestEncryptionJson. Its 22-character prefix is cut off and
        // its %2b escapes turned back into + before StandInServer.decrypt. The decrypted JSON
        // carries the stored model as Data and the app version inside MyApiUserModel.
        JsonObject request = new JsonParser().parse(StandInServer.decrypt(
                body.substring(22).replace("%2b", "+"))).getAsJsonObject();
        assertEquals(new JsonParser().parse(MODEL), request.get("Data"));
        assertEquals(AppUtil.getVersionName(), request.getAsJsonObject("MyApiUserModel").get("AppVersion").getAsString());
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals("device-9", JPushInterface.getAlias());
        assertEquals(new HashSet<>(Arrays.asList("13800000001", "苏A12345")), JPushInterface.getTags());
    }

    @Test
    public void startWithGpsOffOrLocationBlockedStillSetsUpThePage() {
        // With GPS off the screen shows a support-library dialog, yet the menu is still posted.
        gps(false);
        main();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals(MENU, PostRecordingWebView.postedUrl);
        gps(true);
        // Setting op 2 to mode 1 for this uid and package is what the reflective check reads. The
        // screen then toasts R.string.openAppGpsShow and still posts the menu.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(2, Binder.getCallingUid(), app.getPackageName(), 1);
        main();
        assertEquals(app.getString(R.string.openAppGpsShow), toast());
        assertEquals(MENU, PostRecordingWebView.postedUrl);
    }

    @Test
    public void startWithoutPermissionsAsksThenPosts() {
        // With only location and camera granted, nothing is posted and permissions are requested
        // with code 1. Both a denial and empty result arrays for code 1 lead to the menu being
        // posted.
        MainActivity main = main(new String[0]);
        assertNull(PostRecordingWebView.postedUrl);
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{-1});
        assertEquals(MENU, PostRecordingWebView.postedUrl);
        PostRecordingWebView.postedUrl = null;
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(MENU, PostRecordingWebView.postedUrl);
    }

    @Test
    public void notificationsOffOfferTheSettings() throws Exception {
        // With notifications disabled, the screen offers a dialog whose positive button opens the
        // app's notification settings.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", nextStarted().getAction());
    }

    @Test
    public void bridgeOneReturnsToTheMainScreen() {
        MainActivity main = main();
        // Action 1 restarts MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        bridge(main).returnAndroid(1, "");
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void bridgeTwoOpensTheMessageListAndThreeLogsOutKeepingPhonePlateAndLoginType() {
        MainActivity main = main();
        // Action 2 starts MessageActivity. Building that screen lets the logout check confirm it
        // finishes too.
        bridge(main).returnAndroid(2, "");
        Intent list = nextStarted();
        assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());
        MessageActivity other = Robolectric.buildActivity(MessageActivity.class, list).setup().get();
        SharedPrefs.getInstance(app).putInt("loginType", 1);
        // Action 3 logs out. Phone, plate and loginType are kept and json is emptied. Push stops,
        // location listeners are removed, both screens finish and the login screen starts.
        bridge(main).returnAndroid(3, "");
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        assertEquals("13800000001", prefs.getString("OwnerTel", ""));
        assertEquals("苏A12345", prefs.getString("VehicleNumber", ""));
        assertEquals(1, prefs.getInt("loginType", 0));
        assertEquals("", prefs.getString("json", ""));
        assertTrue(JPushInterface.isPushStopped(app));
        assertTrue(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().isEmpty());
        assertTrue(other.isFinishing() && main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bridgeFiveAddsAMarkerAtTheLastLocationOrAsksForGps() throws Exception {
        MainActivity main = main();
        // Action 5 loads addMarker with longitude first, then latitude, then the page's data
        // passed through unchanged.
        bridge(main).returnAndroid(5, "{id:7}");
        idle();
        assertEquals("javascript:addMarker(118.78,32.05,{id:7})", loaded(main));
        gps(false);
        // With GPS off the call comes from a page thread. Confirming the dialog opens location
        // settings and leaves waitingForGps set.
        fromPage(() -> bridge(main).returnAndroid(5, "{id:7}"));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.waitingForGps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    MainActivity withCamera() {
        MainActivity main = main();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // A resolvable capture activity and a media store provider are what the camera actions
        // need. main() alone has neither, and the failure test relies on that.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        return main;
    }

    @Test
    public void bridgeFourShowsThePhotoTipWhoseYesOpensTheCamera() {
        MainActivity main = withCamera();
        // Action 4 keeps the page data in pendingData and opens TipAddressActivity with request
        // code 1111. Its yes button's result then leads to the image-capture intent.
        bridge(main).returnAndroid(4, "{id:4}");
        ShadowActivity.IntentForResult tip = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TipAddressActivity.class.getName(), tip.intent.getComponent().getClassName());
        assertEquals(1111, tip.requestCode);
        assertEquals("{id:4}", main.pendingData);
        TipAddressActivity screen = Robolectric.buildActivity(TipAddressActivity.class, tip.intent).setup().get();
        screen.btCheckYes.performClick();
        shadowOf(main).receiveResult(tip.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    MainActivity photographed() throws Exception {
        MainActivity main = withCamera();
        // Action 6 starts image capture at once, with an output uri under the fileprovider's
        // external aq/image path.
        bridge(main).returnAndroid(6, "{}");
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()
                .startsWith("content://com.sl.js.carrier.fileprovider/external/aq/image/"));
        // Random pixels from a fixed seed stop JPEG compression from shrinking the 600x400 photo,
        // so the file stays above 100 KB on every run.
        BufferedImage photo = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setRGB(x, y, random.nextInt());
            }
        }
        // The photo is written under aq/image in external storage, using the last path segment of
        // the output uri as its name.
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "aq/image/"
                + capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().replaceAll(".*/", ""));
        ImageIO.write(photo, "jpg", file);
        assertTrue(file.length() > 100 * 1024);
        shadowOf(main).receiveResult(capture, MainActivity.RESULT_OK, null);
        return main;
    }

    @Test
    public void bridgeSixUploadsTheWatermarkedPhotoAndHandsItsAddressToThePage() throws Exception {
        MainActivity main = photographed();
        settle(() -> String.valueOf(loaded(main)).startsWith("javascript:SetReceiveImage("));
        // The image URL is the first quoted argument of SetReceiveImage. It must contain the 201/1
        // segments and the phone, and the call must end with the last known longitude and
        // latitude.
        String url = loaded(main).replaceAll("javascript:SetReceiveImage\\('([^']*)'.*", "$1");
        assertTrue(url, url.matches("https://carrier-api.example:8443/files/\\d{4}/201/1/13800000001/\\d{6}[-0-9a-f]{36}\\.jpg"));
        assertTrue(loaded(main).endsWith("','118.78','32.05')"));
        // Dropping the first 39 characters (scheme, host, port and the files/ segment) leaves a
        // path that resolves inside the server's uploads directory.
        File stored = server.uploads.resolve(url.substring(39)).toFile();
        assertTrue(stored.length() > 0);
        // No wm_ files may remain in aq/image, so the watermarked copy must be removed after the
        // upload.
        File[] left = new File(android.os.Environment.getExternalStorageDirectory(), "aq/image").listFiles((dir, name) -> name.startsWith("wm_"));
        assertEquals(0, left.length);
    }

    @Test
    public void bridgeSixRefusalOrFailureToastsAndHidesTheLoading() throws Exception {
        // Without withCamera no capture activity resolves, so action 6 toasts the camera-failure
        // text.
        MainActivity noCamera = main();
        fromPage(() -> bridge(noCamera).returnAndroid(6, "{}"));
        assertEquals("获取相机失败", toast());
        // A refusal on the upload path surfaces the server's message. A listed failure surfaces a
        // message containing 500, after which the loading dialog must not be showing.
        server.refusals.put("/api/Common/FileUploadOBS", "存储空间已满");
        photographed();
        settle(() -> "存储空间已满".equals(toast()));
        server.refusals.clear();
        server.failures.add("/api/Common/FileUploadOBS");
        photographed();
        settle(() -> String.valueOf(toast()).contains("500"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingCancelledOnOneScreenIsMadeAnewForTheNext() {
        MainActivity first = main();
        // The first screen's dialog is cancelled and hidden, and that screen is destroyed. The
        // second screen must then get a dialog owned by itself, not the old one.
        first.showProgressDialog(first);
        ShadowDialog.getLatestDialog().cancel();
        first.hideLoading();
        controller.destroy();
        MainActivity second = main();
        second.showProgressDialog(second);
        assertSame(second, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void bridgeSevenTellsThePageWhetherGpsIsOn() throws Exception {
        MainActivity main = main();
        // Action 7 reports the GPS state to the page via isOpenGps. A blocked app op gives false
        // and also shows the toast.
        bridge(main).returnAndroid(7, "");
        idle();
        assertEquals("javascript:isOpenGps(true)", loaded(main));

        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(2, Binder.getCallingUid(), app.getPackageName(), 1);
        fromPage(() -> bridge(main).returnAndroid(7, ""));
        assertEquals("javascript:isOpenGps(false)", loaded(main));
        assertEquals(app.getString(R.string.openAppGpsShow), toast());

        gps(false);
        // Loading about:blank replaces the last URL, so the next assertion can only match a fresh
        // isOpenGps call.
        main.webView.loadUrl("about:blank");
        fromPage(() -> bridge(main).returnAndroid(7, ""));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("javascript:isOpenGps(false)", loaded(main));
        gps(true);
        // Pausing and resuming after GPS is back on makes the screen check again, report true and
        // clear waitingForGps.
        controller.pause().resume();
        idle();
        assertEquals("javascript:isOpenGps(true)", loaded(main));
        assertFalse(main.waitingForGps);
    }

    @Test
    public void backKeyGoesBackAndRepostsTheMenu() throws Exception {
        MainActivity main = main();
        shadowOf(main.webView).pushEntryToHistory("https://carrier.example:8443/Vehicles/Detail");
        shadowOf(main.webView).pushEntryToHistory("https://carrier.example:8443/Vehicles/Detail2");
        // With history present, the first back press goes back in the WebView. The second press
        // reposts the menu instead, and clears history only after a delay, passed here by idling
        // the looper for 600 ms.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(main.webView).getGoBackInvocations());
        PostRecordingWebView.postedUrl = null;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MENU, PostRecordingWebView.postedUrl);
        assertFalse(shadowOf(main.webView).wasClearHistoryCalled());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(shadowOf(main.webView).wasClearHistoryCalled());
    }
}
