/*
 * Application that keeps a static application context and tracks live activities through lifecycle
 * callbacks, which lets finishAllActivities close every screen. It also starts PushService when
 * the process launches.
 */
package com.sl.js.carrier.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sl.js.carrier.jpush.PushService;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static Context context;
    /**
     * Holds each activity from its creation callback until its destroy callback.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    public static void finishAllActivities() {
        // A copy is iterated, so removals from the list by onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is cleared at once, because finished activities would otherwise stay listed
        // until their destroy callbacks arrive.
        activities.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Started on every process start, after the activity callbacks are registered.
        startService(new Intent(this, PushService.class));
    }
}
