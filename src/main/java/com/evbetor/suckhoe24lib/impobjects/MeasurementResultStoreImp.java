/*
 * Keeps blood-pressure measurement records (the MeasurementResultStore type) in a local SQLite
 * table and exchanges them with a remote JSON service. The local methods open the database through
 * SqliteDBHelper.instance(context), run one statement, and close the helper in a finally block, so
 * each call is self-contained. Reads all pass through getListFromSqlite, which turns cursor rows
 * into objects; get and search only build the SQL text. The api methods wrap a payload in an
 * APIRequest, serialize it with Gson, post it to a URL built from Constant values, and parse the
 * reply into a typed APIResponse. Exceptions are rethrown to the caller unchanged.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResultsList;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetResultsListPagingByDate;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;
import com.evbetor.suckhoe24lib.utils.SqliteDBHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MeasurementResultStoreImp{
	/**
	 * Passed to SqliteDBHelper.instance for every database call and to each APIRequest
	 * constructor, so it must be set before any method runs.
	 */
	public Context context;
	/**
	 * Prefix for Log.i tags; each write method appends its own name, for example "MSRStoreImp
	 * insert".
	 */
	public String TAG = "MSRStoreImp";
	/**
	 * Table used by every insert, update, delete and query built in this class; the column names
	 * written here must match that table's schema.
	 */
	public String SqliteTableName = "MeasurementResultStore";
	public MeasurementResultStoreImp(Context ct)
	{
		this.context = ct;
	}
	
	/**
	 * Runs the given SQL and maps each row to a MeasurementResultStore, returning an empty list,
	 * not null, when nothing matches. The query must return every column read below, because each
	 * one is looked up by name. get and search build their SQL and then call this method.
	 */
	public List<MeasurementResultStore> getListFromSqlite(String sqlQuery)
	{
		List<MeasurementResultStore> retVal = new ArrayList<MeasurementResultStore>();
		Cursor cursor = null;
		try
		{
			// Opens a connection on each call; the finally block closes the helper again, so no
			// connection stays open between calls.
			SQLiteDatabase db = SqliteDBHelper.instance(context).open();
			cursor = db.rawQuery(sqlQuery, null);
			// Zero rows skip the loop and leave the list empty.
			if(cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				// Walks from the first row until the cursor moves past the last one, adding one
				// object per row in the order the query returned them.
				while(!cursor.isAfterLast())
				{
					MeasurementResultStore m_MeasurementResultStore = new MeasurementResultStore();
					// Numeric columns are read with getInt and text columns with getString; a new
					// column in the table needs a matching line here and in each write method.
					m_MeasurementResultStore.setMeasurementResultId(cursor.getInt(cursor.getColumnIndex("MeasurementResultId")));
					m_MeasurementResultStore.setDeviceName(cursor.getString(cursor.getColumnIndex("DeviceName")));
					m_MeasurementResultStore.setDeviceId(cursor.getString(cursor.getColumnIndex("DeviceId")));
					m_MeasurementResultStore.setDeviceModel(cursor.getString(cursor.getColumnIndex("DeviceModel")));
					m_MeasurementResultStore.setBPDeviceId(cursor.getString(cursor.getColumnIndex("BPDeviceId")));
					m_MeasurementResultStore.setBPSystolic(cursor.getInt(cursor.getColumnIndex("BPSystolic")));
					m_MeasurementResultStore.setBPDiastolic(cursor.getInt(cursor.getColumnIndex("BPDiastolic")));
					m_MeasurementResultStore.setBPAverage(cursor.getInt(cursor.getColumnIndex("BPAverage")));
					m_MeasurementResultStore.setPulseRate(cursor.getInt(cursor.getColumnIndex("PulseRate")));
					m_MeasurementResultStore.setPressureResultId(cursor.getInt(cursor.getColumnIndex("PressureResultId")));
					m_MeasurementResultStore.setComments(cursor.getString(cursor.getColumnIndex("Comments")));
					m_MeasurementResultStore.setMeasureTime(cursor.getString(cursor.getColumnIndex("MeasureTime")));
					m_MeasurementResultStore.setUserPatientId(cursor.getInt(cursor.getColumnIndex("UserPatientId")));
					m_MeasurementResultStore.setUserMeasureId(cursor.getInt(cursor.getColumnIndex("UserMeasureId")));
					m_MeasurementResultStore.setDiagnosesStatusId(cursor.getInt(cursor.getColumnIndex("DiagnosesStatusId")));
					m_MeasurementResultStore.setMeasureDay(cursor.getInt(cursor.getColumnIndex("MeasureDay")));
					m_MeasurementResultStore.setMeasureWeek(cursor.getInt(cursor.getColumnIndex("MeasureWeek")));
					m_MeasurementResultStore.setMeasureMonth(cursor.getInt(cursor.getColumnIndex("MeasureMonth")));
					m_MeasurementResultStore.setMeasureYear(cursor.getInt(cursor.getColumnIndex("MeasureYear")));
					m_MeasurementResultStore.setIsAutoMeasure(cursor.getInt(cursor.getColumnIndex("IsAutoMeasure")));
					m_MeasurementResultStore.setHolterId(cursor.getInt(cursor.getColumnIndex("HolterId")));
					retVal.add(m_MeasurementResultStore);
					cursor.moveToNext();
				}
			}
		}
		catch(Exception ex)
		{
			// Rethrows as is; the catch only lets the finally block run before the error reaches
			// the caller.
			throw ex;
		}
		finally
		{
			if(cursor != null)
			{
				// The cursor is closed before the helper so its resources are released while the
				// connection is still open.
				cursor.close();
			}
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}
    
	/**
	 * Inserts one record with all 21 columns, including its own MeasurementResultId, and returns
	 * the new SQLite row id, or 0 when the insert fails.
	 */
	public int insert(MeasurementResultStore m_MeasurementResultStore)
	{
		int retVal = 0;
		try
		{
			ContentValues values = new ContentValues();
			values.put("MeasurementResultId", m_MeasurementResultStore.getMeasurementResultId());
			values.put("DeviceName", m_MeasurementResultStore.getDeviceName());
			values.put("DeviceId", m_MeasurementResultStore.getDeviceId());
			values.put("DeviceModel", m_MeasurementResultStore.getDeviceModel());
			values.put("BPDeviceId", m_MeasurementResultStore.getBPDeviceId());
			values.put("BPSystolic", m_MeasurementResultStore.getBPSystolic());
			values.put("BPDiastolic", m_MeasurementResultStore.getBPDiastolic());
			values.put("BPAverage", m_MeasurementResultStore.getBPAverage());
			values.put("PulseRate", m_MeasurementResultStore.getPulseRate());
			values.put("PressureResultId", m_MeasurementResultStore.getPressureResultId());
			values.put("Comments", m_MeasurementResultStore.getComments());
			values.put("MeasureTime", m_MeasurementResultStore.getMeasureTime());
			values.put("UserPatientId", m_MeasurementResultStore.getUserPatientId());
			values.put("UserMeasureId", m_MeasurementResultStore.getUserMeasureId());
			values.put("DiagnosesStatusId", m_MeasurementResultStore.getDiagnosesStatusId());
			values.put("MeasureDay", m_MeasurementResultStore.getMeasureDay());
			values.put("MeasureWeek", m_MeasurementResultStore.getMeasureWeek());
			values.put("MeasureMonth", m_MeasurementResultStore.getMeasureMonth());
			values.put("MeasureYear", m_MeasurementResultStore.getMeasureYear());
			values.put("IsAutoMeasure", m_MeasurementResultStore.getIsAutoMeasure());
			values.put("HolterId", m_MeasurementResultStore.getHolterId());
			SQLiteDatabase db = SqliteDBHelper.instance(context).open();
			// SQLiteDatabase.insert reports a failure by returning -1 instead of throwing, so the
			// result has to be checked.
			long rowInserted = db.insert(SqliteTableName, null, values);
			if(rowInserted != -1)
			{
				// The row id is a long narrowed to int; callers treat any value above 0 as
				// success.
				retVal = (int)rowInserted;
				Log.i(TAG + " insert","New row added, row id: " + rowInserted);
			}
			else
			{
				Log.i(TAG + " insert", "Something wrong");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}
    /**
     * Same column mapping as insert, but the write uses the replace conflict rule, so a row that
     * clashes with an existing row on a unique or primary key replaces that row instead of
     * failing.
     */
    public int insertOrUpdate(MeasurementResultStore m_MeasurementResultStore)
    {
        int retVal = 0;
            try
            {
                ContentValues values = new ContentValues();
                values.put("MeasurementResultId", m_MeasurementResultStore.getMeasurementResultId());
                values.put("DeviceName", m_MeasurementResultStore.getDeviceName());
                values.put("DeviceId", m_MeasurementResultStore.getDeviceId());
                values.put("DeviceModel", m_MeasurementResultStore.getDeviceModel());
                values.put("BPDeviceId", m_MeasurementResultStore.getBPDeviceId());
                values.put("BPSystolic", m_MeasurementResultStore.getBPSystolic());
                values.put("BPDiastolic", m_MeasurementResultStore.getBPDiastolic());
                values.put("BPAverage", m_MeasurementResultStore.getBPAverage());
                values.put("PulseRate", m_MeasurementResultStore.getPulseRate());
                values.put("PressureResultId", m_MeasurementResultStore.getPressureResultId());
                values.put("Comments", m_MeasurementResultStore.getComments());
                values.put("MeasureTime", m_MeasurementResultStore.getMeasureTime());
                values.put("UserPatientId", m_MeasurementResultStore.getUserPatientId());
                values.put("UserMeasureId", m_MeasurementResultStore.getUserMeasureId());
                values.put("DiagnosesStatusId", m_MeasurementResultStore.getDiagnosesStatusId());
                values.put("MeasureDay", m_MeasurementResultStore.getMeasureDay());
                values.put("MeasureWeek", m_MeasurementResultStore.getMeasureWeek());
                values.put("MeasureMonth", m_MeasurementResultStore.getMeasureMonth());
                values.put("MeasureYear", m_MeasurementResultStore.getMeasureYear());
                values.put("IsAutoMeasure", m_MeasurementResultStore.getIsAutoMeasure());
                values.put("HolterId", m_MeasurementResultStore.getHolterId());
                SQLiteDatabase db = SqliteDBHelper.instance(context).open();
                // With CONFLICT_REPLACE, SQLite deletes the conflicting row and inserts this one,
                // so the returned row id may differ from the old row's id.
                long rowInserted = db.insertWithOnConflict(SqliteTableName, null, values,SQLiteDatabase.CONFLICT_REPLACE);
                if(rowInserted != -1)
                {
                    retVal = (int)rowInserted;
                    // The log message is shared with insert, so replaced and newly added rows log
                    // the same text.
                    Log.i(TAG + " insert","New row added, row id: " + rowInserted);
                }
                else
                {
                    Log.i(TAG + " insert", "Something wrong");
                }
            }
            catch(Exception ex)
            {
                throw ex;
            }
            finally
            {
                SqliteDBHelper.instance(context).close();
            }

        return retVal;
    }

    /**
     * Writes each record through the single-record insertOrUpdate and returns how many succeeded.
     * A null or empty list returns 0 without touching the database. For example, three records
     * where one write returns 0 give a result of 2.
     */
    public int insertOrUpdate(List<MeasurementResultStore> l_MeasurementResultStore)
    {
        int retVal = 0;
        if(l_MeasurementResultStore != null && l_MeasurementResultStore.size() > 0){
            try {
                for(int i = 0; i < l_MeasurementResultStore.size(); i++)
                {
                    // Each record opens and closes the database on its own, so the records are not
                    // written in one transaction and earlier ones stay saved if a later one
                    // throws.
                    int updateStatus = insertOrUpdate(l_MeasurementResultStore.get(i));
                    if(updateStatus > 0)
                    {
                        retVal ++;
                    }
                }
            }
            catch(Exception ex)
            {
                throw ex;
            }
        }

        return retVal;
    }

	/**
	 * Overwrites every column of the row whose MeasurementResultId equals the record's id and
	 * returns the number of rows changed, or 0 when no row has that id.
	 */
	public int update(MeasurementResultStore m_MeasurementResultStore)
	{
		int retVal = 0;
		try
		{
			ContentValues values = new ContentValues();
			values.put("MeasurementResultId", m_MeasurementResultStore.getMeasurementResultId());
			values.put("DeviceName", m_MeasurementResultStore.getDeviceName());
			values.put("DeviceId", m_MeasurementResultStore.getDeviceId());
			values.put("DeviceModel", m_MeasurementResultStore.getDeviceModel());
			values.put("BPDeviceId", m_MeasurementResultStore.getBPDeviceId());
			values.put("BPSystolic", m_MeasurementResultStore.getBPSystolic());
			values.put("BPDiastolic", m_MeasurementResultStore.getBPDiastolic());
			values.put("BPAverage", m_MeasurementResultStore.getBPAverage());
			values.put("PulseRate", m_MeasurementResultStore.getPulseRate());
			values.put("PressureResultId", m_MeasurementResultStore.getPressureResultId());
			values.put("Comments", m_MeasurementResultStore.getComments());
			values.put("MeasureTime", m_MeasurementResultStore.getMeasureTime());
			values.put("UserPatientId", m_MeasurementResultStore.getUserPatientId());
			values.put("UserMeasureId", m_MeasurementResultStore.getUserMeasureId());
			values.put("DiagnosesStatusId", m_MeasurementResultStore.getDiagnosesStatusId());
			values.put("MeasureDay", m_MeasurementResultStore.getMeasureDay());
			values.put("MeasureWeek", m_MeasurementResultStore.getMeasureWeek());
			values.put("MeasureMonth", m_MeasurementResultStore.getMeasureMonth());
			values.put("MeasureYear", m_MeasurementResultStore.getMeasureYear());
			values.put("IsAutoMeasure", m_MeasurementResultStore.getIsAutoMeasure());
			values.put("HolterId", m_MeasurementResultStore.getHolterId());
			SQLiteDatabase db = SqliteDBHelper.instance(context).open();
			// The id is formatted into the where text with %d, so no argument array is passed;
			// MeasurementResultId is also rewritten with its own value.
			int statusUpdate = db.update(SqliteTableName, values, String.format("MeasurementResultId = %d", m_MeasurementResultStore.getMeasurementResultId()), null);
			if(statusUpdate > 0)
			{
				retVal = statusUpdate;
				Log.i(TAG + " update", "Successful");
			}
			else
			{
				Log.i(TAG + " update", "Something wrong");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}
	
	/**
	 * Removes the row matching the record's MeasurementResultId; only that id is read from the
	 * record. Returns the count of deleted rows, 0 when none matched.
	 */
	public int delete(MeasurementResultStore m_MeasurementResultStore)
	{
		int retVal = 0;
		try
		{
			SQLiteDatabase db = SqliteDBHelper.instance(context).open();
			int statusUpdate = db.delete(SqliteTableName, "MeasurementResultId = " + m_MeasurementResultStore.getMeasurementResultId(), null);
			if(statusUpdate > 0)
			{
				retVal = statusUpdate;
				Log.i(TAG + " delete", "Successful");
			}
			else
			{
				Log.i(TAG + " delete", "Something wrong");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}
	
	/**
	 * Deletes every row whose id appears in idList and returns how many were removed, 0 if none
	 * matched.
	 */
	public int deleteList(String idList)
	{
		int retVal = 0;
		try
		{
			SQLiteDatabase db = SqliteDBHelper.instance(context).open();
			// idList is placed inside the IN parentheses as given, so it must already be a
			// comma-separated list of numbers, for example "3,7,9".
			int statusUpdate = db.delete(SqliteTableName, "MeasurementResultId IN (" + idList + ")", null);
			if(statusUpdate > 0)
			{
				retVal = statusUpdate;
				Log.i(TAG + " deleteList", "Successful");
			}
			else
			{
				Log.i(TAG + " deleteList", "Something wrong");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}

	/**
	 * Returns the record with the given id, or a new MeasurementResultStore from its no-argument
	 * constructor when no row matches, so the result is never null.
	 */
	public MeasurementResultStore get(int MeasurementResultId)
	{
		MeasurementResultStore retVal = new MeasurementResultStore();
		try
		{
            // A matching id is expected to give at most one row; if more come back, only the first
            // is used.
            String query  = "SELECT * FROM " + SqliteTableName + " WHERE MeasurementResultId = " + MeasurementResultId;
			List<MeasurementResultStore> l_MeasurementResultStore = getListFromSqlite(query);
			if(l_MeasurementResultStore.size() > 0)
			{
				retVal = l_MeasurementResultStore.get(0);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			// getListFromSqlite already closes the helper; this close runs again after it returns
			// or throws.
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}
	
	/**
	 * Builds a query from the filled-in fields of the given record, joining conditions with AND,
	 * and returns all matching rows. Numeric fields count only when greater than 0 and match
	 * exactly; text fields count only when non-empty and match as a substring with LIKE. For
	 * example, DeviceName "arm" and PulseRate 72 give "SELECT * FROM MeasurementResultStore WHERE
	 * DeviceName LIKE '%arm%' AND PulseRate = 72". With no filters set, the whole table is
	 * returned.
	 */
	public List<MeasurementResultStore> search(MeasurementResultStore m_MeasurementResultStore)
	{
		List<MeasurementResultStore> retVal = new ArrayList<MeasurementResultStore> ();
		try
		{
			String query = "SELECT * FROM " + SqliteTableName;
			String whereClause = "";
			// Text filters have single quotes doubled so the LIKE literal stays valid
			if(m_MeasurementResultStore.getMeasurementResultId() > 0)
			{
				// " AND " is added only when a condition already exists, so the first condition
				// starts the where clause with no leading joiner.
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "MeasurementResultId = " + m_MeasurementResultStore.getMeasurementResultId();
			}
			// Every text field of the filter record must be non-null, because length() is called
			// on each one before it is checked.
			if(m_MeasurementResultStore.getDeviceName().length() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "DeviceName LIKE '%" + m_MeasurementResultStore.getDeviceName().replace("'", "''") + "%'";
			}
			if(m_MeasurementResultStore.getDeviceId().length() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "DeviceId LIKE '%" + m_MeasurementResultStore.getDeviceId().replace("'", "''") + "%'";
			}
			if(m_MeasurementResultStore.getDeviceModel().length() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "DeviceModel LIKE '%" + m_MeasurementResultStore.getDeviceModel().replace("'", "''") + "%'";
			}
			if(m_MeasurementResultStore.getBPDeviceId().length() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "BPDeviceId LIKE '%" + m_MeasurementResultStore.getBPDeviceId().replace("'", "''") + "%'";
			}
			// Because 0 and negative values mean "no filter", a search cannot select rows whose
			// value is 0.
			if(m_MeasurementResultStore.getBPSystolic() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "BPSystolic = " + m_MeasurementResultStore.getBPSystolic();
			}
			if(m_MeasurementResultStore.getBPDiastolic() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "BPDiastolic = " + m_MeasurementResultStore.getBPDiastolic();
			}
			if(m_MeasurementResultStore.getBPAverage() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "BPAverage = " + m_MeasurementResultStore.getBPAverage();
			}
			if(m_MeasurementResultStore.getPulseRate() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "PulseRate = " + m_MeasurementResultStore.getPulseRate();
			}
			if(m_MeasurementResultStore.getPressureResultId() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "PressureResultId = " + m_MeasurementResultStore.getPressureResultId();
			}
			if(m_MeasurementResultStore.getComments().length() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "Comments LIKE '%" + m_MeasurementResultStore.getComments().replace("'", "''") + "%'";
			}
			if(m_MeasurementResultStore.getMeasureTime().length() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				// MeasureTime is matched as text, so a partial time string matches every stored
				// time that contains it.
				whereClause += "MeasureTime LIKE '%" + m_MeasurementResultStore.getMeasureTime().replace("'", "''") + "%'";
			}
			if(m_MeasurementResultStore.getUserPatientId() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "UserPatientId = " + m_MeasurementResultStore.getUserPatientId();
			}
			if(m_MeasurementResultStore.getUserMeasureId() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "UserMeasureId = " + m_MeasurementResultStore.getUserMeasureId();
			}
			if(m_MeasurementResultStore.getDiagnosesStatusId() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "DiagnosesStatusId = " + m_MeasurementResultStore.getDiagnosesStatusId();
			}
			if(m_MeasurementResultStore.getMeasureDay() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "MeasureDay = " + m_MeasurementResultStore.getMeasureDay();
			}
			if(m_MeasurementResultStore.getMeasureWeek() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "MeasureWeek = " + m_MeasurementResultStore.getMeasureWeek();
			}
			if(m_MeasurementResultStore.getMeasureMonth() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "MeasureMonth = " + m_MeasurementResultStore.getMeasureMonth();
			}
			if(m_MeasurementResultStore.getMeasureYear() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "MeasureYear = " + m_MeasurementResultStore.getMeasureYear();
			}
			// Only values above 0 are filtered, so rows with IsAutoMeasure equal to 0 cannot be
			// selected on this field alone; leaving it 0 returns both kinds.
			if(m_MeasurementResultStore.getIsAutoMeasure() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "IsAutoMeasure = " + m_MeasurementResultStore.getIsAutoMeasure();
			}
			if(m_MeasurementResultStore.getHolterId() > 0)
			{
				if(whereClause.length() > 0)
				{
					whereClause += " AND ";
				}
				whereClause += "HolterId = " + m_MeasurementResultStore.getHolterId();
			}

			// The WHERE keyword is added only when at least one filter was set, since an empty
			// WHERE would be invalid SQL.
			if(whereClause.length() > 0)
			{
				query += " WHERE " + whereClause;
			}
			retVal = getListFromSqlite(query);
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			SqliteDBHelper.instance(context).close();
		}
		
		return retVal;
	}
	
	/**
	 * Asks the service for one measurement result and returns the parsed reply. When the service
	 * returns null or an empty string, the caller gets an empty APIResponse made by its
	 * no-argument constructor instead of null.
	 */
	public APIResponse<MeasurementResultStore> apiGetMeasurementResult(GetMeasurementResult m_GetMeasurementResult) {
		APIResponse<MeasurementResultStore> retVal = new APIResponse<MeasurementResultStore>();
		// The request wrapper gets the context, so whatever it adds around the payload comes from
		// there, not from the caller.
		APIRequest<GetMeasurementResult> m_APIRequest = new APIRequest<GetMeasurementResult>(context);
		// The endpoint is the host and service prefix from Constant followed by the method name;
		// the other api methods build their URLs the same way.
		String url = Constant.defaultHostDomain + Constant.serviceName + "getMeasurementResult";
		try
		{
			m_APIRequest.setData(m_GetMeasurementResult);
			Gson gson = new Gson(); 
			// The whole wrapper is serialized, so the payload appears under the wrapper's data
			// field in the posted JSON.
			String jsonStrRequest = gson.toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStrRequest);
			// ServiceCallUtility sends the JSON text to the URL and returns the raw response body.
			String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
			Log.d("Json Response", json);
			if(json != null && json.length() > 0){
			    // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
			    // builds MeasurementResultStore objects inside the response rather than generic
			    // maps.
			    Type listType = new TypeToken<APIResponse<MeasurementResultStore>>() {}.getType();
			    retVal = gson.fromJson(json, listType);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return retVal;
	}
	
	/**
	 * Same request and reply flow as apiGetMeasurementResult, but with the
	 * getMeasurementResultsList endpoint and a list of records as the response data.
	 */
	public APIResponse<List<MeasurementResultStore>> apiGetMeasurementResultsList(GetMeasurementResultsList m_GetMeasurementResultsList) {
		APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<List<MeasurementResultStore>>();
		APIRequest<GetMeasurementResultsList> m_APIRequest = new APIRequest<GetMeasurementResultsList>(context);
		String url = Constant.defaultHostDomain + Constant.serviceName + "getMeasurementResultsList";
		try
		{
			m_APIRequest.setData(m_GetMeasurementResultsList);
			Gson gson = new Gson(); 
			String jsonStrRequest = gson.toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStrRequest);
			String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
			Log.d("Json Response", json);
			if(json != null && json.length() > 0){
			    // The list's element type is only available to Gson through this token, so
			    // changing the return type requires changing the token to match.
			    Type listType = new TypeToken<APIResponse<List<MeasurementResultStore>>>() {}.getType();
			    retVal = gson.fromJson(json, listType);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return retVal;
	}
	
	/**
	 * Fetches a page of results by date through the getNextOrPrevResults endpoint, using the same
	 * wrapping and parsing as the other list calls; the paging fields travel in the request
	 * payload.
	 */
	public APIResponse<List<MeasurementResultStore>> apiGetNextOrPrevResults(GetResultsListPagingByDate m_GetResultsListPagingByDate) {
		APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<List<MeasurementResultStore>>();
		APIRequest<GetResultsListPagingByDate> m_APIRequest = new APIRequest<GetResultsListPagingByDate>(context);
		String url = Constant.defaultHostDomain + Constant.serviceName + "getNextOrPrevResults";
		try
		{
			m_APIRequest.setData(m_GetResultsListPagingByDate);
			Gson gson = new Gson(); 
			String jsonStrRequest = gson.toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStrRequest);
			String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
			Log.d("Json Response", json);
			if(json != null && json.length() > 0){
			    Type listType = new TypeToken<APIResponse<List<MeasurementResultStore>>>() {}.getType();
			    retVal = gson.fromJson(json, listType);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return retVal;
	}
	
	/**
	 * Requests a report from the getABPMReport endpoint and parses the reply data as an
	 * ABPMReportResponse instead of measurement records.
	 */
	public APIResponse<ABPMReportResponse> apiGetABPMReport(ABPMReportRequest m_ABPMReportRequest) {
		APIResponse<ABPMReportResponse> retVal = new APIResponse<ABPMReportResponse>();
		APIRequest<ABPMReportRequest> m_APIRequest = new APIRequest<ABPMReportRequest>(context);
		String url = Constant.defaultHostDomain + Constant.serviceName + "getABPMReport";
		try
		{
			m_APIRequest.setData(m_ABPMReportRequest);
			Gson gson = new Gson(); 
			String jsonStrRequest = gson.toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStrRequest);
			String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
			Log.d("Json Response", json);
			if(json != null && json.length() > 0){
			    Type listType = new TypeToken<APIResponse<ABPMReportResponse>>() {}.getType();
			    retVal = gson.fromJson(json, listType);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return retVal;
	}
	/**
	 * Sends one record to the service for saving, with the endpoint name taken from Constant
	 * rather than written inline, and returns the reply parsed as a single record. Nothing is
	 * written to the local table here.
	 */
	public APIResponse<MeasurementResultStore> apiAddMeasurementResult(MeasurementResultStore measurementResultStore) {
		APIResponse<MeasurementResultStore> retVal = new APIResponse<MeasurementResultStore>();
		APIRequest<MeasurementResultStore> m_APIRequest = new APIRequest<MeasurementResultStore>(context);
		String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_addMeasurementResult;
		try
		{
			// The record itself is the payload, so every field Gson can serialize is sent,
			// including its id.
			m_APIRequest.setData(measurementResultStore);
			Gson gson = new Gson(); 
			String jsonStrRequest = gson.toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStrRequest);
			String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
			Log.d("Json Response", json);
			if(json != null && json.length() > 0){
				Type listType = new TypeToken<APIResponse<MeasurementResultStore>>() {}.getType();
				retVal = gson.fromJson(json, listType);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return retVal;
	}

	/**
	 * Uploads a list of records in one request and parses the reply as a list. A failed call
	 * either throws or leaves the default empty response, and the local table is not changed
	 * either way.
	 */
	public APIResponse<List<MeasurementResultStore>> apiAddMeasurementResultsList(List<MeasurementResultStore> measurementResultStores) {
		APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<List<MeasurementResultStore>>();
		APIRequest<List<MeasurementResultStore>> m_APIRequest = new APIRequest<List<MeasurementResultStore>>(context);
		String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_addMeasurementResultsList;
		try
		{
			m_APIRequest.setData(measurementResultStores);
			Gson gson = new Gson();
			String jsonStrRequest = gson.toJson(m_APIRequest);
			Log.d("Url Request", url);
			Log.d("Json Request", jsonStrRequest);
			String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
			Log.d("Json Response", json);
			// Only a non-empty body is parsed; an empty body keeps the default response created at
			// the top of the method.
			if(json != null && json.length() > 0){
				Type listType = new TypeToken<APIResponse<List<MeasurementResultStore>>>() {}.getType();
				retVal = gson.fromJson(json, listType);
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		return retVal;
	}
}
