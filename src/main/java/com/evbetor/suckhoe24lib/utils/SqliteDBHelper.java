/*
 * Supplies a ready-made SQLite database that ships as an asset and is copied byte for byte into
 * the app's data directory instead of being built with SQL. The constructor checks whether the
 * copied file exists and compares the version stored in preferences with DATABASE_VERSION; a
 * mismatch deletes the file and copies it again. open() opens that file directly and caches the
 * handle in myDatabase, and close() releases it. getMyDatabase returns null until open has run.
 */
package com.evbetor.suckhoe24lib.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteDBHelper extends SQLiteOpenHelper {
    private static SqliteDBHelper sInstance = null;

    /**
     * Creates the helper once; synchronized so two threads cannot both construct it and copy at
     * the same moment. The Context from the first call is kept.
     */
    public static synchronized SqliteDBHelper instance(Context ctx) {
        if (sInstance == null) {
            sInstance = new SqliteDBHelper(ctx);
        }
        return sInstance;
    }

    /**
     * Raising this value makes the next construction delete and recopy the database, because the
     * stored preference no longer matches.
     */
    private static final int DATABASE_VERSION = 103;
    private static String DB_NAME = "BloodPressure.db";
    private SQLiteDatabase myDatabase;

    private Context context;

    public SqliteDBHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        boolean dbexist = checkdatabase();
        if (dbexist) {
            // Defaults to 0 when nothing is stored, so an existing file with no recorded version
            // is treated as stale and replaced.
            int currentVersion = PreferenceUtility.readInteger(context, "DATABASE_VERSION", 0);
            if (currentVersion != DATABASE_VERSION) {
                String pDB_Name = DB_NAME;
                if (context.getPackageName().toString().equals("com.evbetor.suckhoe24h")) {
                    pDB_Name = "BloodPressure.db";
                }
                context.deleteDatabase(pDB_Name);
                dbexist = false;
            }
        }

        if (!dbexist) {
            createDatabse();
        }
    }

    public void createDatabse() {
        try {
            copyDatabase();
            // The version is written only after the copy succeeds. If copying fails, no version is
            // recorded and a later construction deletes and retries.
            PreferenceUtility.writeInteger(context, "DATABASE_VERSION", DATABASE_VERSION);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SQLiteDatabase getMyDatabase() {
        return this.myDatabase;
    }

    private void copyDatabase() throws IOException {
        // checkdatabase and open build this same path, so all three must change together.
        String pDB_PATH = "data/data/" + context.getPackageName() + "/";
        String pDB_Name = DB_NAME;

        String outFileName = "";
        InputStream myinput;
        AssetManager dirPath = null;
        OutputStream myOutput;

        dirPath = context.getAssets();
        // The asset must be named exactly DB_NAME.
        myinput = dirPath.open(pDB_Name);
        outFileName = pDB_PATH + pDB_Name;
        myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1 KB chunks until read returns -1 at end of stream.
        while ((length = myinput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myinput.close();

    }

    public SQLiteDatabase open() {
        // Reuses the cached handle while it is open and reopens read-write after a close.
        if (myDatabase == null || !myDatabase.isOpen()) {
            String pDB_PATH = "data/data/" + context.getPackageName() + "/";
            String pDB_Name = DB_NAME;
            myDatabase = SQLiteDatabase.openDatabase(pDB_PATH + pDB_Name, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return myDatabase;
    }

    @Override
    public synchronized void close() {

        // Closes this class's own handle first, then lets SQLiteOpenHelper close whatever it
        // opened.
        if (myDatabase != null && myDatabase.isOpen())
            myDatabase.close();

        super.close();

    }

    private boolean checkdatabase() {
        boolean checkdb = false;
        try {
            String pDB_PATH = "data/data/" + context.getPackageName() + "/";
            String pDB_Name = DB_NAME;
            String myPath = pDB_PATH + pDB_Name;
            File dbfile = new File(myPath);
            // Only checks that the file exists; its contents are not checked.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return checkdb;
    }

    /**
     * Passes straight to SQLiteOpenHelper, without the copy check and without storing context,
     * which copyDatabase, open and onUpgrade read.
     */
    public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * The schema comes from the copied asset, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Replaces the database file with a fresh asset copy, discarding any data written since.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String pDB_Name = DB_NAME;
        context.deleteDatabase(pDB_Name);
        this.createDatabse();
    }
}
