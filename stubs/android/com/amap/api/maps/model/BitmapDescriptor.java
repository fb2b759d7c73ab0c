// Stand-in for the AMap maps SDK's BitmapDescriptor: the image of a marker or of the location dot.
// The stand-in map draws nothing, so it keeps just the resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
