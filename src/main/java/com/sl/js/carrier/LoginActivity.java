/*
 * Drives the carrier login screen: it fills the phone and plate fields from the device and saved
 * preferences, fetches an image captcha on every resume, and sends SMS codes on request. Tapping
 * login checks the fields locally, may ask the user to confirm binding the phone, then
 * checkGpsAndLogin checks GPS and app location access before posting the login request. Each
 * request body goes through buildRequestJson, and network calls run on the io scheduler with
 * results delivered on the main thread to callback classes that receive this activity. A camera
 * scan feeds LicenseRecognizer, whose text reaches the UI through resultHandler.
 */
package com.sl.js.carrier;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.sl.js.carrier.api.ApiRetrofit;
import com.sl.js.carrier.api.persistentcookiejar.bean.RequestPublic;
import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;
import com.sl.js.carrier.base.MyApplication;
import com.sl.js.carrier.bean.LoginRequest;
import com.sl.js.carrier.bean.PhoneBindRequest;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.LicenseRecognizer;
import com.sl.js.carrier.util.LocationHelper;
import com.sl.js.carrier.util.LogUtil;
import com.sl.js.carrier.util.PicFileHelper;
import com.sl.js.carrier.util.SharedPrefs;
import com.sl.js.carrier.util.UpdateInfo;
import com.zhy.autolayout.AutoLinearLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.et_agent_password)
    EditText etAgentPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;
    @BindView(R.id.iv_login)
    ImageView ivLogin;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.iv_login_clear_pwd)
    ImageView ivLoginClearPwd;
    @BindView(R.id.ll_login_pwd)
    AutoLinearLayout llLoginPwd;
    @BindView(R.id.tv_login_title3)
    TextView tvTitle3;
    @BindView(R.id.ll_login_user2)
    AutoLinearLayout llLoginUser2;
    @BindView(R.id.ll_login_user)
    AutoLinearLayout llLoginUser;
    @BindView(R.id.tv_login_version)
    TextView tvLoginVersion;
    @BindView(R.id.et_agent_send_code)
    TextView etAgentSendCode;
    @BindView(R.id.et_login_username)
    EditText etLoginUsername;
    @BindView(R.id.et_login_username_car)
    EditText etLoginUsernameCar;
    @BindView(R.id.iv_login_clear_login_2)
    ImageView ivLoginClearLogin2;
    @BindView(R.id.iv_login_clear_agent)
    ImageView ivLoginClearAgent;
    @BindView(R.id.iv_login_clear_login)
    ImageView ivLoginClearLogin;
    @BindView(R.id.iv_login_scan)
    ImageView ivLoginScan;
    /**
     * 0 shows the plate-number row and sends the plate with login; 1 hides the row and sends null
     * instead. The saved value is read in onCreate with default 0 and flipped by tapping
     * tvLoginType.
     */
    int loginType;
    /**
     * Two-minute countdown started each time an SMS code is requested; its ticks are handled by
     * LoginCountDownTimer.
     */
    CountDownTimer sendCodeTimer;
    /**
     * Expected captcha text; the typed captcha must equal it, ignoring case, before login goes
     * ahead.
     */
    String captchaCode = "";
    boolean usernameEditable;
    /**
     * True when no device id is available; login then asks the user to confirm the typed phone
     * number before calling checkGpsAndLogin.
     */
    boolean bindRequired;
    /**
     * SIM phone number with any +86 or leading 86 removed; empty when it can't be read.
     */
    String phoneNumber = null;
    UpdateInfo updateInfo;
    /**
     * Time of the last back press that only showed the exit toast; it starts at 0, so the first
     * press never exits.
     */
    private long lastBackPressTime;
    /**
     * Requested together by requestPermissions with request code 1; READ_EXTERNAL_STORAGE is
     * requested but is not among the four permissions checked there.
     */
    private static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Tip dialog whose two buttons both only dismiss it.
     */
    final void showAlertDialog(String str) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(str)
                .setNegativeButton("关闭", (dialog, which) -> {
                })
                .setPositiveButton("知道了", (dialog, which) -> {
                })
                .create().show();
    }

    /**
     * Clears any typed captcha so it can't be matched against the new image, then requests a fresh
     * one with a null body; runs from onResume and when the captcha image is tapped.
     */
    private void loadCaptcha() {
        etLoginPassword.setText("");
        ApiRetrofit.getInstance().GetImageValidateCode(buildRequestJson(null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CaptchaCallback(this));
    }

    @SuppressLint("HardwareIds")
    private String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) MyApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int check = ContextCompat.checkSelfPermission(MyApplication.getContext(),
                Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE the telephony call is skipped and an empty string is returned,
        // so callers never get null.
        if (check != PackageManager.PERMISSION_GRANTED) return "";
        // Only the +86 prefix is removed here; onCreate strips a bare leading 86 afterwards.
        // Example: +86 followed by 11 digits yields just the 11 digits.
        return (tm != null && !TextUtils.isEmpty(tm.getLine1Number())) ? tm.getLine1Number().replace("+86", "") : "";
    }

    private void checkGpsAndLogin() {
        // GPS off shows a dialog whose positive button leads to location settings; login stops
        // here and has to be tapped again.
        if (!LocationHelper.getInstance(AppUtil.getAppContext()).isGpsEnabled()) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(AppUtil.getStringRes(R.string.tips))
                    .setMessage(AppUtil.getStringRes(R.string.openGpsShow))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.openGps, new LocationSettingsClickListener(this)).show();
            return;
        }
        // Two app-op checks with the codes 2 and 1; if either returns 1, a toast asks for app
        // location access and login stops.
        int ops = LocationHelper.getInstance(AppUtil.getAppContext()).checkAppOp(2, AppOpsManager.OPSTR_FINE_LOCATION);
        int ops1 = LocationHelper.getInstance(AppUtil.getAppContext()).checkAppOp(1, AppOpsManager.OPSTR_FINE_LOCATION);
        if (1 == ops || 1 == ops1) {
            AppUtil.showToast(AppUtil.getStringRes(R.string.openAppGpsShow));
            return;
        }
        // Location updates are stopped before the request goes out; the progress indicator shown
        // next is left to LoginResultCallback.
        LocationHelper.getInstance(AppUtil.getAppContext()).stopUpdates();
        AppUtil.showProgress(this);
        // Phone and plate are trimmed with inner spaces removed; for loginType 1 the plate is sent
        // as null. The third argument is the constant "0".
        ApiRetrofit.getInstance()
                .login(buildRequestJson(new LoginRequest(etLoginUsername.getText().toString().trim().replace(" ", ""), (loginType == 0) ? etLoginUsernameCar.getText().toString().trim().replace(" ", "") : null, "0")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginResultCallback(this));

    }

    private void bindPhone() {
        // Runs from onCreate when a device id exists; the body is a new PhoneBindRequest and the
        // result goes to LoginSubscriber.
        ApiRetrofit.getInstance().PhoneBindMobile(buildRequestJson(new PhoneBindRequest()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this));
    }

    private void sendSmsCode() {
        // Clears the previous code and its error before asking the server to text a new code to
        // the space-stripped phone number.
        etAgentPassword.setText("");
        etAgentPassword.setError(null);
        ApiRetrofit.getInstance().SendCodeLogin(buildRequestJson(etLoginUsername.getText().toString().trim().replace(" ", "")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCodeCallback(this));
    }

    /**
     * Wraps any body (null, a string or a request bean) in RequestPublic with an empty first field
     * and a new UserModelBean, then serializes it with Gson; every API call in this class sends
     * this JSON.
     */
    public String buildRequestJson(Object body) {
        return new Gson().toJson(new RequestPublic(
                "",
                new UserModelBean(),
                body
        ));
    }

    @SuppressLint("StaticFieldLeak")
    public void checkUpdate() {
        new UpdateCheckTask(this).execute();
    }

    /**
     * Requests the whole permissions array if any of camera, storage write, phone state or fine
     * location is not yet granted; nothing is requested when all four are granted.
     */
    public void requestPermissions() {
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(LoginActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(LoginActivity.this,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(LoginActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, permissions, 1);
        }
    }

    final int statusOk = 1;
    final int statusFail = 2;
    final int statusRetry = 3;
    String recognizedText;
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new CarNumberHandler(this);
    /**
     * Request code that ties the CameraActivity launch in onCreate to the check in
     * onActivityResult.
     */
    private int scanRequestCode = 94;
    String imagePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan is handled; canceled scans and other request codes are ignored.
        if (scanRequestCode == requestCode) {
            if (resultCode == RESULT_OK) {
                // Same file path that was passed to CameraActivity as outputFilePath, so the
                // recognizer reads the photo just taken.
                imagePath = PicFileHelper.getPicFile(getApplicationContext())
                        .getAbsolutePath();
                LicenseRecognizer.recognize(this, PicFileHelper.getPicFile(getApplicationContext())
                        .getAbsolutePath(), result -> {
                    LogUtil.info("tag_kang", result + "");
                    recognizedText = result;
                    resultHandler.sendEmptyMessage(0);
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. Example: a press at t then another at t+1500
        // finishes the activity; a second press at t+2500 shows the toast again and t+2500 becomes
        // the new reference.
        if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
            this.finish();
            super.onBackPressed();
        } else {
            Toast toast = Toast.makeText(LoginActivity.this, "再按一次退出", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler eventHandler = new UpdateHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen window; on Lollipop and later the status bar is drawn transparent, and
        // earlier versions use translucent status and navigation flags.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // requestWindowFeature has to come before setContentView, and ButterKnife.bind after it so
        // the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The permission request is asynchronous, so on first launch getPhoneNumber below may
        // still see READ_PHONE_STATE denied and return an empty string.
        requestPermissions();
        checkUpdate();
        tvTitle3.setVisibility(View.VISIBLE);
        // Restores the saved login type; 0 shows the plate row and a label offering a switch to
        // non-motor-vehicle login.
        loginType = SharedPrefs.getInstance(LoginActivity.this).getInt("loginType", 0);
        llLoginUser2.setVisibility((loginType == 0) ? View.VISIBLE : View.GONE);
        tvLoginType.setText((loginType == 0) ? "切换为非机动车登录" : "切换为机动车登录");
        phoneNumber = getPhoneNumber();
        // Removes a bare 86 prefix left when the number had no plus sign.
        phoneNumber = (phoneNumber.startsWith("86"))
                ? phoneNumber.substring(2) : phoneNumber;
        // No device id: the phone field stays editable, prefilled with the SIM number if any, and
        // login will ask to confirm binding. Otherwise the field is locked and greyed, and
        // bindPhone runs at once.
        if (TextUtils.isEmpty(AppUtil.getDeviceId())) {
            etLoginUsername.setText(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
            etLoginUsername.requestFocus();
            etLoginUsername.setFocusable(true);
            etLoginUsername.setFocusableInTouchMode(true);
            etLoginUsername.setClickable(true);
            usernameEditable = true;
            bindRequired = true;
        } else {
            etLoginUsername.setText(phoneNumber);
            bindRequired = false;
            etLoginUsername.setFocusable(false);
            etLoginUsername.setFocusableInTouchMode(false);
            etLoginUsername.setClickable(false);
            etLoginUsername.setTextColor(getResources().getColor(R.color.grey_400));
            bindPhone();
        }
        // Prefills the plate with the saved VehicleNumber, spaces removed, and shows its clear
        // button only when something was saved.
        if (!TextUtils.isEmpty(SharedPrefs.getInstance(LoginActivity.this)
                .getString("VehicleNumber", "")
                .replace(" ", ""))) {
            etLoginUsernameCar.setText(
                    SharedPrefs.getInstance(LoginActivity.this)
                            .getString("VehicleNumber", "")
                            .replace(" ", ""));
            ivLoginClearLogin2.setVisibility(View.VISIBLE);
        }
        // 120000 ms in total with 1000 ms ticks, so 120 ticks.
        sendCodeTimer = new LoginCountDownTimer(this, 2 * 60 * 1000, 1000);
        etAgentSendCode.setOnClickListener(v -> {
            // An invalid phone number sets an error and neither starts the timer nor sends the
            // code.
            if (AppUtil.isInvalidPhone(etLoginUsername.getText().toString().trim()
                    .replace(" ", ""))) {
                etLoginUsername.setError("请输入正确的手机号");
                etLoginUsername.requestFocus();
                return;
            }
            sendCodeTimer.start();
            sendSmsCode();
        });
        // The second format argument is an empty string.
        tvLoginVersion.setText(String.format(AppUtil.getStringRes(R.string.now_version_code), AppUtil.getVersionName(LoginActivity.this), ""));
        ivLogin.setOnClickListener((v) -> loadCaptcha());
        etLoginUsername.addTextChangedListener(new UsernameTextWatcher(this));
        etAgentPassword.addTextChangedListener(new AgentPasswordTextWatcher(LoginActivity.this));
        etLoginUsernameCar.addTextChangedListener(new CarNumberTextWatcher(LoginActivity.this));
        etLoginPassword.addTextChangedListener(new PasswordTextWatcher(LoginActivity.this));
        ivLoginClearLogin.setOnClickListener(v -> {
            etLoginUsername.setText("");
            etLoginUsername.setError(null);
        });
        ivLoginClearAgent.setOnClickListener(v -> {
            etAgentPassword.setText("");
            etAgentPassword.setError(null);
        });
        ivLoginClearLogin2.setOnClickListener(v -> {
            etLoginUsernameCar.setText("");
            etLoginUsernameCar.setError(null);
        });
        ivLoginClearPwd.setOnClickListener(v -> {
            etLoginPassword.setText("");
            etLoginPassword.setError(null);
        });
        // Checks run in order and only the first failure is reported: empty phone, empty plate
        // (loginType 0 only), empty captcha, then a captcha mismatch ignoring case, so typed
        // "ab3d" matches "AB3D".
        tvLogin.setOnClickListener(v -> {
            etLoginUsername.setError(null);
            etLoginPassword.setError(null);
            String message = null;
            EditText focusView = null;
            if (TextUtils.isEmpty(etLoginUsername
                    .getText().toString().trim()
                    .replace(" ", ""))) {
                etLoginUsername.requestFocus();
                focusView = etLoginUsername;
                message = "请输入承运人手机号";
            } else if (loginType == 0 && TextUtils.isEmpty(etLoginUsernameCar
                    .getText().toString().trim()
                    .replace(" ", ""))) {
                etLoginUsernameCar.requestFocus();
                focusView = etLoginUsernameCar;
                message = "请输入车牌号";
            } else if (TextUtils.isEmpty(etLoginPassword
                    .getText().toString().trim())) {
                etLoginPassword.requestFocus();
                focusView = etLoginPassword;
                message = "请输入验证码";
            } else if (!etLoginPassword.getText().toString().trim()
                    .toLowerCase()
                    .equals(captchaCode.toLowerCase())) {
                etLoginPassword.requestFocus();
                focusView = etLoginPassword;
                message = "验证码不正确";
            }
            // Each branch that sets message also sets focusView, so focusView is never null here.
            if (!TextUtils.isEmpty(message)) {
                focusView.setError(message);
                return;
            }
            // With bindRequired, login waits for the user to confirm the typed number in a dialog;
            // closing it does nothing.
            if (bindRequired) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您的电话"
                                + etLoginUsername.getText().toString().trim().replace(" ", "")
                                + "将和此手机绑定，请确认是否正确!"
                        )
                        .setNegativeButton("关闭", (dialog, which) -> {
                        })
                        .setPositiveButton("确认", (dialog, which) -> {
                            checkGpsAndLogin();
                        })
                        .create().show();
            } else {
                checkGpsAndLogin();
            }
        });
        ivLoginScan.setOnClickListener(v -> {
            // Launches the camera screen with the PicFileHelper file as its output path and
            // content type general; the result comes back under scanRequestCode.
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("outputFilePath", PicFileHelper.getPicFile(getApplication())
                    .getAbsolutePath());
            intent.putExtra("contentType", "general");
            startActivityForResult(intent,
                    scanRequestCode);
        });
        tvLoginType.setOnClickListener(v -> {
            // Switching to 1 hides and clears the plate; switching back to 0 restores the saved
            // VehicleNumber if there is one and shows its clear button.
            if (loginType == 0) {
                loginType = 1;
                tvLoginType.setText("切换为机动车登录");
                llLoginUser2.setVisibility(View.GONE);
                etLoginUsernameCar.setText("");
            } else if (loginType == 1) {
                loginType = 0;
                tvLoginType.setText("切换为非机动车登录");
                llLoginUser2.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(SharedPrefs.getInstance(LoginActivity.this).getString("VehicleNumber", ""))) {
                    etLoginUsernameCar.setText(SharedPrefs.getInstance(LoginActivity.this).getString("VehicleNumber", ""));
                    ivLoginClearLogin2.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches a fresh captcha each time the screen becomes visible, including the first start,
        // since onResume follows onCreate.
        loadCaptcha();
    }

}
