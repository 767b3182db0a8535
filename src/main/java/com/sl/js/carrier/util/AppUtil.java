/*
 * Static helpers shared across the app: resource and version lookups, a click debounce,
 * phone-length checks, centred toasts, one cached progress dialog, and device identifiers. Most
 * helpers reach resources through MyApplication.getContext(). The toast and progress-dialog
 * helpers keep their last instance in static fields. getDeviceId starts from getDeviceUuid and
 * replaces it with a system identifier when one can be read.
 */
package com.sl.js.carrier.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sl.js.carrier.base.MyApplication;

import java.util.UUID;

public class AppUtil {

    /**
     * Holds the most recent toast only; each showToast call replaces it.
     */
    private static AlarmToast toast;
    /**
     * Shared by showProgress and dismissProgress, so at most one progress dialog is tracked at a
     * time.
     */
    private static ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
    public static int getColorRes(int id) {
        return getAppResources().getColor(id);
    }

    /**
     * Time of the last click that was let through; zero until the first call.
     */
    private static long lastClickTime;

    /**
     * A click within 600 ms of the last accepted one returns true and does not move the timer.
     * Clicks at 1000, 1400 and 1700 ms give false, true, false, since 1700 is measured from 1000.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 600L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceUuid(Context context) {
        // Uses its own preference file, separate from the one SharedPrefs uses.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sysCacheMapCarJs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String uuid = "";
        if (sharedPreferences != null) {
            uuid = sharedPreferences.getString("uuidCarJs", "");
        }

        if (TextUtils.isEmpty(uuid)) {
            // Builds a string of "35" plus one digit per Build field (its length mod 10) for the
            // first half and takes a random second half, so identical hardware builds still get
            // different IDs. The result is stored on first use and reused after that.
            String id = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                    + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                    + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
            // The int hash is widened to long, so the upper 64 bits hold it sign-extended.
            uuid = new UUID(id.hashCode(), UUID.randomUUID().getLeastSignificantBits()).toString();

            editor.putString("uuidCarJs", uuid);
            // commit writes synchronously, so a call made straight after this one already finds
            // the stored value.
            editor.commit();
        }

        return uuid;
    }

    /**
     * The dialog is dismissed and forgotten only while it is showing; a hidden dialog stays cached
     * for reuse.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * True unless the string is exactly 11 characters long. A null phone throws
     * NullPointerException inside hasLength.
     */
    public static boolean isInvalidPhone(String phone) {
        return !hasLength(phone, 11);
    }

    public static boolean hasLength(String str, int len) {
        if (str.isEmpty()) return false;

        return (str.length() == len);
    }

    /**
     * Uses the application context. On any failure it logs the error and returns an empty string.
     */
    public static String getVersionName() {
        String version = "";
        try {
            PackageInfo pi = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "" + version;
    }

    public static String getStringRes(int resId) {
        return getAppResources().getString(resId);
    }

    /**
     * Same lookup on the given context, but only NameNotFoundException is caught.
     */
    public static String getVersionName(Context ctx) {
        String version = "";
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Every call makes a new AlarmToast on the application context, shown for the given duration.
     * A call from another thread (the page's bridge, for instance) is handed to the main thread.
     */
    public static void showToast(String msg, int duration) {
        // Toasts must be built on the main thread, so a call from any other thread is posted there
        // and re-enters this method.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToast(msg, duration));
            return;
        }
        if (toast != null)
            toast = null;

        toast = new AlarmToast(MyApplication.getContext());
        toast.setText(msg);
        toast.setDuration(duration);
        toast.show();
    }

    public static Context getAppContext() {
        return MyApplication.getContext();
    }

    /**
     * activity must be an Activity or the cast throws. The cached dialog is made anew for an
     * activity other than the one it belongs to.
     */
    public static void showProgress(Context activity) {
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }

        // Owner identity is compared, so switching activities builds a fresh dialog bound to the
        // new window.
        if (progressDialog == null || progressDialog.getOwnerActivity() != activity) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setOwnerActivity((Activity) activity);
        }
        // The dialog can't be dismissed by a touch outside it; only dismissProgress closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("数据加载中....");
                progressDialog.show();
            }
        }
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String deviceId = getDeviceUuid(MyApplication.getContext());
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Above Android 9 it reads ANDROID_ID. The key is a Settings.Secure name but is read
            // through Settings.System.
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                deviceId = Settings.System.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                // Without READ_PHONE_STATE, the stored UUID is returned instead of the IMEI.
                if (ContextCompat.checkSelfPermission(MyApplication.getContext(),
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return deviceId;
                }
                deviceId = tm.getDeviceId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return deviceId;
    }

    public static String getAppPackageName() {
        return getAppContext().getPackageName();
    }

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }
}
