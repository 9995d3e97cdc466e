/*
 * Retrieves a user's Remider list in the background: the GetRemidersList given to the constructor
 * goes to RemiderImp.apiGetRemidersListByUser, and the outcome reaches taskPostExcute on the UI
 * thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemidersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

import java.util.List;

public class GetRemidersListByUserTask extends AsyncTask<Void, Void, APIResponse<List<Remider>>> {
    private Context context;
    private GetRemidersList m_GetRemidersList;

    public GetRemidersListByUserTask(Context context, GetRemidersList m_GetRemidersList) {
        this.context = context;
        this.m_GetRemidersList = m_GetRemidersList;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<Remider>> doInBackground(Void... voids) {
        // Pre-built so a thrown exception still yields a non-null response object for the post
        // hook.
        APIResponse<List<Remider>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new RemiderImp(context).apiGetRemidersListByUser(m_GetRemidersList);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<List<Remider>> payload) {
        taskPostExcute(payload);
    }

    /**
     * Runs on the UI thread before the background request; empty unless overridden.
     */
    protected void taskPreExcute() {

    }

    /**
     * Called with the list response after doInBackground finishes.
     */
    protected void taskPostExcute(APIResponse<List<Remider>> result) {

    }
}
