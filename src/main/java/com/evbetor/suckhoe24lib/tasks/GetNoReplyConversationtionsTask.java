/*
 * Fetches a list of MyPatient entries through MyPatientImp.apiGetNoReplyConversationtions on a
 * worker thread, using a GetMyPatients request. The result is patients, not conversation objects.
 * The flow is taskPreExcute, then the background call, then taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

import java.util.List;

public class GetNoReplyConversationtionsTask extends AsyncTask<Void, Void, APIResponse<List<MyPatient>>> {

    private Context context;
    private GetMyPatients m_GetMyPatients;

    public GetNoReplyConversationtionsTask(Context context, GetMyPatients m_GetMyPatients) {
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
        // Fallback response: if the call throws, its stack trace is printed and this empty object
        // is returned.
        APIResponse<List<MyPatient>> m_APIresponse = new APIResponse<>();
        try {
            m_APIresponse = new MyPatientImp(context).apiGetNoReplyConversationtions(m_GetMyPatients);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return m_APIresponse;
    }

    protected void taskPreExcute() {

    }

    /**
     * Empty unless overridden, so the patient list is discarded by default.
     */
    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {

    }
}
