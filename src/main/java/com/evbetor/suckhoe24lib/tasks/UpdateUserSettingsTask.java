/*
 * Sends user settings held in a UserResponse to UserResponseImp.apiUpdateUserSettings on a
 * background thread and delivers the reply to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

public class UpdateUserSettingsTask extends AsyncTask<Void, Void, APIResponse<UserResponse>> {
    private Context context;
    private UserResponse m_UserResponse;

    public UpdateUserSettingsTask(Context context, UserResponse m_UserResponse) {
        this.context = context;
        this.m_UserResponse = m_UserResponse;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<UserResponse> doInBackground(Void...voids) {
        // Fallback response kept when the call throws; subclasses receive this empty object rather
        // than an exception.
        APIResponse<UserResponse> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserResponseImp(context).apiUpdateUserSettings(m_UserResponse);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<UserResponse> payload) {
        taskPostExcute(payload);
    }

    /**
     * Empty hook run on the UI thread before the request.
     */
    protected void taskPreExcute() {

    }

    /**
     * UI-thread hook for the settings response; empty by default.
     */
    protected void taskPostExcute(APIResponse<UserResponse> result) {

    }
}
