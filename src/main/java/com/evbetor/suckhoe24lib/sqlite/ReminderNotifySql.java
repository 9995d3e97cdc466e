/*
 * Stores ReminderNotify records in the local ReminderNotify table through the shared
 * SqliteDBHelper, which each method opens and closes in finally. Each row holds a Data string, and
 * getListFromSqlite parses it with Gson into an attached Remider. The lookups filter out rows
 * whose StatusId is 1. updateStatus and deleteRemiderNotify find a row by its Id column.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.ReminderNotify;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ReminderNotifySql {
    public static String TAG = "ReminderNotifySql";
    public static String TABLENAME = "ReminderNotify";
    public static String IDCOLUMN = "Id";
    public static String REMIDERIDCOLUMN = "RemiderId";

    /**
     * Maps every result row to a ReminderNotify. An empty result gives an empty list. The query's
     * result must include the Id, Data, UserId, StatusId and RemiderId columns.
     */
    public static List<ReminderNotify> getListFromSqlite(String sqlQuery, Context context)
    {
        List<ReminderNotify> retVal = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sqlQuery, null);
            if(cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                while(!cursor.isAfterLast())
                {
                    ReminderNotify reminderNotify = new ReminderNotify();
                    reminderNotify.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                    reminderNotify.setData(cursor.getString(cursor.getColumnIndex("Data")));
                    reminderNotify.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
                    reminderNotify.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
                    reminderNotify.setRemiderId(cursor.getInt(cursor.getColumnIndex("RemiderId")));
                    // Data is parsed as JSON only when it is non-empty. A parse error is printed
                    // and leaves mRemider unset, but the row is still added to the list.
                    if(reminderNotify.getData() != null && !reminderNotify.getData().isEmpty()){
                        try {
                            Gson gs = new Gson();
                            Remider remider = gs.fromJson(reminderNotify.getData(), Remider.class);
                            reminderNotify.setmRemider(remider);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    retVal.add(reminderNotify);
                    cursor.moveToNext();
                }
            }
        }catch (Exception ex){
            throw ex;
        }
        finally{
            // The cursor and the helper are closed on every path, including when the exception
            // above is thrown back to the caller.
            if(cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    /**
     * Id is not put in the values, so the table decides its value. Returns the new row id as an
     * int, or 0 when SQLite reports -1. An exception is logged and thrown back after the helper is
     * closed.
     */
    public static int insert(ReminderNotify reminderNotify, Context context)
    {
        int retVal = 0;
        try{
            ContentValues values = new ContentValues();
            values.put("Data", reminderNotify.getData());
            values.put("UserId", reminderNotify.getUserId());
            values.put("StatusId", reminderNotify.getStatusId());
            values.put("RemiderId", reminderNotify.getRemiderId());

            long rowInserted = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowInserted != -1) {
                retVal = (int) rowInserted;
                Log.i(TAG + " insert", "New row added, row id: " + rowInserted);
            } else
                Log.i(TAG + " insert", "Something wrong");
        } catch (Exception ex) {
            Log.i(TAG + " insert ex", ex.toString());
            throw ex;
        } finally {
            SqliteDBHelper.instance(context).close();
        }

        return retVal;
    }

    /**
     * Despite its parameter name, this matches the notify row's Id column, not RemiderId. Returns
     * the first row that is not at StatusId 1, or null when nothing matches or the query fails.
     */
    public static ReminderNotify getRemiderFormSqlite(Context context, int remiderId) {
        try {
            String selectQuery = "SELECT  * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + remiderId + " AND StatusId <> 1";
            List<ReminderNotify> reminderNotifyList = getListFromSqlite(selectQuery, context);
            return (reminderNotifyList != null && reminderNotifyList.size() > 0) ? reminderNotifyList.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches on RemiderId and sorts by Id descending, so when several notify rows exist for one
     * remider the one with the highest Id is returned.
     */
    public static ReminderNotify getRemiderNotify(Context context, int remiderId) {
        try {
            String selectQuery = "SELECT  * FROM " + TABLENAME + " WHERE " + REMIDERIDCOLUMN + " = " + remiderId + " AND StatusId <> 1 ORDER BY Id DESC";
            List<ReminderNotify> reminderNotifyList = getListFromSqlite(selectQuery, context);
            return (reminderNotifyList != null && reminderNotifyList.size() > 0) ? reminderNotifyList.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every row, whatever its StatusId, or null if the query fails.
     */
    public static List<ReminderNotify> getRemiderNotifyAll(Context context) {
        try {
            String selectQuery = "SELECT  * FROM " + TABLENAME;
            List<ReminderNotify> reminderNotifyList = getListFromSqlite(selectQuery, context);
            return reminderNotifyList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Changes only StatusId on the row with the given Id. Setting it to 1 hides the row from both
     * single-row lookups above.
     */
    public static void updateStatus(Context context, ReminderNotify reminderNotify) {
        try {
            if (context != null) {
                ContentValues cv = new ContentValues();
                cv.put("StatusId", reminderNotify.getStatusId());
                SqliteDBHelper.instance(context).open().update(TABLENAME, cv,
                        "Id" + " = " + reminderNotify.getId(),
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteDBHelper.instance(context).close();
        }

    }

    /**
     * Removes the single row with the notify record's Id. It does nothing when the context is
     * null.
     */
    public static void deleteRemiderNotify(Context context, ReminderNotify reminderNotify) {
        try{
            if(context != null){
                SqliteDBHelper.instance(context).open().delete(TABLENAME, "Id = " + reminderNotify.getId(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteDBHelper.instance(context).close();
        }

    }


}
