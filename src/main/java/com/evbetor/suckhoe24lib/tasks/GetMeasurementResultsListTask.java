/*
 * Requests a list of MeasurementResultStore entries through
 * MeasurementResultStoreImp.apiGetMeasurementResultsList on a background thread, using the
 * GetMeasurementResultsList object passed in. AsyncTask runs onPreExecute, doInBackground and
 * onPostExecute in that order, and the two UI-thread callbacks delegate to taskPreExcute and
 * taskPostExcute. As with any AsyncTask, an instance can be executed only once.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MeasurementResultStoreImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResultsList;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

import java.util.List;

public class GetMeasurementResultsListTask extends AsyncTask<Void, Void, APIResponse<List<MeasurementResultStore>>> {
    private Context context;
    private GetMeasurementResultsList m_GetMeasurementResultsList;

    public GetMeasurementResultsListTask(Context context, GetMeasurementResultsList m_GetMeasurementResultsList) {
        this.context = context;
        this.m_GetMeasurementResultsList = m_GetMeasurementResultsList;
    }

    @Override
    protected void onPostExecute(APIResponse<List<MeasurementResultStore>> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<MeasurementResultStore>> doInBackground(Void... voids) {
        // Returned unchanged if the call throws, so taskPostExcute sees an empty response instead
        // of an exception.
        APIResponse<List<MeasurementResultStore>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MeasurementResultStoreImp(context).apiGetMeasurementResultsList(m_GetMeasurementResultsList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    /**
     * Override this to consume the list; it is called on the UI thread with doInBackground's
     * return value.
     */
    protected void taskPostExcute(APIResponse<List<MeasurementResultStore>> result) {

    }
}
