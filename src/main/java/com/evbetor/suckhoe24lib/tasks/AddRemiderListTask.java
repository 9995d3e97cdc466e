/*
 * Runs RemiderImp.apiAddRemiderList for a whole list of Remider objects off the UI thread and
 * delivers the single combined response to taskPostExcute on the UI thread; taskPreExcute runs
 * first, also on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

import java.util.List;

public class AddRemiderListTask extends AsyncTask<Void, Void, APIResponse<List<Remider>>> {
	private Context context;
	/**
	 * The list reference itself is stored, so any change made to it before doInBackground runs is
	 * part of what gets sent.
	 */
	private List<Remider> lRemiders;

	public AddRemiderListTask(Context context, List<Remider> lRemiders) {
		this.context = context;
		this.lRemiders = lRemiders;
	}

	@Override
	protected void onPostExecute(APIResponse<List<Remider>> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<List<Remider>> result) {
	};

	@Override
	protected APIResponse<List<Remider>> doInBackground(Void... params) {
		APIResponse<List<Remider>> m_APIResponse = new APIResponse<List<Remider>>();
		try {
			m_APIResponse = new RemiderImp(context).apiAddRemiderList(lRemiders);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
