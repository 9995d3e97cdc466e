/*
 * Caches the patient home screen data in the PatientHomeData table as one JSON text per UserId.
 * insert serializes the whole PatientHomeData with Gson and replaces any clashing row, while
 * getListFromSqlite parses each row back and getByUserId takes the first.
 * updateLastMeasurementResult builds on both: it reads the stored data, bumps the counter, puts
 * the new measurement at the front of a list capped at five, and writes it back. Each database
 * call opens the shared SqliteDBHelper and closes it in finally.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.PatientHomeData;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Lưu dữ liệu trang chủ của bệnh nhân
 *  1 data thuộc 1 user => chỉ update theo UserId
 */
public class PatientHomeDataSql   {
    public static String TAG = "PatientHomeDataSql";
    public static String TABLENAME = "PatientHomeData";
    public static String IDCOLUMN = "UserId";


//region Get From Sqlite

    public static List<PatientHomeData> getListFromSqlite(String sqlQuery, Context context) {
        List<PatientHomeData> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PatientHomeData mPatientHomeData = new PatientHomeData();
                    // A null or empty column, or JSON that fails to parse, still adds a row: the
                    // fresh PatientHomeData created above.
                    String strPatientHomeData = cursor.getString(cursor.getColumnIndex("PatientHomeData"));
                    if (strPatientHomeData != null && strPatientHomeData.length() > 0){
                        try {
                            Gson gson = new Gson();
                            mPatientHomeData = gson.fromJson(strPatientHomeData, PatientHomeData.class);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    retVal.add(mPatientHomeData);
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

    public static PatientHomeData getByUserId(Context context, int UserId) {
        // Returned as is when the user has no row, so callers get an empty object rather than
        // null.
        PatientHomeData retVal = new PatientHomeData();
        try {
            String query = "SELECT * FROM " + TABLENAME + " WHERE " + IDCOLUMN + " = " + UserId;
            List<PatientHomeData> lPatientHomeDatas = getListFromSqlite(query, context);
            if (lPatientHomeDatas.size() > 0){
                retVal = lPatientHomeDatas.get(0);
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
     * Lưu hoặc update dữ liệu trang chủ của bệnh nhân
     *
     * @param patientHomeData
     * @param UserId
     * @param context
     * @return
     */
    public static int insert(PatientHomeData patientHomeData, int UserId, Context context) {
        int retVal = 0;
        try {
            ContentValues values = new ContentValues();
            String dataResult = "";

            Gson gson = new Gson();
            // The whole object, including its measurement list, is stored as one JSON text.
            dataResult = gson.toJson(patientHomeData);

            values.put("PatientHomeData", dataResult);
            values.put("UserId", UserId);

            SQLiteDatabase db = SqliteDBHelper.instance(context).open();

            // CONFLICT_REPLACE replaces a clashing row, so each save overwrites the user's
            // previous home data.
            long rowInserted = db.insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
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

    /**
     * Bổ sung cập nhật sqlite, sqlite get patientHomeData.
     * @param measurementResultStore
     * @param context
     */
    public static int updateLastMeasurementResult(MeasurementResultStore measurementResultStore, Context context) {
        int retVal = 0;
        try {
            // A null store or a patient id of 0 or less makes the method return 0 without reading
            // or writing.
            if (measurementResultStore != null && measurementResultStore.getUserPatientId() > 0) {
                // With no stored row this is a fresh PatientHomeData, so the first measurement
                // creates the row on insert below.
                PatientHomeData patientHomeData = PatientHomeDataSql.getByUserId(context, measurementResultStore.getUserPatientId());
                if (patientHomeData != null) {
                    // The counter rises by one for each recorded measurement, even though the list
                    // itself keeps only five.
                    patientHomeData.setMeasurementResultsCounter(patientHomeData.getMeasurementResultsCounter() + 1);
                    List<MeasurementResultStore> lMeasurementResults = patientHomeData.getMeasurementResults();
                    if (lMeasurementResults == null) {
                        lMeasurementResults = new ArrayList<>();
                    }
                    // Index 0 keeps the list newest first.
                    lMeasurementResults.add(0, measurementResultStore);

                    // chỉ giữ 5 kết quả gần nhất
                    if (lMeasurementResults.size() > 5) {
                        lMeasurementResults.remove(lMeasurementResults.size() - 1);
                    }

                    patientHomeData.setMeasurementResults(lMeasurementResults);
                    // Writes back under the patient id of the measurement, returning the row id or
                    // 0 when the insert fails.
                    retVal = PatientHomeDataSql.insert(patientHomeData, measurementResultStore.getUserPatientId(), context);
                }
            }

        } catch (Exception ex) {
            throw ex;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }
}
