// Stand-in for the Gaode map SDK's UiSettings: map controls; nothing is drawn, so the setters do nothing (not the real SDK).
package com.amap.api.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
