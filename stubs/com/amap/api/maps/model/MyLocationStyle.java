// Stand-in for the Gaode map SDK's MyLocationStyle: how often the my-location layer asks for a fix (not the real SDK).
package com.amap.api.maps.model;

public final class MyLocationStyle {
    private long interval = 1000;

    /**
     * @param interval time between location updates, in milliseconds
     */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    // Nothing is drawn, so the type of the my-location layer is accepted and ignored.
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    // Nothing is drawn, so the accuracy circle colour is accepted and ignored.
    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
