/*
 * Calls NewConversationImp.apiGetNewConversationCount on a worker thread with the
 * GetNewConversations request passed in. The result is a List of NewConversation entries wrapped
 * in APIResponse, not a single number. taskPreExcute runs on the UI thread before the call, and
 * taskPostExcute runs on the UI thread after it with the response.
 */
package com.evbetor.suckhoe24lib.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.evbetor.suckhoe24lib.impobjects.NewConversationImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;

import java.util.List;

public class GetNewConversationCountTask extends AsyncTask<Void, Void, APIResponse<List<NewConversation>>> {
    private Context context;
    private GetNewConversations m_GetNewConversations;

    public GetNewConversationCountTask(Context context, GetNewConversations m_GetNewConversations) {
        this.context = context;
        this.m_GetNewConversations = m_GetNewConversations;
    }

    @Override
    protected void onPostExecute(APIResponse<List<NewConversation>> result) {
        taskPostExcute(result);
    }

    @Override
    protected void onPreExecute() {
        taskPreExcute();
    }

    @Override
    protected APIResponse<List<NewConversation>> doInBackground(Void... voids) {
        // Default result: a thrown exception leaves this empty response in place for
        // taskPostExcute.
        APIResponse<List<NewConversation>> m_APIResponse = new APIResponse<>();
        try {
            m_APIResponse = new NewConversationImp(context).apiGetNewConversationCount(m_GetNewConversations);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return m_APIResponse;
    }

    /**
     * Empty hook for subclasses, called on the UI thread before doInBackground.
     */
    protected void taskPreExcute() {

    }

    protected void taskPostExcute(APIResponse<List<NewConversation>> result) {

    }
}
