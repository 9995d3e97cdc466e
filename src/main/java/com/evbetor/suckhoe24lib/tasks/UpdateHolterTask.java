/*
 * Sends one Holter to HolterImp.apiUpdateHolter from a worker thread and hands the returned
 * response to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

public class UpdateHolterTask extends AsyncTask<Void, Void, APIResponse<Holter>> {
    private Context context;
    private Holter mHolter;

    public UpdateHolterTask(Context context, Holter mHolter) {
        this.context = context;
        this.mHolter = mHolter;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<Holter> doInBackground(Void... voids) {
        // Returned as-is if apiUpdateHolter throws, because the exception is only printed.
        APIResponse<Holter> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new HolterImp(context).apiUpdateHolter(mHolter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<Holter> payload) {
        taskPostExcute(payload);
    }

    /**
     * Empty pre-execution hook on the UI thread.
     */
    protected void taskPreExcute() {

    }

    /**
     * Receives the Holter response once the background call ends.
     */
    protected void taskPostExcute(APIResponse<Holter> result) {

    }
}
