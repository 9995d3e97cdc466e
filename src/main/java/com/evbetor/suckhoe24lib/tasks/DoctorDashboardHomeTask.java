/*
 * Gets the APIResponse<DoctorDashboard_Home> that DoctorDashboard_HomeImp.apiDoctorDashboardHome
 * returns for a GetMyPatients request, running the call on an AsyncTask worker thread. The
 * response reaches taskPostExcute on the UI thread, and taskPreExcute runs before the background
 * step.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.DoctorDashboard_HomeImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.DoctorDashboard_Home;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;

public class DoctorDashboardHomeTask extends AsyncTask<Void, Void, APIResponse<DoctorDashboard_Home>> {
	private Context context;
	/**
	 * Request object passed straight to apiDoctorDashboardHome; its type differs from the response
	 * type DoctorDashboard_Home.
	 */
	private GetMyPatients m_GetMyPatients;

	public DoctorDashboardHomeTask(Context context, GetMyPatients m_GetMyPatients) {
		this.context = context;
		this.m_GetMyPatients = m_GetMyPatients;
	}

	@Override
	protected void onPostExecute(APIResponse<DoctorDashboard_Home> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<DoctorDashboard_Home> result) {
	};

	@Override
	protected APIResponse<DoctorDashboard_Home> doInBackground(Void... params) {
		// Empty default that is kept if the call throws.
		APIResponse<DoctorDashboard_Home> m_APIResponse = new APIResponse<DoctorDashboard_Home>();
		try {
			m_APIResponse = new DoctorDashboard_HomeImp(context).apiDoctorDashboardHome(m_GetMyPatients);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
