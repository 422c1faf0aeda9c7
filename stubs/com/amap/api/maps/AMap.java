// Stand-in for the Gaode map SDK's AMap: keeps the camera and markers, feeds Android location updates to the
// my-location listener and turns MapView taps into map clicks; it renders nothing (not the real SDK).
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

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

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.9087, 116.3975), 10f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    AMap(Context context) {
        this.context = context;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    // Removes every marker; the stand-in keeps no other overlays, so the flag changes nothing.
    public void clear(boolean keepMyLocationOverlay) {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    // Returns a copy of the markers currently on the map, in the order they were added.
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    // true asks the system LocationManager for GPS fixes at the style's interval; false stops them.
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            requestLocationUpdates();
        } else {
            locationManager().removeUpdates(locationListener);
        }
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    // The stand-in has no drag gestures, so this listener is never called.
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // Nothing is drawn, so the traffic layer is accepted and ignored.
    public void setTrafficEnabled(boolean enabled) {
    }

    // Nothing is drawn, so indoor maps are accepted and ignored.
    public void showIndoorMap(boolean enabled) {
    }

    // Called by MapView on every layout with a non-zero size; only the first one counts as loading.
    void onViewLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    // Called by MapView with the tap's offset in pixels from the view's centre (y grows downward).
    void onViewTapped(float dx, float dy) {
        if (mapClickListener == null) {
            return;
        }
        // A flat scale with no Mercator stretch of latitude, unlike the SDK. At zoom 10, one pixel
        // is 360/262144 ≈ 0.00137°.
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, camera.zoom));
        mapClickListener.onMapClick(new LatLng(camera.target.latitude - dy * degreesPerPixel,
                camera.target.longitude + dx * degreesPerPixel));
    }

    private void requestLocationUpdates() {
        try {
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    myLocationStyle.getInterval(), 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without the location permission there are simply no location updates.
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
