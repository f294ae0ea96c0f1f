/*
 * Keeps locker settings in SQLite tables of one row each. res_preview_dir and res_real_dir each
 * hold a resource directory, preview holds a 0 or 1 flag, and config holds the locker switch and
 * path. Each setter replaces the whole table with a single row of id 0, and each getter reads the
 * first row. A getter falls back to null, false or an empty string when its table is empty or the
 * read throws. One instance is created on first use, built on the application context, and it
 * serves every caller.
 */
package com.tallatix.foundation.framework.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LockerConfigDatabase extends SQLiteOpenHelper implements LockerConfig  {
    private static final String DATABASE_NAME = "download";
    private static final int DATABASE_VERSION = 5;
    /**
     * Callers get it as the interface type, so the SQLiteOpenHelper methods are not reachable
     * through this reference.
     */
    private static LockerConfig instance = null;

    /**
     * Created on the first call; later calls ignore their context argument and return the same
     * instance.
     */
    public static LockerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LockerConfigDatabase(context.getApplicationContext(),
                    DATABASE_NAME, null, DATABASE_VERSION);
        }

        return instance;
    }

    private LockerConfigDatabase(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        dropTables(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION above 5 drops and recreates every table on the next open, so
        // all stored directories, flags and download rows are lost.
        dropTables(db);
        createTables(db);
    }


    @Override
    public String getResDir(boolean isPreview) {
        Cursor cursor = null;
        try {
            // getWritableDatabase opens the database, and on first use creates it, which runs
            // onCreate.
            SQLiteDatabase db = getWritableDatabase();
            // For either table the loop body returns on the first row, so only that row is read;
            // with no rows the loop ends and null is returned below.
            if (isPreview) {
                cursor = db.query("res_preview_dir", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("res_dir"));
                }
            }else {
                cursor = db.query("res_real_dir", null, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    return cursor.getString(cursor.getColumnIndex("res_dir"));
                }
            }
        } catch (Exception e) {
            // Any exception from opening, querying or reading is printed, and the method then
            // returns null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void setResDir(boolean isPreview, String resDir) {
        SQLiteDatabase db = getWritableDatabase();
        if (isPreview) {
            // Deleting every row first keeps the table at one row, since a second insert with the
            // fixed id 0 would break the primary key and fail.
            db.delete("res_preview_dir", null, null);
            ContentValues cv = new ContentValues();
            cv.put("id", 0);
            cv.put("res_dir", resDir);
            db.insert("res_preview_dir", null, cv);
        }else {
            db.delete("res_real_dir", null, null);
            ContentValues cv = new ContentValues();
            cv.put("id", 0);
            cv.put("res_dir", resDir);
            db.insert("res_real_dir", null, cv);
        }
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("preview", null, null);
        ContentValues cv = new ContentValues();
        cv.put("id", 0);
        // Stored as the integer 1 or 0; isPreviewEnabled reads it back as text and compares it
        // with "1".
        cv.put("has_set", enabled ? 1 : 0);
        db.insert("preview", null, cv);
    }

    @Override
    public boolean isPreviewEnabled() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query("preview", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String enabled = cursor.getString(cursor.getColumnIndex("has_set"));
                // getString turns the stored integer 1 into "1", so this is true only when the
                // flag was saved as 1.
                return "1".equals(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // False both when the preview table has no row and when the read failed.
        return false;
    }

    @Override
    public boolean isLockerEnabled() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // isLockerEnabled and getLockerPath both read the first row of config; the switch
            // counts as on only when its text is "1".
            cursor = db.query("config", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String enabled = cursor.getString(cursor.getColumnIndex("locker_switch"));
                return "1".equals(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public String getLockerPath() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.query("config", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("locker_path"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty or unreadable config gives an empty string here, where getResDir gives null.
        return "";
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(downloadFileTableSql());
        db.execSQL(resPreviewDirTableSql());
        db.execSQL(resRealDirTableSql());
        db.execSQL(previewTableSql());
        db.execSQL(configTableSql());
    }

    /**
     * Drops the same five tables that createTables makes; "if exists" lets this run on a brand-new
     * database.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists download_file");
        db.execSQL("drop table if exists res_preview_dir");
        db.execSQL("drop table if exists res_real_dir");
        db.execSQL("drop table if exists preview");
        db.execSQL("drop table if exists config");
    }

    private String configTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists config (");
        sb.append("id TEX NOT NULL,");
        sb.append("locker_switch TEX,");
        sb.append("locker_path TEX,");
        sb.append("PRIMARY KEY(id)");
        sb.append(");");

        return sb.toString();

    }

    private String previewTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists preview (");
        sb.append("id TEX NOT NULL,");
        sb.append("has_set INTEGER,");
        sb.append("PRIMARY KEY(id)");
        sb.append(");");

        return sb.toString();

    }

    /**
     * setResDir writes only id and res_dir, so has_set stays null in this table and in
     * res_real_dir, which has the same layout.
     */
    private String resPreviewDirTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists res_preview_dir (");
        sb.append("id TEX NOT NULL,");
        sb.append("res_dir TEX TNOT NULL,");
        sb.append("has_set INTEGER,");
        sb.append("PRIMARY KEY(id)");
        sb.append(");");

        return sb.toString();

    }

    private String resRealDirTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists res_real_dir (");
        sb.append("id TEX NOT NULL,");
        sb.append("res_dir TEX TNOT NULL,");
        sb.append("has_set INTEGER,");
        sb.append("PRIMARY KEY(id)");
        sb.append(");");

        return sb.toString();

    }

    /**
     * Rows are keyed by id and type together, so one id can appear once for each type value.
     */
    private String downloadFileTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists download_file (");
        sb.append("id LONG NOT NULL,");
        sb.append("name TEXT,");
        sb.append("file_url TEXT,");
        sb.append("icon_url TEXT,");
        sb.append("save_path TEXT,");
        sb.append("time LONG,");
        sb.append("size LONG,");
        sb.append("size_loaded LONG,");
        sb.append("state INTEGER NOT NULL,");
        sb.append("type INTEGER NOT NULL,");
        sb.append("extra TEXT,");
        sb.append("extra2 TEXT,");
        sb.append("extra3 TEXT,");
        sb.append("PRIMARY KEY(id, type)");
        sb.append(");");

        return sb.toString();
    }
}
