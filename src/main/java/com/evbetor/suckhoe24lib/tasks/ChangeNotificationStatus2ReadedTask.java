/*
 * Hands a Notification to NotificationImp.apiChangeNotificationStatus2Readed in doInBackground and
 * routes the returned APIResponse to taskPostExcute on the UI thread, after taskPreExcute has run
 * from onPreExecute. Both hooks do nothing until a subclass overrides them.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.NotificationImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;

public class ChangeNotificationStatus2ReadedTask extends AsyncTask<Void, Void, APIResponse<Notification>> {
	private Context context;
	private Notification m_Notification;

	public ChangeNotificationStatus2ReadedTask(Context context, Notification _Notification) {
		this.context = context;
		this.m_Notification = _Notification;
	}

	/**
	 * Not called if the task was cancelled, because AsyncTask calls onCancelled instead, so
	 * taskPostExcute is skipped in that case.
	 */
	@Override
	protected void onPostExecute(APIResponse<Notification> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<Notification> result) {
	};

	@Override
	protected APIResponse<Notification> doInBackground(Void... params) {
		// Returned when the call throws.
		APIResponse<Notification> m_APIResponse = new APIResponse<Notification>();
		try {
			m_APIResponse = new NotificationImp(context).apiChangeNotificationStatus2Readed(m_Notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
