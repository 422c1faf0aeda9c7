// Plain stand-in for the Umeng share SDK's WXCallbackActivity (a sign-in/share service that isn't
// rebuilt here): WeChat starts it with its answer; with no SDK to hand the answer to, it ends.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
