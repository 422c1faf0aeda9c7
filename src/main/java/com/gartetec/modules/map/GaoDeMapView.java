/*
 * Exposes an AMap MapView to React Native as the "GDMapView" component. createViewInstance builds
 * the view, turns on the my-location layer through setLocationStyle and attaches listeners through
 * setListeners; the "zoom", "marker" and "centerCoor" props then move the camera or place a
 * marker. Every listener reports through sendEvent, which wraps a type name and params into one
 * "topChange" event. The exported constants map that event to the JavaScript onChange prop, so JS
 * code tells events apart by their "type" field.
 */
package com.gartetec.modules.map;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.gartetec.R;

import java.util.Map;

import javax.annotation.Nullable;

public class GaoDeMapView extends SimpleViewManager<MapView> {
    private static final String RN_MODULE = "GDMapView";
    /**
     * Set in createViewInstance; sendEvent uses it to reach the JS event emitter and setMarker
     * uses it to load the marker icon.
     */
    private ThemedReactContext context;
    private MapView mapView;
    /**
     * Assigned before setLocationStyle and setListeners run, because both call methods on it.
     */
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    Marker marker;
    /**
     * Filled in only once the map has finished loading.
     */
    UiSettings ui;

    @Override
    public String getName() {
        return RN_MODULE;
    }

    @Override
    protected MapView createViewInstance(ThemedReactContext themedReactContext) {
        context = themedReactContext;
        mapView = new MapView(themedReactContext);
        // onCreate has to run on the MapView before getMap is used; the empty Bundle means no
        // saved state is restored.
        mapView.onCreate(new Bundle());
        aMap = mapView.getMap();
        myLocationStyle = new MyLocationStyle();
        setLocationStyle();
        //设置各种监听
        setListeners(mapView);

        return mapView;
    }

    @Override
    public void onDropViewInstance(MapView view) {
        super.onDropViewInstance(view);
        // Ends the map view's lifecycle when React Native drops it, pairing with the onCreate call
        // in createViewInstance.
        view.onDestroy();
    }

    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the native name "topChange" to the JS bubbling prop "onChange"; sendEvent emits
        // under "topChange", so renaming one without the other stops events from reaching JS.
        return MapBuilder.builder()
                .put(
                        "topChange",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onChange")))
                .build();
    }

    /**
     * 设置定位样式
     */
    private void setLocationStyle() {
        // Location refreshes every 2000 ms, and each fix fires the OnMyLocationChangeListener and
        // so an "onMapUpdate" event.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        // An alpha of 30 out of 255 makes the accuracy circle a mostly transparent blue.
        myLocationStyle.radiusFillColor(Color.argb(30, 0, 0, 255));
        aMap.setMyLocationStyle(myLocationStyle);
        // Enabling the location layer starts the updates that feed onMyLocationChange.
        aMap.setMyLocationEnabled(true);
    }

    /**
     * 设置地图缩放级别
     *
     * @param view my map
     * @param zoom zoom level
     */
    @ReactProp(name = "zoom")
    public void setZoom(MapView view, float zoom) {
        // The prop value goes straight to zoomTo, and the camera moves without animation.
        view.getMap().moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    /**
     * 设置 Marker
     *
     * @param view   my map
     * @param center center
     */
    @ReactProp(name = "marker")
    public void setMarker(MapView view, ReadableMap center) {
        // The map must carry both "latitude" and "longitude".
        LatLng latLng = new LatLng(center.getDouble("latitude"), center.getDouble("longitude"));
        // Clearing first makes each new "marker" value replace the earlier marker instead of
        // adding another one.
        view.getMap().clear(true);
        view.getMap().addMarker(new MarkerOptions().draggable(true).position(latLng).title("").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_location))));
    }

    /**
     * 设置 center 位置
     *
     * @param view       my map
     * @param centerCoor center position
     */
    @ReactProp(name = "centerCoor")
    public void setCenterCoor(MapView view, ReadableMap centerCoor) {
        LatLng latLng = new LatLng(centerCoor.getDouble("latitude"), centerCoor.getDouble("longitude"));
        // changeLatLng only recenters and keeps the current zoom, so "zoom" and "centerCoor" can
        // be set independently.
        view.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * 设置各种监听
     *
     * @param mapView my map
     */
    private void setListeners(final MapView mapView) {
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // UI settings are applied only after load, and "onMapLoaded" is sent last with
                // null params, so JS receives it after traffic, the indoor map and the controls
                // are switched on.
                ui = mapView.getMap().getUiSettings();
                mapView.getMap().setTrafficEnabled(true);
                mapView.getMap().showIndoorMap(true);
                ui.setCompassEnabled(true);        //指南针
                ui.setMyLocationButtonEnabled(true); //设置默认定位按钮是否显示
                ui.setScaleControlsEnabled(true);  // 设置比例尺
                sendEvent(mapView, "onMapLoaded", null);
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                WritableMap params = Arguments.createMap();
                // For example, a tap at 31.23, 121.47 sends {type: "onMapClicked", params:
                // {latitude: 31.23, longitude: 121.47}} to onChange.
                params.putDouble("latitude", point.latitude);
                params.putDouble("longitude", point.longitude);
                sendEvent(mapView, "onMapClicked", params);
            }
        });
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                WritableMap params = Arguments.createMap();
                params.putDouble("latitude", location.getLatitude());
                params.putDouble("longitude", location.getLongitude());
                sendEvent(mapView, "onMapUpdate", params);
            }
        });
        aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {

            }
        });
    }

    /**
     * 发送消息给 RN
     *
     * @param mapView my map
     * @param name    type
     * @param params  params
     */
    private void sendEvent(MapView mapView, String name, WritableMap params) {
        WritableMap event = Arguments.createMap();
        // params may be null, as it is for "onMapLoaded"; mapView.getId() chooses which JS
        // component receives the event.
        event.putMap("params", params);
        event.putString("type", name);
        context.getJSModule(RCTEventEmitter.class).receiveEvent(mapView.getId(), "topChange", event);
    }

}
