/*
 * Wraps a request payload of any type T in envelope fields: app key, token, method name, request
 * time, app version, device id, platform and user id. Every string field starts empty and its
 * setter turns null into an empty string, so the string getters never return null; Data stays null
 * until setData. The Context constructor also fills RequestTime and UserId, while the no-argument
 * one leaves them empty and 0.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import android.content.Context;

import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;

public class APIRequest<T> {
    private String AppKey;
    private String Token;
    private String MethodName;
    private String RequestTime;
    private String AppVersion;
    private String DeviceId;
    private String Platform;
    private int UserId;
    private T Data;

    public APIRequest(Context context){
        AppKey = "";
        Token = "";
        MethodName = "";
        RequestTime = "";
        AppVersion = "";
        DeviceId = "";
        Platform = "";

        // An Exception from the time formatting or the user lookup is caught and printed, not
        // thrown. RequestTime is set first, so a failing lookup still leaves it filled. A failing
        // time call skips the lookup and leaves UserId at 0.
        try{
            RequestTime = DateTimeUtility.getCurrentDateTimeString("ddMMyyyy");

            UserResponse user = UserResponseImp.getObjecUser(context);
            // Without a stored user, UserId keeps its default of 0.
            if (user != null) setUserId(user.getUserId());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Leaves RequestTime empty and UserId at 0; callers using this form must set them through the
     * setters.
     */
    public APIRequest(){
        AppKey = "";
        Token = "";
        MethodName = "";
        RequestTime = "";
        AppVersion = "";
        DeviceId = "";
        Platform = "";
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform == null ? "" : platform;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId == null ? "" : deviceId;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion == null ? "" : appVersion;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime == null ? "" : requestTime;
    }

    public String getMethodName() {
        return MethodName;
    }

    public void setMethodName(String methodName) {
        MethodName = methodName == null ? "" : methodName;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token == null ? "" : token;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey == null ? "" : appKey;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
