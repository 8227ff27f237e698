/*
 * Defines the app's SQLite database file and creates its four tables (song, sound, sifter and
 * head), each keyed by an autoincrement id. SqlLiteHelperManager builds an instance with DB_NAME
 * and DB_VERSION and opens it for writing, which makes the platform call onCreate the first time
 * the file is missing. The table names here must match the literal names in the manager's raw
 * queries, and the column names in the create statements must match the manager's column-name
 * strings.
 */
package com.elvevan.qqxq.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlLiteHelper extends SQLiteOpenHelper {

    //版本
    public static final int DB_VERSION = 1;

    public static final String DB_NAME = "wow.db";  //数据库名称
    /*
    音乐列表
     */
    public static final String TABLE_STUDENT = "song"; // 表名
    /*
        语音列表
        */
    public static final String TABLE_SOUND = "sound"; // 表名
    /*
    过滤表
     */
    public static final String TABLE_SIFTER = "sifter";
    /*
        头像表
         */
    public static final String TABLE_Head = "head";
    //音乐建表
    private static final String STUDENTS_CREATE_TABLE_SQL = "create table "
            + TABLE_STUDENT+"(id integer primary key autoincrement," +
            "song_name varchar(20) not null," +
            "song_singer varchar(11) not null," +
            "song_path text not null," +
            "song_size long not null," +
            "song_duration integer not null," +
            "song_id long not null);";

    //语音建表
    private static final String SOUND_CREATE_TABLE_SQL = "create table "
            + TABLE_SOUND+"(id integer primary key autoincrement," +
            "sound_path text not null," +
            "sound_duration integer not null," +
            "sound_id text not null);";
    //过滤表
    private static final String SIFTER_CREATE_TABLE_SQL = "create table "
            + TABLE_SIFTER+"(id integer primary key autoincrement," +
            "sifter_sender text not null," +
            "sifter_msgid text not null," +
            "sifter_type text not null);";

    //头像表
    private static final String HEAD_CREATE_TABLE_SQL = "create table "
            + TABLE_Head+"(id integer primary key autoincrement," +
            "head_local_name text," +
            "head_local_url text," +
            "head_online_url text);";



    /**
     * 参数：上下文、数据库名称、光标工厂、数据库版本
     */
    public SqlLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Arguments go straight to SQLiteOpenHelper; nothing is opened or created until a database
        // is first requested from this helper.
        super(context, name, factory, version);
    }


    /**
     * 如果数据库尚未创建，执行此方法创建表，以后不再管表的变化。
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new, so changing a create statement has no effect on
        // a database that already exists.
        db.execSQL(STUDENTS_CREATE_TABLE_SQL);//创建本地音乐表
        db.execSQL(SOUND_CREATE_TABLE_SQL);//创建语音表
        db.execSQL(SIFTER_CREATE_TABLE_SQL);//创建过滤表
        // The head table's columns are the only data columns that accept null; in the other three
        // tables every data column is declared not null.
        db.execSQL(HEAD_CREATE_TABLE_SQL);//创建头像表
    }

    // 表升级时不做处理
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
