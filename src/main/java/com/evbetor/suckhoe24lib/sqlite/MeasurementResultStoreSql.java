/*
 * Keeps blood-pressure measurement records in a local SQLite table and turns rows back into
 * MeasurementResultStore objects, mostly scoped to the account returned by Utils.getAccountFocus.
 * Most reads go through getListFromSqlite or getCounterFromSqlite. Each of these opens the shared
 * SqliteDBHelper, runs one raw query and closes the helper again, so callers can chain several
 * queries in a row. insert derives the numeric MeasureTimeInt column from the MeasureTime text,
 * and every ordering, paging window and holter range compares that number. Rows whose
 * MeasurementResultId is NULL or 0 count as not yet synchronized, and updateByListToSqlite later
 * writes server values back onto them by matching patient id and MeasureTime text.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeasurementResultStoreSql {

    /**
     * Log tag prefix used by insert and insertByList.
     */
    public static String TAG = MeasurementResultStoreSql.class.getSimpleName();
    /**
     * Only insert and updateByHolterClientId build SQL from this name; every query template below
     * spells the table name out itself.
     */
    public static String TABLENAME = "MeasurementResults";
    /**
     * Templates are filled with String.format, so every %d must receive an integral argument (int
     * or long) or format throws.
     */
    public static String getAll_MeasurementResultStore_by_UserId_by_MSId = "select * from MeasurementResults where UserPatientId = %d and MeasurementResultId=%d";
    public static String getAll_MeasurementResultStore_by_UserId = "select * from MeasurementResults where UserPatientId = %d";

    /**
     * Despite the name, this selects the up to 30 rows strictly later than the given time, nearest
     * first (ascending), and only manual measurements (IsAutoMeasure = 0).
     */
    public static String getAll_MeasurementResultStore_by_UserId_Date_Befor = "select * from MeasurementResults where UserPatientId = %d and MeasureTimeInt > %d and IsAutoMeasure = 0 Order By MeasureTimeInt LIMIT 30";
    /**
     * Selects the up to 30 manual rows at or before the given time, nearest first (descending);
     * the row exactly at the time lands here, not in the later set.
     */
    public static String getAll_MeasurementResultStore_by_UserId_Date_After = "select * from MeasurementResults where UserPatientId = %d and MeasureTimeInt <= %d and IsAutoMeasure = 0 Order By MeasureTimeInt DESC LIMIT 30";

    /**
     * Identical to the "Befor" template; used when paging forward from the newest row on screen.
     */
    public static String getAll_MeasurementResultStore_by_UserId_Date_Next = "select * from MeasurementResults where UserPatientId = %d and MeasureTimeInt > %d and IsAutoMeasure = 0 Order By MeasureTimeInt LIMIT 30";
    /**
     * Strict less-than, so paging backwards excludes the boundary row already shown; results come
     * newest first.
     */
    public static String getAll_MeasurementResultStore_by_UserId_Date_Prev = "select * from MeasurementResults where UserPatientId = %d and MeasureTimeInt < %d and IsAutoMeasure = 0 Order By MeasureTimeInt DESC LIMIT 30";

    /**
     * Counts manual rows strictly earlier than the given time; getListPagingByDateFromSqlite
     * stores this as the previous-rows counter.
     */
    public static String getAll_MeasurementResultStore_by_UserId_Date_After_Count = "select COUNT(*) from MeasurementResults where UserPatientId = %d and MeasureTimeInt < %d and IsAutoMeasure = 0";
    /**
     * Counts manual rows strictly later than the given time; stored as the next-rows counter.
     */
    public static String getAll_MeasurementResultStore_by_UserId_Date_Befor_Count = "select COUNT(*) from MeasurementResults where UserPatientId = %d and MeasureTimeInt > %d and IsAutoMeasure = 0";

    /**
     * Both range ends are inclusive, and only automatic measurements (IsAutoMeasure = 1) of one
     * server holter id are returned, newest first.
     */
    public static String getMeasurementResultStore_by_UserId_Holter = "select * from MeasurementResults where UserPatientId = %d and MeasureTimeInt >= %d and MeasureTimeInt <= %d and IsAutoMeasure = 1 and HolterId = %d Order By MeasureTimeInt DESC";
    /**
     * Same window as the previous template but matched on the client id text inside a
     * double-quoted literal, which the caller must escape.
     */
    public static String getMeasurementResultStore_by_UserId_Holter2 = "select * from MeasurementResults where UserPatientId = %d and MeasureTimeInt >= %d and MeasureTimeInt <= %d and IsAutoMeasure = 1 and HolterClientId = \"%s\" Order By MeasureTimeInt DESC";

    //region /*Select*/

    public static List<MeasurementResultStore> getListFromSqlite(String sqlQuery, Context context) {
        // Returns an empty list, never null, when the query yields no rows.
        List<MeasurementResultStore> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Columns are later read by name, so the query must return every mapped column (the
            // callers use select *); a COUNT query belongs in getCounterFromSqlite instead.
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {

                    MeasurementResultStore measurementResultStore = new MeasurementResultStore();

                    measurementResultStore.setMeasurementResultId(cursor.getInt(cursor.getColumnIndex("MeasurementResultId")));
                    measurementResultStore.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
                    measurementResultStore.setDeviceId(cursor.getString(cursor.getColumnIndex("DeviceId")));
                    measurementResultStore.setBPSystolic(cursor.getInt(cursor.getColumnIndex("BPSystolic")));
                    measurementResultStore.setBPDiastolic(cursor.getInt(cursor.getColumnIndex("BPDiastolic")));
                    measurementResultStore.setBPAverage(cursor.getInt(cursor.getColumnIndex("BPAverage")));
                    measurementResultStore.setPulseRate(cursor.getInt(cursor.getColumnIndex("PulseRate")));
                    measurementResultStore.setPressureResultId(cursor.getInt(cursor.getColumnIndex("PressureResultId")));
                    measurementResultStore.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    measurementResultStore.setMeasureTime(cursor.getString(cursor.getColumnIndex("MeasureTime")));
                    measurementResultStore.setUserPatientId(cursor.getInt(cursor.getColumnIndex("UserPatientId")));
                    measurementResultStore.setUserMeasureId(cursor.getInt(cursor.getColumnIndex("UserMeasureId")));
                    measurementResultStore.setDiagnosesStatusId(cursor.getInt(cursor.getColumnIndex("DiagnosesStatusId")));
                    measurementResultStore.setMeasureDay(cursor.getInt(cursor.getColumnIndex("MeasureDay")));
                    measurementResultStore.setMeasureWeek(cursor.getInt(cursor.getColumnIndex("MeasureWeek")));
                    measurementResultStore.setMeasureMonth(cursor.getInt(cursor.getColumnIndex("MeasureMonth")));
                    measurementResultStore.setMeasureYear(cursor.getInt(cursor.getColumnIndex("MeasureYear")));
                    measurementResultStore.setIsAutoMeasure(cursor.getInt(cursor.getColumnIndex("IsAutoMeasure")));
                    measurementResultStore.setHolterId(cursor.getInt(cursor.getColumnIndex("HolterId")));
                    measurementResultStore.setHolterClientId(cursor.getString(cursor.getColumnIndex("HolterClientId")));
                    measurementResultStore.setDeviceModel(cursor.getString(cursor.getColumnIndex("DeviceModel")));
                    measurementResultStore.setBPDeviceId(cursor.getString(cursor.getColumnIndex("BPDeviceId")));
                    retVal.add(measurementResultStore);

                    cursor.moveToNext();
                }
            }
        }catch (Exception ex) {
            // Rethrowing still runs the finally block first, so the cursor and helper are closed
            // before the exception reaches the caller.
            throw ex;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing the helper after every query means each call pays for its own open; callers
            // need not close anything.
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    /**
     * Reads column 0 of each row and keeps the last value, which for a single-row COUNT(*) is the
     * count; with no rows it returns 0.
     */
    public static int getCounterFromSqlite(String sqlQuery, Context context) {
        int retVal = 0;
        Cursor cursor = null;
        try {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    retVal = cursor.getInt(0);

                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }


    //endregion

    //region /*Insert*/

    public static int insert(MeasurementResultStore measurementResultStore, Context context) {
        int retVal = 0;
        try {
            // A record with a zero systolic, diastolic or pulse value is skipped and 0 is
            // returned; the finally block still closes the helper.
            if (measurementResultStore.getBPSystolic() == 0 || measurementResultStore.getBPDiastolic() == 0 || measurementResultStore.getPulseRate() == 0) {
                return retVal;
            }

            // MeasureTime is expected as dd/MM/yyyy HH:mm:ss text; it is re-rendered as
            // yyyyMMddHHmmss digits so that numeric order equals time order.
            Date newDate = DateTimeUtility.stringToDate(measurementResultStore.getMeasureTime(),
                    "dd/MM/yyyy HH:mm:ss");
            long longMeasureTimeInt = 0;
            if (newDate != null) {
                longMeasureTimeInt = Long.parseLong(DateTimeUtility.getDateTimeString(newDate,
                        "yyyyMMddHHmmss"));
            } else {
                // An unparseable MeasureTime falls back to the current time, so the row still gets
                // a sortable MeasureTimeInt, though not the measurement's own.
                longMeasureTimeInt = Long.parseLong(DateTimeUtility.getCurrentDateTimeString("yyyyMMddHHmmss"));
            }
            ContentValues values = new ContentValues();
            // A zero id is stored as NULL, which is one of the two values the sync query treats as
            // not yet sent to the server.
            values.put("MeasurementResultId", measurementResultStore.getMeasurementResultId() == 0 ? null : measurementResultStore.getMeasurementResultId());
            values.put("DeviceName", measurementResultStore.getDeviceName());
            values.put("DeviceId", measurementResultStore.getDeviceId());
            values.put("BPSystolic", measurementResultStore.getBPSystolic());
            values.put("BPDiastolic", measurementResultStore.getBPDiastolic());
            values.put("BPAverage", measurementResultStore.getBPAverage());
            values.put("PulseRate", measurementResultStore.getPulseRate());
            values.put("PressureResultId", measurementResultStore.getPressureResultId());
            values.put("Comments", measurementResultStore.getComments());
            values.put("MeasureTime", measurementResultStore.getMeasureTime());
            values.put("UserPatientId", measurementResultStore.getUserPatientId());
            values.put("UserMeasureId", measurementResultStore.getUserMeasureId());
            values.put("DiagnosesStatusId", measurementResultStore.getDiagnosesStatusId());
            values.put("MeasureDay", measurementResultStore.getMeasureDay());
            values.put("MeasureWeek", measurementResultStore.getMeasureWeek());
            values.put("MeasureMonth", measurementResultStore.getMeasureMonth());
            values.put("MeasureYear", measurementResultStore.getMeasureYear());
            values.put("IsAutoMeasure", measurementResultStore.getIsAutoMeasure());
            values.put("HolterId", measurementResultStore.getHolterId());
            values.put("HolterClientId", measurementResultStore.getHolterClientId());
            values.put("DeviceModel", measurementResultStore.getDeviceModel());
            values.put("BPDeviceId", measurementResultStore.getBPDeviceId());
            values.put("MeasureTimeInt", longMeasureTimeInt);
            long newRowId;
            // CONFLICT_REPLACE deletes any existing row that clashes on a unique or primary key
            // and inserts this one, so re-inserting a known server id overwrites the local copy.
            newRowId = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null,
                    values, SQLiteDatabase.CONFLICT_REPLACE);
            if (newRowId != -1) {
                // The row id is narrowed to int; a -1 failure result leaves the return value at 0,
                // which callers read as "not inserted".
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

    /**
     * Counts only records for which insert returned a positive row id, so skipped zero-value
     * readings and failed inserts are not counted.
     */
    public static int insertByList(Context context, List<MeasurementResultStore> lMeasurementResultStores) {
        int retVal = 0;
        try {
            if (context != null && lMeasurementResultStores != null && lMeasurementResultStores.size() > 0) {
                for (MeasurementResultStore measurementResultStore : lMeasurementResultStores) {
                    int inserResult = MeasurementResultStoreSql.insert(measurementResultStore, context);
                    if(inserResult > 0) {
                        retVal += 1;
                    }
                }
                // Logged at error level even on full success, with the inserted count against the
                // list size.
                Log.e(TAG, "MeasurementResultStoreSql\n" + "insertByList: Success: " + retVal + " - Sum: " + lMeasurementResultStores.size());
            }
        } catch (Exception e) {
            // An exception from any insert ends the loop, and the count of records inserted before
            // it is returned.
            e.printStackTrace();
        }
        return retVal;
    }
    //endregion

    //region /*ListData*/

    //region /*ViewMorePaging*/
    public static APIResponse<List<MeasurementResultStore>> getListPagingByDateFromSqlite(Context context, String strDate, int Position) {
        APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<>();

        List<MeasurementResultStore> measurementResultStores = new ArrayList<>();
        int next_ = 0;
        int prev_ = 0;
        long pTimeInt = 0;
        try {
            // A null, empty or unparseable strDate leaves pTimeInt at 0, which skips every query
            // below.
            if (strDate != null && strDate.length() > 0) {
                try {
                    Date newDate = DateTimeUtility.stringToDate(strDate,
                            "dd/MM/yyyy HH:mm:ss");
                    if (newDate != null) {
                        pTimeInt = Long.parseLong(DateTimeUtility.getDateTimeString(newDate,
                                "yyyyMMddHHmmss"));
                    }
                } catch (Exception parseEx) {
                    parseEx.printStackTrace();
                }
            }
            if (pTimeInt > 0) {
                UserResponse mUserResponse = Utils.getAccountFocus(context);
                String selectQuery = "";
                // Prev rows come back newest first, already in display order.
                if (Position == -1) { //by Prev
                    selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_Date_Prev, mUserResponse.getUserId(), pTimeInt);
                    measurementResultStores = getListFromSqlite(selectQuery, context);
                } else if (Position == 1) { //by Next
                    // Next rows come back oldest first, so the list is ascending here, unlike the
                    // other two modes.
                    selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_Date_Next, mUserResponse.getUserId(), pTimeInt);
                    measurementResultStores = getListFromSqlite(selectQuery, context);

                } else if (Position == 0) { //by First => After + Befor
                    List<MeasurementResultStore> measurementResultStores_After = new ArrayList<>();
                    List<MeasurementResultStore> measurementResultStores_Befor = new ArrayList<>();
                    selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_Date_After, mUserResponse.getUserId(), pTimeInt);
                    measurementResultStores_After = getListFromSqlite(selectQuery, context);
                    selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_Date_Befor, mUserResponse.getUserId(), pTimeInt);
                    measurementResultStores_Befor = getListFromSqlite(selectQuery, context);
                    // take up to 30 rows in total, split evenly around the date where possible
                    int addBefor = 0;
                    int addAfter = 0;
                    // Example: 10 earlier rows and 30 later rows give addAfter = 10 and addBefor =
                    // 20; with 15 or more on both sides each contributes 15.
                    if (measurementResultStores_After.size() >= 15 && measurementResultStores_Befor.size() >= 15) {
                        addBefor = 15;
                        addAfter = 15;
                    } else if (measurementResultStores_After.size() < 15 && measurementResultStores_Befor.size() < 15) {
                        addAfter = measurementResultStores_After.size();
                        addBefor = measurementResultStores_Befor.size();
                    } else if (measurementResultStores_After.size() < 15) {
                        addAfter = measurementResultStores_After.size();
                        addBefor = 30 - addAfter;
                        if (addBefor > measurementResultStores_Befor.size()) {
                            addBefor = measurementResultStores_Befor.size();
                        }
                    } else if (measurementResultStores_Befor.size() < 15) {
                        addBefor = measurementResultStores_Befor.size();
                        addAfter = 30 - addBefor;
                        if (addAfter > measurementResultStores_After.size()) {
                            addAfter = measurementResultStores_After.size();
                        }
                    }
                    for (int x = 0; x < addBefor; x++) {
                        // The later rows arrive nearest first; inserting each at index 0 reverses
                        // them, so the final list is newest first and followed by the earlier
                        // rows.
                        measurementResultStores.add(0, measurementResultStores_Befor.get(x));
                    }
                    for (int y = 0; y < addAfter; y++) {
                        measurementResultStores.add(measurementResultStores_After.get(y));
                    }
                }
                if (measurementResultStores.size() > 0) {
                    // pA points at the oldest row shown and pB at the newest; the swap below is
                    // needed because Next results are in ascending order.
                    int pA = measurementResultStores.size() - 1;
                    int pB = 0;
                    if (Position == 1) {// => Next
                        pA = 0;
                        pB = measurementResultStores.size() - 1;
                    }
                    long timeInt_A = 0;
                    Date newDate = DateTimeUtility.stringToDate(measurementResultStores.get(pA).getMeasureTime(),
                            "dd/MM/yyyy HH:mm:ss");
                    if (newDate != null) {
                        timeInt_A = Long.parseLong(DateTimeUtility.getDateTimeString(newDate,
                                "yyyyMMddHHmmss"));
                    }
                    long timeInt_B = 0;
                    Date newDate1 = DateTimeUtility.stringToDate(measurementResultStores.get(pB).getMeasureTime(),
                            "dd/MM/yyyy HH:mm:ss");
                    if (newDate1 != null) {
                        timeInt_B = Long.parseLong(DateTimeUtility.getDateTimeString(newDate1,
                                "yyyyMMddHHmmss"));
                    }
                    // A row whose MeasureTime does not parse leaves its bound at 0 and that
                    // counter stays 0.
                    if (timeInt_A > 0) {
                        selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_Date_After_Count, mUserResponse.getUserId(), timeInt_A);
                        // Counts how many manual rows lie before the oldest shown row, that is,
                        // how many a Prev request could still load.
                        prev_ = getCounterFromSqlite(selectQuery, context);
                    }
                    if (timeInt_B > 0) {
                        selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_Date_Befor_Count, mUserResponse.getUserId(), timeInt_B);
                        // Counts how many manual rows lie after the newest shown row, that is, how
                        // many a Next request could still load.
                        next_ = getCounterFromSqlite(selectQuery, context);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure still returns whatever list was built so far and whatever counters were
            // set before the failure.
            e.printStackTrace();
        }
        retVal.setData(measurementResultStores);
        retVal.setNextRowsCounter(next_);
        retVal.setPrevRowsCounter(prev_);
        return retVal;
    }
    //endregion

    //region /*Holter*/
    public static APIResponse<List<MeasurementResultStore>> getMSHolterFromSqlite(Context context, Holter holter) {
        APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<>();

        List<MeasurementResultStore> measurementResultStores = new ArrayList<>();
        try {
            long timeInt_S = 0;
            Date newDate = DateTimeUtility.stringToDate(holter.getStartDateTime(),
                    "dd/MM/yyyy HH:mm:ss");
            if (newDate != null) {
                timeInt_S = Long.parseLong(DateTimeUtility.getDateTimeString(newDate,
                        "yyyyMMddHHmmss"));
            }
            long timeInt_E = 0;
            Date newDate1 = DateTimeUtility.stringToDate(holter.getFinishDateTime(),
                    "dd/MM/yyyy HH:mm:ss");
            if (newDate1 != null) {
                timeInt_E = Long.parseLong(DateTimeUtility.getDateTimeString(newDate1,
                        "yyyyMMddHHmmss"));
            }
            UserResponse mUserResponse = Utils.getAccountFocus(context);
            String selectQuery = "";
            // The server holter id takes priority; the client id is used only when the holter has
            // no positive HolterId.
            if (holter.getHolterId() > 0) {
                selectQuery = String.format(getMeasurementResultStore_by_UserId_Holter, mUserResponse.getUserId(), timeInt_S, timeInt_E, holter.getHolterId());
            } else if(!holter.getClientId().isEmpty() && (holter.getClientId().length()> 0)){
                // double quotes are doubled so the id stays inside the quoted literal
                selectQuery = String.format(getMeasurementResultStore_by_UserId_Holter2, mUserResponse.getUserId(), timeInt_S, timeInt_E, holter.getClientId().replace("\"", "\"\""));
            }
            // When neither branch applies, the empty query string is still passed on; any
            // exception it raises is caught below and an empty list is returned.
            measurementResultStores = getListFromSqlite(selectQuery, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        retVal.setData(measurementResultStores);
        return retVal;
    }

    /**
     * The client id is bound as a ? argument, so it needs no quoting; holterId is an int written
     * straight into the SQL text.
     */
    public static int updateByHolterClientId(Context context, String holterClientId, int holterId) {
        int retVal = 0;
        try {
            String updateQuery = "UPDATE " + TABLENAME + " SET HolterId = " + holterId + " WHERE HolterClientId = ?";
            Cursor cursor = SqliteDBHelper.instance(context).open().rawQuery(updateQuery, new String[]{String.valueOf(holterClientId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    // The return value stays 0 unless the statement yields rows.
                    retVal = cursor.getInt(0);

                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    /**
     * Lists each distinct client id of the focused user's rows that still have HolterId 0, the
     * rows updateByHolterClientId can later stamp with a server id.
     */
    public static List<String> getListHolterClientNotHolterId(Context context) {
        List<String> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            UserResponse mUserResponse = Utils.getAccountFocus(context);

            String selectQuery = "SELECT DISTINCT HolterClientId FROM MeasurementResults WHERE HolterId = 0 AND UserPatientId = " + mUserResponse.getUserId();
            cursor = SqliteDBHelper.instance(context).open().rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    retVal.add(cursor.getString(0));

                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    //endregion

    //endregion

    //region /*Sync*/
    public static APIResponse<List<MeasurementResultStore>> getResultNotSynchronizedLimit(Context context) {
        APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<>();

        List<MeasurementResultStore> measurementResultStores = new ArrayList<>();
        int countRow = 0;
        UserResponse fUserResponse = Utils.getAccountFocus(context);
        if (fUserResponse != null && fUserResponse.getUserId() > 0) {
            try {
                // Unsent means MeasurementResultId is NULL or 0, matching insert's rule of storing
                // a zero id as NULL.
                String selectQuery = "select * from MeasurementResults where UserPatientId = " + fUserResponse.getUserId() + " and (MeasurementResultId IS NULL or MeasurementResultId=0) ORDER BY MeasureTimeInt ASC";
                measurementResultStores = getListFromSqlite(selectQuery, context);
                String selectQuery_Count = "select COUNT(*) from MeasurementResults where UserPatientId = " + fUserResponse.getUserId() + " and (MeasurementResultId IS NULL or MeasurementResultId=0)";
                countRow = getCounterFromSqlite(selectQuery_Count, context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        retVal.setData(measurementResultStores);
        retVal.setRowsCounter(countRow);
        return retVal;
    }

    /**
     * Writes server-assigned fields back onto local rows; rows are matched by patient id plus the
     * exact MeasureTime text, so a differently formatted time updates nothing.
     */
    public static void updateByListToSqlite(Context context, List<MeasurementResultStore> lMeasurementResultStores) {
        try {
            if (context != null && lMeasurementResultStores != null && lMeasurementResultStores.size() > 0) {
                for (MeasurementResultStore measurementResultStore : lMeasurementResultStores) {
                    ContentValues cv = new ContentValues();
                    cv.put("MeasurementResultId", measurementResultStore.getMeasurementResultId());
                    cv.put("PressureResultId", measurementResultStore.getPressureResultId());
                    cv.put("Comments", measurementResultStore.getComments());
                    cv.put("MeasureDay", measurementResultStore.getMeasureDay());
                    cv.put("MeasureWeek", measurementResultStore.getMeasureWeek());
                    cv.put("MeasureMonth", measurementResultStore.getMeasureMonth());
                    cv.put("MeasureYear", measurementResultStore.getMeasureYear());
                    cv.put("HolterId", measurementResultStore.getHolterId());

                    //update by userId
                    String where1 = String.format("UserPatientId = %d and MeasureTime = ?",
                            measurementResultStore.getUserPatientId());
                    // The helper is opened for each record but closed only once in finally; an
                    // exception stops the remaining updates.
                    SqliteDBHelper.instance(context).open().update("MeasurementResults", cv, where1,
                            new String[]{String.valueOf(measurementResultStore.getMeasureTime())});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Never returns null: when no row matches, or on any error, it returns a freshly constructed
     * empty MeasurementResultStore.
     */
    public static MeasurementResultStore getMeasurementResultFromSqlite(Context context, int MeasurementResultId) {
        MeasurementResultStore retVal = new MeasurementResultStore();
        try {
            UserResponse userResponse = Utils.getAccountFocus(context);
            String selectQuery = String.format(getAll_MeasurementResultStore_by_UserId_by_MSId, userResponse.getUserId(), MeasurementResultId);
            List<MeasurementResultStore> measurementResultStores = getListFromSqlite(selectQuery, context);

            if (measurementResultStores != null && measurementResultStores.size() > 0) {
                // Only the first match is returned; the query filters by both the focused user and
                // the result id.
                retVal = measurementResultStores.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
    //endregion
}
