/*
 * Loads a single MyPatient through MyPatientImp.apiGetMyPatientDetail off the UI thread, using the
 * GetMyPatientDetail request passed in. The result is one patient, not a list. After taskPreExcute
 * has run on the UI thread, the result reaches the overridable taskPostExcute through
 * onPostExecute, also on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

public class GetMyPatientDetailTask extends AsyncTask<Void, Void, APIResponse<MyPatient>> {
    private Context context;
    private GetMyPatientDetail m_GetMyPatientDetail;

    public GetMyPatientDetailTask(Context context, GetMyPatientDetail m_GetMyPatientDetail) {
        this.context = context;
        this.m_GetMyPatientDetail = m_GetMyPatientDetail;
    }

    @Override
    protected void onPostExecute(APIResponse<MyPatient> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<MyPatient> doInBackground(Void... voids) {
        // This is the fallback when the detail call throws, so taskPostExcute gets an empty
        // response rather than nothing.
        APIResponse<MyPatient> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MyPatientImp(context).apiGetMyPatientDetail(m_GetMyPatientDetail);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<MyPatient> result) {

    }
}
