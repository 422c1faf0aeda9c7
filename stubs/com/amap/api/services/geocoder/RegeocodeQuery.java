// Stand-in for the Gaode search SDK's RegeocodeQuery: the point to reverse-geocode (not the real SDK).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public final class RegeocodeQuery {
    private final LatLonPoint point;

    // The stand-in answers from the point alone, so the radius (metres) and coordinate type are ignored.
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
