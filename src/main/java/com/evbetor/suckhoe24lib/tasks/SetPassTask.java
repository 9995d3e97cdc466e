/*
 * Sends a ChangePass request through UserResponseImp.apiSetPass on a background thread, wrapping
 * the start and end of the work in two overridable UI-thread hooks.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.ChangePass;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;

public class SetPassTask extends AsyncTask<Void, Void, APIResponse<UserResponse>> {
    private Context context;
    private ChangePass mChangePass;

    public SetPassTask(Context context, ChangePass mChangePass) {
        this.context = context;
        this.mChangePass = mChangePass;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<UserResponse> doInBackground(Void... voids) {
        // Exceptions from apiSetPass are swallowed after printing, and this empty response is
        // returned in their place, so a subclass cannot tell a thrown failure from an empty reply
        // by type alone.
        APIResponse<UserResponse> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserResponseImp(context).apiSetPass(mChangePass);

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
     * Receives the UserResponse wrapper on the UI thread.
     */
    protected void taskPostExcute(APIResponse<UserResponse> result) {

    }
}
