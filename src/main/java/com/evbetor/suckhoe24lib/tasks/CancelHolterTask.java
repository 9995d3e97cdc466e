/*
 * Hands a Holter to HolterImp.apiCancelHolter on a background thread, with empty pre-execute and
 * post-execute hooks around it for a subclass to fill.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

public class CancelHolterTask extends AsyncTask<Void, Void, APIResponse<Holter>> {
	private Context context;
	/**
	 * Passed as is to apiCancelHolter; the task itself never reads or changes it.
	 */
	private Holter mHolter;

	public CancelHolterTask(Context context, Holter holter) {
		this.context = context;
		this.mHolter = holter;
	}

	@Override
	protected void onPostExecute(APIResponse<Holter> result) {
		taskPostExcute(result);
	}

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
		// Stays the result only if apiCancelHolter throws before returning.
		APIResponse<Holter> m_APIResponse = new APIResponse<Holter>();
		try {
			m_APIResponse = new HolterImp(context).apiCancelHolter(mHolter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
