/*
 * Client for the holter service methods: time setting, listing, detail, measurement results by
 * holter, bulk sync, cancel, update and add. Every method follows one path. It wraps the argument
 * in an APIRequest built from the stored Context and serializes it with Gson. It then sends the
 * JSON to a URL made of Constant.defaultHostDomain, Constant.serviceName and an endpoint name, and
 * parses the reply with a TypeToken matching the declared return type. The methods share no state
 * beyond the Context, and each one waits for ServiceCallUtility to return the reply text before
 * parsing.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetHoltersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;

import java.util.List;

public class HolterImp {

    /**
     * Context given to each APIRequest; set by the constructor.
     */
    public Context context;
    public String TAG = "HolterImp";
    public String SqliteTableName = "Holter";


    public HolterImp(Context ct) {
        this.context = ct;
    }

    //================================================================================================================
    //===========================Function Api ============================================================================================
    //================================================================================================================

    public APIResponse<Holter> apiTimeSettingHolter(Holter m_Holter) {
        // Returned unchanged when the reply is null or empty, so in that case the caller gets a
        // fresh APIResponse rather than null.
        APIResponse<Holter> retVal = new APIResponse<Holter>();
        APIRequest<Holter> m_APIRequest = new APIRequest<Holter>(context);
        // The first three endpoint names are literal strings and the later ones come from Constant
        // fields; all are joined to the host and service name by plain concatenation.
        String url = Constant.defaultHostDomain + Constant.serviceName + "timeSettingHolter";
        try {
            m_APIRequest.setData(m_Holter);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                // Parsed with a TypeToken of APIResponse<Holter> so the payload comes back as a
                // Holter object.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Holter>>() {
                }.getType());
            }
        } catch (Exception ex) {
            // Rethrows unchanged; no exception is swallowed or turned into an empty response.
            throw ex;
        }
        return retVal;
    }

    public APIResponse<List<Holter>> apiGetHoltersList(GetHoltersList m_GetHoltersList) {
        // The response holds a list, so the TypeToken below must name List<Holter> to match the
        // declared return type.
        APIResponse<List<Holter>> retVal = new APIResponse<List<Holter>>();
        APIRequest<GetHoltersList> m_APIRequest = new APIRequest<GetHoltersList>(context);
        String url = Constant.defaultHostDomain + Constant.serviceName + "getHoltersList";
        try {
            m_APIRequest.setData(m_GetHoltersList);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                // A JSON array in the reply becomes a list of Holter objects; if the reply shape
                // does not match the token, Gson throws, and the catch below passes that on.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<Holter>>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        return retVal;
    }

    public APIResponse<Holter> apiGetHolterDetail(Holter m_Holter) {
        APIResponse<Holter> retVal = new APIResponse<Holter>();
        // Takes the same Holter argument type as the time-setting call; only the endpoint name
        // differs.
        APIRequest<Holter> m_APIRequest = new APIRequest<Holter>(context);
        String url = Constant.defaultHostDomain + Constant.serviceName + "getHolterDetail";
        try {
            m_APIRequest.setData(m_Holter);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Holter>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        return retVal;
    }

    public APIResponse<List<MeasurementResultStore>> apiGetMeasurementResultsByHolter(Holter m_Holter) {
        APIResponse<List<MeasurementResultStore>> retVal = new APIResponse<List<MeasurementResultStore>>();
        // The request carries a Holter, but the reply is parsed as a list of
        // MeasurementResultStore, so the request and response types differ here.
        APIRequest<Holter> m_APIRequest = new APIRequest<Holter>(context);
        String url = Constant.defaultHostDomain + Constant.serviceName + "getMeasurementResultsByHolter";
        try {
            m_APIRequest.setData(m_Holter);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<MeasurementResultStore>>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        return retVal;
    }

    public APIResponse<List<Holter>> apiSyncHolters(List<Holter> lHolters) {
        APIResponse<List<Holter>> retVal = new APIResponse<List<Holter>>();
        // The whole list is the request payload, so Gson serializes it as a JSON array inside the
        // APIRequest.
        APIRequest<List<Holter>> m_APIRequest = new APIRequest<List<Holter>>(context);
        // Endpoint name comes from Constant.methodName_holter_syncHolter rather than a literal.
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_holter_syncHolter;
        try {
            m_APIRequest.setData(lHolters);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                // Parsed back as a list of Holter, the same shape as the list that was sent.
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<Holter>>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        return retVal;
    }

    /**
     * Hủy bỏ hồ sơ bệnh nhân.
     *
     * @param mHolter : đối tượng là hồ sơ bệnh nhân.
     * @return đối tượng holter sau khi hủy bỏ.
     */
    public APIResponse<Holter> apiCancelHolter(Holter mHolter) {
        APIResponse<Holter> retVal = new APIResponse<Holter>();
        APIRequest<Holter> m_APIRequest = new APIRequest<Holter>(context);
        // Endpoint comes from Constant.methodName_holter_cancelHolter; the response carries the
        // Holter as the server sends it back.
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_holter_cancelHolter;
        try {
            m_APIRequest.setData(mHolter);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Holter>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        return retVal;
    }

    /**
     * Update thông tin hồ sơ bệnh nhân.
     *
     * @param mHolter : đối tượng hồ sơ bệnh nhân
     */
    public APIResponse<Holter> apiUpdateHolter(Holter mHolter) {
        APIResponse<Holter> retVal = new APIResponse<Holter>();
        APIRequest<Holter> m_APIRequest = new APIRequest<Holter>(context);
        // Endpoint comes from Constant.methodName_holter_updateHolter; the body follows the same
        // wrap, serialize, send and parse steps as the other calls.
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_holter_updateHolter;
        try {
            m_APIRequest.setData(mHolter);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Holter>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        return retVal;
    }

    /**
     * Add Hồ sơ bệnh nhân
     *
     * @param mHolter : thông tin hồ sơ
     */
    public APIResponse<Holter> apiAddHolter(Holter mHolter) {
        APIResponse<Holter> retVal = new APIResponse<Holter>();
        APIRequest<Holter> m_APIRequest = new APIRequest<Holter>(context);
        // Endpoint comes from Constant.methodName_holter_addHolter; the Holter passed in becomes
        // the data of the APIRequest.
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_holter_addHolter;
        try {
            m_APIRequest.setData(mHolter);
            String jsonStrRequest = new Gson().toJson(m_APIRequest);
            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if (json != null && json.length() > 0) {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Holter>>() {
                }.getType());
            }
        } catch (Exception ex) {
            throw ex;
        }
        // Returns either the parsed server reply or the default empty response when the body was
        // null or empty.
        return retVal;
    }
}
