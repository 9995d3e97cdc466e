/*
 * Stores Remider objects in the local SQLite table Remiders and reads them back through a shared
 * SqliteDBHelper. Each public method gets the helper with instance(context), calls open() for a
 * database, and closes the helper in a finally block, so calls do not keep a connection open
 * between them. Writes go through insert, the update and delete helpers, and updateByListToSqlite.
 * Every query method builds a SELECT and passes it to getListFromSqlite, which turns each cursor
 * row into a Remider. The StatusDelete, StatusUpdate and RemiderId = 0 columns mark local rows by
 * state, and the filters and list updates below select on them.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class RemiderSql {
    public static String TAG = "RemiderSql";
    /**
     * Table name used by insert. The query strings and update calls below write the same name out
     * literally, so renaming it means changing those strings too.
     */
    public static String TABLENAME = "Remiders";
    public static String IDCOLUMN = "RemiderId";

    /**
     * Writes all listed columns of one remider and returns the new SQLite row id cast to int, or 0
     * when the insert fails. CrUserName is not written here, although getListFromSqlite reads it.
     */
    public static int insert(Remider remider, Context context) {
        int retVal = 0;
        try {
            ContentValues values = new ContentValues();
            values.put("RemiderId", remider.getRemiderId());
            values.put("RemiderTypeId", remider.getRemiderTypeId());
            values.put("RepeatRemiderTypeId", remider.getRepeatRemiderTypeId());
            values.put("RemiderTitle", remider.getRemiderTitle());
            values.put("RemiderDesc", remider.getRemiderDesc());
            values.put("UserId", remider.getUserId());
            values.put("CrUserId", remider.getCrUserId());
            values.put("Tick_Minute", remider.getTick_Minute());
            values.put("Tick_Hour", remider.getTick_Hour());
            values.put("Tick_Date", remider.getTick_Date());
            values.put("CrDateTime", remider.getCrDateTime());
            values.put("BeginDateTime", remider.getBeginDateTime());
            values.put("FinishDateTime", remider.getFinishDateTime());
            values.put("StatusId", remider.getStatusId());
            values.put("RemiderContentTypeId", remider.getRemiderContentTypeId());
            values.put("BeginHour", remider.getBeginHour());
            values.put("EndHour", remider.getEndHour());
            values.put("SoundMode", remider.getSoundStatus());
            values.put("UriNhacchuong", remider.getUriNhacchuong());
            values.put("Vibrate", remider.getVibrateStatus());
            values.put("StatusDelete", remider.getStatusDelete());
            values.put("StatusUpdate", remider.getStatusUpdate());
            values.put("DeviceId", remider.getDeviceId());
            values.put("DeviceModel", remider.getDeviceModel());
            // CONFLICT_REPLACE makes SQLite delete any existing row that clashes on a unique
            // constraint and insert this one, so saving the same record twice replaces it instead
            // of failing. The call returns -1 on failure.
            long rowInserted = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowInserted != -1) {
                retVal = (int) rowInserted;
                Log.i(TAG + " insert", "New row added, row id: " + rowInserted);
            } else
                Log.i(TAG + " insert", "Something wrong");
        }catch (Exception ex) {
            // The exception goes back to the caller, but only after the finally block has closed
            // the helper.
            throw ex;
        }finally {
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    /**
     * Runs any SELECT over Remiders and maps every row to a Remider. An empty result gives an
     * empty list, never null. Each column named below, including CrUserName, must be present in
     * the query's result, because getColumnIndex gives -1 for a missing column.
     */
    public static List<Remider> getListFromSqlite(String sqlQuery, Context context) {
        List<Remider> retVal = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sqlQuery, null);
            // getCount is checked before moveToFirst so that an empty cursor skips the loop
            // entirely.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Remider remider = new Remider();
                    remider.setRemiderId(cursor.getInt(cursor.getColumnIndex("RemiderId")));
                    remider.setRemiderTypeId(cursor.getInt(cursor.getColumnIndex("RemiderTypeId")));
                    remider.setRepeatRemiderTypeId(cursor.getInt(cursor.getColumnIndex("RepeatRemiderTypeId")));
                    remider.setRemiderTitle(cursor.getString(cursor.getColumnIndex("RemiderTitle")));
                    remider.setRemiderDesc(cursor.getString(cursor.getColumnIndex("RemiderDesc")));
                    remider.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
                    remider.setCrUserId(cursor.getInt(cursor.getColumnIndex("CrUserId")));
                    remider.setTick_Minute(cursor.getInt(cursor.getColumnIndex("Tick_Minute")));
                    remider.setTick_Hour(cursor.getInt(cursor.getColumnIndex("Tick_Hour")));
                    remider.setTick_Date(cursor.getString(cursor.getColumnIndex("Tick_Date")));
                    remider.setCrDateTime(cursor.getString(cursor.getColumnIndex("CrDateTime")));
                    remider.setBeginDateTime(cursor.getString(cursor.getColumnIndex("BeginDateTime")));
                    remider.setFinishDateTime(cursor.getString(cursor.getColumnIndex("FinishDateTime")));
                    remider.setStatusId(cursor.getInt(cursor.getColumnIndex("StatusId")));
                    remider.setRemiderContentTypeId(cursor.getInt(cursor.getColumnIndex("RemiderContentTypeId")));
                    remider.setBeginHour(cursor.getInt(cursor.getColumnIndex("BeginHour")));
                    remider.setEndHour(cursor.getInt(cursor.getColumnIndex("EndHour")));
                    remider.setSoundStatus(cursor.getInt(cursor.getColumnIndex("SoundMode")));
                    remider.setUriNhacchuong(cursor.getString(cursor.getColumnIndex("UriNhacchuong")));
                    remider.setVibrateStatus(cursor.getInt(cursor.getColumnIndex("Vibrate")));
                    remider.setStatusDelete(cursor.getInt(cursor.getColumnIndex("StatusDelete")));
                    remider.setStatusUpdate(cursor.getInt(cursor.getColumnIndex("StatusUpdate")));
                    remider.setCrUserName(cursor.getString(cursor.getColumnIndex("CrUserName")));
                    remider.setDeviceId(cursor.getString(cursor.getColumnIndex("DeviceId")));
                    remider.setDeviceModel(cursor.getString(cursor.getColumnIndex("DeviceModel")));
                    retVal.add(remider);
                    // Advancing here is what ends the loop: after the last row isAfterLast turns
                    // true.
                    cursor.moveToNext();
                }
            }
        }catch (Exception ex) {
            throw ex;
        }finally {
            // The cursor is closed before the helper so that it is released before its database
            // goes away, on both the success path and the error path.
            if (cursor != null) {
                cursor.close();
            }
            SqliteDBHelper.instance(context).close();
        }
        return retVal;
    }

    /**
     * Inserts every remider one at a time and counts the ones that got a positive row id. Because
     * insert opens and closes the helper itself, a list of n items opens the database n times. An
     * exception stops the loop, so later items are not saved, and it is only printed.
     */
    public static void saveToSqlite(Context context, List<Remider> lRemiders) {
        int retVal = 0;
        try {
            for (Remider remider : lRemiders) {
                int vlResult = insert(remider,context);
                if (vlResult > 0) {
                    retVal++;
                }
            }
            // For example, three remiders with two successful inserts log "saveToSqlite: Success:
            // 2 - Sum: 3".
            Log.e(TAG, "saveToSqlite: Success: " + retVal + " - Sum: " + lRemiders.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a user's rows that are not marked deleted (StatusDelete <> 1). On any exception it
     * returns null rather than an empty list, so callers must check for both.
     */
    public static List<Remider> getRemiderFormSqlite(Context context, int UserId, int RemiderTypeId) {
        List<Remider> retVal = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM Remiders WHERE UserId = " + UserId + " AND StatusDelete <> 1";
            // A type id of 0 or less drops the type filter. For example, UserId 5 with type 0
            // gives every non-deleted row for user 5, while type 2 narrows the result to
            // RemiderTypeId = 2.
            if(RemiderTypeId > 0)
                selectQuery = "SELECT  * FROM Remiders WHERE UserId = " + UserId + " AND RemiderTypeId = " + RemiderTypeId + " AND StatusDelete <> 1";
            retVal = getListFromSqlite(selectQuery,context);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    /**
     * Lists rows marked deleted for one user and type. Unlike getRemiderFormSqlite the type filter
     * is always applied, so a type of 0 matches only rows whose RemiderTypeId is 0. Returns null
     * on exception.
     */
    public static List<Remider> getRemiderDeleteFormSqlite(Context context, int UserId, int RemiderTypeId) {
        List<Remider> retVal = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM Remiders WHERE UserId = " + UserId + " AND RemiderTypeId = " + RemiderTypeId + " AND StatusDelete = 1";
            retVal = getListFromSqlite(selectQuery,context);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    /**
     * Selects rows whose RemiderId is still 0, for one user and type. Returns null on exception.
     */
    public static List<Remider> getRemiderInsertFormSqlite(Context context, int UserId, int RemiderTypeId) {
        List<Remider> retVal = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM Remiders WHERE RemiderId = 0 AND UserId = " + UserId + " AND RemiderTypeId = " + RemiderTypeId;
            retVal = getListFromSqlite(selectQuery, context);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    /**
     * Selects all of a user's rows flagged StatusUpdate = 1, across every type and whatever their
     * StatusDelete value. Returns null on exception.
     */
    public static List<Remider> getRemiderUpdateFormSqlite(Context context, int UserId) {
        List<Remider> retVal = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM Remiders WHERE UserId = " + UserId + " AND StatusUpdate = 1";
            retVal = getListFromSqlite(selectQuery, context);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }



    /**
     * Selects a user's non-deleted rows whose StatusId is 1. Returns null on exception.
     */
    public static List<Remider> getRemiderStatusOnFormSqlite(Context context, int UserId) {
        List<Remider> retVal = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM Remiders WHERE UserId = " + UserId + " AND StatusDelete <> 1  AND StatusId = 1";
            retVal = getListFromSqlite(selectQuery,context);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    /**
     * Applies one kind of change, chosen by type, to every row that matches a remider in the list.
     * Each remider's CrDateTime is passed as a bound argument, while the ids and UserId are joined
     * into the where clause as numbers. A null or empty list, or a null context, does nothing. An
     * exception ends the loop and is only printed, and the helper is closed once, after all items.
     */
    public static void updateByListToSqlite(Context context, List<Remider> lRemiders, Remider.TypeUpdateRemider type) {
        try {
            if (context != null && lRemiders != null && lRemiders.size() > 0) {
                for (Remider remider : lRemiders) {
                    ContentValues cv = new ContentValues();
                    switch (type) {
                        // ASYNCNEW, ASYNCINSERT and ASYNCUPDATE match on CrDateTime and UserId
                        // rather than RemiderId. A row stored with RemiderId 0, as
                        // getRemiderInsertFormSqlite finds, can therefore take on the id held by
                        // the passed remider.
                        case ASYNCNEW:
                            cv.put("RemiderId", remider.getRemiderId());
                            SqliteDBHelper.instance(context).open().update("Remiders", cv,
                                    "CrDateTime" + " = ?"
                                    + " and UserId" + " = " + remider.getUserId(),
                                    new String[]{String.valueOf(remider.getCrDateTime())});
                            break;
                        // Same match as ASYNCNEW, and it also clears StatusUpdate to 0, so the row
                        // no longer appears in getRemiderUpdateFormSqlite.
                        case ASYNCINSERT:
                            cv.put("RemiderId", remider.getRemiderId());
                            cv.put("StatusUpdate", "0");
                            SqliteDBHelper.instance(context).open().update("Remiders", cv,
                                    "CrDateTime" + " = ?"
                                            + " and UserId" + " = " + remider.getUserId(),
                                    new String[]{String.valueOf(remider.getCrDateTime())});
                            break;
                        // Sets StatusUpdate to 1, which is the flag getRemiderUpdateFormSqlite
                        // selects on.
                        case ASYNCUPDATE:
                            cv.put("RemiderId", remider.getRemiderId());
                            cv.put("StatusUpdate", 1);
                            SqliteDBHelper.instance(context).open().update("Remiders", cv,
                                    "CrDateTime" + " = ?"
                                            + " and UserId" + " = " + remider.getUserId(),
                                    new String[]{String.valueOf(remider.getCrDateTime())});
                            break;
                        // Removes the row only if it is already marked StatusDelete = 1 and
                        // matches RemiderId, CrDateTime and UserId. A row that is not marked stays
                        // in the table.
                        case ASYNCDELETE:
                            SqliteDBHelper.instance(context).open().delete("Remiders",
                                    "RemiderId" + " = " + remider.getRemiderId() +
                                            " and CrDateTime" + " = ?"
                                            + " and UserId" + " = " + remider.getUserId()
                                            + " and StatusDelete" + " = 1",
                                    new String[]{String.valueOf(remider.getCrDateTime())});
                            break;

                        // Marks the row deleted instead of removing it, so the read queries that
                        // exclude StatusDelete = 1 stop returning it.
                        case STATUSDELETE:
                            cv.put("StatusDelete", 1);
                            SqliteDBHelper.instance(context).open().update("Remiders", cv,
                                    "RemiderId" + " = " + remider.getRemiderId() +
                                            " and CrDateTime" + " = ?"
                                            + " and UserId" + " = " + remider.getUserId(),
                                    new String[]{String.valueOf(remider.getCrDateTime())});
                            break;

                        // Copies only StatusId from the passed remider. As the last case it needs
                        // no break.
                        case STATUSID:
                            cv.put("StatusId", remider.getStatusId());
                            SqliteDBHelper.instance(context).open().update("Remiders", cv,
                                    "RemiderId" + " = " + remider.getRemiderId() +
                                            " and CrDateTime" + " = ?"
                                            + " and UserId" + " = " + remider.getUserId(),
                                    new String[]{String.valueOf(remider.getCrDateTime())});
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Removes each listed remider matched on RemiderId, CrDateTime and UserId, whatever its
     * StatusDelete value. It does nothing when the context or list is null or empty.
     */
    public static void deleteRemiderByListToSqlite(Context context, List<Remider> lRemiders) {
        try {
            if (context != null && lRemiders != null && lRemiders.size() > 0) {
                for (Remider remider : lRemiders) {
                    SqliteDBHelper.instance(context).open().delete(
                            "Remiders",
                            "RemiderId" + " = " + remider.getRemiderId() +
                                    " and CrDateTime" + " = ?" +
                                    " and UserId" + " = " + remider.getUserId(),
                            new String[]{String.valueOf(remider.getCrDateTime())});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }

    /**
     * Removes rows by id for one user, without checking CrDateTime or StatusDelete. A null element
     * in the list throws when it is unboxed to int. The catch prints that exception, and the ids
     * after it are left in place.
     */
    public static void deleteRemiderByIdsToSqlite(Context context, List<Integer> lRemiderIds, int UserId) {
        try {
            if (context != null && lRemiderIds != null && lRemiderIds.size() > 0) {
                for (int remiderId : lRemiderIds) {
                    SqliteDBHelper.instance(context).open().delete(
                            "Remiders",
                            "RemiderId" + " = " + remiderId +
                                    " and UserId" + " = " + UserId,
                            null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }


    //Update remider
    public static void updateRemiderFromSqlite(Context context, Remider remider) {
        // Writes only the fields below. RemiderId, UserId, StatusDelete and StatusUpdate stay
        // unchanged. The row is matched on RemiderId and CrDateTime only, not UserId.
        try {
            ContentValues cv = new ContentValues();
            cv.put("RepeatRemiderTypeId", remider.getRepeatRemiderTypeId());
            cv.put("RemiderContentTypeId", remider.getRemiderContentTypeId());
            cv.put("RemiderTitle", remider.getRemiderTitle());
            cv.put("RemiderDesc", remider.getRemiderDesc());
            cv.put("Tick_Date", remider.getTick_Date());
            cv.put("Tick_Hour", remider.getTick_Hour());
            cv.put("Tick_Minute", remider.getTick_Minute());
            cv.put("BeginDateTime", remider.getBeginDateTime());
            cv.put("FinishDateTime", remider.getFinishDateTime());
            cv.put("SoundMode", remider.getSoundStatus());
            cv.put("Vibrate", remider.getVibrateStatus());

            // update returns the number of rows changed, not a row id. Zero means no row matched,
            // and that case is logged as "Something wrong".
            int rowInserted = SqliteDBHelper.instance(context).open().update(
                    "Remiders", cv,
                    String.format("RemiderId = %d and CrDateTime = ?", remider.getRemiderId()),
                    new String[]{String.valueOf(remider.getCrDateTime())});
            if (rowInserted > 0) {
                Log.i(TAG + " Update", "row id: " + rowInserted);
            } else
                Log.i(TAG + " Update", "Something wrong");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            SqliteDBHelper.instance(context).close();
        }
    }
}
