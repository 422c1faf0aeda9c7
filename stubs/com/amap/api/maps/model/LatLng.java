// Stand-in for the Gaode map SDK's LatLng: an immutable latitude/longitude pair in degrees (not the real SDK).
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
