/*
 * Calls NotificationImp.apiChangeNotificationStatus2Received for one Notification on a worker
 * thread and gives the response to taskPostExcute on the UI thread. The task keeps no state beyond
 * the context and the notification passed to the constructor.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.NotificationImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;

public class ChangeNotificationStatus2ReceivedTask extends AsyncTask<Void, Void, APIResponse<Notification>> {
	private Context context;
	private Notification m_Notification;

	public ChangeNotificationStatus2ReceivedTask(Context context, Notification _Notification) {
		this.context = context;
		this.m_Notification = _Notification;
	}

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

	/**
	 * Runs on the AsyncTask worker thread, so it must not touch views; its return value is what
	 * onPostExecute receives.
	 */
	@Override
	protected APIResponse<Notification> doInBackground(Void... params) {
		APIResponse<Notification> m_APIResponse = new APIResponse<Notification>();
		try {
			m_APIResponse = new NotificationImp(context).apiChangeNotificationStatus2Received(m_Notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
