/*
 * Adds a single Remider through RemiderImp.apiAddRemider in doInBackground, then onPostExecute
 * passes the outcome to the overridable taskPostExcute.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

public class AddRemiderTask extends AsyncTask<Void, Void, APIResponse<Remider>> {
	private Context context;
	private Remider m_Remider;

	public AddRemiderTask(Context context, Remider m_Remider) {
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

	/**
	 * Called from onPreExecute on the UI thread before the background call, and empty unless
	 * overridden.
	 */
	protected void taskPreExcute() {
	};

	/**
	 * Receives whatever doInBackground returned, including null if apiAddRemider returned null.
	 */
	protected void taskPostExcute (APIResponse<Remider> result) {
	};

	@Override
	protected APIResponse<Remider> doInBackground(Void... params) {
		// Placeholder that is returned unchanged when apiAddRemider throws.
		APIResponse<Remider> m_APIResponse = new APIResponse<Remider>();
		try {
			m_APIResponse = new RemiderImp(context).apiAddRemider(m_Remider);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
