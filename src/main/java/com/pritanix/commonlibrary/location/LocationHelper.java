/*
 * Gets one device location for a callback. After a permission check it takes the newest cached fix
 * from the GPS and network providers, or else asks the first enabled provider for a single update.
 * It turns the fix into an address line when a geocoder exists, then posts success or an error
 * code to the main thread. Each helper holds the application context, its LocationManager and a
 * main-thread handler.
 */
package com.pritanix.commonlibrary.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Description: 定位工具，读取系统LocationManager的位置。Results are delivered on the main thread.
 */
public class LocationHelper {

    /**
     * AMap's error codes: 12 no location permission, 13 no provider could give a fix.
     */
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocationHelper(Context context) {
        // The application context is kept so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Holds no state between requests, so each caller may get its own helper.
     */
    public static LocationHelper getInstance(Context context) {
        return new LocationHelper(context);
    }

    /**
     * Uses the newest last known fix of the GPS and network providers, or else asks an enabled one
     * for a single update.
     */
    @SuppressLint("MissingPermission")
    public void startLocation(final LocationCallback callback) {
        // Either fine or coarse permission is enough; ERROR_NO_PERMISSION is reported only when
        // both are missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Posted rather than called directly, so errors reach the callback on the main thread
            // just as successes do.
            mainHandler.post(() -> callback.onLocationError(ERROR_NO_PERMISSION));
            return;
        }
        // GPS comes first, so when both providers are enabled GPS is the one asked for an update.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location last = null;
        String enabled = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the fix with the greater timestamp. For example, GPS at 1000 and network at
            // 5000 gives the network fix, since 5000 > 1000; on equal times the GPS fix stays.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
            // Only the first enabled provider in list order is recorded.
            if (enabled == null && locationManager.isProviderEnabled(provider)) {
                enabled = provider;
            }
        }
        // A cached fix is used whatever its age, and no fresh update is requested then.
        if (last != null) {
            deliver(last, callback);
        } else if (enabled == null) {
            mainHandler.post(() -> callback.onLocationError(ERROR_NO_PROVIDER));
        } else {
            // The single update arrives through the main looper and then goes through deliver like
            // a cached fix.
            locationManager.requestSingleUpdate(enabled, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }

    private void deliver(Location location, LocationCallback callback) {
        // Wraps the platform Location in the AMap type that the callback expects.
        AMapLocation aMapLocation = new AMapLocation(location);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // At most one address is requested, and only its first line is used.
                if (addresses != null && !addresses.isEmpty()) {
                    aMapLocation.setAddress(addresses.get(0).getAddressLine(0));
                }
            } catch (IOException e) {
                // No address; the fix itself is still delivered.
            }
        }
        mainHandler.post(() -> callback.onLocationSuccess(aMapLocation));
    }

    public interface LocationCallback {

        void onLocationSuccess(AMapLocation aMapLocation);

        void onLocationError(int errorCode);
    }
}
