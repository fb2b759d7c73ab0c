// Stand-in for the AMap maps SDK's MarkerOptions.
package com.amap.api.maps.model;

/**
 * Keeps only title, snippet, position and icon; the SDK's MarkerOptions has many more options.
 */
public class MarkerOptions {

    String title;
    String snippet;
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
