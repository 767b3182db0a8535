package com.sl.js.carrier;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void startsFromLauncherWithTheServersCaptcha() throws Exception {
        LoginActivity login = (LoginActivity) StartApp.launch();
        assertTrue(StartApp.settle(() -> login.ivLogin.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) login.ivLogin.getDrawable()).getBitmap().getWidth() == 100));
        assertTrue(StandInServer.start().captchas.containsValue(login.captchaCode));
        assertEquals("当前版本：V1.0.0", login.tvLoginVersion.getText().toString());
    }
}
