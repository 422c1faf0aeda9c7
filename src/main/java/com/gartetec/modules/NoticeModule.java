/*
 * Syncs notices received by JavaScript into the local database through NoticeDao. selectNotice
 * inserts only the notices whose id has no stored row, then answers with every stored notice via
 * selectObjects. refreshReadAndShow passes all the given notices to the DAO's update and reports
 * "success" or "fail".
 */
package com.gartetec.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.gartetec.dao.NoticeDao;
import com.gartetec.entity.Notice;
import com.gartetec.impl.NoticeImpl;

import java.util.ArrayList;
import java.util.List;

public class NoticeModule extends BaseModule {
    private static final String RN_MODULE = "NoticeModule";
    private NoticeDao noticeDao;
    public NoticeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        noticeDao = new NoticeImpl(reactContext);
    }

    @ReactMethod
    public void selectNotice(ReadableArray listMap, Promise promise){
        List<Notice> noticeList = new ArrayList<>();
        for(int i=0;i<listMap.size(); i++){
            // One lookup per incoming notice; any stored row with this id means the notice is
            // skipped. Every lookup runs before the insert, so an id repeated within one call is
            // looked up twice and both copies are added.
            List<Notice> noticeLst = noticeDao.selectNoticeByNoticeId(listMap.getMap(i).getString("noticeId"), promise);
            if(noticeLst.size() <= 0) {
                Notice notice = new Notice();
                notice.setNoticeId(listMap.getMap(i).getString("noticeId"));
                notice.setNoticeType(listMap.getMap(i).getInt("noticeType"));
                notice.setTitle(listMap.getMap(i).getString("title"));
                notice.setSender(listMap.getMap(i).getString("sender"));
                notice.setCreateTime(listMap.getMap(i).getString("createTime"));
                notice.setContent(listMap.getMap(i).getString("content"));
                // The JS key for the read flag is lower-case ifread, while the delete flag is
                // camel-case ifDelete; selectObjects writes the same keys back.
                notice.setIfRead(listMap.getMap(i).getInt("ifread"));
                notice.setIfDelete(listMap.getMap(i).getInt("ifDelete"));
                noticeList.add(notice);
            }
        }
        if(noticeList.size()>0){
            // New notices are inserted in one batch before the read below, so the resolved list
            // includes them.
            noticeDao.addNotice(noticeList, promise);
        }
        // The response is the full stored list, not just the notices passed in.
        selectObjects(promise);
    }

    @ReactMethod
    public void refreshReadAndShow(ReadableArray listMap, Promise promise){
        List<Notice> noticeList = new ArrayList<>();
        // An empty list resolves "fail" here, and the check below then resolves "fail" again.
        if (listMap.size()>0) {
            for(int i=0; i<listMap.size(); i++) {
                Notice notice = new Notice();
                notice.setNoticeId(listMap.getMap(i).getString("noticeId"));
                notice.setNoticeType(listMap.getMap(i).getInt("noticeType"));
                notice.setTitle(listMap.getMap(i).getString("title"));
                notice.setSender(listMap.getMap(i).getString("sender"));
                notice.setCreateTime(listMap.getMap(i).getString("createTime"));
                notice.setContent(listMap.getMap(i).getString("content"));
                notice.setIfRead(listMap.getMap(i).getInt("ifread"));
                notice.setIfDelete(listMap.getMap(i).getInt("ifDelete"));
                noticeList.add(notice);
            }
        }else{
            promise.resolve("fail");
        }
        if (noticeList.size() > 0) {
            // The promise is passed to the DAO, then resolved with "success" right after the call
            // returns.
            noticeDao.updateNotice(noticeList, promise);
            promise.resolve("success");
        } else {
            promise.resolve("fail");
        }
    }

    private void selectObjects(Promise promise){
        WritableArray noticeArr = Arguments.createArray();
        // Reads every stored notice; the maps use the same keys selectNotice reads, so JS can send
        // them back unchanged.
        List<Notice> noticeList = noticeDao.selectNotices(promise);
        if(noticeList.size() > 0){
            WritableMap map;
            for(Notice notice : noticeList){
                map = Arguments.createMap();
                map.putString("noticeId", notice.getNoticeId());
                map.putInt("noticeType", notice.getNoticeType());
                map.putString("title", notice.getTitle());
                map.putString("sender", notice.getSender());
                map.putString("content", notice.getContent());
                map.putString("createTime", notice.getCreateTime());
                map.putInt("ifread", notice.getIfRead());
                map.putInt("ifDelete", notice.getIfDelete());
                noticeArr.pushMap(map);
            }
            promise.resolve(noticeArr);
        }else{
            promise.resolve(noticeArr);
        }
    }

    @Override
    public String getName() {
        return RN_MODULE;
    }
}
