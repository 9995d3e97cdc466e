/*
 * Calls HolterImp.apiGetHolterDetail with one Holter on a background thread and hands the
 * resulting APIResponse<Holter> to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

public class GetHolterDetailTask extends AsyncTask<Void, Void, APIResponse<Holter>> {
	private Context context;
	/**
	 * Used as the request, and of the same type as the response payload.
	 */
	private Holter m_Holter;

	public GetHolterDetailTask(Context context, Holter m_Holter) {
		this.context = context;
		this.m_Holter = m_Holter;
	}

	@Override
	protected void onPostExecute(APIResponse<Holter> result) {
		taskPostExcute(result);
	}

	/**
	 * Runs on the UI thread before doInBackground and only forwards to taskPreExcute.
	 */
	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<Holter> result) {
	};

	@Override
	protected APIResponse<Holter> doInBackground(Void... params) {
		APIResponse<Holter> m_APIResponse = new APIResponse<Holter>();
		try {
			m_APIResponse = new HolterImp(context).apiGetHolterDetail(m_Holter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Either the call's response or, after an exception, the empty default.
		return m_APIResponse;
	}
}
