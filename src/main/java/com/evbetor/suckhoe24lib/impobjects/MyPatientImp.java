/*
 * Wraps the patient-related web service endpoints behind blocking Java calls. Each public method
 * places its argument in an APIRequest built from the stored Context, serializes that wrapper with
 * Gson, sends it through ServiceCallUtility to a URL made of Constant.defaultHostDomain,
 * Constant.serviceName and an endpoint name, and decodes the reply into an APIResponse. The
 * methods share nothing but the Context, so they can be called in any order. A zero-length reply
 * yields a freshly constructed APIResponse instead of null. Exceptions from building, sending or
 * parsing reach the caller unchanged.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatHistory;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

public class MyPatientImp {
    public String TAG = "UserResponseImp";
    public String SqliteTableName = "";

    /**
     * Given to every APIRequest this class creates, so it must be set before any api method runs;
     * only the constructor assigns it.
     */
    public Context context;

    public MyPatientImp(Context ct){
        context = ct;
    }

    /**
     * Sends the detail query to getMyPatientDetail and returns a response whose data is a single
     * MyPatient, decoded from the server's JSON.
     */
    public APIResponse<MyPatient> apiGetMyPatientDetail(GetMyPatientDetail m_GetMyPatientDetail){
        // Fallback result returned when the server answers with an empty body, so callers get an
        // object with constructor defaults rather than null.
        APIResponse<MyPatient> retVal = new APIResponse<>();
        APIRequest<GetMyPatientDetail> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        // The endpoint name is appended with no separator, so any slash between path parts must
        // already be inside the two Constant values.
        String url = Constant.defaultHostDomain + Constant.serviceName + "getMyPatientDetail";
        try {
            m_APIRequest.setData(m_GetMyPatientDetail);

            // The whole wrapper is serialized, not only the payload, so whatever APIRequest holds
            // besides the data is sent as well.
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            // The method waits here for the reply string; nothing after this line runs until the
            // service call returns.
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            // Only a non-empty reply is parsed; otherwise the default created above is returned.
            if(json != null && json.length() > 0)
            {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // builds a MyPatient for the data field instead of a generic map.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<MyPatient>>(){}.getType());
            }
        }catch (Exception ex){
            // Rethrown unchanged; because the method declares no checked exceptions, only
            // unchecked ones can arrive here, and callers must catch them.
            throw ex;
        }
        return retVal;
    }

    /**
     * Same pipeline as apiGetMyPatientDetail, posting to getMyPatients, with the reply's data
     * decoded as a list of MyPatient.
     */
    public APIResponse<List<MyPatient>>  apiGetMyPatients(GetMyPatients m_GetMyPatients){
        APIResponse<List<MyPatient>> retVal = new APIResponse<>();
        APIRequest<GetMyPatients> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getMyPatients";
        try {
            m_APIRequest.setData(m_GetMyPatients);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                // The list type must appear in the TypeToken; without it the elements would come
                // back as maps rather than MyPatient objects.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyPatient>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /*New patient */
    public APIResponse<List<MyPatient>>  apiGetNewPatients(GetMyPatients m_GetMyPatients){
        // Posts the same GetMyPatients query shape to getNewPatients; only the endpoint differs
        // from apiGetMyPatients, so the server decides which patients count as new.
        APIResponse<List<MyPatient>> retVal = new APIResponse<>();
        APIRequest<GetMyPatients> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getNewPatients";
        try {
            m_APIRequest.setData(m_GetMyPatients);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyPatient>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /*Holtering*/
    public APIResponse<List<MyPatient>>  apiGetHolteringPatients(GetMyPatients m_GetMyPatients){
        // Posts GetMyPatients to getHolteringPatients and decodes a list of MyPatient, in the same
        // way as the other list calls.
        APIResponse<List<MyPatient>> retVal = new APIResponse<>();
        APIRequest<GetMyPatients> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getHolteringPatients";
        try {
            m_APIRequest.setData(m_GetMyPatients);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyPatient>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Posts GetMyPatients to getHolterOfAllPatients; request and reply types match
     * apiGetHolteringPatients, and only the endpoint name differs.
     */
    public APIResponse<List<MyPatient>>  apiGetHolterOfAllPatients(GetMyPatients m_GetMyPatients){
        APIResponse<List<MyPatient>> retVal = new APIResponse<>();
        APIRequest<GetMyPatients> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getHolterOfAllPatients";
        try {
            m_APIRequest.setData(m_GetMyPatients);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyPatient>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Posts GetMyPatients to getNoReplyConversationtions, with the name spelled exactly as the
     * server path is built here, and decodes the reply as a list of MyPatient.
     */
    public APIResponse<List<MyPatient>>  apiGetNoReplyConversationtions(GetMyPatients m_GetMyPatients){
        APIResponse<List<MyPatient>> retVal = new APIResponse<>();
        APIRequest<GetMyPatients> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getNoReplyConversationtions";
        try {
            m_APIRequest.setData(m_GetMyPatients);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyPatient>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Takes a GetChatHistory query instead of GetMyPatients, posts it to getChatHistories, and
     * decodes the reply's data as a list of MyPatient.
     */
    public APIResponse<List<MyPatient>>  apiGetChatHistories(GetChatHistory m_GetChatHistory){
        APIResponse<List<MyPatient>> retVal = new APIResponse<>();
        APIRequest<GetChatHistory> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getChatHistories";
        try {
            m_APIRequest.setData(m_GetChatHistory);

            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyPatient>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }
}
