/*
 * Passes LocationManager callbacks on to the LocationHelper that owns it. Only fixes are stored; a
 * disabled provider sends null, which the helper ignores, so the last fix is kept.
 */
package com.sl.js.carrier.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationForwarder implements LocationListener
{
    final LocationHelper owner;

    LocationForwarder(LocationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        owner.updateLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        owner.updateLocation(null);
    }
}
