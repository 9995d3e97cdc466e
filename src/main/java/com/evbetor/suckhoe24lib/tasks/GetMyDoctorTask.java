/*
 * Fetches a list of MyDoctor entries through MyDoctorImp.apiGetMyDoctors on a worker thread, using
 * the GetMyDoctors request handed to the constructor. Before and after that work, the UI-thread
 * callbacks call taskPreExcute and taskPostExcute, which are empty hooks for subclasses to
 * override.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.MyDoctorImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyDoctors;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyDoctor;

import java.util.List;

public class GetMyDoctorTask extends AsyncTask<Void, Void, APIResponse<List<MyDoctor>>> {
    private Context context;
    private GetMyDoctors mGetMyDoctors;

    public GetMyDoctorTask(Context context, GetMyDoctors mGetMyDoctors) {
        this.context = context;
        this.mGetMyDoctors = mGetMyDoctors;
    }

    @Override
    protected void onPostExecute(APIResponse<List<MyDoctor>> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<MyDoctor>> doInBackground(Void... params) {
        // If apiGetMyDoctors throws, its stack trace is printed and this empty response is what
        // taskPostExcute receives.
        APIResponse<List<MyDoctor>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new MyDoctorImp(context).apiGetMyDoctors(mGetMyDoctors);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return m_APIResponse;
    }

    /**
     * Runs on the UI thread before the request starts.
     */
    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<List<MyDoctor>> result) {

    }
}
