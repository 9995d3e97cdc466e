/*
 * Hands a GetDictionaries request to DictionariesImp.apiGetDictionaries on an AsyncTask worker
 * thread and delivers the APIResponse<Dictionaries> to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.DictionariesImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetDictionaries;

public class GetDictionariesTask extends AsyncTask<Void, Void, APIResponse<Dictionaries>> {
	private Context context;
	/**
	 * Request passed as is to apiGetDictionaries.
	 */
	private GetDictionaries m_GetDictionaries;

	public GetDictionariesTask(Context context, GetDictionaries m_GetDictionaries) {
		this.context = context;
		this.m_GetDictionaries = m_GetDictionaries;
	}

	@Override
	protected void onPostExecute(APIResponse<Dictionaries> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	/**
	 * Empty hook run from onPreExecute on the UI thread before doInBackground.
	 */
	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<Dictionaries> result) {
	};

	@Override
	protected APIResponse<Dictionaries> doInBackground(Void... params) {
		APIResponse<Dictionaries> m_APIResponse = new APIResponse<Dictionaries>();
		try {
			// The DictionariesImp is built from the stored context on the worker thread.
			m_APIResponse = new DictionariesImp(context).apiGetDictionaries(m_GetDictionaries);
		} catch (Exception ex) {
			// The exception is only printed, and the empty default response is still returned.
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
