package com.gartetec.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * 检查并打开手机上安装的第三方地图应用（高德、百度、腾讯）进行路线规划。
 */
public class MapUtils {
    /**
     * Each package name serves both the install check and setPackage in openMap.
     */
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String TENCENT_PACKAGE = "com.tencent.map";

    private MapUtils() {
    }

    /**
     * 是否安装了高德地图
     *
     * @param context context
     * @return true 已安装
     */
    public static boolean haveGaodeMap(Context context) {
        return isInstalled(context, GAODE_PACKAGE);
    }

    /**
     * 是否安装了百度地图
     *
     * @param context context
     * @return true 已安装
     */
    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, BAIDU_PACKAGE);
    }

    /**
     * 是否安装了腾讯地图
     *
     * @param context context
     * @return true 已安装
     */
    public static boolean haveTencentMap(Context context) {
        return isInstalled(context, TENCENT_PACKAGE);
    }

    /**
     * 打开高德地图，规划到终点的驾车路线
     *
     * @param activity 当前 Activity
     * @param end      终点（gcj02 坐标）
     * @param name     终点名称
     */
    public static void openGaodeMap(Activity activity, LatLng end, String name) {
        // The destination name is URI-encoded so spaces or "&" in it cannot break the query.
        String uri = "amapuri://route/plan/?dlat=" + end.latitude + "&dlon=" + end.longitude
                + "&dname=" + Uri.encode(name) + "&dev=0&t=0";
        openMap(activity, GAODE_PACKAGE, uri);
    }

    /**
     * 打开百度地图，规划到终点的驾车路线
     *
     * @param activity 当前 Activity
     * @param end      终点（gcj02 坐标）
     * @param name     终点名称
     */
    public static void openBaiduMap(Activity activity, LatLng end, String name) {
        // coord_type=gcj02 tells Baidu Map which coordinate system end uses, matching the other
        // two apps.
        String uri = "baidumap://map/direction?destination=latlng:" + end.latitude + "," + end.longitude
                + "|name:" + Uri.encode(name) + "&coord_type=gcj02&mode=driving";
        openMap(activity, BAIDU_PACKAGE, uri);
    }

    /**
     * 打开腾讯地图，规划到终点的驾车路线
     *
     * @param activity 当前 Activity
     * @param end      终点（gcj02 坐标）
     * @param name     终点名称
     */
    public static void openTentcentMap(Activity activity, LatLng end, String name) {
        // tocoord takes latitude first, then longitude.
        String uri = "qqmap://map/routeplan?type=drive&tocoord=" + end.latitude + "," + end.longitude
                + "&to=" + Uri.encode(name);
        openMap(activity, TENCENT_PACKAGE, uri);
    }

    /**
     * 某个应用是否已安装
     *
     * @param context     context
     * @param packageName 应用包名
     * @return true 已安装
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException when the package is absent. On Android 11 and later, a
            // package this app cannot see is reported as absent as well.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用指定的地图应用打开 uri
     *
     * @param activity    当前 Activity
     * @param packageName 地图应用包名
     * @param uri         地图应用的 uri
     */
    private static void openMap(Activity activity, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Restricts the intent to that app; if it is not installed, startActivity throws
        // ActivityNotFoundException, so check the matching have...Map first.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
