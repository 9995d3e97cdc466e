/*
 * Requests one Remider through RemiderImp.apiGetRemider on a worker thread and passes the response
 * to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;

public class GetRemiderTask extends AsyncTask<Void, Void, APIResponse<Remider>> {
    private Context context;
    /**
     * The Remider sent as the request; the same object is used on every run.
     */
    private Remider m_Remider;

    public GetRemiderTask(Context context, Remider m_Remider) {
        this.context = context;
        this.m_Remider = m_Remider;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<Remider> doInBackground(Void... voids) {
        // If apiGetRemider throws, the stack trace is printed and this empty response is still
        // returned.
        APIResponse<Remider> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new RemiderImp(context).apiGetRemider(m_Remider);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<Remider> payload) {
        taskPostExcute(payload);
    }

    protected void taskPreExcute() {

    }

    /**
     * Empty by default; a subclass reads the fetched Remider here.
     */
    protected void taskPostExcute(APIResponse<Remider> result) {

    }
}
