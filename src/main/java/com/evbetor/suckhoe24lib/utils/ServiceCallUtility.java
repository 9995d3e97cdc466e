package com.evbetor.suckhoe24lib.utils;

import com.evbetor.suckhoe24lib.retrofit.apiimps.RetrofitSettings;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a JSON request to the service on RetrofitSettings' HTTP client and waits for the reply, so
 * it is called off the main thread. It declares no checked exception and never returns null: any
 * failure gives "".
 */
public class ServiceCallUtility {

    public static String getJsonStringFromService(String url, String json) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)).build();
        try (Response response = RetrofitSettings.client().newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : "";
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
