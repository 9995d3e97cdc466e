/*
 * Fetches the patient's chat histories off the UI thread: the constructor stores the Context and
 * GetChatHistory, doInBackground passes them to a new MyDoctorImp, and onPostExecute hands the
 * resulting response to an overridable hook.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyDoctorImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatHistory;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyDoctor;

import java.util.List;

public class GetPatientChatHistoriesTask extends AsyncTask<Void, Void, APIResponse<List<MyDoctor>>> {
    private Context context;
    private GetChatHistory mGetChatHistory;

    public GetPatientChatHistoriesTask(Context context, GetChatHistory mGetChatHistory) {
        this.context = context;
        this.mGetChatHistory = mGetChatHistory;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<MyDoctor>> doInBackground(Void... voids) {
        // Starts as an empty response so that, if the call below throws, this default object is
        // what onPostExecute delivers.
        APIResponse<List<MyDoctor>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MyDoctorImp(context).apiGetPatientChatHistories(mGetChatHistory);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<List<MyDoctor>> payload) {
        taskPostExcute(payload);
    }

    /**
     * Empty hook; subclasses override it to act on the UI thread before doInBackground starts.
     */
    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<List<MyDoctor>> result) {

    }
}
