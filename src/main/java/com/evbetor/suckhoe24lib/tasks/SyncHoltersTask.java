/*
 * Sends a list of Holter to HolterImp.apiSyncHolters from a worker thread and hands the returned
 * list response to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

import java.util.List;

public class SyncHoltersTask extends AsyncTask<Void, Void, APIResponse<List<Holter>>> {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes made to it before doInBackground runs
     * are what HolterImp receives.
     */
    private List<Holter> holters;

    public SyncHoltersTask(Context context, List<Holter> holters) {
        this.context = context;
        this.holters = holters;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<Holter>> doInBackground(Void... voids) {
        // Returned unchanged if the sync call throws.
        APIResponse<List<Holter>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new HolterImp(context).apiSyncHolters(holters);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<List<Holter>> payload) {
        taskPostExcute(payload);
    }

    protected void taskPreExcute() {

    }

    /**
     * Override to handle the synced list.
     */
    protected void taskPostExcute(APIResponse<List<Holter>> result) {

    }
}
