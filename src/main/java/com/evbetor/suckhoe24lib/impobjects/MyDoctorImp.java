/*
 * Fetches doctor-related data from the web service. The caller's filter object is wrapped in an
 * APIRequest built with the stored Context and sent as Gson JSON through ServiceCallUtility to an
 * endpoint named by a Constant field. The reply is parsed into an APIResponse holding a list of
 * MyDoctor. Both calls use that same response type, so chat histories are also read as MyDoctor
 * entries.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatHistory;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyDoctors;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyDoctor;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

public class MyDoctorImp {

    /**
     * Context passed into every APIRequest; the constructor sets it.
     */
    public Context context;
    public String TAG = "MyDoctorImp";


    public MyDoctorImp(Context ct) {
        this.context = ct;
    }

    //================================================================================================================
    //===========================Function Api ============================================================================================
    //================================================================================================================

    /**
     * Get Mydoctor
     */
    public APIResponse<List<MyDoctor>> apiGetMyDoctors(GetMyDoctors getMyDoctors) {
        // Fallback returned when the service reply is null or empty.
        APIResponse<List<MyDoctor>> retVal = new APIResponse<List<MyDoctor>>();
        APIRequest<GetMyDoctors> m_APIRequest = new APIRequest<GetMyDoctors>(context);
        // Endpoint comes from Constant.methodName_getMyDoctors and is joined to the host and
        // service name by plain concatenation.
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_getMyDoctors;
        try {
            m_APIRequest.setData(getMyDoctors);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyDoctor>>>() {
                }.getType());
            }
        } catch (Exception ex) {
            // Rethrows the caught exception itself, so the caller sees the original failure from
            // the service call or from Gson.
            throw ex;
        }
        return retVal;
    }

    /**Hàm getPatientChatHistories lấy histories chat của bệnh nhân.
     * @param getChatHistory đối tượng truyền vào
     * @return đối tượng trả về kết quả.
     */
    public APIResponse<List<MyDoctor>> apiGetPatientChatHistories(GetChatHistory getChatHistory) {
        APIResponse<List<MyDoctor>> retVal = new APIResponse<List<MyDoctor>>();
        APIRequest<GetChatHistory> m_APIRequest = new APIRequest<GetChatHistory>(context);
        // Only the endpoint and the request type differ from apiGetMyDoctors; the reply is parsed
        // with the same List<MyDoctor> token.
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_getPatientChatHistories;
        try {
            m_APIRequest.setData(getChatHistory);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MyDoctor>>>() {
                }.getType());
            }
        } catch (Exception ex) {
            // Exceptions from the service call or from Gson parsing pass through unchanged and
            // reach the caller.
            throw ex;
        }
        return retVal;
    }
}
