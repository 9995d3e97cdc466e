/*
 * Keeps one cached Dictionaries object in the SQLite table SKDictionaries as a Gson JSON string,
 * always under the fixed Id 1, together with the time it was written. saveToSqlite calls insert,
 * which serialises the object and writes it with replace-on-conflict. getDictionariesSql reads
 * that row back through getListFromSqlite, and getDataDictionaries turns its Data text back into a
 * Dictionaries. Each database method opens the shared SqliteDBHelper and closes it again in a
 * finally block before returning.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class SKDictionariesSql {
    public static String TAG = SKDictionariesSql.class.getSimpleName();
    public static String TABLENAME = "SKDictionaries";
    public static String IDCOLUMN = "Id";
    /**
     * The single key every read and write uses, so insert replaces the earlier row instead of
     * adding another.
     */
    public static int ID_COMMON = 1;
    /**
     * Equals 240000 (4*60*1000). UpdateTimeInt as written by insert is a yyyyMMddHHmmss number,
     * not a millisecond count, so the two are not on the same scale.
     */
    public static long TIME_MIN_UPDATE = 4*60*1000;

    private int Id;
    private String Data;
    /**
     * 14-digit value whose digits run from year down to second, so a larger value means a later
     * write.
     */
    private long UpdateTimeInt;


    public SKDictionariesSql(){
        this.Id = 0;
        this.Data = "";
        this.UpdateTimeInt = 0;
    }

    public SKDictionariesSql(int id, String data, long updateTimeInt) {
        this.Id = id;
        this.Data = data;
        this.UpdateTimeInt = updateTimeInt;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public long getUpdateTimeInt() {
        return UpdateTimeInt;
    }

    public void setUpdateTimeInt(long updateTimeInt) {
        UpdateTimeInt = updateTimeInt;
    }

    /**
     * Parses Data with Gson. Returns null when Data is null or empty, and also when parsing
     * throws, because the exception is printed and then swallowed.
     */
    public Dictionaries getDataDictionaries() {
        try {
            String jsonData = this.getData();
            if (jsonData != null && !jsonData.isEmpty()) {
                Dictionaries dictionaries;
                Gson gson = new Gson();
                dictionaries = gson.fromJson(jsonData, Dictionaries.class);
                return dictionaries;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Runs the given SQL and maps each row's Id, Data and UpdateTimeInt columns into a new
     * instance. Returns an empty list when nothing matches. Any error is rethrown after the cursor
     * and helper are closed.
     */
    public static List<SKDictionariesSql> getListFromSqlite(String sql, Context context) {
        List<SKDictionariesSql> retVal = new ArrayList<SKDictionariesSql>();
        Cursor cursor = null;

        try {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sql, null);
            // Only rows are read; a query that finds nothing skips the loop and leaves retVal
            // empty.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SKDictionariesSql dictionariesSql = new SKDictionariesSql();
                    dictionariesSql.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    dictionariesSql.setData(cursor.getString(cursor.getColumnIndex("Data")));
                    dictionariesSql.setUpdateTimeInt(cursor.getLong(cursor.getColumnIndex("UpdateTimeInt")));

                    retVal.add(dictionariesSql);
                    cursor.moveToNext();
                }

            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (cursor != null) cursor.close();
            // Closes the helper after every query, so each later call must open it again.
            SqliteDBHelper.instance(context).close();
        }

        return retVal;

    }

    /**
     * Returns the one row stored under ID_COMMON, or null when no dictionaries have been saved
     * yet.
     */
    public static SKDictionariesSql getDictionariesSql(Context ct) {
        try {
            String sQuery = "select * from " + TABLENAME + " where " +IDCOLUMN + " = " + ID_COMMON;
            List<SKDictionariesSql> dictionariesSqls = SKDictionariesSql.getListFromSqlite(sQuery, ct);
            if (dictionariesSqls == null || dictionariesSqls.size() == 0) return null;

            return dictionariesSqls.get(0);
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Null input writes nothing. Errors from insert are printed, not passed on, so callers cannot
     * tell a failed save from a good one.
     */
    public static void saveToSqlite(Context context, Dictionaries dictionaries) {
        try {
            if (dictionaries != null) {
                int vlResult = insert(dictionaries, context);

                Log.e(TAG, "saveToSqlite: Success: " + vlResult);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int insert(Dictionaries dictionaries, Context context) {
        int retVal = 0;

        try {
            // The current time as a long, built from its yyyyMMddHHmmss text form; 14 digits fit
            // well within a long.
            long cTime = Long.parseLong(DateTimeUtility.getCurrentDateTimeString("yyyyMMddHHmmss"));
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("Id", ID_COMMON);
            values.put("Data", new Gson().toJson(dictionaries));
            values.put("UpdateTimeInt", cTime);

            // Insert the new row, returning the primary key value of the new row
            long newRowId = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 on failure. Then retVal stays 0; otherwise it is the
            // new row id cast to int.
            if (newRowId != -1) {
                retVal = (int) newRowId;
                Log.i(TAG + " insert", "New row added, row id: " + newRowId);
            } else {
                Log.i(TAG + " insert", "Something wrong");
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            SqliteDBHelper.instance(context).close();
        }

        return retVal;
    }
}
