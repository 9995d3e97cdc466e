/*
 * Requests an ABPMReportResponse by giving an ABPMReportRequest to
 * MeasurementResultStoreImp.apiGetABPMReport inside doInBackground. onPostExecute forwards the
 * outcome to taskPostExcute, and onPreExecute calls taskPreExcute; both hooks are empty until
 * overridden.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MeasurementResultStoreImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;

public class GetABPMReportTask extends AsyncTask<Void, Void, APIResponse<ABPMReportResponse>> {
	private Context context;
	/**
	 * Request passed unchanged to apiGetABPMReport.
	 */
	private ABPMReportRequest m_ABPMReportRequest;

	public GetABPMReportTask(Context context, ABPMReportRequest m_ABPMReportRequest) {
		this.context = context;
		this.m_ABPMReportRequest = m_ABPMReportRequest;
	}

	@Override
	protected void onPostExecute(APIResponse<ABPMReportResponse> result) {
		taskPostExcute(result);
	}

	@Override
	protected void onPreExecute() {
		taskPreExcute();
	}

	/**
	 * Runs on the UI thread before the worker thread starts.
	 */
	protected void taskPreExcute() {
	};

	protected void taskPostExcute (APIResponse<ABPMReportResponse> result) {
	};

	@Override
	protected APIResponse<ABPMReportResponse> doInBackground(Void... params) {
		// Returned as is if apiGetABPMReport throws, so in that case taskPostExcute gets a
		// non-null object.
		APIResponse<ABPMReportResponse> m_APIResponse = new APIResponse<ABPMReportResponse>();
		try {
			m_APIResponse = new MeasurementResultStoreImp(context).apiGetABPMReport(m_ABPMReportRequest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return m_APIResponse;
	}
}
