/*
 * Submits a Holter to HolterImp.apiTimeSettingHolter in the background and delivers the
 * single-Holter response to an overridable UI-thread hook.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

public class TimeSettingHolterTask extends AsyncTask<Void, Void, APIResponse<Holter>> {
    private Context context;
    private Holter m_Holter;

    public TimeSettingHolterTask(Context context, Holter m_Holter) {
        this.context = context;
        this.m_Holter = m_Holter;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<Holter> doInBackground(Void... voids) {
        // An exception only prints its trace; this empty response is then what onPostExecute
        // passes on.
        APIResponse<Holter> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new HolterImp(context).apiTimeSettingHolter(m_Holter);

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
     * Empty hook run before the background work begins.
     */
    protected void taskPreExcute() {

    }

    /**
     * Override to read the returned Holter.
     */
    protected void taskPostExcute(APIResponse<Holter> result) {

    }
}
