/*
 * Declares batch insert and update of notice records and queries by notice ID or for all of them,
 * each taking a React Native Promise.
 */
package com.gartetec.dao;

import com.facebook.react.bridge.Promise;
import com.gartetec.entity.Notice;

import java.util.List;

public interface NoticeDao {
    void addNotice(List<Notice> noticeList, Promise promise);

    void updateNotice(List<Notice> noticeList, Promise promise);

    List<Notice> selectNoticeByNoticeId(String noticeId, Promise promise);

    List<Notice> selectNotices(Promise promise);
}
