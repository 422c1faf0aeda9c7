/*
 * Tests for the map view manager, the location module and two small classes. Events sent to
 * JavaScript are read from app.context.getJSCalls(), where each entry is an Object[] holding the
 * emitter method followed by its arguments; the view test turns its entries into "type params"
 * strings. A map app counts as installed once a PackageInfo with its package name is added to the
 * shadow package manager. openMap reports the next intent started as "action package data".
 */
package com.gartetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.col.s3.ByteCollector;
import com.amap.api.col.s3.lr;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.gartetec.modules.map.GDSerialLocationModule;
import com.gartetec.modules.map.GaoDeMapView;
import com.gartetec.modules.share.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * The URL-encoded destination name that every route URI is expected to carry.
     */
    private static final String ROUTE_END = "%E7%BB%88%E7%82%B9";
    private TestApp app;
    private GDSerialLocationModule location;

    @Before
    public void setUp() {
        app = new TestApp();
        location = app.module(GDSerialLocationModule.class);
    }

    private static JavaOnlyMap point(double latitude, double longitude) {
        return JavaOnlyMap.of("latitude", latitude, "longitude", longitude);
    }

    /** The view's events that reached the JavaScript side as topChange, each as "type params". */
    private List<String> mapEvents(MapView view) {
        List<String> events = new ArrayList<>();
        for (Object[] call : app.context.getJSCalls()) {
            // Every call must be a topChange receiveEvent for this view's id, and anything else
            // fails the test.
            assertEquals("RCTEventEmitter.receiveEvent", call[0]);
            assertEquals(view.getId(), call[1]);
            assertEquals("topChange", call[2]);
            ReadableMap event = (ReadableMap) call[3];
            // The params map prints as JSON, or as null when the event has none.
            events.add(event.getString("type") + " " + event.getMap("params"));
        }
        return events;
    }

    private void tap(MapView view, int action) {
        // Down and event times are 0, at 100,100, with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, 100, 0));
    }

    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.activity.getPackageManager()).installPackage(info);
        }
    }

    private String mapApps() {
        PromiseImpl promise = new PromiseImpl();
        location.onMapCallback(promise);
        return String.valueOf(TestApp.settled(promise));
    }

    /** Opens the route to 30.5,114.25 in the app of that title; the intent started, or null. */
    private String openMap(String title) {
        // Only the title and end point are sent.
        location.onOpenMap(JavaOnlyMap.of("title", title, "end", point(30.5, 114.25)));
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        // null when no intent was started.
        return started == null ? null
                : started.getAction() + " " + started.getPackage() + " " + started.getDataString();
    }

    @Test
    public void mapViewTakesItsPropsAndSendsItsEvents() throws Exception {
        LocationManager locations = (LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE);
        // The map's manager is the React instance manager's first view manager.
        GaoDeMapView manager = (GaoDeMapView) ((MainApplication) app.activity.getApplication())
                .getReactNativeHost().getReactInstanceManager().getViewManagers().get(0);
        MapView view = manager.createView(new ThemedReactContext((ReactApplicationContext) app.context, app.activity));

        manager.updateProperties(view, JavaOnlyMap.of("zoom", 15,
                "centerCoor", point(30.5, 114.25), "marker", point(30.0, 114.0)));
        // The second update sets only a marker; it replaces the first one and leaves zoom and
        // center as set before.
        manager.updateProperties(view, JavaOnlyMap.of("marker", point(31.0, 115.0)));
        CameraPosition camera = view.getMap().getCameraPosition();
        assertEquals(15, camera.zoom, 0);
        assertEquals(30.5, camera.target.latitude, 0);
        assertEquals(114.25, camera.target.longitude, 0);
        List<Marker> markers = view.getMap().getMapScreenMarkers();
        // There is one marker, at the second position.
        assertEquals(1, markers.size());
        assertEquals(31.0, markers.get(0).getPosition().latitude, 0);
        assertEquals(115.0, markers.get(0).getPosition().longitude, 0);
        Bitmap icon = markers.get(0).getOptions().getIcon().getBitmap();
        Bitmap expected = BitmapFactory.decodeResource(app.activity.getResources(), R.mipmap.ic_location);
        // The marker icon is the ic_location resource, decoded at 48 by 48 pixels.
        assertEquals(48, icon.getWidth());
        assertEquals(48, icon.getHeight());
        assertTrue(icon.sameAs(expected));
        // Setting props sends no events.
        assertEquals(0, mapEvents(view).size());

        // A 200 by 200 layout puts the tap at 100,100 inside the view.
        view.layout(0, 0, 200, 200);
        tap(view, MotionEvent.ACTION_DOWN);
        // Down then up counts as a click.
        tap(view, MotionEvent.ACTION_UP);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6);
        fix.setLongitude(114.3);
        // The simulated GPS fix reaches the view as a location update once the looper idles.
        shadowOf(locations).simulateLocation(fix);
        TestApp.idle();
        // onMapLoaded carries no params, the click is reported at the camera target 30.5, 114.25,
        // and the update carries the fix.
        assertEquals(Arrays.asList("onMapLoaded null", "onMapClicked {\"latitude\":30.5,\"longitude\":114.25}",
                "onMapUpdate {\"latitude\":30.6,\"longitude\":114.3}"), mapEvents(view));

        manager.onDropViewInstance(view);
        // Three seconds pass after the view is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fix.setLatitude(30.7);
        // The fix gets a current timestamp, yet the count stays at three, so no event follows the
        // drop.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        TestApp.idle();
        assertEquals(3, mapEvents(view).size());
    }

    @Test
    public void reverseGeocodeSendsTheAddressNearThePoint() {
        // Nothing is sent before the looper runs; after idling, exactly one device event carries
        // the address.
        location.onReGeocode(point(30.5, 114.25));
        assertEquals(0, app.context.getJSCalls().size());
        TestApp.idle();
        assertEquals(1, app.context.getJSCalls().size());
        Object[] call = app.context.getJSCalls().get(0);
        assertEquals("RCTDeviceEventEmitter.emit", call[0]);
        assertEquals("onReGeocode", call[1]);
        // The address text holds both coordinates to six decimals.
        assertEquals("纬度30.500000,经度114.250000附近", ((ReadableMap) call[2]).getString("address"));
    }

    @Test
    public void installedMapAppsAreListedAndTheChosenOneStartsItsRoute() {
        // Two of the three map packages are installed.
        install("com.autonavi.minimap", "com.tencent.map");
        // Each installed app is listed in a fixed order with its title and mid.
        assertEquals("[{\"title\":\"高德地图\",\"mid\":\"101\"},{\"title\":\"腾讯地图\",\"mid\":\"103\"}]", mapApps());
        // The chosen app gets a VIEW intent bound to its package, with a route URI to the end
        // point and the encoded destination name.
        assertEquals("android.intent.action.VIEW com.autonavi.minimap amapuri://route/plan/?dlat=30.5"
                + "&dlon=114.25&dname=" + ROUTE_END + "&dev=0&t=0", openMap("高德地图"));
        // A title that matches no listed app starts nothing.
        assertNull(openMap("谷歌地图"));
    }

    @Test
    public void baiduAndTencentGetTheirOwnRoutes() {
        // No map package is installed yet, so the list is empty.
        assertEquals("[]", mapApps());
        install("com.baidu.BaiduMap");
        assertEquals("[{\"title\":\"百度地图\",\"mid\":\"102\"}]", mapApps());
        assertEquals("android.intent.action.VIEW com.baidu.BaiduMap baidumap://map/direction?destination="
                + "latlng:30.5,114.25|name:" + ROUTE_END + "&coord_type=gcj02&mode=driving", openMap("百度地图"));
        // That app's package is not installed in this test, yet its route intent still starts.
        assertEquals("android.intent.action.VIEW com.tencent.map qqmap://map/routeplan?type=drive"
                + "&tocoord=30.5,114.25&to=" + ROUTE_END, openMap("腾讯地图"));
    }

    @Test
    public void weChatCallbackIsDeclaredStartsFromItsIntentAndEnds() {
        // The intent names the class under com.gartetec.wxapi, and it must resolve to an activity
        // the manifest declares.
        Intent intent = new Intent().setClassName(app.activity, "com.gartetec.wxapi.WXEntryActivity");
        assertNotNull(app.activity.getPackageManager().resolveActivity(intent, 0));
        // The activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void byteCollectorHandsTheJoinedChunksOnOnce() {
        final List<String> handedOn = new ArrayList<>();
        // The hook records every array it is given and returns it unchanged.
        ByteCollector collector = new ByteCollector(new lr() {
            @Override
            protected byte[] a(byte[] data) {
                handedOn.add(new String(data));
                return data;
            }
        });
        collector.b("ab".getBytes());
        collector.b("cd".getBytes());
        // After two chunks, the first call returns them joined as "abcd", and the hook sees the
        // same bytes; the "x" argument does not appear in the result.
        assertEquals("abcd", new String(collector.c("x".getBytes())));
        // A second call returns nothing, so the joined bytes are handed on only once, and the hook
        // then sees an empty array.
        assertEquals("", new String(collector.c("x".getBytes())));
        assertEquals(Arrays.asList("abcd", ""), handedOn);
    }
}
