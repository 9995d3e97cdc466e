/*
 * Fetches the new-conversation count from the web service. The single method wraps a
 * GetNewConversations query in an APIRequest built from the stored Context, serializes it with
 * Gson, posts it through ServiceCallUtility, and decodes the JSON reply into an APIResponse. A
 * zero-length reply leaves a default response, and exceptions pass straight to the caller.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

public class NewConversationImp {
    public String TAG = "NewConversationImp";
    public String SqliteTableName = "NewConversation";

    public Context context;

    public NewConversationImp(Context ct){
        context = ct;
    }

    /**
     * Although named a count, the result's data is decoded as a list of NewConversation; callers
     * read the count from that list or the response fields.
     */
    public APIResponse<List<NewConversation>> apiGetNewConversationCount(GetNewConversations m_GetNewConversations){
        APIResponse<List<NewConversation>> retVal = new APIResponse<>();
        APIRequest<GetNewConversations> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getNewConversationCount";
        try {
            m_APIRequest.setData(m_GetNewConversations);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                // The TypeToken carries the full generic type, so Gson builds NewConversation
                // elements instead of maps.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<NewConversation>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }
}
