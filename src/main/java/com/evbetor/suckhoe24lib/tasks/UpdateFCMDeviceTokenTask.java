/*
 * Passes a UserResponse to UserResponseImp.apiUpdateFCMDeviceToken off the UI thread and returns
 * the server's UserResponse wrapper to taskPostExcute.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

public class UpdateFCMDeviceTokenTask extends AsyncTask<Void, Void, APIResponse<UserResponse>> {
    private Context context;
    /**
     * Request payload; a new UserResponseImp is built from the stored Context on each
     * doInBackground run.
     */
    private UserResponse m_UserResponse;

    public UpdateFCMDeviceTokenTask(Context context, UserResponse m_UserResponse) {
        this.context = context;
        this.m_UserResponse = m_UserResponse;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<UserResponse> doInBackground(Void...voids) {
        // Empty fallback: if the update throws, this object is delivered instead of a filled-in
        // response.
        APIResponse<UserResponse> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserResponseImp(context).apiUpdateFCMDeviceToken(m_UserResponse);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<UserResponse> payload) {
        taskPostExcute(payload);
    }

    protected void taskPreExcute() {

    }

    /**
     * UI-thread hook for the result; empty by default.
     */
    protected void taskPostExcute(APIResponse<UserResponse> result) {

    }
}
