/*
 * Robolectric tests driving LoginActivity against the StandInServer. They cover captcha loading,
 * device-binding lookup, SMS codes, field validation, login, plate scanning and exit. launch()
 * starts the app through StartApp, waits until a captcha code has arrived and drains background
 * work. filledIn() builds on launch() to submit a complete form and confirm the dialog. Tests read
 * the activity's package-visible fields directly and check the server's recorded calls and stored
 * data.
 */
package com.sl.js.carrier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.sl.js.carrier.util.AppUtil;
import com.sl.js.carrier.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginScreenTest extends AppTestBase {

    LoginActivity launch() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        // Waiting for a non-empty captcha code makes every test start after the captcha request
        // has answered. Draining tasks afterwards lets the screen's other background work finish
        // too.
        settle(() -> !login.captchaCode.isEmpty());
        finishBackgroundTasks();
        return login;
    }

    static String alertMessage() {
        // String.valueOf turns a missing message into the text "null" instead of throwing, so
        // settle loops comparing it keep polling.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void startsFromLauncherWithTheServersCaptcha() throws Exception {
        LoginActivity login = launch();
        // The captcha counts as shown once the drawable is a bitmap 100 pixels wide, which is the
        // width of the server's image.
        settle(() -> login.ivLogin.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) login.ivLogin.getDrawable()).getBitmap().getWidth() == 100);
        // The code the screen holds must be one of the codes the server issued.
        assertTrue(server.captchas.containsValue(login.captchaCode));
        assertEquals("当前版本：V1.0.0", login.tvLoginVersion.getText().toString());
        assertEquals("切换为非机动车登录", login.tvLoginType.getText().toString());
    }

    @Test
    public void remembersPlateAndSwitchesLoginType() throws Exception {
        SharedPrefs.getInstance(app).putString("VehicleNumber", "苏A12345");
        // With loginType 1 the plate row starts hidden. Switching mode shows it with the
        // remembered plate, and switching back hides it and empties the field.
        SharedPrefs.getInstance(app).putInt("loginType", 1);
        LoginActivity login = launch();
        assertEquals(View.GONE, login.llLoginUser2.getVisibility());
        assertEquals("切换为机动车登录", login.tvLoginType.getText().toString());
        assertEquals(View.VISIBLE, login.ivLoginClearLogin2.getVisibility());
        login.tvLoginType.performClick();
        assertEquals(View.VISIBLE, login.llLoginUser2.getVisibility());
        assertEquals("苏A12345", login.etLoginUsernameCar.getText().toString());
        login.tvLoginType.performClick();
        assertEquals(View.GONE, login.llLoginUser2.getVisibility());
        assertEquals("", login.etLoginUsernameCar.getText().toString());
    }

    @Test
    public void tappingTheCaptchaLoadsANewOneAndARefusalToasts() throws Exception {
        LoginActivity login = launch();
        String first = login.captchaCode;
        login.ivLogin.performClick();
        settle(() -> !login.captchaCode.equals(first));
        // Registering a refusal for the captcha path makes the server reject the next captcha
        // request with that message, which the screen shows as a toast.
        server.refusals.put("/api/VerificationCode/GetImageValidateCode", "验证码服务繁忙");
        login.ivLogin.performClick();
        settle(() -> "验证码服务繁忙".equals(toast()));
    }

    @Test
    public void bindingLookupLocksTheBoundPhoneOrAsksForBinding() throws Exception {
        LoginActivity unbound = launch();
        // With no binding for this device, binding is required and the username stays focusable,
        // and the bind-phone verification endpoint has not been called.
        assertTrue(unbound.bindRequired && unbound.etLoginUsername.isFocusable());
        assertFalse(server.calls.contains("/api/Carrier/VerificationPhoneBindMobile"));

        // ANDROID_ID is written through Settings.System, and the server's bindings map ties that
        // id to a phone. The next launch should fill in that number and lock the field.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-bound");
        server.bindings.put("device-bound", "13800000002");
        LoginActivity bound = launch();
        settle(() -> bound.etLoginUsername.getText().toString().equals("13800000002"));
        assertFalse(bound.bindRequired || bound.usernameEditable || bound.etLoginUsername.isFocusable());

        // An id the server has no binding for ends with the field editable again and binding still
        // required.
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-unknown");
        LoginActivity unknown = launch();
        settle(() -> unknown.usernameEditable);
        assertTrue(unknown.bindRequired && unknown.etLoginUsername.isFocusable());

        // getDeviceUuid must stay the same across calls but change once the sysCacheMapCarJs
        // preferences are wiped. This shows it is kept in those preferences rather than read from
        // the device each time.
        String stored = AppUtil.getDeviceUuid(app);
        assertEquals(stored, AppUtil.getDeviceUuid(app));
        app.getSharedPreferences("sysCacheMapCarJs", Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(stored, AppUtil.getDeviceUuid(app)); // another device of the same build
    }

    @Test
    public void smsCodeChecksThePhoneCountsDownAndStopsOnARefusal() throws Exception {
        LoginActivity login = launch();
        // A seven-digit number fails the local phone check, so no SMS request reaches the server.
        login.etLoginUsername.setText("1380000");
        login.etAgentSendCode.performClick();
        assertEquals("请输入正确的手机号", login.etLoginUsername.getError().toString());
        assertFalse(server.calls.contains("/api/VerificationCode/SendCode_Login"));

        login.etLoginUsername.setText("13800000001");
        login.etAgentSendCode.performClick();
        idle();
        // After a valid send, the button shows a countdown and stays disabled.
        assertTrue(login.etAgentSendCode.getText().toString().endsWith("秒") && !login.etAgentSendCode.isEnabled());
        settle(() -> "验证码发送成功".equals(toast()));
        // The server keeps the code it sent for each phone, and six characters is the expected
        // length.
        assertEquals(6, server.smsCodes.get("13800000001").length());

        // The server refuses an unregistered number. After three seconds of looper time the button
        // is back to its resend text and enabled, so the refusal ends the countdown early.
        login.etLoginUsername.setText("13700000000");
        login.etAgentSendCode.performClick();
        settle(() -> "手机号13700000000未注册".equals(toast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("再次发送", login.etAgentSendCode.getText().toString());
        assertTrue(login.etAgentSendCode.isEnabled());
    }

    @Test
    public void loginChecksEachFieldInTurn() throws Exception {
        LoginActivity login = launch();
        // On the i-th click, fields[i] should carry errors[i] and then receives inputs[i]. The
        // password field appears twice because an empty captcha and a wrong captcha raise
        // different errors, and the upper-cased captcha is accepted on the final click.
        EditText[] fields = {login.etLoginUsername, login.etLoginUsernameCar, login.etLoginPassword, login.etLoginPassword};
        String[] inputs = {"13800000001", "苏A12345", "wrong", login.captchaCode.toUpperCase()};
        String[] errors = {"请输入承运人手机号", "请输入车牌号", "请输入验证码", "验证码不正确"};
        for (int i = 0; i < errors.length; i++) {
            login.tvLogin.performClick();
            assertEquals(errors[i], String.valueOf(fields[i].getError()));
            fields[i].setText(inputs[i]);
        }
        login.tvLogin.performClick();
        // With every field valid, the click opens a confirmation dialog naming the phone instead
        // of logging in at once.
        assertTrue(alertMessage().contains("13800000001"));
    }

    LoginActivity filledIn(String phone, String plate) throws Exception {
        LoginActivity login = launch();
        login.etLoginUsername.setText(phone);
        login.etLoginUsernameCar.setText(plate);
        login.etLoginPassword.setText(login.captchaCode);
        login.tvLogin.performClick();
        // Pressing the dialog's positive button is the step that sends the login request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return login;
    }

    @Test
    public void loginStoresTheCarrierAndOpensTheMainScreen() throws Exception {
        LoginActivity login = filledIn("13800000001", "苏A12345");
        // The login screen finishing marks a successful login. After it, preferences hold the
        // phone, the plate, login type 0, and the carrier JSON including its MyApiUserModel.
        settle(login::isFinishing);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        assertEquals("13800000001", prefs.getString("OwnerTel", ""));
        assertEquals("苏A12345", prefs.getString("VehicleNumber", ""));
        assertEquals(0, prefs.getInt("loginType", -1));
        assertTrue(prefs.getString("json", "").contains("\"CarrierName\":\"张三运输\""));
        assertTrue(prefs.getString("json", "").contains("\"MyApiUserModel\":{"));
    }

    @Test
    public void loginRefusalsShowTheServersMessage() throws Exception {
        filledIn("13800000001", "苏B54321");
        // A plate the carrier does not own and an unknown phone each bring up the server's own
        // message in an alert.
        settle(() -> alertMessage().equals("车辆苏B54321不属于该承运人"));
        filledIn("13700000000", "苏B54321");
        settle(() -> alertMessage().equals("承运人13700000000不存在"));
    }

    @Test
    public void loginWithGpsOffAsksToOpenItAndSendsNothing() throws Exception {
        // With GPS off, confirming the login shows a support-library dialog and makes no
        // VehicleLogin call.
        gps(false);
        filledIn("13800000001", "苏A12345");
        idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(server.calls.contains("/api/Carrier/VehicleLogin"));
    }

    @Test
    public void clearButtonsEmptyTheirFieldsAndShowOnlyWithText() throws Exception {
        LoginActivity login = launch();
        // usernameEditable is forced on so the username clear button behaves like the other three.
        login.usernameEditable = true;
        EditText[] fields = {login.etLoginUsername, login.etAgentPassword, login.etLoginUsernameCar, login.etLoginPassword};
        View[] clears = {login.ivLoginClearLogin, login.ivLoginClearAgent, login.ivLoginClearLogin2, login.ivLoginClearPwd};
        // For each field, entering text shows its clear button. Clicking the button empties the
        // field, removes the error and hides the button again.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText("x1");
            fields[i].setError("bad");
            assertEquals(View.VISIBLE, clears[i].getVisibility());
            clears[i].performClick();
            assertEquals("", fields[i].getText().toString());
            assertNull(fields[i].getError());
            assertEquals(View.GONE, clears[i].getVisibility());
        }
    }

    @Test
    public void scannedPlateFillsTheFieldOrAlerts() throws Exception {
        LoginActivity login = launch();
        // The scan button starts the OCR CameraActivity with content type general, and its intent
        // names the output file the photo goes to.
        login.ivLoginScan.performClick();
        Intent camera = nextStarted();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("general", camera.getStringExtra("contentType"));

        Robolectric.buildActivity(CameraActivity.class, camera).create();
        // Returning RESULT_OK before anything is written to the output file makes plate
        // recognition fail, so the failure alert appears.
        shadowOf(login).receiveResult(camera, Activity.RESULT_OK, null);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && alertMessage().equals("车牌号识别失败，请重试或者手动输入"));

        // Appending text that contains a plate to the output file lets recognition find it. The
        // field is then filled with the plate and the cursor placed after its seven characters.
        try (FileOutputStream photo = new FileOutputStream(camera.getStringExtra("outputFilePath"), true)) {
            photo.write("plate 苏E8Q123 seen".getBytes("UTF-8"));
        }
        shadowOf(login).receiveResult(camera, Activity.RESULT_OK, null);
        settle(() -> login.etLoginUsernameCar.getText().toString().equals("苏E8Q123"));
        assertEquals(7, login.etLoginUsernameCar.getSelectionStart());
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() throws Exception {
        LoginActivity login = launch();
        // The first back press only toasts and keeps the screen open. A second press right after
        // it finishes the screen.
        login.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
