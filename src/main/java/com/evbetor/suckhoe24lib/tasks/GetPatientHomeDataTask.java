/*
 * Fetches patient home data on a background thread by passing the stored GetPatientHomeData to
 * UserResponseImp.apiGetPatientHomeData, then forwards the APIResponse to taskPostExcute on the UI
 * thread; both hooks do nothing unless a subclass overrides them.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetPatientHomeData;
import com.evbetor.suckhoe24lib.objects.apiobjects.PatientHomeData;

public class GetPatientHomeDataTask extends AsyncTask<Void, Void, APIResponse<PatientHomeData>> {
    private Context context;
    private GetPatientHomeData mGetPatientHomeData;

    public GetPatientHomeDataTask(Context context, GetPatientHomeData mGetPatientHomeData) {
        this.context = context;
        this.mGetPatientHomeData = mGetPatientHomeData;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<PatientHomeData> doInBackground(Void... voids) {
        // This is the result kept when the request throws: the exception is only printed, so
        // callers see an empty APIResponse rather than an error.
        APIResponse<PatientHomeData> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserResponseImp(context).apiGetPatientHomeData(mGetPatientHomeData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<PatientHomeData> payload) {
        taskPostExcute(payload);
    }

    protected void taskPreExcute() {

    }

    /**
     * Receives, on the UI thread, whatever doInBackground returned.
     */
    protected void taskPostExcute(APIResponse<PatientHomeData> result) {

    }
}
