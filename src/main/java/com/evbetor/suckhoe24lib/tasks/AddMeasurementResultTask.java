/*
 * Sends one MeasurementResultStore through MeasurementResultStoreImp.apiAddMeasurementResult on an
 * AsyncTask worker thread and passes the response to a hook on the UI thread. onPreExecute and
 * onPostExecute forward to the empty taskPreExcute and taskPostExcute, which a subclass overrides
 * to react.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MeasurementResultStoreImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

public class AddMeasurementResultTask extends AsyncTask<Void, Void, APIResponse<MeasurementResultStore>> {
	private Context context;
	private MeasurementResultStore mMeasurementResultStore;

	public AddMeasurementResultTask(Context context, MeasurementResultStore m_MeasurementResultStore) {
		this.context = context;
		this.mMeasurementResultStore = m_MeasurementResultStore;
	}

	@Override
	protected void onPostExecute(APIResponse<MeasurementResultStore> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<MeasurementResultStore> result) {
	};

	@Override
	protected APIResponse<MeasurementResultStore> doInBackground(Void... params) {
		// Default response that is returned when the call throws; if the call returns null
		// instead, taskPostExcute receives null.
		APIResponse<MeasurementResultStore> m_APIResponse = new APIResponse<MeasurementResultStore>();
		try {
			m_APIResponse = new MeasurementResultStoreImp(context).apiAddMeasurementResult(mMeasurementResultStore);
		} catch (Exception ex) {
			// The exception is only printed, so callers see no error other than the empty default.
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
