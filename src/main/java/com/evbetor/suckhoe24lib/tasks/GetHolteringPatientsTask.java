/*
 * Fetches a patient list through MyPatientImp.apiGetHolteringPatients on a worker thread, using
 * the GetMyPatients request passed to the constructor. onPreExecute and onPostExecute run on the
 * UI thread and only forward to taskPreExcute and taskPostExcute, which subclasses override to
 * react.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyPatientImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;

import java.util.List;

public class GetHolteringPatientsTask extends AsyncTask<Void, Void, APIResponse<List<MyPatient>>> {
    private Context context;
    private GetMyPatients m_GetMyPatients;

    public GetHolteringPatientsTask(Context context, GetMyPatients m_GetMyPatients) {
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
        // Starts empty and is kept when the request throws, so a failed call still reaches
        // taskPostExcute as this object.
        APIResponse<List<MyPatient>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MyPatientImp(context).apiGetHolteringPatients(m_GetMyPatients);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    /**
     * Receives on the UI thread whatever doInBackground returned; empty here, so the result is
     * dropped unless a subclass overrides it.
     */
    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {

    }
}
