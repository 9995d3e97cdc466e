/*
 * Stores Holter records in the local SQLite table Holter and reads them back in two shapes. insert
 * flattens a Holter into plain columns (ids, status, creation time as epoch millis, sync status)
 * plus the whole object as JSON in HolterData, and saveToSqlite calls it once per item.
 * getListFromSqlite rebuilds Holter objects from that JSON alone, while getListLocalFromSqlite
 * copies the raw columns into HolterLocal. The three methods that touch the database each open the
 * shared SqliteDBHelper and close it in finally, and the query builders feed them SQL built by
 * concatenating integer ids.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HolterSql {
    public static String TAG = "HolterSql";
    public static String TABLENAME = "Holter";
    public static String IDCOLUMN = "PatientUserId";
    /**
     * Sync states written to the StatusSync column by the caller of insert; getListAllToSqlite
     * with -1 treats every value above 1 (2, 3 and 4 here) as offline, as its doc says.
     */
    public static int StatusSync_Server = 1;
    public static int StatusSync_NewClient = 2;
    public static int StatusSync_Server_Cancel_Offline = 3;// trang thai xoa drop off
    public static int StatusSync_Server_Update_Offline = 4;



//region Get From Sqlite

    public static List<Holter> getListFromSqlite(String sqlQuery, Context context) {
        // Only the HolterData column is read, so any value changed in the other columns but not in
        // the JSON is not seen here. A row whose JSON fails to parse is skipped, and the loop goes
        // on with the next row.
        List<Holter> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Holter item = new Holter();
                    String holterData = cursor.getString(cursor.getColumnIndex("HolterData"));
                    try {
                        Gson gson = new Gson();
                        item = gson.fromJson(holterData, Holter.class);
                        retVal.add(item);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Query errors propagate to the caller; the finally block still closes the cursor and
            // the helper.
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            // Pairs with the open above, so each call leaves the shared helper closed.
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    /**
     * Lấy data từ lịch sử bệnh án.
     * @param context
     * @return
     */
    public static List<Holter> getListViewToSqlite(Context context, int PatientUserId, int limit) {
        List<Holter> retVal = new ArrayList<>();
        try {
            // CrDateTime is stored as epoch millis, so DESC gives newest first; with limit 20 at
            // most the 20 latest rows for the patient come back.
            String selectQuery = "select * from Holter where PatientUserId = " + PatientUserId
                    +" ORDER BY CrDateTime DESC LIMIT " +  limit;
            retVal = getListFromSqlite(selectQuery, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

        }
        return retVal;
    }

//endregion

//region Save To Sqlite

    public static void saveToSqlite(Context context, List<Holter> listHolters, int StatusSync) {
        // Counts rows that insert reports with a positive row id, used only for the log line.
        int retVal = 0;

        try {

            // Only inserts returning a positive row id are counted. An item that throws is skipped,
            // and the later items are still saved.
            for (Holter item : listHolters) {
                try {
                    int vlResult = insert(item, context, StatusSync);
                    if (vlResult > 0) retVal++;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            //ghi log số record đã lưu thành công
            Log.e(TAG, "saveToSqlite: Success: " + retVal + " - Sum: " + listHolters.size());

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

        }
    }

    /**
     * Lưu hoặc update lich su truc holter
     *
     * @param item
     * @param context
     * @param StatusSync
     * @return
     */
    public static int insert(Holter item, Context context, int StatusSync) {
        int retVal = 0;
        try {
            // The separate columns exist for filtering and sorting in the select queries below;
            // the full object also goes into HolterData.
            ContentValues values = new ContentValues();
            values.put("HolterId", item.getHolterId());
            values.put("PatientUserId", item.getPatientUserId());
            values.put("ClientId", item.getClientId());
            Gson gson = new Gson();
            values.put("HolterData", gson.toJson(item));
            values.put("HolterStatusId", item.getHolterStatusId());

            // The text creation time is parsed with the pattern dd/MM/yyyy HH:mm:ss and stored as
            // millis so that ORDER BY CrDateTime sorts by time rather than as text.
            Date dateCrDate = DateTimeUtility.stringToDate(item.getCrDateTime(), "dd/MM/yyyy HH:mm:ss");
            values.put("CrDateTime", dateCrDate.getTime());

            values.put("StatusSync", StatusSync);

            SQLiteDatabase db = SqliteDBHelper.instance(context).open();

            // CONFLICT_REPLACE deletes any row that clashes with the table's unique constraints
            // and inserts this one, so saving the same record again updates it instead of failing.
            long rowInserted = db.insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict returns -1 on failure; the method then returns 0, which
            // saveToSqlite does not count.
            if (rowInserted != -1) {
                retVal = (int) rowInserted;
                Log.i(TAG + " insert", "New row added, row id: " + rowInserted);
            } else {
                Log.i(TAG + " insert", "Something wrong");
            }
        } catch (Exception e) {
            // Rethrown so saveToSqlite can log and skip only this item.
            throw e;
        } finally {
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

//endregion

//region Lấy Holter lưu trong local
    /**
     * Đọc danh sách HolterLocal theo câu truy vấn
     *
     * @param sqlQuery
     * @param context
     * @return
     */
    public static List<HolterLocal> getListLocalFromSqlite(String sqlQuery, Context context) {
        // Copies columns one by one; CrDateTime is not read, so it stays at the HolterLocal
        // default of 0.
        List<HolterLocal> HolterLocalList = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = SqliteDBHelper.instance(context).open();
            cursor = db.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HolterLocal holterLocal = new HolterLocal();
                    holterLocal.setClientId(cursor.getString(cursor.getColumnIndex("ClientId")));
                    holterLocal.setPatientUserId(cursor.getInt(cursor.getColumnIndex("PatientUserId")));

                    holterLocal.setHolterId(cursor.getInt(cursor.getColumnIndex("HolterId")));
                    holterLocal.setHolterStatusId(cursor.getInt(cursor.getColumnIndex("HolterStatusId")));
                    holterLocal.setStatusSync(cursor.getInt(cursor.getColumnIndex("StatusSync")));
                    holterLocal.setHolterData(cursor.getString(cursor.getColumnIndex("HolterData")));
                    HolterLocalList.add(holterLocal);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            SqliteDBHelper.instance(context).close();
        }
        return HolterLocalList;
    }

    /**
     * Lấy danh sách holter của user được lưu trong local
     * @param context
     * @param PatientUserId
     * @param StatusSync -1 get list offline (StatusSync > 1), > 0 get list theo StatusSync, còn lại lấy tất cả
     * @return
     */
    public static List<HolterLocal> getListAllToSqlite(Context context,  int PatientUserId, int StatusSync) {
        List<HolterLocal> HolterLocalList = new ArrayList<>();
        String selectQuery ="";
        try {
            // Default when StatusSync is 0 or a negative other than -1: every Holter row of every
            // patient, and PatientUserId is ignored.
            selectQuery = "select * from Holter";

            // For example StatusSync 2 returns only this patient's rows with StatusSync = 2.
            if (StatusSync > 0) {
                    selectQuery = "select * from Holter where PatientUserId = " + PatientUserId + " and StatusSync = "
                            + StatusSync;
            } else if (StatusSync == -1) {
                selectQuery = "select * from Holter where PatientUserId = " + PatientUserId + " and StatusSync > 1";
            }

            HolterLocalList = getListLocalFromSqlite(selectQuery, context);
        } catch (Exception e) {
            throw e;
        } finally {
        }
        return HolterLocalList;
    }

    /**
     * Lấy Holter được lưu trong local theo ClientId
     * @param context
     * @param ClientId
     * @return
     */

    public static HolterLocal getHolterByClientId(Context context, String ClientId) {

        // When no row matches, an empty HolterLocal comes back (HolterId 0, ClientId "") rather
        // than null; a null ClientId becomes the text null through String.valueOf.
        HolterLocal retVal = new HolterLocal();
        String selectQuery ="";
        try {
            // nhân đôi dấu nháy kép để giá trị không thoát khỏi chuỗi
            selectQuery = "select * from Holter where ClientId = \"" + String.valueOf(ClientId).replace("\"", "\"\"") + "\"";
            List<HolterLocal> HolterLocalList = getListLocalFromSqlite(selectQuery, context);
            if (HolterLocalList != null && HolterLocalList.size() > 0){
                // If several rows share the ClientId, the first one the query returns is used.
                retVal = HolterLocalList.get(0);
            }

        } catch (Exception ex) {
            // Errors are swallowed and the empty HolterLocal is returned.
            ex.printStackTrace();
        } finally {

        }
        return retVal;
    }

    /**
     * Lấy 10 holter đang hoạt động mới nhất của user.
     * @param context
     * @return
     */
    public static List<Holter> getListActiveToSqlite(Context context, int PatientUserId) {
        List<Holter> retVal = new ArrayList<>();
        try {
            // HolterStatusId 1 is the only status selected here; rows come newest first by
            // CrDateTime.
            String selectQuery = "select * from Holter where HolterStatusId = 1 and PatientUserId = " + PatientUserId
                    +" ORDER BY CrDateTime DESC LIMIT 10";
            retVal = getListFromSqlite(selectQuery, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

        }
        return retVal;
    }

    //endregion
}
