/*
 * Keeps notices in notice_table of the SQLite database from DBOpenHelper. It inserts a batch,
 * updates a batch by noticeId, and reads either every notice or those with one noticeId. Each
 * method opens its own database, works inside a single transaction, and closes the cursor and
 * database in finally, so calls share no open handle. Read methods build Notice objects through
 * parseNotice, which looks columns up by name. Errors reject the given Promise, and read methods
 * then return an empty list; successful calls leave the promise for the caller to resolve.
 */
package com.gartetec.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.Promise;
import com.gartetec.dao.NoticeDao;
import com.gartetec.db.DBOpenHelper;
import com.gartetec.entity.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeImpl implements NoticeDao {
    /**
     * Replaced on every call with DBOpenHelper.getInstance(mContext); no method relies on a value
     * from an earlier call.
     */
    private DBOpenHelper dbOpenHelper;
    private Context mContext;

    public NoticeImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public List<Notice> selectNoticeByNoticeId(String noticeId, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Returns a list, not a single Notice, because the query alone does not cap the matches;
        // zero matches give an empty list.
        String sql = "select * from notice_table where noticeId = ?";
        List<Notice> noticeList;

        try {
            db = dbOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{noticeId});
            //从游标中获取数据
            noticeList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Notice notice = parseNotice(cursor);
                noticeList.add(notice);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Replaces any notices already read, so a failure midway through the cursor returns
            // nothing rather than a partial list.
            noticeList = new ArrayList<>();
            promise.reject(e);
        } finally {
            if (cursor != null){
                cursor.close();
            }
            if (db != null){
                db.endTransaction();
                db.close();
            }
        }
        return noticeList;
    }

    @Override
    public void addNotice(List<Notice> noticeList, Promise promise) {
        // Gets the data repository in write mode
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // The eight values below bind by position to this column order. The id column is not
        // written, although parseNotice reads it.
        String sql = "insert into notice_table (noticeId, noticeType, title, sender, createTime, content, ifRead, ifDelete) values(?, ?, ?, ?, ?, ?, ?, ?)";

        try {
            db = dbOpenHelper.getWritableDatabase();
            // All inserts share one transaction: with ten notices and the seventh failing,
            // setTransactionSuccessful is skipped and none of the ten remain.
            db.beginTransaction();
            for (Notice notice : noticeList) {
                db.execSQL(sql, new Object[]{
                        notice.getNoticeId(),
                        notice.getNoticeType(),
                        notice.getTitle(),
                        notice.getSender(),
                        notice.getCreateTime(),
                        notice.getContent(),
                        notice.getIfRead(),
                        notice.getIfDelete()
                });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            promise.reject(e);
        } finally {
            if (db != null){
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public List<Notice> selectNotices(Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // No WHERE or ORDER BY, so every row comes back in whatever order SQLite yields.
        String sql = "select * from notice_table";
        List<Notice> notices;

        try {
            db = dbOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            notices = new ArrayList<>();
            while (cursor.moveToNext()) {
                Notice notice = parseNotice(cursor);
                notices.add(notice);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            notices = new ArrayList<>();
            promise.reject(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return notices;
    }

    @Override
    public void updateNotice(List<Notice> notices, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // noticeId comes last because it binds to the WHERE placeholder, and the array below keeps
        // that order. A notice with no matching row changes nothing and is not inserted.
        String sql = "update notice_table set noticeType = ?, title = ?, sender = ?, createTime = ?, content = ?, ifRead = ?, ifDelete = ? where noticeId = ?";
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            for (Notice notice : notices) {
                db.execSQL(sql, new Object[]{notice.getNoticeType(), notice.getTitle(), notice.getSender(), notice.getCreateTime(), notice.getContent(), notice.getIfRead(), notice.getIfDelete(), notice.getNoticeId()});
            }
            // Reached only after every update has run; otherwise endTransaction in finally rolls
            // all of them back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            promise.reject(e);
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Fills a Notice from the current row by column name. noticeType, ifRead and ifDelete are read
     * as ints, and id is read here even though addNotice never sets it.
     */
    private Notice parseNotice(Cursor cursor) {
        Notice notice = new Notice();
        notice.setId(cursor.getInt(cursor.getColumnIndex("id")));
        notice.setNoticeId(cursor.getString(cursor.getColumnIndex("noticeId")));
        notice.setNoticeType(cursor.getInt(cursor.getColumnIndex("noticeType")));
        notice.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        notice.setSender(cursor.getString(cursor.getColumnIndex("sender")));
        notice.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
        notice.setIfRead(cursor.getInt(cursor.getColumnIndex("ifRead")));
        notice.setIfDelete(cursor.getInt(cursor.getColumnIndex("ifDelete")));
        return notice;
    }

}
