/*
 * Fetches a list of measurement results through MeasurementResultStoreImp.apiGetNextOrPrevResults
 * on a worker thread, using a GetResultsListPagingByDate request. The request object is the task's
 * only input and is fixed at construction. Because an AsyncTask can be executed only once, each
 * further fetch needs a new task instance.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MeasurementResultStoreImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetResultsListPagingByDate;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

import java.util.List;

public class GetNextOrPrevResultsTask extends AsyncTask<Void, Void, APIResponse<List<MeasurementResultStore>>> {
    private Context context;
    private GetResultsListPagingByDate m_GetResultsListPagingByDate;

    public GetNextOrPrevResultsTask(Context context, GetResultsListPagingByDate m_GetResultsListPagingByDate) {
        this.context = context;
        this.m_GetResultsListPagingByDate = m_GetResultsListPagingByDate;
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
        // Returned unchanged when the call throws, so taskPostExcute receives an empty response
        // for that request.
        APIResponse<List<MeasurementResultStore>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MeasurementResultStoreImp(context).apiGetNextOrPrevResults(m_GetResultsListPagingByDate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    /**
     * Called on the UI thread with the list from doInBackground; override it to use the results.
     */
    protected void taskPostExcute(APIResponse<List<MeasurementResultStore>> result) {

    }
}
