/*
 * Creates, reads, updates, deletes and confirms reminders through the web service. Every method
 * follows one path: wrap the payload in an APIRequest built from the stored Context, serialize it
 * with Gson, post it through ServiceCallUtility, and decode the JSON reply into an APIResponse. A
 * zero-length reply leaves a default one. apiUpdateRemider, apiDeleteRemider and
 * deleteListRemiders also stamp the request with the user id that Utils.getAccountFocus returns
 * for the Context. The other methods send no user id from here. Some endpoint names are literals
 * and others come from Constant.methodName_ fields.
 */
package com.evbetor.suckhoe24lib.impobjects;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemiderDetailByRemider;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemidersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.ServiceCallUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.List;

public class RemiderImp {
    public String TAG = "RemiderImp";
    public String SqliteTableName = "Remider";

    /**
     * Used both to build each APIRequest and, in the update and delete calls, to look up the
     * current account's user id.
     */
    public Context context;

    public RemiderImp(Context ct){
        context = ct;
    }

    /**
     * Posts the Remider to addRemider and returns the server's reply decoded as a single Remider.
     */
    public APIResponse<Remider> apiAddRemider(Remider m_Remider){
        APIResponse<Remider> retVal = new APIResponse<>();
        APIRequest<Remider> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "addRemider";
        try {
            m_APIRequest.setData(m_Remider);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Remider>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Sends the Remider itself as the query to getRemider, so whichever of its fields the server
     * needs must be set by the caller.
     */
    public APIResponse<Remider>apiGetRemider(Remider m_Remider){
        APIResponse<Remider> retVal = new APIResponse<>();
        APIRequest<Remider> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getRemider";
        try {
            m_APIRequest.setData(m_Remider);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Remider>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Like apiAddRemider but posts to updateRemider, and also sets the request's user id from the
     * current account before serializing.
     */
    public APIResponse<Remider> apiUpdateRemider(Remider m_Remider){
        APIResponse<Remider> retVal = new APIResponse<>();
        APIRequest<Remider> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "updateRemider";
        try {
            m_APIRequest.setData(m_Remider);
            // Must run before toJson below, because the user id is only sent if it is already on
            // the wrapper when it is serialized.
            m_APIRequest.setUserId(Utils.getAccountFocus(context).getUserId());
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Remider>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Posts a GetRemidersList query to getRemidersListByUser; no user id is stamped here, so the
     * query object carries whatever identifies the user.
     */
    public APIResponse<List<Remider>> apiGetRemidersListByUser(GetRemidersList m_GetRemidersList){
        APIResponse<List<Remider>> retVal = new APIResponse<>();
        APIRequest<GetRemidersList> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "getRemidersListByUser";
        try {
            m_APIRequest.setData(m_GetRemidersList);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<Remider>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Posts the Remider to deleteRemider with the current account's user id attached, and decodes
     * the reply as a single Remider.
     */
    public APIResponse<Remider> apiDeleteRemider(Remider m_Remider){
        APIResponse<Remider> retVal = new APIResponse<>();
        APIRequest<Remider> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + "deleteRemider";
        try {
            m_APIRequest.setData(m_Remider);
            m_APIRequest.setUserId(Utils.getAccountFocus(context).getUserId());
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<Remider>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Deletes several reminders in one request: the payload is a comma-separated string of their
     * ids, not the Remider objects, sent with the current user id.
     */
    public APIResponse<List<Remider>> deleteListRemiders(List<Remider> remiderList){
        APIResponse<List<Remider>> retVal = new APIResponse<>();
        // The request carries a String, not a list, because only the joined id string is sent.
        APIRequest<String> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_deleteRemiderList;

        try {
            // Join the remider ids into a comma-separated string
            String remiderListStr = "";
            // Counts the ids already written, so a comma is added before every id except the
            // first.
            int dem = 0;
            for (Remider mRemider: remiderList){
               // Example: ids 5, 7 and 9 build "5", then "5,7", then "5,7,9". An empty list leaves
               // "", and a null list throws NullPointerException when the loop starts.
               remiderListStr = remiderListStr + (dem != 0?",": "") +  mRemider.getRemiderId();
               dem ++;
            }
            m_APIRequest.setData(remiderListStr);
            m_APIRequest.setUserId(Utils.getAccountFocus(context).getUserId());
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<String>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Sends the whole list of Remider objects to the endpoint named by
     * Constant.methodName_addRemiderList, and decodes the reply as a list of Remider.
     */
    public APIResponse<List<Remider>> apiAddRemiderList(List<Remider> remiderList){
        APIResponse<List<Remider>> retVal = new APIResponse<>();
        // The payload type is the list itself, so Gson writes it as a JSON array inside the
        // request.
        APIRequest<List<Remider>> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_addRemiderList;
        try {
            m_APIRequest.setData(remiderList);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<Remider>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Posts a GetRemiderDetailByRemider query and decodes the reply as a list of RemiderDetail, so
     * one reminder can return many detail entries.
     */
    public APIResponse<List<RemiderDetail>>getRemiderDetailByRemider(GetRemiderDetailByRemider  getRemiderDetailByRemider) {
        APIResponse<List<RemiderDetail>> retVal = new APIResponse<>();
        APIRequest<GetRemiderDetailByRemider> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_getRemiderDetailByRemider;
        try {
            m_APIRequest.setData(getRemiderDetailByRemider);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<List<RemiderDetail>>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

    /**
     * Sends a single RemiderDetail to the endpoint named by Constant.methodName_confirmRemider and
     * decodes the reply as one RemiderDetail. No user id is attached here.
     */
    public APIResponse<RemiderDetail>confirmRemider(RemiderDetail remiderDetail) {
        APIResponse<RemiderDetail> retVal = new APIResponse<>();
        APIRequest<RemiderDetail> m_APIRequest = new APIRequest<>(context);
        String jsonStrRequest = "";
        String url = Constant.defaultHostDomain + Constant.serviceName + Constant.methodName_confirmRemider;
        try {
            m_APIRequest.setData(remiderDetail);
            jsonStrRequest = new Gson().toJson(m_APIRequest);

            Log.d("Url Request", url);
            Log.d("Json Request", jsonStrRequest);
            String json = ServiceCallUtility.getJsonStringFromService(url, jsonStrRequest);
            Log.d("Json Response", json);
            if(json != null && json.length() > 0)
            {
                retVal = new Gson().fromJson(json, new TypeToken<APIResponse<RemiderDetail>>(){}.getType());
            }
        }catch (Exception ex){
            throw ex;
        }
        return retVal;
    }

}
