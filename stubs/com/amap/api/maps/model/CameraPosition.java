// Stand-in for the Gaode map SDK's CameraPosition: the map centre and zoom level (not the real SDK).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
