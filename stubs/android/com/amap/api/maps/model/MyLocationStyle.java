// Stand-in for the AMap maps SDK's MyLocationStyle: how the map shows and follows the device's
// position.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Shows the position without moving the camera. */
    public static final int LOCATION_TYPE_SHOW = 0;
    /** Locates once and moves the camera there. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int myLocationType = 4;
    private BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
