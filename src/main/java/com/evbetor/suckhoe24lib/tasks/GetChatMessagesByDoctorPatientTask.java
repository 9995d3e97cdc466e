/*
 * Gets the List<UserChatMessage> that UserChatMessageImp.apiGetChatMessagesByDoctorPatient returns
 * for a GetChatMessageByDoctorPatient request, running the call in doInBackground. onPreExecute
 * and onPostExecute forward to taskPreExcute and taskPostExcute, empty hooks that a subclass
 * overrides to act before the call and on its result.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserChatMessageImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatMessageByDoctorPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;

import java.util.List;

/**
 * The Void type arguments mean the task takes no execute parameters and publishes no progress,
 * only the final APIResponse.
 */
public class GetChatMessagesByDoctorPatientTask extends AsyncTask<Void, Void, APIResponse<List<UserChatMessage>>> {
	private Context context;
	private GetChatMessageByDoctorPatient m_GetChatMessageByDoctorPatient;

	public GetChatMessagesByDoctorPatientTask(Context context, GetChatMessageByDoctorPatient m_GetChatMessageByDoctorPatient) {
		this.context = context;
		this.m_GetChatMessageByDoctorPatient = m_GetChatMessageByDoctorPatient;
	}

	@Override
	protected void onPostExecute(APIResponse<List<UserChatMessage>> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<List<UserChatMessage>> result) {
	};

	@Override
	protected APIResponse<List<UserChatMessage>> doInBackground(Void... params) {
		// Default if the call throws; a null returned by the call would replace it and reach
		// taskPostExcute as null.
		APIResponse<List<UserChatMessage>> m_APIResponse = new APIResponse<List<UserChatMessage>>();
		try {
			m_APIResponse = new UserChatMessageImp(context).apiGetChatMessagesByDoctorPatient(m_GetChatMessageByDoctorPatient);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
