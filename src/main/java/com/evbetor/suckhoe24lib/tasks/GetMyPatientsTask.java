/*
 * Fetches a patient list through MyPatientImp.apiGetMyPatients on an AsyncTask worker thread,
 * using the GetMyPatients filter given at construction. GetHolterOfAllPatientsTask,
 * GetHolteringPatientsTask, GetNewPatientsTask and GetNoReplyConversationtionsTask have the same
 * request type, result type and structure, and differ only in which MyPatientImp method they call.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

import java.util.List;

public class GetMyPatientsTask extends AsyncTask<Void, Void, APIResponse<List<MyPatient>>> {
    private Context context;
    private GetMyPatients m_GetMyPatients;

    public GetMyPatientsTask(Context context, GetMyPatients m_GetMyPatients) {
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
        // Kept when apiGetMyPatients throws, so the task still completes with an empty response.
        APIResponse<List<MyPatient>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MyPatientImp(context).apiGetMyPatients(m_GetMyPatients);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    /**
     * Runs on the UI thread with the response from doInBackground, which is the empty default if
     * the request threw.
     */
    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {

    }
}
