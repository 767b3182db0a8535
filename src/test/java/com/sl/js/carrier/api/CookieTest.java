/*
 * Checks that session cookies persist across clients. ask() sends a login-code request and returns
 * the session cookie the server received. The first call carries none and the second carries the
 * cookie the server set. After mInstance is reset, a fresh client still sends that cookie, so it
 * outlives the client, and clearing the jar removes it.
 */
package com.sl.js.carrier.api;

import com.google.gson.Gson;
import com.sl.js.carrier.AppTestBase;
import com.sl.js.carrier.api.persistentcookiejar.ClearableCookieJar;
import com.sl.js.carrier.api.persistentcookiejar.bean.RequestPublic;
import com.sl.js.carrier.api.persistentcookiejar.bean.UserModelBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class CookieTest extends AppTestBase {

    String ask() {
        ApiRetrofit.getInstance().SendCodeLogin(new Gson().toJson(new RequestPublic("", new UserModelBean(), "13800000001"))).toBlocking().single();
        return server.lastSession;
    }

    @Test
    public void serversCookieComesBackAndOutlivesTheClientUntilCleared() {
        assertNull(ask());
        String session = ask();
        assertNotNull(session);
        ApiRetrofit.mInstance = null;
        assertEquals(session, ask());
        ((ClearableCookieJar) ApiRetrofit.getInstance().getClient().cookieJar()).clear();
        assertNull(ask());
    }
}
