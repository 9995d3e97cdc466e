/*
 * Caches one latest measurement summary per user in the LastMeasurementResult table. insert writes
 * the MeasurementResultStore as JSON plus the user id and two counters, replacing any clashing
 * row, and getListFromSqlite turns rows back into LastMeasurementResult objects by parsing that
 * JSON and copying the counters. getByUserId selects by UserId and takes the first row. Each
 * database call opens the shared SqliteDBHelper and closes it in finally.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.LastMeasurementResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Lưu kết quả đo gần nhất của user
 */
public class LastMeasurementResultSql   {
    public static String TAG = "LastMeasurementResultSql";
    public static String TABLENAME = "LastMeasurementResult";
    public static String IDCOLUMN = "UserId";


//region Get From Sqlite

    public static List<LastMeasurementResult> getListFromSqlite(String sqlQuery, Context context) {
        // One LastMeasurementResult per row; a broken JSON value does not drop the row, it only
        // leaves its MeasurementResult null.
        List<LastMeasurementResult> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LastMeasurementResult mLastMeasurementResult = new LastMeasurementResult();
                    String strMeasurementResultData = cursor.getString(cursor.getColumnIndex("MeasurementResultData"));
                    MeasurementResultStore measurementResultStore = null;
                    // An empty column, which insert writes when there was no result, maps back to
                    // a null MeasurementResult without calling Gson.
                    if (strMeasurementResultData != null && strMeasurementResultData.length() > 0){
                        try {
                            Gson gson = new Gson();
                            measurementResultStore = gson.fromJson(strMeasurementResultData, MeasurementResultStore.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    mLastMeasurementResult.setMeasurementResult(measurementResultStore);
                    // Counters and UserId are read from their own columns, not from the JSON, so
                    // they survive even when the JSON fails to parse.
                    mLastMeasurementResult.setNormalCounter(cursor.getInt(cursor.getColumnIndex("NormalCounter")));
                    mLastMeasurementResult.setTotalCounter(cursor.getInt(cursor.getColumnIndex("TotalCounter")));
                    mLastMeasurementResult.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));

                    retVal.add(mLastMeasurementResult);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Rethrown after the finally block has closed cursor and helper.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    public static LastMeasurementResult getByUserId(Context context, int UserId) {
        // When the user has no row, a new LastMeasurementResult is returned instead of null.
        LastMeasurementResult retVal = new LastMeasurementResult();
        try {
            String query = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + UserId;
            List<LastMeasurementResult> lLastMeasurementResults = getListFromSqlite(query, context);
            // With more than one matching row, the first one returned by the query is used.
            if (lLastMeasurementResults.size() > 0){
                retVal = lLastMeasurementResults.get(0);
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

//endregion

//region Save To Sqlite

    /**
     * Lưu hoặc update kết quả đo gần nhất
     *
     * @param lastMeasurementResult
     * @param context
     * @return
     */
    public static int insert(LastMeasurementResult lastMeasurementResult, Context context) {
        int retVal = 0;
        try {
            ContentValues values = new ContentValues();
            String dataResult = "";
            // A null result is saved as an empty string instead of the JSON text null, which the
            // reader checks for.
            if (lastMeasurementResult.getMeasurementResult() != null){
                Gson gson = new Gson();
                dataResult = gson.toJson(lastMeasurementResult.getMeasurementResult());
            }
            values.put("MeasurementResultData", dataResult);
            values.put("UserId", lastMeasurementResult.getUserId());
            values.put("TotalCounter", lastMeasurementResult.getTotalCounter());
            values.put("NormalCounter", lastMeasurementResult.getNormalCounter());

            SQLiteDatabase db = SqliteDBHelper.instance(context).open();

            // CONFLICT_REPLACE swaps in this row when it clashes with an existing one under the
            // table's constraints, so repeated saves act as updates.
            long rowInserted = db.insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // -1 means the insert failed; the method then returns 0 and only logs.
            if (rowInserted != -1) {
                retVal = (int) rowInserted;
                Log.i(TAG + " insert", "New row added, row id: " + rowInserted);
            } else {
                Log.i(TAG + " insert", "Something wrong");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }
//endregion
}
