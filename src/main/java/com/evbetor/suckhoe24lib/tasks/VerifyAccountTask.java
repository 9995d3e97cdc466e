/*
 * Verifies an account by passing a VerifyAccount object to UserResponseImp.apiVerifyAccount on a
 * worker thread, then handing the UserResponse wrapper to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.VerifyAccount;

public class VerifyAccountTask extends AsyncTask<Void, Void, APIResponse<UserResponse>> {
    private Context context;
    private VerifyAccount mVerifyAccount;

    public VerifyAccountTask(Context context, VerifyAccount mVerifyAccount) {
        this.context = context;
        this.mVerifyAccount = mVerifyAccount;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<UserResponse> doInBackground(Void... voids) {
        // Empty default kept when verification throws, so the post hook still gets an APIResponse
        // object.
        APIResponse<UserResponse> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserResponseImp(context).apiVerifyAccount(mVerifyAccount);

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
     * Runs on the UI thread before verification starts; empty by default.
     */
    protected void taskPreExcute() {

    }

    /**
     * Override to act on the verification result.
     */
    protected void taskPostExcute(APIResponse<UserResponse> result) {

    }
}
