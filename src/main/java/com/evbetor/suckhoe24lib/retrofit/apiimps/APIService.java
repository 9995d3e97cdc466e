/*
 * Hands out typed Retrofit service proxies for the six endpoint groups. Each one is built from the
 * client that APIRetrofitClient.getClient returns for the caller's Context and the one shared base
 * URL in baseUrlToken.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import android.content.Context;

import com.evbetor.suckhoe24lib.utils.Constant;

public class APIService
{
    public static final String baseUrlToken = Constant.onHost("http://service.example/bpservice.svc/");

    /**
     * Each getter asks APIRetrofitClient for a client on every call and keeps nothing, so a caller
     * that wants to reuse a proxy must hold on to it.
     */
    public static UserService getUserService(Context context)
    {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(UserService.class);
    }

    public static ChatService getChatService(Context context)
    {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(ChatService.class);
    }

    public static HolterService getHolterService(Context context)
    {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(HolterService.class);
    }

    public static ResultService getResultService(Context context)
    {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(ResultService.class);
    }

    public static NotificationService getNotificationService(Context context)
    {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(NotificationService.class);
    }

    public static RemiderService getRemiderService(Context context) {
        return APIRetrofitClient.getClient(context, baseUrlToken).create(RemiderService.class);
    }
}
