/*
 * Bridges AMap geocoding and external navigation apps to React Native under the name
 * "GDSerialLocationModule". onReGeocode turns a coordinate into an address asynchronously and
 * reports it through an "onReGeocode" event instead of a return value. onMapCallback resolves a
 * promise with the navigation apps that MapUtils reports as installed. The title strings it
 * returns are the same ones onOpenMap compares against, so JavaScript can pass a chosen entry's
 * title back to open that app at a destination.
 */
package com.gartetec.modules.map;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.gartetec.modules.BaseModule;
import com.gartetec.tools.MapUtils;

public class GDSerialLocationModule extends BaseModule {
    /**
     * Replaced by a fresh GeocodeSearch, built on the current activity, on every onReGeocode call.
     */
    private GeocodeSearch geocoderSearch;
    private LatLonPoint latLonPoint;
    private Context mcontext;

    public GDSerialLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext = reactContext;
    }

    @Override
    public String getName() {
        return "GDSerialLocationModule";
    }

    @ReactMethod
    public void onReGeocode(ReadableMap params) {
        // Each call builds its own search object and listener, so every request reports through
        // its own listener; the address arrives later in the callback, not from this method.
        geocoderSearch = new GeocodeSearch(getCurrentActivity());
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                String addressName = "";
                // Only result code 1000 counts as success; any other code, or a null result,
                // address or formatted address, leaves addressName empty.
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        // The formatted address gets the suffix "附近" appended before it is sent as
                        // the "address" field of the "onReGeocode" event; a failed search sends "".
                        addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress()+"附近";
                    }
                }
                WritableMap event = Arguments.createMap();
                event.putString("address",addressName);
                sendEvent("onReGeocode", event);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // Both "longitude" and "latitude" must be present in params; LatLonPoint takes latitude
        // first, so the arguments are in the reverse order of these reads.
        Double longitude = params.getDouble("longitude");
        Double latitude = params.getDouble("latitude");
        latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系
        geocoderSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求
    }

    @ReactMethod
    public void onOpenMap(ReadableMap params) {
        // Expects params shaped like {title, end: {longitude, latitude}}, where title is one of
        // the titles onMapCallback returned.
        String title = params.getString("title");
        ReadableMap endMap = params.getMap("end");
        Double endLongitude = endMap.getDouble("longitude");
        Double endLatitude = endMap.getDouble("latitude");
        LatLng end = new LatLng(endLatitude, endLongitude);
        // A title matching none of the three strings does nothing, and nothing is reported back to
        // JavaScript.
        if ("高德地图".equals(title)) {
            MapUtils.openGaodeMap(getCurrentActivity(), end, "终点");
        } else if ("百度地图".equals(title)) {
            MapUtils.openBaiduMap(getCurrentActivity(), end, "终点");
        } else if ("腾讯地图".equals(title)) {
            MapUtils.openTentcentMap(getCurrentActivity(), end, "终点");
        }
    }

    @ReactMethod
    public void onMapCallback(Promise promise) {
        // Apps are checked in a fixed order with ids "101", "102" and "103"; if only the first two
        // are installed the array holds two entries, and if none are installed the promise
        // resolves with an empty array.
        WritableArray result = Arguments.createArray();
        if (MapUtils.haveGaodeMap(getCurrentActivity())) {
            WritableMap map1 = Arguments.createMap();
            map1.putString("title", "高德地图");
            map1.putString("mid","101");
            result.pushMap(map1);
        }
        if (MapUtils.haveBaiduMap(getCurrentActivity())) {
            WritableMap map2 = Arguments.createMap();
            map2.putString("title", "百度地图");
            map2.putString("mid","102");
            result.pushMap(map2);
        }
        if (MapUtils.haveTencentMap(getCurrentActivity())) {
            WritableMap map3 = Arguments.createMap();
            map3.putString("title", "腾讯地图");
            map3.putString("mid","103");
            result.pushMap(map3);
        }
        promise.resolve(result);
    }
}
