// Stand-in for the AMap maps SDK's AMap. Nothing is drawn: the map keeps its markers, camera and
// listeners, and the my-location layer reads Android's LocationManager (GPS and network providers).
package com.amap.api.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    // AMap's error codes for a failed fix: no location permission, no usable provider.
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_PROVIDER = 13;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    // The SDK's starting camera: Beijing at zoom 10.
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private boolean resumed;
    private LocationListener locationListener;

    private OnMapLoadedListener onMapLoadedListener;
    /**
     * This stub never calls the marker-click and map-click listeners because it draws nothing to
     * tap, unlike AMap, where a tap on the map view calls them.
     */
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMapClickListener onMapClickListener;

    AMap(Context context) {
        this.context = context;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        // This stub returns every added marker, wherever it lies, unlike AMap, which gives only
        // the markers inside the visible screen area.
        return new ArrayList<>(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && resumed) {
            startLocation();
        } else {
            stopLocation();
        }
    }

    void onLoaded() {
        if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
    }

    void onResume() {
        resumed = true;
        if (myLocationEnabled) startLocation();
    }

    void onPause() {
        resumed = false;
        stopLocation();
    }

    void onDestroy() {
        stopLocation();
        handler.removeCallbacksAndMessages(null);
        markers.clear();
    }

    /**
     * Runs while the view is resumed. Delivers the last known position, then updates from the
     * enabled providers; the LOCATE type stops after one fix. Without consent, permission or an
     * enabled provider the listener gets a position of 0,0 with the error code in its extras, as
     * the SDK does.
     */
    private void startLocation() {
        if (locationListener != null) return;
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!MapsInitializer.isPrivacyAgreed() || !permitted) {
            postFailure(ERROR_NO_PERMISSION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                if (!manager.getAllProviders().contains(provider) || !manager.isProviderEnabled(provider)) continue;
                providers.add(provider);
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) last = location;
            }
            if (providers.isEmpty()) {
                postFailure(ERROR_NO_PROVIDER);
                return;
            }
            if (last != null) {
                Location fix = last;
                handler.post(() -> onFix(fix));
                if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) return;
            }
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) stopLocation();
                    onFix(location);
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
            };
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            stopLocation();
            postFailure(ERROR_NO_PERMISSION);
        }
    }

    private void stopLocation() {
        if (locationListener == null) return;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(locationListener);
        locationListener = null;
    }

    private void onFix(Location location) {
        if (myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            cameraPosition = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), cameraPosition.zoom);
        }
        if (onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
    }

    private void postFailure(int errorCode) {
        Location location = new Location("lbs");
        Bundle extras = new Bundle();
        extras.putInt("errorCode", errorCode);
        location.setExtras(extras);
        handler.post(() -> {
            if (onMyLocationChangeListener != null) onMyLocationChangeListener.onMyLocationChange(location);
        });
    }
}
