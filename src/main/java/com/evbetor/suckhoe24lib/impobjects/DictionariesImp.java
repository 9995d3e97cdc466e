/*
 * Sends a GetDictionaries request to the getDictionaries endpoint and parses the reply. The
 * argument is wrapped in an APIRequest built from the stored Context, turned into JSON with Gson
 * and sent through ServiceCallUtility. The JSON text that comes back is read into an APIResponse
 * of Dictionaries.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetDictionaries;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

public class DictionariesImp {

    public Context context;
    public String TAG = "DictionariesImp";
    public String SqliteTableName = "Dictionaries";


    public DictionariesImp(Context ct) {
        this.context = ct;
    }

    //================================================================================================================
    //===========================Function Api ============================================================================================
    //================================================================================================================
    public APIResponse<Dictionaries> apiGetDictionaries(GetDictionaries m_GetDictionaries) {
        // Default result, returned as it is when the service gives back null or an empty string.
        APIResponse<Dictionaries> retVal = new APIResponse<Dictionaries>();
        APIRequest<GetDictionaries> m_APIRequest = new APIRequest<GetDictionaries>(context);
        // The endpoint name is joined by plain concatenation, so any separator must already be at
        // the end of the constants.
        String url = Constant.defaultHostDomain + Constant.serviceName + "getDictionaries";
        try {
            m_APIRequest.setData(m_GetDictionaries);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // Dictionaries inside the response rather than a raw map.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Dictionaries>>() {
                }.getType());
            }
        } catch (Exception ex) {
            // Rethrows the same exception, so network or parse failures reach the caller instead
            // of producing the default response.
            throw ex;
        }
        return retVal;
    }
}
