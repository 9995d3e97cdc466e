/*
 * Fetches a list of MyPatient entries by calling MyPatientImp.apiGetHolterOfAllPatients on an
 * AsyncTask worker thread, using the GetMyPatients request given to the constructor. Android runs
 * onPreExecute, then doInBackground, then onPostExecute, and the two UI-thread callbacks only
 * forward to the empty taskPreExcute and taskPostExcute hooks, which subclasses override.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

import java.util.List;

public class GetHolterOfAllPatientsTask extends AsyncTask<Void, Void, APIResponse<List<MyPatient>>> {
    /**
     * Passed to the MyPatientImp created inside doInBackground.
     */
    private Context context;
    private GetMyPatients m_GetMyPatients;

    public GetHolterOfAllPatientsTask(Context context, GetMyPatients m_GetMyPatients) {
        this.context = context;
        this.m_GetMyPatients = m_GetMyPatients;
    }

    @Override
    protected void onPostExecute(APIResponse<List<MyPatient>> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<MyPatient>> doInBackground(Void... voids) {
        // This empty response is the fallback: if the call throws, it is returned and
        // taskPostExcute receives it instead of the task failing.
        APIResponse<List<MyPatient>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MyPatientImp(context).apiGetHolterOfAllPatients(m_GetMyPatients);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {

    }
}
