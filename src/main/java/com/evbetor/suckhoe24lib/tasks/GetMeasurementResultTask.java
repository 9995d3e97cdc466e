/*
 * Retrieves a single MeasurementResultStore through
 * MeasurementResultStoreImp.apiGetMeasurementResult on a worker thread, using the
 * GetMeasurementResult request given to the constructor. The response wraps one object, not a List
 * as in the list tasks. onPreExecute and onPostExecute only forward to the empty taskPreExcute and
 * taskPostExcute hooks, which callers override.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MeasurementResultStoreImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

public class GetMeasurementResultTask extends AsyncTask<Void, Void, APIResponse<MeasurementResultStore>> {
    private Context context;
    private GetMeasurementResult m_GetMeasurementResult;

    public GetMeasurementResultTask(Context context, GetMeasurementResult m_GetMeasurementResult) {
        this.context = context;
        this.m_GetMeasurementResult = m_GetMeasurementResult;
    }

    @Override
    protected void onPostExecute(APIResponse<MeasurementResultStore> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<MeasurementResultStore> doInBackground(Void... voids) {
        // Built in advance so that a thrown exception leaves a non-null, empty response for
        // taskPostExcute to inspect.
        APIResponse<MeasurementResultStore> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MeasurementResultStoreImp(context).apiGetMeasurementResult(m_GetMeasurementResult);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    /**
     * Runs on the UI thread before doInBackground starts; empty unless overridden.
     */
    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<MeasurementResultStore> result) {

    }
}
