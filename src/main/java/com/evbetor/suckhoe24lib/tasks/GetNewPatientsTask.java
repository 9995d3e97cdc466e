/*
 * Retrieves a patient list through MyPatientImp.apiGetNewPatients in the background, using the
 * same GetMyPatients request type as GetMyPatientsTask. The callbacks run in AsyncTask order:
 * taskPreExcute on the UI thread, the MyPatientImp call on a worker thread, then taskPostExcute
 * back on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

import java.util.List;

public class GetNewPatientsTask extends AsyncTask<Void, Void, APIResponse<List<MyPatient>>> {
    private Context context;
    private GetMyPatients m_GetMyPatients;

    public GetNewPatientsTask(Context context, GetMyPatients m_GetMyPatients) {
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
        APIResponse<List<MyPatient>> m_APIResponse = new APIResponse<>();
        try {
            // A new MyPatientImp is made for each run from the stored context; exceptions are
            // printed and swallowed, which leaves the empty response in place.
            m_APIResponse = new MyPatientImp(context).apiGetNewPatients(m_GetMyPatients);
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
