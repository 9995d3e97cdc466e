/*
 * Fetches the measurement results for one Holter through
 * HolterImp.apiGetMeasurementResultsByHolter, off the UI thread. The Holter passed in is itself
 * the request, whereas the other tasks take a dedicated request object. Control goes from
 * onPreExecute to taskPreExcute, then doInBackground to HolterImp, then onPostExecute to
 * taskPostExcute.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

import java.util.List;

public class GetMeasurementResultsByHolterTask extends AsyncTask<Void, Void, APIResponse<List<MeasurementResultStore>>> {
    private Context context;
    private Holter m_Holter;

    public GetMeasurementResultsByHolterTask(Context context, Holter m_Holter) {
        this.context = context;
        this.m_Holter = m_Holter;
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
        APIResponse<List<MeasurementResultStore>> m_APIResponse = new APIResponse<>();
        try {
            // Any exception from this call is printed and swallowed, and the caller then receives
            // the empty response created above.
            m_APIResponse = new HolterImp(context).apiGetMeasurementResultsByHolter(m_Holter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<List<MeasurementResultStore>> result) {

    }
}
