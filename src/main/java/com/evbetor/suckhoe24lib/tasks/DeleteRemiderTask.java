/*
 * Calls RemiderImp.apiDeleteRemider for one Remider away from the UI thread; onPreExecute and
 * onPostExecute only forward to the empty taskPreExcute and taskPostExcute hooks.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

public class DeleteRemiderTask extends AsyncTask<Void, Void, APIResponse<Remider>> {
	private Context context;
	private Remider m_Remider;

	/**
	 * An AsyncTask instance executes once, so each Remider needs a new task.
	 */
	public DeleteRemiderTask(Context context, Remider m_Remider) {
		this.context = context;
		this.m_Remider = m_Remider;
	}

	@Override
	protected void onPostExecute(APIResponse<Remider> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<Remider> result) {
	};

	@Override
	protected APIResponse<Remider> doInBackground(Void... params) {
		APIResponse<Remider> m_APIResponse = new APIResponse<Remider>();
		try {
			m_APIResponse = new RemiderImp(context).apiDeleteRemider(m_Remider);
		} catch (Exception ex) {
			// Failure is reported only by the printed stack trace and the empty default response.
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
