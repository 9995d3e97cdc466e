/*
 * Sends a List of Remider objects to RemiderImp.deleteListRemiders in one background call and
 * hands the list-typed APIResponse to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

import java.util.List;

public class DeleteReminderListTask extends AsyncTask<Void, Void, APIResponse<List<Remider>>> {
	private Context context;
	/**
	 * The same list reference is given to deleteListRemiders; an empty list is passed on
	 * unchanged, with no check in this class.
	 */
	private List<Remider> l_Remider;

	public DeleteReminderListTask(Context context, List<Remider> l_Remider) {
		this.context = context;
		this.l_Remider = l_Remider;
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

	/**
	 * Runs on the UI thread after doInBackground and receives its return value.
	 */
	protected void taskPostExcute (APIResponse<List<Remider>> result) {
	};

	@Override
	protected APIResponse<List<Remider>> doInBackground(Void... params) {
		APIResponse<List<Remider>> m_APIResponse = new APIResponse<List<Remider>>();
		try {
			m_APIResponse = new RemiderImp(context).deleteListRemiders(l_Remider);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
