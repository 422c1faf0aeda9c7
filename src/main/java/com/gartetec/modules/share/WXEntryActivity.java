/*
 * Empty subclass of Umeng's WXCallbackActivity; it inherits all of its behaviour.
 */
package com.gartetec.modules.share;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
