/*
 * Bridges attachment records between React Native and the local database. Each method turns the JS
 * arguments into Annex entities, passes them and the caller's promise to the AnnexDao built in the
 * constructor, and resolves the promise with a status string or an array of maps. Insert, update
 * and delete stamp every entity with the current time and an isSync of -1. The two queries map
 * stored rows back to maps, but they use different key names and a different shape for
 * annexSource.
 */
package com.gartetec.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.gartetec.dao.AnnexDao;
import com.gartetec.entity.Annex;
import com.gartetec.impl.AnnexImpl;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 附件信息持久化
 */
public class AnnexModule extends BaseModule {
    private static final String RN_MODULE = "AnnexModule";
    /**
     * Created once from the React context and shared by every bridge method of this module.
     */
    private AnnexDao annexDao;
    private SimpleDateFormat sdf;

    public AnnexModule(ReactApplicationContext reactContext) {
        super(reactContext);
        annexDao = new AnnexImpl(reactContext);
        // Millisecond-precision pattern used for every createTime the three write methods set; the
        // one formatter instance is shared across calls.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * 查询附件
     * @param aPid
     * @param promise
     */
    @ReactMethod
    public void selectObjectByApId(String aPid, Promise promise){
        WritableMap map;
        WritableArray annexs = Arguments.createArray();
        List<Annex> annexList = new ArrayList<>();
        // A null or empty parent id skips the query and keeps the empty list, so the promise
        // resolves with an empty array.
        if(!"".equals(aPid) && aPid != null){
            annexList = annexDao.selectAnnexByApId(aPid, promise);
        }
        if(annexList.size()>0){
            for(Annex annex : annexList){
                Arguments.createArray();
                map = Arguments.createMap();
                // Keys here follow the entity's column-style names (arid, spid, am_name).
                // annexSource is passed through as the raw stored string, unlike in
                // selectObjectByAnnexName.
                map.putString("arid", annex.getAr_id());
                map.putString("spid", annex.getSpid());
                map.putString("am_name", annex.getAm_name());
                map.putString("am_image", annex.getAm_image());
                map.putString("createTime", annex.getCreateTime());
                map.putInt("isSync", annex.getIsSync());
                map.putString("annexSource", annex.getAm_fileUrl());
                annexs.pushMap(map);
            }
            promise.resolve(annexs);
        }else{
            promise.resolve(annexs);
        }
    }

    /**
     * 添加附件信息
     * @param aPid
     * @param listMap
     * @param promise
     */
    @ReactMethod
    public void insertObject(String aPid, ReadableArray listMap, Promise promise){
        List<Annex> annexList = new ArrayList<>();
        for(int i=0; i<listMap.size(); i++){
            Annex annex = new Annex();
            // Each new attachment gets a fresh lower-case random UUID as its id. updateObject and
            // deleteObjectByApId set no id, so the entities they pass carry only parent id and
            // name as identifying fields.
            annex.setAr_id(UUID.randomUUID().toString().toLowerCase());
            annex.setSpid(aPid);
            annex.setAm_name(listMap.getMap(i).getString("annexName"));
            // Here annexSource is read as one string, while update and delete read it as an array,
            // so JS callers must send different shapes to each method.
            annex.setAm_fileUrl(listMap.getMap(i).getString("annexSource"));
            annex.setCreateTime(sdf.format(new Date()));
            annex.setIsSync(-1);
            annexList.add(annex);
        }
        // An empty input list skips the DAO call but still resolves "success".
        if(annexList.size()>0){
            annexDao.addAnnex(annexList, promise);
        }
        promise.resolve("success");
    }

    /**
     * 更新附件信息
     * @param aPid
     * @param listMap
     * @param promise
     */
    @ReactMethod
    public void updateObject(String aPid, ReadableArray listMap, Promise promise){
        List<Annex> annexList = new ArrayList<>();
        // The whole list is built before the DAO is called, so an exception while reading any
        // element stops the call before any row is passed on.
        for(int i=0; i<listMap.size(); i++){
            Annex annex = new Annex();
            annex.setSpid(aPid);
            annex.setAm_name(listMap.getMap(i).getString("annexName"));
            annex.setAm_fileUrl(listMap.getMap(i).getArray("annexSource").toString());
            annex.setCreateTime(sdf.format(new Date()));
            annex.setIsSync(-1);
            annexList.add(annex);
        }
        if(annexList.size()>0){
            annexDao.updateAnnex(annexList, promise);
        }
        promise.resolve("success");
    }

    /**
     * Removes the rows of this parent id that have the names in the list.
     */
    @ReactMethod
    public void deleteObjectByApId(String aPid, ReadableArray listMap, Promise promise){
        List<Annex> annexList = new ArrayList<>();
        for(int i=0; i<listMap.size(); i++){
            Annex annex = new Annex();
            annex.setSpid(aPid);
            annex.setAm_name(listMap.getMap(i).getString("annexName"));
            // Builds the same entity as updateObject, and the whole list is handed to deleteAnnex
            // in a single call.
            annex.setAm_fileUrl(listMap.getMap(i).getArray("annexSource").toString());
            annex.setCreateTime(sdf.format(new Date()));
            annex.setIsSync(-1);
            annexList.add(annex);
        }
        if(annexList.size()>0){
            annexDao.deleteAnnex(annexList, promise);
        }
        promise.resolve("success");
    }

    @ReactMethod
    public void selectObjectByAnnexName(String aPid, String annexName, Promise promise){
        WritableMap map;
        WritableArray annexs = Arguments.createArray();
        List<Annex> annexList = new ArrayList<>();
        // Both the parent id and the name must be non-empty; otherwise no query runs and an empty
        // array is resolved.
        if(!"".equals(aPid) && aPid != null && !"".equals(annexName) && annexName != null){
            annexList = annexDao.selectAnnexByAnnexName(aPid, annexName, promise);
        }
        if(annexList.size() > 0){
            for(Annex annex : annexList){
                // A new array per row, filled from the parsed JSON list or else with the raw
                // string as its only element. For example, a stored ["a.jpg","b.jpg"] gives two
                // entries and a stored plain path gives one.
                WritableArray annexArr = Arguments.createArray();
                // updateObject stores the array's JSON text, insertObject one plain path.
                try {
                    JSONArray sources = new JSONArray(annex.getAm_fileUrl());
                    for (int i = 0; i < sources.length(); i++) {
                        annexArr.pushString(sources.getString(i));
                    }
                } catch (JSONException e) {
                    annexArr.pushString(annex.getAm_fileUrl());
                }
                map = Arguments.createMap();
                // Keys here use the JS-side names (aId, aPid, annexName), and annexSource is an
                // array, unlike the string in selectObjectByApId.
                map.putString("aId", annex.getAr_id());
                map.putString("aPid", annex.getSpid());
                map.putString("annexName", annex.getAm_name());
                map.putString("createTime", annex.getCreateTime());
                map.putInt("isSync", annex.getIsSync());
                map.putArray("annexSource",annexArr);
                annexs.pushMap(map);
            }
            promise.resolve(annexs);
        }else{
            promise.resolve(annexs);
        }
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
