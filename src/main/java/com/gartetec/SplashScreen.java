/*
 * Keeps a single static full-screen launch dialog that show opens over an activity and hide
 * closes.
 */
package com.gartetec;

import android.app.Activity;
import android.app.Dialog;

public class SplashScreen {
    private static Dialog mSplashDialog;
    public static void show(Activity mactivity){
        mSplashDialog=new Dialog(mactivity,R.style.Dialog_Fullscreen);
        mSplashDialog.setContentView(R.layout.activity_launch);
        mSplashDialog.setCancelable(false);
        mSplashDialog.show();
    }

    /**
     * Needs a preceding show; otherwise the field is null here.
     */
    public static void hide(){
        mSplashDialog.dismiss();
        mSplashDialog=null;
    }
}
