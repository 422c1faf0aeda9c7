/*
 * Boots the app through TestApp under Robolectric and checks startup from end to end. It expects
 * the splash dialog to be showing, the React context's native modules in a fixed order, GDMapView
 * as the first view manager, and the started activity as the context's current one. It then calls
 * HideSplashModule directly and drains the main looper before checking that the dialog has closed.
 */
package com.gartetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.gartetec.modules.HideSplashModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsWithSplashRegistersModulesAndHidesSplash() {
        TestApp app = new TestApp();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());

        ReactInstanceManager manager = ((MainApplication) app.activity.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        ReactContext context = app.context;
        List<String> names = new ArrayList<>();
        for (NativeModule module : context.getNativeModules()) {
            names.add(module.getName());
        }
        // The names are compared in order, so any module added, removed or reordered fails this
        // assertion.
        assertEquals(Arrays.asList("OpenFileModule", "AudioModule", "ProjectModule", "AnnexModule",
                "CreateDBModule", "FileCacheModule", "VideoModule", "Permissions", "BackAndroidModule",
                "ShareModule", "NoticeModule", "HideSplashModule", "GDSerialLocationModule",
                "VersionUpdateModule"), names);
        assertEquals("GDMapView", manager.getViewManagers().get(0).getName());
        assertSame(app.activity, context.getCurrentActivity());

        context.getNativeModule(HideSplashModule.class).hide();
        // Idling runs anything hide() posted to the main looper before the dialog is checked.
        TestApp.idle();
        assertFalse(splash.isShowing());
    }
}
