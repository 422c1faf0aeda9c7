/*
 * Lets JavaScript choose the database name by passing it to DBOpenHelper.getInstance, whose
 * returned helper is not kept here. The promise always resolves "success", even when a null or
 * empty name skips the call.
 */
package com.gartetec.modules;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.gartetec.db.DBOpenHelper;

public class CreateDBModule extends BaseModule{
    private static final String RN_MODULE = "CreateDBModule";
    private Context mContext;
    public CreateDBModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * 初始化数据库名称
     * @param dbName
     * @param promise
     */
    @ReactMethod
    public void initDBName(String dbName, Promise promise){
        if(!"".equals(dbName) && dbName != null){
            DBOpenHelper.getInstance(mContext, dbName);
        }
        promise.resolve("success");
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
