/*
 * Holds one writable connection to the helper's database and maps between table rows and the
 * Sound, Song, SifterBean and HeadInfoBean objects. getInstance makes the single instance on first
 * use, and its constructor opens the database, so every method works on the same db handle. Writes
 * go through ContentValues keyed by the column-name strings; reads run parameterised queries and
 * copy each cursor row into a new object, closing the cursor before returning. Single-key lookups
 * return the first match or null, and list queries return an empty list for an empty table.
 */
package com.elvevan.qqxq.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.ui.bean.SifterBean;

import java.util.ArrayList;
import java.util.List;

public class SqlLiteHelperManager {

    /**
     * Opened once in the constructor and kept for the life of the singleton; no method here closes
     * it.
     */
    private SQLiteDatabase db;
    private SqlLiteHelper sqlLiteHelper;

    //音乐库
    private String SONG_NAME = "song_name";
    /**
     * Each column-name string must equal a column in SqlLiteHelper's create statements, because
     * both the ContentValues keys and the getColumnIndex lookups use it; a mismatch makes insert
     * fail and getColumnIndex return -1.
     */
    private String SONG_SINGER = "song_singer";
    private String SONG_PATH = "song_path";
    private String SONG_SIZE = "song_size";
    private String SONG_DURATION = "song_duration";
    private String SONG_ID = "song_id";
    //语音表
    private String SOUND_PATH = "sound_path";
    private String SOUND_DURATION = "sound_duration";
    private String SOUND_ID = "sound_id";
    //过滤表
    private String SIFTER_SENDER = "sifter_sender";
    private String SIFTER_MSG_ID = "sifter_msgid";
    private String SIFTER_TYPE = "sifter_type";

    //头像表
    private String HEAD_ONLINE_URL = "head_online_url";
    private String HEAD_LOCAL_URL = "head_local_url";
    private String HEAD_LOCAL_NAME= "head_local_name";


    /**
     * Opening here creates the file and runs SqlLiteHelper.onCreate on first launch, on whichever
     * thread first calls getInstance.
     */
    private SqlLiteHelperManager() {
        sqlLiteHelper = new SqlLiteHelper(MyApplication.getInstance(), SqlLiteHelper.DB_NAME, null, SqlLiteHelper.DB_VERSION);
        db = sqlLiteHelper.getWritableDatabase();
    }

    private static SqlLiteHelperManager instance = null;

    public static SqlLiteHelperManager getInstance() {
        //如果单例为空就new一个新的，如果存在就用原来的，保证一个应用只存在一个数据库的连接。
        if (instance == null) {
            // Checked again inside the lock because two threads can both see null before either
            // enters; the second then reuses the instance the first created.
            synchronized (SqlLiteHelperManager.class) {
                if (instance == null) {
                    instance = new SqlLiteHelperManager();
                }
            }
        }
        return instance;
    }


    //----------------------------------------插入数据----------------------------------------//
    //插入过滤的数据
    public void insertSifterData(SifterBean  sifterBean) {
        // Only id is unique, so inserting the same msgId twice stores two rows, and
        // selectSifterForMsgId then returns just the first one the cursor yields.
        ContentValues contentValues = new ContentValues();
        contentValues.put(SIFTER_SENDER, sifterBean.getSender());
        contentValues.put(SIFTER_MSG_ID, sifterBean.getMsgId());
        contentValues.put(SIFTER_TYPE, sifterBean.getType());
        // The sifter columns are not null, so a bean with a null sender, msgId or type makes
        // insert return -1 and no row is added.
        db.insert(SqlLiteHelper.TABLE_SIFTER,null,contentValues);
    }

    //插入本地和线上头像数据
    public void insertHeadData(HeadInfoBean headInfoBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(HEAD_ONLINE_URL, headInfoBean.getOnlineUrl());
        contentValues.put(HEAD_LOCAL_URL, headInfoBean.getLocalUrl());
        contentValues.put(HEAD_LOCAL_NAME, headInfoBean.getLocalName());

        db.insert(SqlLiteHelper.TABLE_Head,null,contentValues);
    }

    //更新
    public void updateHead(HeadInfoBean headInfoBean){
        ContentValues contentValues=new ContentValues();
        contentValues.put(HEAD_LOCAL_URL,headInfoBean.getLocalUrl());
        contentValues.put(HEAD_ONLINE_URL,headInfoBean.getOnlineUrl());
        contentValues.put(HEAD_LOCAL_NAME, headInfoBean.getLocalName());
        // Rows are matched by online URL, and that same URL is written back, so only the local URL
        // and name really change; every matching row is updated, and no row is added when none
        // matches.
        db.update(SqlLiteHelper.TABLE_Head,contentValues,HEAD_ONLINE_URL+" = ?",new String[]{headInfoBean.getOnlineUrl()});
    }


    public void update(String msgId,String type){
        ContentValues contentValues=new ContentValues();
        contentValues.put(SIFTER_TYPE,type);
        // Only sifter_type changes, on every row with this msgId; an unknown msgId updates
        // nothing.
        db.update(SqlLiteHelper.TABLE_SIFTER,contentValues,SIFTER_MSG_ID+" = ?",new String[]{msgId});
    }

    //头像表中搜索数据
    public  HeadInfoBean selectOnlineUrlForLocal(String onlineUrl){
        HeadInfoBean headInfoBean =null;
        Cursor cursor=db.rawQuery("select * from head where head_online_url = ?",new String[]{onlineUrl});
        // moveToNext on a fresh cursor moves to its first row, so at most one match is read and
        // the result stays null when nothing matches.
        if(cursor.moveToNext()){
            headInfoBean =new HeadInfoBean();
            headInfoBean.setOnlineUrl(cursor.getString(cursor.getColumnIndex(HEAD_ONLINE_URL)));
            headInfoBean.setLocalUrl(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_URL)));
            headInfoBean.setLocalName(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_NAME)));
        }
        cursor.close();
        return headInfoBean;
    }

    //过滤表中搜索数据
    public  SifterBean selectSifterForMsgId(String msgId){
        SifterBean sifterBean=null;
        Cursor cursor=db.rawQuery("select * from sifter where sifter_msgid = ?",new String[]{msgId});
        if(cursor.moveToNext()){
            sifterBean=new SifterBean();
            sifterBean.setMsgId(cursor.getString(cursor.getColumnIndex(SIFTER_MSG_ID)));
            sifterBean.setSender(cursor.getString(cursor.getColumnIndex(SIFTER_SENDER)));
            sifterBean.setType(cursor.getString(cursor.getColumnIndex(SIFTER_TYPE)));
        }
        cursor.close();
        return sifterBean;
    }


    //插入数据库
    public void insertData(Song song) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SONG_NAME, song.getName());
        contentValues.put(SONG_SINGER, song.getSinger());
        contentValues.put(SONG_PATH, song.getPath());
        contentValues.put(SONG_SIZE, song.getSize());
        contentValues.put(SONG_DURATION, song.getDuration());
        // The album id is stored in the song_id column; selectForName and selectData read it back
        // into setAlbumId.
        contentValues.put(SONG_ID, song.getAlbumId());
        db.insert(SqlLiteHelper.TABLE_STUDENT,null,contentValues);
    }


    //插入语音数据库
    public void insertSoundData(Sound sound) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(SOUND_PATH, sound.getSoundPath());
        // selectSoundForName later finds the row by this uuid value, not by path.
        contentValues.put(SOUND_DURATION, sound.getSoundDuration());
        contentValues.put(SOUND_ID, sound.getUuid());
        db.insert(SqlLiteHelper.TABLE_SOUND,null,contentValues);
    }


    //----------------------------------------查询数据----------------------------------------//
    //音乐表中搜索数据
    public  Song selectForName(String name){
        Song song=null;
        // Exact match on song_name under SQLite's default binary comparison, so letter case must
        // agree.
        Cursor cursor=db.rawQuery("select * from song where song_name = ?",new String[]{name});
        if(cursor.moveToNext()){
            song=new Song();
            song.setName(cursor.getString(cursor.getColumnIndex(SONG_NAME)));
            song.setSinger(cursor.getString(cursor.getColumnIndex(SONG_SINGER)));
            song.setPath(cursor.getString(cursor.getColumnIndex(SONG_PATH)));
            // Size and album id are read as long and duration as int, the same types insertData
            // puts in.
            song.setSize(cursor.getLong(cursor.getColumnIndex(SONG_SIZE)));
            song.setDuration(cursor.getInt(cursor.getColumnIndex(SONG_DURATION)));
            song.setAlbumId(cursor.getLong(cursor.getColumnIndex(SONG_ID)));
        }
        cursor.close();
        return song;
    }

    //语音表 中搜索数据
    public  Sound selectSoundForName(String uuid){
        Sound sound=null;
        Cursor cursor=db.rawQuery("select * from sound where sound_id = ?",new String[]{uuid});
        if(cursor.moveToNext()){
            sound=new Sound();
            sound.setSoundPath(cursor.getString(cursor.getColumnIndex(SOUND_PATH)));
            sound.setSoundDuration(cursor.getInt(cursor.getColumnIndex(SOUND_DURATION)));
            sound.setUuid(cursor.getString(cursor.getColumnIndex(SOUND_ID)));
        }
        cursor.close();
        return sound;
    }


    //----------------------------------------删除数据----------------------------------------//
    //音乐表删除数据
    public void deleteData(String name){
        String whereClause=SONG_NAME + " = ?";
        // String.valueOf turns a null name into the text "null", so a null argument removes only
        // rows with that literal name; otherwise every row with a matching name is removed.
        String[] whereArgs={String.valueOf(name)};
        db.delete(SqlLiteHelper.TABLE_STUDENT,whereClause,whereArgs);

    }


    //----------------------------------------查询全部数据----------------------------------------//
    //音乐表中获取所有数据
    public List<Song> selectData(){
        List<Song> list=new ArrayList<>();
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor=db.rawQuery("select * from song",null);
        while(cursor.moveToNext()){
            Song song=new Song();
            song.setName(cursor.getString(cursor.getColumnIndex(SONG_NAME)));
            song.setSinger(cursor.getString(cursor.getColumnIndex(SONG_SINGER)));
            song.setPath(cursor.getString(cursor.getColumnIndex(SONG_PATH)));
            song.setSize(cursor.getLong(cursor.getColumnIndex(SONG_SIZE)));
            song.setDuration(cursor.getInt(cursor.getColumnIndex(SONG_DURATION)));
            song.setAlbumId(cursor.getLong(cursor.getColumnIndex(SONG_ID)));
            list.add(song);
        }
        cursor.close();
        return list;
    }

    //头像表中数据
    public List<HeadInfoBean> selectHeadData(){

        // Reassigned on each pass, so every list entry is a separate object.
        HeadInfoBean headInfoBean = null;
        List<HeadInfoBean> list=new ArrayList<>();
        Cursor cursor=db.rawQuery("select * from head",null);
        while(cursor.moveToNext()){
            headInfoBean= new HeadInfoBean();
            headInfoBean.setOnlineUrl(cursor.getString(cursor.getColumnIndex(HEAD_ONLINE_URL)));
            headInfoBean.setLocalUrl(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_URL)));
            headInfoBean.setLocalName(cursor.getString(cursor.getColumnIndex(HEAD_LOCAL_NAME)));
            list.add(headInfoBean);
        }
        cursor.close();
        return list;
    }



    //----------------------------------------清空表----------------------------------------//
    //清空表数据
    public void clearTable(){
        // With AUTOINCREMENT, ids of later inserts keep rising above the highest id ever used,
        // even after this empties the table.
        db.execSQL("delete from song");
    }
    //清空表数据
    public void clearHeadTable(){
        // Clears only head; the song, sound and sifter tables are left as they are.
        db.execSQL("delete from head");
    }

}
