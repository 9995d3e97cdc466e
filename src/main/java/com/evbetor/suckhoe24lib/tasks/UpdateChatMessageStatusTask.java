/*
 * Sends an UpdateChatMessageStatus request through UserChatMessageImp on a worker thread; the
 * reply is a response carrying a String, handed to taskPostExcute on the UI thread.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.UserChatMessageImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UpdateChatMessageStatus;

public class UpdateChatMessageStatusTask extends AsyncTask<Void, Void, APIResponse<String>> {
    private Context context;
    private UpdateChatMessageStatus m_UpdateChatMessageStatus;

    public UpdateChatMessageStatusTask(Context context, UpdateChatMessageStatus m_UpdateChatMessageStatus) {
        this.context = context;
        this.m_UpdateChatMessageStatus = m_UpdateChatMessageStatus;
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<String> doInBackground(Void... voids) {
        // Kept as the result when the call throws, since the catch block does nothing beyond
        // printing the stack trace.
        APIResponse<String> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new UserChatMessageImp(context).apiUpdateChatMessageStatus(m_UpdateChatMessageStatus);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    @Override
    protected void onPostExecute(APIResponse<String> payload) {
        taskPostExcute(payload);
    }

    /**
     * Runs on the UI thread first; empty unless a subclass fills it in.
     */
    protected void taskPreExcute() {

    }

    /**
     * Receives the String response after the background call ends.
     */
    protected void taskPostExcute(APIResponse<String> result) {

    }
}
