/*
 * Extends OkHttp's CookieJar with clear and clearSession for implementations to provide.
 */
package com.sl.js.carrier.api.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
    void clear();

    void clearSession();
}
