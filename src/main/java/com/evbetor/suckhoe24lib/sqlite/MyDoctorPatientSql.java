/*
 * Caches a user's doctor list in the MyDoctorPatient table as a single JSON text per UserId.
 * insert serializes the whole List<MyDoctor> with Gson and writes it with CONFLICT_REPLACE, and
 * getByUserId reads the raw text through getListFromSqlite and parses the first row back into a
 * list. Each database call opens the shared SqliteDBHelper and closes it in finally.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyDoctor;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Lưu danh sách bác sĩ của bệnh nhân
 *  1 data thuộc 1 user => chỉ update theo UserId
 */
public class MyDoctorPatientSql   {
    public static String TAG = "MyDoctorPatientSql";
    public static String TABLENAME = "MyDoctorPatient";
    public static String IDCOLUMN = "UserId";


//region Get From Sqlite

    public static List<String> getListFromSqlite(String sqlQuery, Context context) {
        // Returns the raw MyDoctors text of each row, unparsed, in query order; parsing is left to
        // getByUserId.
        List<String> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    retVal.add(cursor.getString(cursor.getColumnIndex("MyDoctors")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Rethrown after finally has closed cursor and helper.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    public static List<MyDoctor> getByUserId(Context context, int UserId) {
        // Stays an empty list when there is no row, the stored text is null or empty, or parsing
        // fails.
        List<MyDoctor> retVal =  new ArrayList<>();
        try {
            String query = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + UserId;
            List<String> lValueMyDoctors = getListFromSqlite(query, context);
            if (lValueMyDoctors.size() > 0 && lValueMyDoctors.get(0) != null && lValueMyDoctors.get(0).length() > 0){
                try{
                    // The anonymous TypeToken keeps the generic element type so Gson builds
                    // MyDoctor objects rather than generic maps.
                    retVal = new Gson().fromJson(lValueMyDoctors.get(0),new TypeToken<List<MyDoctor>>(){}.getType());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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
     * Lưu hoặc update danh sách bác sĩ của user
     *
     * @param lMyDoctor
     * @param lastMeasurementResult UserId
     * @param context
     * @return
     */
    public static int insert(List<MyDoctor> lMyDoctor,int lastMeasurementResult, Context context) {
        int retVal = 0;
        try {
            ContentValues values = new ContentValues();
            String dataResult = "";

            Gson gson = new Gson();
            // The whole list becomes one JSON array string, so one row holds all doctors of the
            // user.
            dataResult = gson.toJson(lMyDoctor);


            values.put("MyDoctors", dataResult);
            // The int argument named lastMeasurementResult is what fills the UserId column.
            values.put("UserId", lastMeasurementResult);

            SQLiteDatabase db = SqliteDBHelper.instance(context).open();

            // CONFLICT_REPLACE turns a second save for the same key into a replacement of the
            // stored list.
            long rowInserted = db.insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // A failed insert returns -1 here, and the method returns 0.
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
