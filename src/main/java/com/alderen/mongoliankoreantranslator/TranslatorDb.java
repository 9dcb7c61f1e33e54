package com.alderen.mongoliankoreantranslator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TranslatorDb {
    private SQLiteDatabase db;
    private DbHelper helper;

    private Context context;



    // TranslatorDb constructor
    public TranslatorDb(Context context) {

        // initialising
        this.context = context;
    }

    //  openReadable method
    public TranslatorDb openReadable() {

        // Initialising and opening the database by readable mode
        this.helper = new DbHelper(this.context, "MY_DATABASE", null, 2);
        // Each open makes a new helper; a caller must open the database before any query, or db
        // stays null.
        this.db = this.helper.getReadableDatabase();
        return this;


    }

    // openWritable method
    public TranslatorDb openWritable() {
        // Initialising and opening the database by writeable mode
        this.helper = new DbHelper(this.context, "MY_DATABASE", null, 2);
        this.db = this.helper.getWritableDatabase();
        return this;

    }

    // closeHelper method
    public void closeHelper() {
        // closing the  database
        this.helper.close();


    }

    // clearFavorites method
    public boolean clearFavorites() {
        // ContentValues for key and value pair
        ContentValues values = new ContentValues();
        values.put("fav", "0");

        // updating the database and returning it as boolean value
        return this.db.update("translator", values, null, null) > 0;

    }

    // deleteUnfavorited method
    public boolean deleteUnfavorited(String table) {
        // deleting query and returning it as boolean value
        return db.delete(table + " WHERE Fav ='0'", null, null) > 0;

    }

    // updateFavorite method
    public void updateFavorite(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        Log.d("fav", fav + "..." + strLang1 + "....." + strLang2 + "..........." + tagLang1 + "......" + "......" + tagLang2);

        // query execution

        this.db.execSQL("update translator set fav = ? where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?", new String[]{fav, strLang1, strLang2, tagLang1, tagLang2});

    }

    // readAll method
    public Cursor readAll() {

        // cursor instance to get all values and return it
        return this.db.rawQuery("select * from translator", null);
    }

    // findByFavorite method
    public Cursor findByFavorite(String fav) {
        // cursor instance to get all values which matched favorite and return it
        return this.db.rawQuery("select * from translator where fav = ? ", new String[]{fav});

    }

    // insertTranslation method
    public long insertTranslation(String strLang1, String strLang2, String tagLang1, String tagLang2, String fav) {
        Log.d("data", strLang1 + "..." + strLang2 + "....." + tagLang1 + "......" + "......" + tagLang2);
        // key and value pair using ContentValues
        ContentValues values = new ContentValues();
        values.put("strlang1", strLang1);
        values.put("strlang2", strLang2);
        values.put("taglang1", tagLang1);
        values.put("taglang2", tagLang2);
        values.put("fav", fav);
        // insertWithOnConflict methos using for avoid database inserting duplication and replacing data and returning it as long value
        return this.db.insertWithOnConflict("translator", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public class DbHelper extends SQLiteOpenHelper {
        /**
         * Version 2 is passed on every open; a change to the version number calls onUpgrade.
         */
        public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public void onCreate(SQLiteDatabase db) {
            // Only a pair of texts is unique; the tags are left out of that key.
            db.execSQL("create table translator (_id integer primary key autoincrement, strlang1 text not null , strlang2 text not null , taglang1 text not null, taglang2 text not null, fav text not null,UNIQUE ( strlang1, strlang2));");
        }

        /**
         * Upgrades leave the schema as it is, so any change to the table needs code here.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
