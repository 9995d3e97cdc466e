/*
 * Copies UserResponse objects to and from the SQLite table Users, one row per user keyed by
 * UserId. insert maps each field to a column and writes with replace-on-conflict;
 * getListFromSqlite does the reverse, column by column, for any SELECT over the table. getAllUser
 * and getUser build those SELECTs, and saveToSqlite loops insert over a list. The MainDoctor field
 * is the one nested object: it is stored as Gson JSON text and parsed back on read. Each database
 * call opens the shared SqliteDBHelper and closes it in a finally block.
 */
package com.evbetor.suckhoe24lib.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyDoctor;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserResponseSql {
    public static String TAG = UserResponseSql.class.getSimpleName();
    public static String TABLENAME = "Users";
    public static String IDCOLUMN = "UserId";


    /**
     * Builds one UserResponse per row of the result, reading each column by name, so the query
     * must return every column listed here. An empty result gives an empty list, not null. Any
     * error is rethrown once the cursor and helper are closed.
     */
    public static List<UserResponse> getListFromSqlite(String sql, Context context) {
        List<UserResponse> retVal = new ArrayList<UserResponse>();
        Cursor cursor = null;

        try {
            cursor = SqliteDBHelper.instance(context).open().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    UserResponse mUserResponse = new UserResponse();
                    mUserResponse.setUserId(cursor.getInt(cursor.getColumnIndex("UserId")));
                    mUserResponse.setUsername(cursor.getString(cursor.getColumnIndex("UserName")));
                    mUserResponse.setPassword(cursor.getString(cursor.getColumnIndex("Password")));
                    mUserResponse.setFullname(cursor.getString(cursor.getColumnIndex("Fullname")));
                    mUserResponse.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
                    mUserResponse.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                    mUserResponse.setMobile(cursor.getString(cursor.getColumnIndex("Mobile")));
                    mUserResponse.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
                    mUserResponse.setUserStatusId(cursor.getInt(cursor.getColumnIndex("UserStatusId")));
                    mUserResponse.setGenderId(cursor.getInt(cursor.getColumnIndex("GenderId")));
                    mUserResponse.setRankId(cursor.getInt(cursor.getColumnIndex("RankId")));
                    mUserResponse.setBirthday(cursor.getString(cursor.getColumnIndex("Birthday")));
                    mUserResponse.setToken(cursor.getString(cursor.getColumnIndex("Token")));
                    mUserResponse.setDeviceId(cursor.getString(cursor.getColumnIndex("DeviceId")));
                    mUserResponse.setIsPrimary(cursor.getInt(cursor.getColumnIndex("IsPrimary")));
                    mUserResponse.setUserTypeId(cursor.getInt(cursor.getColumnIndex("UserTypeId")));
                    mUserResponse.setHeight(cursor.getString(cursor.getColumnIndex("Height")));
                    mUserResponse.setWeight(cursor.getString(cursor.getColumnIndex("Weight")));
                    mUserResponse.setDiseasesHistory(cursor.getString(cursor.getColumnIndex("DiseasesHistory")));
                    mUserResponse.setMedicineHistory(cursor.getString(cursor.getColumnIndex("MedicineHistory")));
                    mUserResponse.setAllergyHistory(cursor.getString(cursor.getColumnIndex("AllergyHistory")));
                    mUserResponse.setProfileCompleteStatus(cursor.getInt(cursor.getColumnIndex("ProfileCompleteStatus")));
                    mUserResponse.setNewConversationCounter(cursor.getInt(cursor.getColumnIndex("NewConversationCounter")));
                    mUserResponse.setFCMDeviceToken(cursor.getString(cursor.getColumnIndex("FCMDeviceToken")));
                    mUserResponse.setAutoMeasurePeriod(cursor.getInt(cursor.getColumnIndex("AutoMeasurePeriod")));
                    mUserResponse.setAutoMeasurementSetupTime(cursor.getString(cursor.getColumnIndex("AutoMeasurementSetupTime")));
                    // MainDoctor holds JSON written by insert. Null or empty text leaves the
                    // user's main doctor unset.
                    String strMainDoctor = cursor.getString(cursor.getColumnIndex("MainDoctor"));
                    if (strMainDoctor != null && strMainDoctor.length() > 0) {
                        try {
                            mUserResponse.setMainDoctor(new Gson().fromJson(strMainDoctor, MyDoctor.class));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    mUserResponse.setDeviceModel(cursor.getString(cursor.getColumnIndex("DeviceModel")));

                    retVal.add(mUserResponse);
                    cursor.moveToNext();
                }

            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (cursor != null) cursor.close();
            // Closes the helper after each query, so later calls must open it again.
            SqliteDBHelper.instance(context).close();
        }

        return retVal;

    }

    /**
     * Selects every row in Users; returns an empty list when the table has no rows.
     */
    public static List<UserResponse> getAllUser(Context ct) {
        List<UserResponse> userResponseList = new ArrayList<>();
        try {
            String sQuery = "select * from " + TABLENAME;
            userResponseList = getListFromSqlite(sQuery, ct);

            return userResponseList;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns the first row whose UserId matches, or null when none does. The int is joined
     * straight into the SQL text, so the WHERE clause holds only digits.
     */
    public static UserResponse getUser(Context ct, int UserId) {
        List<UserResponse> userResponseList = new ArrayList<>();
        try {
            String sQuery = "select * from " + TABLENAME + " where " +IDCOLUMN + " = " + UserId;
            userResponseList = getListFromSqlite(sQuery, ct);
            if (userResponseList == null || userResponseList.size() == 0) return null;

            return userResponseList.get(0);
        } catch (Exception ex) {
            throw ex;
        }
    }



    /**
     * Counts users whose insert returned a positive row id and logs that count against the list
     * size. An exception from any insert, or a null list, ends the loop early; it is printed and
     * not passed to the caller.
     */
    public static void saveToSqlite(Context context, List<UserResponse> listUsers) {
        try {
            int retVal = 0;
            for (UserResponse user : listUsers) {
                int vlResult = insert(user, context);
                if (vlResult > 0) retVal++;
            }

            Log.e(TAG, "saveToSqlite: Success: " + retVal + " - Sum: " + listUsers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every field of the user as one row. CONFLICT_REPLACE means a row that clashes on a
     * unique key is deleted and replaced, so saving an existing user overwrites it. Returns the
     * row id, or 0 when the insert returns -1.
     */
    public static int insert(UserResponse user, Context context) {
        int retVal = 0;

        try {
            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put("UserId", user.getUserId());
            values.put("UserName", user.getUsername());
            values.put("Password", user.getPassword());
            values.put("Fullname", user.getFullname());
            values.put("Address", user.getAddress());
            values.put("Email", user.getEmail());
            values.put("Mobile", user.getMobile());
            values.put("Comments", user.getComments());
            values.put("UserStatusId", user.getUserStatusId());
            values.put("GenderId", user.getGenderId());
            values.put("RankId", user.getRankId());
            values.put("Birthday", user.getBirthday());
            values.put("Token", user.getToken());
            values.put("DeviceId", user.getDeviceId());
            values.put("IsPrimary", user.getIsPrimary());
            values.put("UserTypeId", user.getUserTypeId());
            values.put("Height", user.getHeight());
            values.put("Weight", user.getWeight());
            values.put("DiseasesHistory", user.getDiseasesHistory());
            values.put("MedicineHistory", user.getMedicineHistory());
            values.put("AllergyHistory", user.getAllergyHistory());
            values.put("ProfileCompleteStatus", user.getProfileCompleteStatus());
            values.put("NewConversationCounter", user.getNewConversationCounter());
            values.put("FCMDeviceToken", user.getFCMDeviceToken());
            values.put("AutoMeasurePeriod", user.getAutoMeasurePeriod());
            values.put("AutoMeasurementSetupTime", user.getAutoMeasurementSetupTime());


            // An empty string is stored when there is no main doctor or the doctor cannot be
            // serialised; getListFromSqlite reads empty text back as no doctor, so the two methods
            // agree.
            String strMainDoctor = "";
            if( user.getMainDoctor() != null ){
                try {
                    strMainDoctor = new Gson().toJson(user.getMainDoctor());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            values.put("MainDoctor", strMainDoctor);
            values.put("DeviceModel", user.getDeviceModel());

            // Insert the new row, returning the primary key value of the new row
            long newRowId = SqliteDBHelper.instance(context).open().insertWithOnConflict(TABLENAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // insertWithOnConflict signals failure with -1; any other value is the row id, cast to
            // int for the return.
            if (newRowId != -1) {
                retVal = (int) newRowId;
                Log.i(TAG + " insert", "New row added, row id: " + newRowId);
            } else {
                Log.i(TAG + " insert", "Something wrong");
            }
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Runs even when insert throws, so the helper is closed on every path before the
            // exception reaches the caller.
            SqliteDBHelper.instance(context).close();
        }

        return retVal;
    }
}
