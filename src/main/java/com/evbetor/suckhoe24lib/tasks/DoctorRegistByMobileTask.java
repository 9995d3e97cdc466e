/*
 * Passes a DoctorRegist to UserResponseImp.apiDoctorRegistByMobile on a background thread and
 * delivers the resulting APIResponse<UserResponse> to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.DoctorRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

public class DoctorRegistByMobileTask extends AsyncTask<Void, Void, APIResponse<UserResponse>> {
	private Context context;
	/**
	 * The input is a DoctorRegist, while the result type is UserResponse.
	 */
	private DoctorRegist m_DoctorRegist;

	public DoctorRegistByMobileTask(Context context, DoctorRegist m_DoctorRegist) {
		this.context = context;
		this.m_DoctorRegist = m_DoctorRegist;
	}

	@Override
	protected void onPostExecute(APIResponse<UserResponse> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	/**
	 * Empty by default; a subclass overrides it to read the response, which is the empty default
	 * APIResponse when the call threw.
	 */
	protected void taskPostExcute (APIResponse<UserResponse> result) {
	};

	@Override
	protected APIResponse<UserResponse> doInBackground(Void... params) {
		APIResponse<UserResponse> m_APIResponse = new APIResponse<UserResponse>();
		try {
			// The UserResponseImp is created from the stored context on the worker thread.
			m_APIResponse = new UserResponseImp(context).apiDoctorRegistByMobile(m_DoctorRegist);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
