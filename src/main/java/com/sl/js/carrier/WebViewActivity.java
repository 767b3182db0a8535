/*
 * Shows a vehicle detail web page for the stored vehicle number in a progress WebView. initView
 * configures the WebView, registers a script bridge named "android", and loads the page once the
 * permissions are granted. If the permissions are requested instead, the page loads when the
 * request returns. Back moves through the page history before returning to the main activity, and
 * the page can also ask for that return through the bridge.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sl.js.carrier.api.persistentcookiejar.bean.RequestPublic;
import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;
import com.sl.js.carrier.base.BaseActivity;
import com.sl.js.carrier.base.BasePresenter;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LogUtil;
import com.sl.js.carrier.util.ProgressWebView;

public class WebViewActivity extends BaseActivity {

    /**
     * checkPermissions requests these with request code 1, which onRequestPermissionsResult then
     * matches.
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @BindView(R.id.web_main)
    ProgressWebView webView;

    @Override
    protected BasePresenter createPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    public void preInit() {
        super.preInit();
    }

    @Override
    public void initView() {
        super.initView();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE fetches every page from the network, ignoring cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // MIXED_CONTENT_NEVER_ALLOW blocks plain HTTP content inside the HTTPS page.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Page script reaches returnAndroid through window.android.
        webView.addJavascriptInterface(new JsInterface(getApplication()), "android");
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDisplayZoomControls(false);
        checkPermissions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * If either storage write or phone state is missing, the page waits for the permission result
     * before loading.
     */
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            //获取权限
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            //显示主页面
            loadHomePage();
        }
    }

    private void loadHomePage() {
        // The vehicle number comes from helper, with an empty string when it is missing.
        webView.loadUrl("https://vehicles.example:8443/Vehicles/VehicleAndCertificateDetail?VehicleNumber=" + helper.getString("VehicleNumber", ""));
        LogUtil.info(new Gson().toJson(new RequestPublic("", new UserModelBean(), null)));
        // The client is set after loadUrl is called.
        webView.setWebViewClient(new WebViewUrlClient(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before being destroyed, so it is no longer
        // attached when its resources are freed.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the page history first. Only when no earlier page exists does the main
            // activity open, and then the key still goes to the default handling.
            if (webView.canGoBack()) {
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
            //返回主页面
            gotoActivity(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Only the first permission result is checked. The page loads whether or not
            // permission was granted, after a toast when it was refused.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AppUtil.showToast("请打开权限");
            }
            loadHomePage();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void returnAndroid(int index, String value) {
            // Only index 1 has an effect: it opens the main activity and closes this one. The
            // value argument is not used.
            if (index == 1) {
                gotoActivity(MainActivity.class);
                finish();
            }
        }
    }
}
