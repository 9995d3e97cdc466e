/*
 * Loads the list of RemiderDetail for one GetRemiderDetailByRemider request away from the UI
 * thread. The request object is fixed at construction, RemiderImp performs the call in
 * doInBackground, and the two protected hooks let a subclass act before the work starts and after
 * the list arrives.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.RemiderImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemiderDetailByRemider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;

import java.util.List;

public class GetRemiderDetailByRemiderTask extends AsyncTask<Void, Void, APIResponse<List<RemiderDetail>>> {
    private Context context;
    private GetRemiderDetailByRemider mGetRemiderDetailByRemider;

    public GetRemiderDetailByRemiderTask(Context context, GetRemiderDetailByRemider mGetRemiderDetailByRemider) {
        this.context = context;
        this.mGetRemiderDetailByRemider = mGetRemiderDetailByRemider;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<RemiderDetail>> doInBackground(Void... voids) {
        // Fallback value: an exception from RemiderImp leaves this empty response in place for
        // onPostExecute.
        APIResponse<List<RemiderDetail>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new RemiderImp(context).getRemiderDetailByRemider(mGetRemiderDetailByRemider);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<List<RemiderDetail>> payload) {
        taskPostExcute(payload);
    }

    protected void taskPreExcute() {

    }

    /**
     * Override to consume the details on the UI thread.
     */
    protected void taskPostExcute(APIResponse<List<RemiderDetail>> result) {

    }
}
