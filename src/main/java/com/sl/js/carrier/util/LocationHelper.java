/*
 * Lazily created singleton that picks an enabled location provider and, when a location permission
 * is granted, registers for updates. It keeps the newest fix in lastLocation, filled by
 * LocationForwarder and read through getLastLocation. stopUpdates unregisters the listener and
 * clears the singleton, so the next getInstance call sets everything up again. It also checks
 * app-op modes through reflection and reports whether GPS is enabled.
 */
package com.sl.js.carrier.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.List;

public class LocationHelper {
    private Context context;
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile LocationHelper instance;
    private LocationManager locationManager;
    private Location lastLocation;
    private String provider;
    /**
     * One listener per helper, registered in initLocation and removed in stopUpdates with the same
     * reference.
     */
    LocationListener locationListener = new LocationForwarder(this);

    private LocationHelper(Context context) {
        this.context = context;
        initLocation();
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Null fixes are dropped, so lastLocation only ever moves to a newer real location.
     */
    void updateLocation(Location location)
    {
        if (location != null)
        {
            lastLocation = location;
        }
    }

    /**
     * Asks for fine accuracy, low power and no cost, and needs no altitude, bearing or speed. Used
     * only to pick the provider for the first cached fix.
     */
    private Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //高精度
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setBearingRequired(false);//不要求方位
        criteria.setCostAllowed(false); //不允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
        criteria.setSpeedRequired(false);  //不需要速度
        return criteria;
    }

    private void initLocation()
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Only enabled providers are listed. GPS is preferred, then network, then passive.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)){
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            // With no enabled provider nothing is registered, and lastLocation stays null until a
            // new helper is built.
            return;
        }

        // On Android 6 and later, at least one of the fine or coarse permissions must be granted
        // at runtime before anything is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // This local provider hides the field. The first fix comes from the best provider for
            // the criteria, while updates use the provider picked above.
            String provider = locationManager.getBestProvider(createCriteria(), true);
            lastLocation = locationManager.getLastKnownLocation(provider);
            // Updates arrive at most once a second and only after a move of at least one metre.
            locationManager.requestLocationUpdates(this.provider, 1000, 1, locationListener);
        }
    }

    /**
     * Returns the app-op mode for this package, or -1 below Android 4.4. On Android 6 and later,
     * if reflection fails it falls back to noteOp with the permission name, which also records the
     * access.
     */
    public int checkAppOp(int op, String permission) {
        int mode = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Object appOpsMgr = context.getSystemService(Context.APP_OPS_SERVICE);

            Class c = appOpsMgr.getClass();
            try {
                Class[] cArg = new Class[3];
                cArg[0] = int.class;
                cArg[1] = int.class;
                cArg[2] = String.class;
                Method lMethod = c.getDeclaredMethod("checkOp", cArg);
                // The hidden checkOp(int, int, String) is called through reflection with the
                // calling UID from Binder.
                mode = (Integer) lMethod.invoke(appOpsMgr, op, Binder.getCallingUid(), context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    mode = AppOpsManagerCompat.noteOp(context, permission, context.getApplicationInfo().uid, context.getPackageName());
                }
            }
        }

        return mode;
    }

    // 判断GPS是否开启
    public boolean isGpsEnabled() {
        // Asks a fresh LocationManager each time, so the answer reflects the current GPS setting.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Returns early, leaving the singleton in place, when neither location permission is granted.
     */
    public void stopUpdates()
    {
        if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
        {
            return;
        }

        if (locationManager != null)
        {
            // Clearing the singleton first means the next getInstance builds a new helper that
            // registers again.
            instance = null;
            locationManager.removeUpdates(locationListener);
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
