/*
 * Requests the doctor dashboard home data. A GetMyPatients filter is wrapped in an APIRequest tied
 * to the stored Context and sent as Gson JSON to the DoctorDashboardHomeMobile endpoint through
 * ServiceCallUtility. The reply is parsed into an APIResponse of DoctorDashboard_Home.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.DoctorDashboard_Home;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

public class DoctorDashboard_HomeImp {

    /**
     * Context handed to every APIRequest built here; the constructor sets it.
     */
    public Context context;
    public String TAG = "DDboard_HomeImp";
    public String SqliteTableName = "DoctorDashboard_Home";


    public DoctorDashboard_HomeImp(Context ct) {
        this.context = ct;
    }

    //================================================================================================================
    //===========================Function Api ============================================================================================
    //================================================================================================================
    public APIResponse<DoctorDashboard_Home> apiDoctorDashboardHome(GetMyPatients m_GetMyPatients) {
        // Stays an empty response when the service returns null or a zero-length string.
        APIResponse<DoctorDashboard_Home> retVal = new APIResponse<DoctorDashboard_Home>();
        APIRequest<GetMyPatients> m_APIRequest = new APIRequest<GetMyPatients>(context);
        String url = Constant.defaultHostDomain + Constant.serviceName + "DoctorDashboardHomeMobile";
        try {
            m_APIRequest.setData(m_GetMyPatients);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                // TypeToken captures the nested generic type so Gson fills a DoctorDashboard_Home
                // rather than a generic map.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<DoctorDashboard_Home>>() {
                }.getType());
            }
        } catch (Exception ex) {
            // Any failure from serialization, the service call or parsing reaches the caller as
            // the same exception.
            throw ex;
        }
        return retVal;
    }


}
