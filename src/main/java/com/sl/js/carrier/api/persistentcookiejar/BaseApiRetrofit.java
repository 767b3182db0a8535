/*
 * Builds one OkHttpClient per instance. It has a disk response cache in the app cache directory,
 * cookies held through SetCookieCache and SharedPrefsCookiePersistor, and three interceptors run
 * in order: header rewrite, cache-control rewrite, then a pass-through. Subclasses such as
 * ApiRetrofit read the client through getClient when building Retrofit.
 */
package com.sl.js.carrier.api.persistentcookiejar;

import com.sl.js.carrier.api.persistentcookiejar.cache.SetCookieCache;
import com.sl.js.carrier.api.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.sl.js.carrier.base.MyApplication;
import com.sl.js.carrier.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BaseApiRetrofit {

    private final OkHttpClient mClient;


    public BaseApiRetrofit() {
        File cacheFile = new File(MyApplication.getContext().getCacheDir(), "response");
        // 10 * 1024 * 1024 = 10,485,760 bytes is the cache's size limit.
        Cache cache = new Cache(cacheFile, 10 * 1024 * 1024);

        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getContext()));
        // The interceptor fields are already set here because Java runs field initializers before
        // the constructor body; timeouts are ten minutes and failed connections are not retried.
        mClient = new OkHttpClient.Builder()
                //添加自定义Header头
                .addInterceptor(REWRITE_HEADER_CONTROL_INTERCEPTOR)
                .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .retryOnConnectionFailure(false)
                .cache(cache)
                .cookieJar(cookieJar)//cookie持久化
                .build();
    }

    public OkHttpClient getClient(){
        return mClient;
    }


    /**
     * 添加自定义Header头
     */
    Interceptor REWRITE_HEADER_CONTROL_INTERCEPTOR = chain -> {
        // addHeader appends, so a request already carrying Content-Type or Connection ends up with
        // two values for that header.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Connection", "close")
                .build());
    };
    /**
     * 设置请求和响应Cache-Control
     */
    Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = chain -> {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // Max-age 0 with max-stale 365 days lets an offline request accept a cached response up to
        // a year past expiry.
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = cacheBuilder.build();

        Request request = chain.request();
        // Only requests made while offline get this cache control; online requests go out
        // unchanged.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.getContext())) {
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }

        Response originalResponse = chain.proceed(request);
        if (NetworkUtil.isNetworkAvailable(MyApplication.getContext())) {
            //有网的时候
            String cacheControlHeader = "public ," + "max-age=" + 0;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControlHeader)
                    .build();
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
            int maxState = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxState)
                    .build();
        }
    };

    /**
     * Forwards each request unchanged and records nothing.
     */
    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            return chain.proceed(request);
        }
    }
}
