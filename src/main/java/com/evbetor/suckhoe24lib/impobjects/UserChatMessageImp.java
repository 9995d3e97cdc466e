/*
 * Wraps three chat-message service operations: adding a message, updating a message's status, and
 * fetching the messages between a doctor and a patient. Each method wraps the caller's payload in
 * an APIRequest built from the stored Context and serializes it with Gson. It then passes the URL
 * and JSON to ServiceCallUtility.getJsonStringFromService and deserializes the reply into a typed
 * APIResponse. The methods share nothing but the Context from the constructor, so they can be
 * called in any order.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AddChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatMessageByDoctorPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UpdateChatMessageStatus;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

public class UserChatMessageImp {
    /**
     * Handed to every APIRequest this class creates; set once by the constructor.
     */
    public Context context;
    public String TAG = "UChatMessageImp";
    public String SqliteTableName = "UserChatMessage";
    public UserChatMessageImp(Context ct) {
        this.context = ct;
    }
    public APIResponse<UserChatMessage> apiAddChatMessage(AddChatMessage m_AddChatMessage) {
        APIResponse<UserChatMessage> retVal = new APIResponse<UserChatMessage>();
        APIRequest<AddChatMessage> m_APIRequest = new APIRequest<AddChatMessage>(context);
        // The URL is the Constant host and service prefix with the operation name appended
        // directly, so any separator must already end the prefix.
        String url= Constant.defaultHostDomain + Constant.serviceName + "addChatMessage";
        try {
            m_APIRequest.setData(m_AddChatMessage);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);

            // The whole response body comes back as one string; parsing happens below.
            String json= ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);

            // A null or empty reply leaves retVal as the freshly constructed, empty APIResponse
            // rather than handing nothing to Gson.
            if (json != null && json.length() > 0) {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // can build the data field as a UserChatMessage instead of a generic map.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<UserChatMessage>>() {
                }.getType());
            }

            return retVal;
        } catch (Exception ex) {
            throw ex;
        }
    }
    /**
     * Same flow as apiAddChatMessage, but the reply's data is read back as a plain String.
     */
    public APIResponse<String> apiUpdateChatMessageStatus(UpdateChatMessageStatus m_UpdateChatMessageStatus) {
        APIResponse<String> retVal = new APIResponse<String>();
        APIRequest<UpdateChatMessageStatus> m_APIRequest = new APIRequest<UpdateChatMessageStatus>(context);
        String url= Constant.defaultHostDomain + Constant.serviceName + "updateChatMessageStatus";
        try {
            m_APIRequest.setData(m_UpdateChatMessageStatus);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);

            String json= ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);

            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<String>>() {
                }.getType());
            }

            return retVal;
        } catch (Exception ex) {
            throw ex;
        }
    }
    /**
     * Same flow again; the reply's data is a list of messages.
     */
    public APIResponse<List<UserChatMessage>> apiGetChatMessagesByDoctorPatient(GetChatMessageByDoctorPatient m_GetChatMessageByDoctorPatient) {
        APIResponse<List<UserChatMessage>> retVal = new APIResponse<List<UserChatMessage>>();
        APIRequest<GetChatMessageByDoctorPatient> m_APIRequest = new APIRequest<GetChatMessageByDoctorPatient>(context);
        String url= Constant.defaultHostDomain + Constant.serviceName + "getChatMessagesByDoctorPatient";
        try {
            m_APIRequest.setData(m_GetChatMessageByDoctorPatient);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);

            String json= ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);

            if (json != null && json.length() > 0) {
                // List is nested inside APIResponse here so each element is built as a
                // UserChatMessage.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<UserChatMessage>>>() {
                }.getType());
            }

            return retVal;
        } catch (Exception ex) {
            throw ex;
        }
    }
}
