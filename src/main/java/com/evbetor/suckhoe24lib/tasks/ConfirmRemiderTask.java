/*
 * Passes one RemiderDetail to RemiderImp.confirmRemider on a background thread and returns the
 * resulting APIResponse to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;

public class ConfirmRemiderTask extends AsyncTask<Void, Void, APIResponse<RemiderDetail>> {
	private Context context;
	/**
	 * Sent unchanged to confirmRemider; a null value is passed through with no check in this
	 * class.
	 */
	private RemiderDetail mRemiderDetail;

	public ConfirmRemiderTask(Context context, RemiderDetail remiderDetail) {
		this.context = context;
		this.mRemiderDetail = remiderDetail;
	}

	@Override
	protected void onPostExecute(APIResponse<RemiderDetail> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<RemiderDetail> result) {
	};

	@Override
	protected APIResponse<RemiderDetail> doInBackground(Void... params) {
		APIResponse<RemiderDetail> m_APIResponse = new APIResponse<RemiderDetail>();
		try {
			// A new RemiderImp is built from the stored context inside doInBackground.
			m_APIResponse = new RemiderImp(context).confirmRemider(mRemiderDetail);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Either the call's response or the empty default if the call threw.
		return m_APIResponse;
	}
}
