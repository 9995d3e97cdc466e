/*
 * Updates the full name and mobile number held in a UserResponse by calling
 * UserResponseImp.apiUpdateFullnameNMobile on a background thread, then forwards the reply to the
 * UI-thread hook.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

public class UpdateFullnameNMobileTask extends AsyncTask<Void, Void, APIResponse<UserResponse>> {
    private Context context;
    private UserResponse m_UserResponse;

    public UpdateFullnameNMobileTask(Context context, UserResponse m_UserResponse) {
        this.context = context;
        this.m_UserResponse = m_UserResponse;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<UserResponse> doInBackground(Void...voids) {
        // The catch below prints and continues, so this empty response is what reaches
        // taskPostExcute after a thrown error.
        APIResponse<UserResponse> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserResponseImp(context).apiUpdateFullnameNMobile(m_UserResponse);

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
     * Override to prepare the UI before the request runs.
     */
    protected void taskPreExcute() {

    }

    /**
     * Override to consume the updated UserResponse.
     */
    protected void taskPostExcute(APIResponse<UserResponse> result) {

    }
}
