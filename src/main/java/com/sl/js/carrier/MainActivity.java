/*
 * Hosts the carrier's main page in a WebView and acts as the native side of its JavaScript bridge.
 * initView checks GPS and location app-ops, reverse-geocodes the last known fix into address,
 * starts an update check, configures the WebView, registers JsBridge as "android", then requests
 * permissions, which leads to loadMenuList posting an encrypted form to the menu page. Calls from
 * the page into returnAndroid pick an action by code: navigation, logout, location checks reported
 * back to the page, or a photo flow of camera capture, Luban compression and an upload through
 * ApiRetrofit. latitude and longitude are shared state, refreshed from the last known location in
 * initView, bridge code 5 and openCamera.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.sl.js.carrier.api.ApiRetrofit;
import com.sl.js.carrier.api.persistentcookiejar.bean.RequestPublic;
import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;
import com.sl.js.carrier.base.BasePresenter;
import com.sl.js.carrier.base.BaseActivity;
import com.sl.js.carrier.base.MyApplication;
import com.sl.js.carrier.bean.LoginResult;
import com.sl.js.carrier.jpush.JPushAliasHelper;
import com.sl.js.carrier.qiniu.RandomNumberActivity;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.EncryptUtil;
import com.sl.js.carrier.util.ImageFileCreator;
import com.sl.js.carrier.util.LocationHelper;
import com.sl.js.carrier.util.LogUtil;
import com.sl.js.carrier.util.ProgressWebView;
import com.sl.js.carrier.util.StringUtil;
import com.sl.js.carrier.util.UpdateInfo;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import top.zibin.luban.Luban;

public class MainActivity extends BaseActivity {
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Requested together under request code 1 by checkPermissions; only the first entry's result
     * is inspected in onRequestPermissionsResult.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Last known fix in degrees; stays 0.0 until a location is read, and keeps its previous value
     * whenever getLastLocation returns null.
     */
    double latitude;
    double longitude;
    /**
     * When true and GPS is found enabled in onResume, it is cleared and the page is notified
     * through GpsOpenRunnable.
     */
    boolean waitingForGps;
    /**
     * Payload from the page's most recent code 4 or 6 bridge call; each such call overwrites it.
     */
    String pendingData;
    /**
     * Built only in initView from the first Geocoder result; stays null when there is no fix or no
     * result.
     */
    String address;
    /**
     * Set by openCamera just before launching the capture and read back when the camera returns.
     */
    private File imageFile;
    /**
     * Form body last posted to the menu page: "RequestEncryptionJson=" followed by the escaped
     * ciphertext.
     */
    private String requestBody;
    UpdateInfo updateInfo;
    @BindView(R.id.web_main)
    ProgressWebView webView;

    @Override
    public void preInit() {
        super.preInit();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView() {
        super.initView();
        //gps是否打开
        if (!LocationHelper.getInstance(AppUtil.getAppContext()).isGpsEnabled()) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(AppUtil.getStringRes(R.string.tips))
                    .setMessage(AppUtil.getStringRes(R.string.openGpsShow))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.openGps, new GpsSettingsClickListener(this))
                    .show();
        }

        // Either check returning 1 produces a toast here but does not stop the rest of setup.
        int fine_location_state = LocationHelper.getInstance(AppUtil.getAppContext()).checkAppOp(2, AppOpsManager.OPSTR_FINE_LOCATION);
        int coarse_location_state = LocationHelper.getInstance(AppUtil.getAppContext()).checkAppOp(1, AppOpsManager.OPSTR_FINE_LOCATION);
        if (1 == fine_location_state || 1 == coarse_location_state) {
            AppUtil.showToast(AppUtil.getStringRes(R.string.openAppGpsShow));
        }
        Location location = LocationHelper.getInstance(AppUtil.getAppContext()).getLastLocation();
        if (null != location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            Geocoder geocoder = new Geocoder(MyApplication.getContext(), Locale.getDefault());
            List<Address> list = null;
            try {
                // At most one result is requested; a thrown exception leaves list null so the
                // address branch below is skipped.
                list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showToast("未获取到位置信息");
            }
            if (null != list && list.size() > 0) {
                // Components are joined with no separator in admin area, locality, sub-locality,
                // feature name order, each passed through StringUtil.nullToEmpty first.
                address = StringUtil.nullToEmpty(list.get(0).getAdminArea())
                        + StringUtil.nullToEmpty(list.get(0).getLocality())
                        + StringUtil.nullToEmpty(list.get(0).getSubLocality())
                        + StringUtil.nullToEmpty(list.get(0).getFeatureName());
            }
        }
        checkUpdate();
        WebSettings settings = webView.getSettings();
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Strictly greater, so API 22 and above block HTTP content inside HTTPS pages; on API 21
        // the WebView default applies.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Added before loadMenuList runs from checkPermissions, because an interface added this
        // way only becomes visible to pages loaded after the call; the page reaches it as
        // window.android.
        webView.addJavascriptInterface(new MainActivity.JsBridge(getApplication()), "android");
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDisplayZoomControls(false);
        // Either loads the menu at once or defers it to onRequestPermissionsResult, so the menu
        // page is requested in both paths.
        checkPermissions();
        checkNotificationEnabled();
        initJPush();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @SuppressLint("StaticFieldLeak")
    public void checkUpdate() {
        // Starts UpdateCheckTask2 with no arguments; the task holds this activity.
        new UpdateCheckTask2(this).execute(new String[0]);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler2(this);

    /**
     * Checks only write storage and phone state, but requests all three permissions when either is
     * missing.
     */
    public void checkPermissions() {

        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is matched in onRequestPermissionsResult, which loads the menu even
            // if the user refuses.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            loadMenuList();
        }
    }
    /**
     * Request code for the camera intent from openCamera, matched in onActivityResult; it shares
     * the value 1 with the permission request, which arrives through a different callback.
     */
    final int requestCameraCode = 1;
    final int requestStorageCode = 2;
    final int requestPhoneCode = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the tip screen started by bridge code 4; only its OK result continues to the
        // camera.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            openCamera();
        } else {
            // Output directory for compressed images, created for every result except an OK from
            // the tip screen.
            String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "aq" +
                    File.separator + "image";
            File file = new File(imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            try {
                // Needs a capture started by openCamera and a successful result; a cancelled
                // capture only leaves the directory created.
                if (requestCode == requestCameraCode && imageFile != null && RESULT_OK == resultCode) {
                    // Asks the media scanner to index the new photo through a file URI.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +
                            imageFile.getAbsolutePath()));
                    sendBroadcast(intent);
                    showLoading();
                    // 压缩拍摄的图片
                    Luban.Builder builder = Luban.with(this);
                    builder.load(imageFile.getAbsoluteFile());
                    // Luban leaves files at or under 100 KB uncompressed.
                    builder.ignoreBy(100);
                    builder.setTargetDir(imageDir);
                    // Skips empty paths so Luban never gets an empty source.
                    builder.filter(path -> !TextUtils.isEmpty(path));
                    // Compression results go to CompressListener, which holds this activity.
                    builder.setCompressListener(new CompressListener(this));
                    builder.launch();
                }

            } catch (Exception e) {
                // Any exception from the scan broadcast or the Luban setup ends in this toast.
                AppUtil.showToast("该张图片有问题,请换一个!");
            }

        }
    }

    /**
     * Uploads a photo under a generated object key and hands the outcome, with the coordinates and
     * local path, to ImageUploadSubscriber. Example: prefix P, OwnerTel "13 57", suffix S and UUID
     * u give the key P/201/1/1357/Su.jpg.
     */
    final void uploadImage(String path, double lng, double lat) {
        showProgressDialog(this);
        String prefixFilePath = RandomNumberActivity.getRandomPrefix();
        String suffixFileDir = RandomNumberActivity.getRandomSuffix();
        String owner = helper.getString("OwnerTel", "");
        String objectKey = prefixFilePath + "/201/1/" + owner.replace(" ", "") + "/" + suffixFileDir +
                UUID.randomUUID().toString() + ".jpg";

        // The call runs on the io scheduler and the subscriber is called on the main thread, so
        // ImageUploadSubscriber can touch views.
        ApiRetrofit.getInstance().FileUploadOBS(path.trim(),
                toRequestBody(objectKey))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ImageUploadSubscriber(this, lng, lat, path));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds webView to R.id.web_main through MainActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    private void checkNotificationEnabled() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // The dialog only offers a shortcut; closing it changes nothing.
        if (!manager.areNotificationsEnabled()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您还没有开启通知权限，点击去开启")
                    .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openNotificationSettings();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    private void openNotificationSettings() {

        try {
            // Supplies the package and uid under several extra keys, so settings screens reading
            // either key style can find the app.
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            localIntent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
            localIntent.putExtra("android.intent.extra.CHANNEL_ID", this.getApplicationInfo().uid);
            localIntent.putExtra("app_package", this.getPackageName());
            localIntent.putExtra("app_uid", this.getApplicationInfo().uid);
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
            startActivity(localIntent);
        }
    }

    private void loadMenuList() {
        // Rebuilds the user model from the JSON saved under "json"; Gson returns null for an empty
        // string, so a missing value gives a null model.
        LoginResult.MyJsonModelBean.MyModelBean myModel = new Gson().fromJson(helper.getString("json", "")
                , LoginResult.MyJsonModelBean.MyModelBean.class);
        // The Gson text is encrypted, then every "+" becomes "%2b", because the body is
        // form-encoded and an unescaped plus would decode as a space.
        requestBody = "RequestEncryptionJson=" + EncryptUtil.encrypt(new Gson().toJson(new RequestPublic(
                "", new UserModelBean(), myModel))).replace("+", "%2b");//加密
        String url = "https://carrier.example:8443/Vehicles/MenuList?";
        // A POST with the form body as bytes; Back navigation to this page also goes through this
        // method (see onKeyDown).
        webView.postUrl(url, requestBody.getBytes());
        LogUtil.info(new Gson().toJson(new RequestPublic("", new UserModelBean(), myModel)));
        LogUtil.info(requestBody);
        // Installs MainWebViewClient, which holds this activity; each call replaces the previous
        // client.
        webView.setWebViewClient(new MainWebViewClient(this));
    }

    private void initJPush() {
        JPushInterface.init(getApplicationContext());
        JPushInterface.resumePush(this);
        Set<String> account = new HashSet<>();
        // Tags are the OwnerTel and VehicleNumber values upper-cased with spaces removed; the set
        // collapses them when equal.
        account.add(helper.getString("OwnerTel", "").toUpperCase().replace(" ", ""));
        account.add(helper.getString("VehicleNumber", "").toUpperCase().replace(" ", ""));
        JPushAliasHelper.setAliasAndTags(this, AppUtil.getDeviceId(), account);
    }

    @Override
    protected void onDestroy() {
        // Clears alias and tags, then stops push, in the same order as the logout path in
        // returnAndroid.
        JPushAliasHelper.setAliasAndTags(this, "", new HashSet<String>());
        JPushInterface.stopPush(this);
        // The WebView is removed from its parent before destroy(), which must be called on a
        // detached view; loading and JavaScript are stopped first.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Exposed to page JavaScript as "android"; its methods run on a WebView background thread, so
     * UI work goes through runOnUiThread and page callbacks through webView.post.
     */
    class JsBridge {
        Context context;
        final MainActivity mainActivity = MainActivity.this;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void returnAndroid(int methodCode, String data) {
            LogUtil.info(methodCode+"-------------"+data);
            if (methodCode == 1) {
                clearTopActivity(MainActivity.class);
            } else if (methodCode == 2) {//消息列表
                gotoActivity(MessageActivity.class);
            } else if (methodCode == 3) {//退出登录
                // Saves OwnerTel and VehicleNumber with spaces removed plus loginType, clears
                // every stored value, then writes these three back, so only they survive logout.
                String OwnerTel = helper.getString("OwnerTel", "").replace(" ", "");
                String VehicleNumber = helper.getString("VehicleNumber", "").replace(" ", "");
                int LoginType = helper.getInt("loginType", 0);
                helper.clear();
                helper.putString("OwnerTel", OwnerTel);
                helper.putString("VehicleNumber", VehicleNumber);
                helper.putInt("loginType", LoginType);

                // Unregisters the push alias and tags, stops push and location updates, then
                // finishes every activity and opens the login screen.
                JPushAliasHelper.setAliasAndTags(MainActivity.this, "", new HashSet<>());
                JPushInterface.stopPush(MainActivity.this);
                LocationHelper.getInstance(MainActivity.this).stopUpdates();
                MyApplication.finishAllActivities();
                startActivityAndFinish(LoginActivity.class);
            } else if (methodCode == 5) {
                // Code 5: with GPS off, shows the settings dialog and returns without touching the
                // page.
                if (!LocationHelper.getInstance(AppUtil.getAppContext()).isGpsEnabled()) {
                    runOnUiThread(() -> new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                            .setTitle(AppUtil.getStringRes(R.string.tips))
                            .setMessage(AppUtil.getStringRes(R.string.openGpsShow))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.openGps, new LocationSettingsClickListener2(this))
                            .show());
                    return;
                }
                int fine_location_state = LocationHelper.getInstance(AppUtil.getAppContext())
                        .checkAppOp(2, AppOpsManager.OPSTR_FINE_LOCATION);
                int coarse_location_state = LocationHelper.getInstance(AppUtil.getAppContext())
                        .checkAppOp(1, AppOpsManager.OPSTR_FINE_LOCATION);
                // If either app-op check returns 1, only a toast is shown and no marker is added.
                if (1 == fine_location_state || 1 == coarse_location_state) {
                    AppUtil.showToast(AppUtil.getStringRes(R.string.openAppGpsShow));
                    return;
                }
                Location location = LocationHelper.getInstance(AppUtil.getAppContext()).getLastLocation();
                // A null fix keeps the previous coordinates, so the marker may use an older fix or
                // 0.0 values.
                if (null != location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                LogUtil.info(latitude+"-----"+longitude+"-----"+data);
                // AddMarkerTask gets the page data and runs on the UI thread through webView.post.
                webView.post(new AddMarkerTask(this, data));
            } else if (methodCode == 4) {//拍照提示
                // Code 4 shows the tip screen first; its OK result in onActivityResult opens the
                // camera.
                pendingData = data;
                startActivityForResult(new Intent(MainActivity.this, TipAddressActivity.class), 1111);
            } else if (methodCode == 6) {//打开照相机
                pendingData = data;
                // Code 6 opens the camera without the tip screen.
                openCamera();
            }else if (methodCode == 7) {//检查GPS及定位权限，并把结果通知页面
                // Code 7 always reports back: GpsOffRunnable when GPS is off, GpsOffRetryRunnable
                // when an app-op check returns 1, otherwise GpsOnRunnable.
                if (!LocationHelper.getInstance(AppUtil.getAppContext()).isGpsEnabled()) {
                    runOnUiThread(() -> new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                            .setTitle(AppUtil.getStringRes(R.string.tips))
                            .setMessage(AppUtil.getStringRes(R.string.openGpsShow))
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.openGps, new OpenGpsSettingsListener(this))
                            .show());
                    webView.post(new GpsOffRunnable(this));
                    return;
                }

                int fine_location_state = LocationHelper.getInstance(AppUtil.getAppContext())
                        .checkAppOp(2, AppOpsManager.OPSTR_FINE_LOCATION);
                int coarse_location_state = LocationHelper.getInstance(AppUtil.getAppContext())
                        .checkAppOp(1, AppOpsManager.OPSTR_FINE_LOCATION);
                if (1 == fine_location_state || 1 == coarse_location_state) {
                    AppUtil.showToast(AppUtil.getStringRes(R.string.openAppGpsShow));
                    webView.post(new GpsOffRetryRunnable(this));
                } else {
                    webView.post(new GpsOnRunnable(this));
                }
            }
        }
    }

    /**
     * Refreshes coordinates, then either requests write storage under code 103, whose grant calls
     * back here, or starts the capture into a newly created file.
     */
    private void openCamera() {
        Location location = LocationHelper.getInstance(AppUtil.getAppContext()).getLastLocation();
        if (null != location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 103);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without an app that handles image capture, only a toast is shown and imageFile keeps
            // its old value.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                imageFile = ImageFileCreator.createImageFile(this);
                int currentapiVersion = Build.VERSION.SDK_INT;
                Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
                Uri imageFileUri;
                // Before API 24 a file URI is passed directly; from API 24 a file URI given to
                // another app throws, so a FileProvider content URI is used, whose authority must
                // match the provider the app registers.
                if (currentapiVersion < Build.VERSION_CODES.N) {
                    imageFileUri = Uri.fromFile(imageFile);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    imageFileUri = FileProvider.getUriForFile(getApplicationContext(), "com.sl.js.carrier" +
                            ".fileprovider", imageFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                startActivityForResult(takePictureIntent, requestCameraCode);
            } else {
                AppUtil.showToast("获取相机失败");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only consumes Back when the page has history; otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            if (mWebBackForwardList != null && mWebBackForwardList.getSize() != 0) {
                // canGoBack guarantees a previous entry, so the current index minus 1 is at least
                // 0.
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);
                if (item != null) {
                    // Going back to the menu page re-posts it through loadMenuList instead of
                    // goBack, then ClearHistoryRunnable runs 600 ms later.
                    if (item.getUrl().equals("https://carrier.example:8443/Vehicles/MenuList?")) {
                        loadMenuList();
                        webView.postDelayed(new ClearHistoryRunnable(this), 600);
                    } else {
                        webView.goBack();
                    }
                }
            }
            // Back is consumed even when no navigation happened.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[]
                                                   grantResults) {
        if (requestCode == 1) {
            // Only grantResults[0], the READ_EXTERNAL_STORAGE result, is checked; an empty array,
            // as after an interrupted request, also shows the toast.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtil.showToast("请打开权限");
            }
            // The menu loads whether or not the permissions were granted.
            loadMenuList();
        } else if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (waitingForGps && LocationHelper.getInstance(AppUtil.getAppContext()).isGpsEnabled()) {
            // Clearing the flag first means GpsOpenRunnable is posted once per wait, not on every
            // later resume.
            waitingForGps = false;
            webView.post(new GpsOpenRunnable(this));
        }
    }
}
