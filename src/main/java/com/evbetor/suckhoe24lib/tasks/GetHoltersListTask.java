/*
 * Loads a list of Holter records through HolterImp.apiGetHoltersList in the background, using the
 * GetHoltersList request supplied at construction. taskPreExcute runs first on the UI thread; the
 * result then goes from doInBackground to onPostExecute on the UI thread and into the overridable
 * taskPostExcute hook.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.HolterImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetHoltersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

import java.util.List;

public class GetHoltersListTask extends AsyncTask<Void, Void, APIResponse<List<Holter>>> {
    private Context context;
    private GetHoltersList m_GetHoltersList;

    public GetHoltersListTask(Context context, GetHoltersList m_GetHoltersList) {
        this.context = context;
        this.m_GetHoltersList = m_GetHoltersList;
    }

    @Override
    protected void onPostExecute(APIResponse<List<Holter>> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<Holter>> doInBackground(Void... voids) {
        APIResponse<List<Holter>> m_APIResponse = new APIResponse<>();
        try {
            // A new HolterImp is built for each run from the stored context; if it throws, the
            // stack trace is printed and the empty response built above is returned.
            m_APIResponse = new HolterImp(context).apiGetHoltersList(m_GetHoltersList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<List<Holter>> result) {

    }
}
