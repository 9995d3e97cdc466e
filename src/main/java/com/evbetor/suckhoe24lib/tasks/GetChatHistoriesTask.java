/*
 * Gets the APIResponse<List<MyPatient>> that MyPatientImp.apiGetChatHistories returns for a
 * GetChatHistory request, running the call on an AsyncTask worker thread, then passes the response
 * to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatHistory;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

import java.util.List;

public class GetChatHistoriesTask extends AsyncTask<Void, Void, APIResponse<List<MyPatient>>> {
	private Context context;
	/**
	 * Request object; this class neither checks nor changes it.
	 */
	private GetChatHistory m_GetChatHistory;

	public GetChatHistoriesTask(Context context, GetChatHistory m_GetChatHistory) {
		this.context = context;
		this.m_GetChatHistory = m_GetChatHistory;
	}

	@Override
	protected void onPostExecute(APIResponse<List<MyPatient>> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	/**
	 * Called on the UI thread with the return value of doInBackground; with no override it does
	 * nothing.
	 */
	protected void taskPostExcute (APIResponse<List<MyPatient>> result) {
	};

	@Override
	protected APIResponse<List<MyPatient>> doInBackground(Void... params) {
		APIResponse<List<MyPatient>> m_APIResponse = new APIResponse<List<MyPatient>>();
		try {
			m_APIResponse = new MyPatientImp(context).apiGetChatHistories(m_GetChatHistory);
		} catch (Exception ex) {
			// The exception is printed and the empty default from above is returned.
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
