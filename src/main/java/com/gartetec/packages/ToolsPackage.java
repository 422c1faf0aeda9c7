/*
 * Registers the app's native code with React Native: fourteen native modules, among them
 * GDSerialLocationModule, and one view manager, GaoDeMapView, which JavaScript reaches as
 * "GDMapView". React Native calls both factory methods, and each call creates new instances that
 * all share the one ReactApplicationContext. A module or view manager left out of these lists
 * cannot be seen from JavaScript.
 */
package com.gartetec.packages;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.gartetec.modules.AnnexModule;
import com.gartetec.modules.AudioModule;
import com.gartetec.modules.CreateDBModule;
import com.gartetec.modules.HideSplashModule;
import com.gartetec.modules.NoticeModule;
import com.gartetec.modules.OpenFileModule;
import com.gartetec.modules.PermissionModule;
import com.gartetec.modules.ProjectModule;
import com.gartetec.modules.VersionModule;
import com.gartetec.modules.VideoModule;
import com.gartetec.modules.map.GDSerialLocationModule;
import com.gartetec.modules.map.GaoDeMapView;
import com.gartetec.modules.share.ShareModule;
import com.gartetec.tools.backandroid.BackAndroidModule;
import com.gartetec.tools.filecache.FileCacheModule;

import java.util.Arrays;
import java.util.List;

public class ToolsPackage implements ReactPackage {
    private Context mContext;

    public ToolsPackage(Context context) {
        this.mContext = context;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the same reactContext; the name JavaScript uses for each module comes
        // from its getName, not from its place in this list.
        return Arrays.<NativeModule>asList(
                new OpenFileModule(reactContext),
                new AudioModule(reactContext),
                new ProjectModule(reactContext),
                new AnnexModule(reactContext),
                new CreateDBModule(reactContext),
                new FileCacheModule(reactContext),
                new VideoModule(reactContext),
                new PermissionModule(reactContext),
                new BackAndroidModule(reactContext),
                new ShareModule(reactContext),
                new NoticeModule(reactContext),
                new HideSplashModule(reactContext),
                new GDSerialLocationModule(reactContext),
                new VersionModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // GaoDeMapView takes no constructor arguments and gets its context later, in
        // createViewInstance.
        return Arrays.<ViewManager>asList(
                new GaoDeMapView()
        );
    }
}
