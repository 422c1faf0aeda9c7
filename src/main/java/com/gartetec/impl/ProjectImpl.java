/*
 * Manages project rows in project_table of the SQLite database reached through DBOpenHelper. It
 * inserts a batch, looks projects up by pName, lists every row and clears the table. Each method
 * gets the helper, opens a database and runs its statements in one transaction. In finally it
 * closes any cursor, ends the transaction and closes the database. Query results pass through
 * parseProject, which maps columns by name into Project objects. On an exception the Promise is
 * rejected and queries return an empty list; on success the promise is never touched.
 */
package com.gartetec.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.react.bridge.Promise;
import com.gartetec.dao.ProjectDao;
import com.gartetec.db.DBOpenHelper;
import com.gartetec.entity.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectImpl implements ProjectDao {
    private Context mContext;
    /**
     * Fetched again from DBOpenHelper.getInstance in each method, so its earlier value never
     * matters.
     */
    private DBOpenHelper dbOpenHelper;

    public ProjectImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void addProject(List<Project> projects, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // Fourteen columns and fourteen placeholders, filled by position from the getters below.
        // Adding a column means changing the column list, the placeholder count and the array
        // together; id is not written.
        String sql = "insert into project_table (pId, pName, cName, stage, year, levyDoor, levyArea, code, area, redUrl, surveyDoor, surveyArea, createTime, isVisible) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            db = dbOpenHelper.getWritableDatabase();
            // With 20 projects and the 12th throwing, endTransaction runs without the success mark
            // and none of the 20 remain; an empty list commits an empty transaction.
            db.beginTransaction();
            for (Project project : projects) {
                db.execSQL(sql, new Object[]{
                        project.getpId(),
                        project.getpName(),
                        project.getcName(),
                        project.getStage(),
                        project.getYear(),
                        project.getLevyDoor(),
                        project.getLevyArea(),
                        project.getCode(),
                        project.getArea(),
                        project.getRedUrl(),
                        project.getSurveyDoor(),
                        project.getSurveyArea(),
                        project.getCreateTime(),
                        project.getIsVisible()
                });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            promise.reject(e);
        }finally {
            if (db != null){
                db.endTransaction();
                db.close();
            }
        }
    }


    @Override
    public List<Project> selectProjectByPName(String pName, Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Exact match on pName; several projects may share a name, so the result is a list, and it
        // is empty when none match.
        String sql = "select * from project_table where pName = ?";
        List<Project> projectList;
        try {
            db = dbOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, new String[]{pName});
            projectList = new ArrayList<>();
            while (cursor.moveToNext()) {
                Project project = parseProject(cursor);
                projectList.add(project);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Discards rows read before the failure, so callers get an empty list together with a
            // rejected promise.
            projectList = new ArrayList<>();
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
        return projectList;
    }

    @Override
    public List<Project> selectProjects(Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Every row, with no filter or ORDER BY, so the order is whatever SQLite returns.
        String sql = "select * from project_table";
        List<Project> projects;

        try {
            db = dbOpenHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery(sql, null);
            projects = new ArrayList<>();
            while (cursor.moveToNext()) {
                Project project = parseProject(cursor);
                projects.add(project);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            projects = new ArrayList<>();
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
        return projects;
    }


    @Override
    public void deleteProjects(Promise promise) {
        dbOpenHelper = DBOpenHelper.getInstance(this.mContext);
        SQLiteDatabase db = null;
        // Empties project_table with no condition. addProject only appends, so this is the one
        // method here that removes projects.
        String sql = "delete from project_table";
        try {
            db = dbOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Runs inside the transaction, so the delete stays only if setTransactionSuccessful is
            // reached; if execSQL throws, endTransaction rolls it back.
            db.execSQL(sql);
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
     * Reads the current row by column name. year, levyDoor, surveyDoor and isVisible come back as
     * int, levyArea and surveyArea as double, and the rest, including area, as strings; a missing
     * column name makes the getter throw, which lands in the caller's catch.
     */
    private Project parseProject(Cursor cursor) {
        Project project = new Project();
        project.setId(cursor.getInt(cursor.getColumnIndex("id")));
        project.setpId(cursor.getString(cursor.getColumnIndex("pId")));
        project.setpName(cursor.getString(cursor.getColumnIndex("pName")));
        project.setcName(cursor.getString(cursor.getColumnIndex("cName")));
        project.setStage(cursor.getString(cursor.getColumnIndex("stage")));
        project.setYear(cursor.getInt(cursor.getColumnIndex("year")));
        project.setLevyDoor(cursor.getInt(cursor.getColumnIndex("levyDoor")));
        project.setLevyArea(cursor.getDouble(cursor.getColumnIndex("levyArea")));
        project.setCode(cursor.getString(cursor.getColumnIndex("code")));
        project.setArea(cursor.getString(cursor.getColumnIndex("area")));
        project.setRedUrl(cursor.getString(cursor.getColumnIndex("redUrl")));
        project.setSurveyDoor(cursor.getInt(cursor.getColumnIndex("surveyDoor")));
        project.setSurveyArea(cursor.getDouble(cursor.getColumnIndex("surveyArea")));
        project.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        project.setIsVisible(cursor.getInt(cursor.getColumnIndex("isVisible")));
        return project;
    }

}
