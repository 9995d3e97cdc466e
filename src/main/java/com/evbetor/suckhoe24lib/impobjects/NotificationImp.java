/*
 * Reads notifications and marks them as read or received through the web service. Each method
 * wraps its argument in an APIRequest built from the stored Context, serializes it with Gson,
 * posts it through ServiceCallUtility to a URL ending in the endpoint name, and decodes the reply
 * into an APIResponse. The two status methods send the Notification itself as the payload. An
 * empty reply returns a default response; exceptions reach the caller unchanged.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNotifications;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

public class NotificationImp {
    public String TAG = "NotificationImp";
    public String SqliteTableName = "Notification";

    public Context context;

    public NotificationImp(Context ct){
        context = ct;
    }

    /**
     * Posts a GetNotifications query to getNotifications and decodes the reply's data as a list of
     * Notification.
     */
    public APIResponse<List<Notification>> apiGetNotifications(GetNotifications m_GetNotifications){
        APIResponse<List<Notification>> retVal = new APIResponse<>();
        APIRequest<GetNotifications> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getNotifications";
        try {
            m_APIRequest.setData(m_GetNotifications);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                // The list type in the TypeToken keeps the element type at runtime so the entries
                // become Notification objects.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<Notification>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Sends the whole Notification to changeNotificationStatus2Readed; the server receives every
     * serialized field of it, not just an id, and the reply is decoded as a single Notification.
     */
    public APIResponse<Notification> apiChangeNotificationStatus2Readed(Notification m_Notification){
        APIResponse<Notification> retVal = new APIResponse<>();
        APIRequest<Notification> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "changeNotificationStatus2Readed";
        try {
            m_APIRequest.setData(m_Notification);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Notification>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Mirrors apiChangeNotificationStatus2Readed but posts to changeNotificationStatus2Received;
     * request and reply types are the same.
     */
    public APIResponse<Notification> apiChangeNotificationStatus2Received(Notification m_Notification){
        APIResponse<Notification> retVal = new APIResponse<>();
        APIRequest<Notification> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "changeNotificationStatus2Received";
        try {
            m_APIRequest.setData(m_Notification);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                // A zero-length reply skips this parse, so the caller gets the default response
                // created at the start of the method.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Notification>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }
}
