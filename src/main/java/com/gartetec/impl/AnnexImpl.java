/*
 * Stores and reads attachment rows in annex_table of the SQLite database reached through
 * DBOpenHelper, for callers that pass a React Native Promise. Each public method gets the helper,
 * opens a database and runs its work in one transaction. In finally it closes the cursor, ends the
 * transaction and closes the database, so no handle stays open between calls. Writes put the whole
 * list into one transaction, so a failure on any item undoes that entire call. Failures reject the
 * promise, but nothing here resolves it, so resolving on success is left to the caller.
 */
package com.gartetec.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.Promise;
import com.gartetec.dao.AnnexDao;
import com.gartetec.db.DBOpenHelper;
import com.gartetec.entity.Annex;

import java.util.ArrayList;
import java.util.List;

public class AnnexImpl implements AnnexDao {
    private Context mContext;
    /**
     * Set again from DBOpenHelper.getInstance at the start of every method, so no method depends
     * on a value left by an earlier call.
     */
    private DBOpenHelper dbOpenHelper;

    public AnnexImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public List<Annex> selectAnnexByApId(String aPid, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Matches only rows whose aPid equals the argument exactly; when no row matches, the loop
        // never runs and an empty list is returned.
        String sql = "select * from annex_table where aPid = ?";
        List<Annex> annexList;

        try {
            db = dbOpenHelper.getReadableDatabase();
            // Begun right after the database opens, so the finally block's endTransaction always
            // has a matching begin whenever db is non-null.
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{aPid});
            annexList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Annex annex = parseAnnex(cursor);
                annexList.add(annex);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Drops any rows already collected, so a failed query and one with no matches both
            // return an empty list; only the rejected promise tells them apart.
            annexList = new ArrayList<>();
            promise.reject(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // db is still null if getReadableDatabase threw, and then this block is skipped; the
            // cursor is closed first because it reads from db.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return annexList;
    }

    @Override
    public void addAnnex(List<Annex> annexes, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // The values array below binds by position: aId takes getAr_id, aPid takes getSpid,
        // annexName takes getAm_name, annexSource takes getAm_fileUrl, then createTime and isSync.
        String sql = "insert into annex_table (aId, aPid, annexName, annexSource, createTime, isSync) values(?, ?, ?, ?, ?, ?)";
        try {
            db = dbOpenHelper.getWritableDatabase();
            // One transaction covers the whole list: if the third of five inserts throws,
            // endTransaction runs without setTransactionSuccessful and none of the five remain. An
            // empty list commits an empty transaction.
            db.beginTransaction();
            for (Annex annex : annexes) {
                db.execSQL(sql, new Object[]{
                        annex.getAr_id(),
                        annex.getSpid(),
                        annex.getAm_name(),
                        annex.getAm_fileUrl(),
                        annex.getCreateTime(),
                        annex.getIsSync(),
                });
            }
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

    @Override
    public void updateAnnex(List<Annex> annexes, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // Rows are matched by the pair aPid and annexName, so aId is never changed here. An Annex
        // with no matching row updates nothing, raises no error and is not inserted.
        String sql = "update annex_table set annexSource = ?, createTime = ?, isSync = ? where aPid = ? and annexName = ?";
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            for (Annex a : annexes) {
                db.execSQL(sql, new Object[]{
                        a.getAm_fileUrl(),
                        a.getCreateTime(),
                        a.getIsSync(),
                        a.getSpid(),
                        a.getAm_name()
                });
            }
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

    @Override
    public void deleteAnnex(List<Annex> annexes, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // Removes every row that shares both aPid and annexName with an Annex in the list; the
        // other fields of each Annex are ignored.
        String sql = "delete from annex_table where aPid = ? and annexName = ?";
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            for (Annex a : annexes) {
                db.execSQL(sql, new Object[]{a.getSpid(), a.getAm_name()});
            }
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

    @Override
    public List<Annex> selectAnnexByAnnexName(String aPid, String annexName, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Same flow as selectAnnexByApId, narrowed by annexName. It returns a list because nothing
        // here limits the pair to one row.
        String sql = "select * from annex_table where aPid = ? and annexName = ?";
        List<Annex> annexList;
        try {
            db = dbOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{aPid, annexName});
            annexList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Annex annex = parseAnnex(cursor);
                annexList.add(annex);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            annexList = new ArrayList<>();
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
        return annexList;
    }

    /**
     * Maps the current row to an Annex by column name, so the table's column order does not
     * matter. A missing name makes getColumnIndex return -1 and the getter throw, which the
     * caller's catch turns into a rejected promise.
     */
    private Annex parseAnnex(Cursor cursor) {
        Annex annex = new Annex();
        annex.setAr_id(cursor.getString(cursor.getColumnIndex("aId")));
        annex.setSpid(cursor.getString(cursor.getColumnIndex("aPid")));
        annex.setAm_name(cursor.getString(cursor.getColumnIndex("annexName")));
        annex.setAm_fileUrl(cursor.getString(cursor.getColumnIndex("annexSource")));
        annex.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        annex.setIsSync(cursor.getInt(cursor.getColumnIndex("isSync")));
        return annex;
    }
}
