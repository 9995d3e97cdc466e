/*
 * Loads a list of Notification objects through NotificationImp.apiGetNotifications on an AsyncTask
 * worker thread, using the GetNotifications request held since construction. The UI-thread
 * callbacks only delegate to taskPreExcute and taskPostExcute, so a caller subclasses the task,
 * overrides those hooks and executes it once.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.NotificationImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNotifications;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;

import java.util.List;

public class GetNotificationsTask extends AsyncTask<Void, Void, APIResponse<List<Notification>>> {

    private Context context;
    private GetNotifications m_GetNotifications;

    public GetNotificationsTask(Context context, GetNotifications m_GetNotifications) {
        this.context = context;
        this.m_GetNotifications = m_GetNotifications;
    }

    @Override
    protected void onPostExecute(APIResponse<List<Notification>> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<Notification>> doInBackground(Void... voids) {
        // Empty default response, kept when the call throws so taskPostExcute still receives an
        // object.
        APIResponse<List<Notification>> m_APIresponse = new APIResponse<>();
        try {
            m_APIresponse = new NotificationImp(context).apiGetNotifications(m_GetNotifications);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return m_APIresponse;
    }

    protected void taskPreExcute() {

    }

    /**
     * Receives doInBackground's result on the UI thread and does nothing unless overridden.
     */
    protected void taskPostExcute(APIResponse<List<Notification>> result) {

    }
}
