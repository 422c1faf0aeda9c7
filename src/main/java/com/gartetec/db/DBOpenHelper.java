/*
 * Opens the app's SQLite database and, when the file is first created, builds its four tables for
 * projects, error logs, check-item attachments and notices. Instances come only from the static
 * getInstance methods, because both constructors are private. The named variant also stores its
 * name in a static field, and the unnamed variant then reuses that field.
 */
package com.gartetec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Shared by all instances: the one-argument getInstance opens whatever name was last passed to
     * the two-argument one, or this initial value if none was.
     */
    private static String db_name = "";   //数据库名
    private static Integer db_version = 1;     //数据库版本

    public static final String PROJECT_TABLE = "project_table"; //项目信息
    public static final String ERROR_TABLE = "error_table";   //错误日志信息
    public static final String ANNEX_TABLE = "annex_table"; //核查项附件
    public static final String NOTICE_TABLE = "notice_table"; //系统通知信息

    /**
     * 构造函数，使用数据类默认名字
     * @param context
     */
    private DBOpenHelper(Context context) {
        super(context,db_name,null,db_version);
    }

    /**
     * 构造函数，自定义数据库名字
     * @param context
     * @param name
     */
    private DBOpenHelper(Context context, String name) {
        super(context, name, null, db_version);
    }


    /**
     * 获取数据库实例，使用数据类默认名字
     * @param context
     * @return
     */
    public static DBOpenHelper getInstance(Context context) {

        // Every call returns a new helper; nothing is cached here.
        return new DBOpenHelper(context);
    }

    /**
     * 获取数据库实例，使用自定义的数据库名
     * @param context
     * @param name
     * @return
     */
    public static DBOpenHelper getInstance(Context context, String name) {
        // Recorded before construction so that later calls to getInstance(context) open this same
        // database.
        db_name = name; //数据库名

        return new DBOpenHelper(context, name);
    }

    /**
     * 数据库表创建
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建项目信息表
        String project_table_sql = "create table if not exists project_table (id integer primary key autoincrement, pId text, pName text, cName text, stage text, year integer, levyDoor integer, levyArea real,code text, area text, redUrl text, surveyDoor integer, surveyArea real, createTime text, isVisible integer)";

        //创建错误日志表
        String error_table_sql = "create table if not exists error_table (id integer primary key autoincrement, errId text, errCode text, errMsg text, errParams text, errMethod text, errTime text, errPhone text, errSync integer)";

        //核查项附件表
        String annex_table_sql = "create table if not exists annex_table (id integer primary key autoincrement, aId text, aPid text, annexName text,  annexSource text, am_image text, createTime text, isSync integer)";

        //系统通知表
        String notice_table_sql = "create table if not exists notice_table (id integer primary key autoincrement, noticeId text, noticeType integer, title text, sender text, createTime text, content text, ifRead integer, ifDelete integer)";

        // Each statement uses if not exists, so running it against a database that already has the
        // table leaves that table intact. The table names here are literals that must stay in step
        // with the constants above.
        db.execSQL(project_table_sql);
        db.execSQL(error_table_sql);
        db.execSQL(annex_table_sql);
        db.execSQL(notice_table_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
