/*
 * Declares POST endpoints for listing notifications, marking a single notification as received or
 * as read, and fetching new-conversation data. Each body is wrapped in an APIRequest and each
 * reply in an APIResponse.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNotifications;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NotificationService {
    @POST("getNotifications")
    Call<APIResponse<List<Notification>>> getNotifications(@Body APIRequest<GetNotifications> item);

    /**
     * The two status calls both take and return a single Notification and differ only in the path
     * they POST to.
     */
    @POST("changeNotificationStatus2Received")
    Call<APIResponse<Notification>> changeNotificationStatus2Received(@Body APIRequest<Notification> item);

    @POST("changeNotificationStatus2Readed")
    Call<APIResponse<Notification>> changeNotificationStatus2Readed(@Body APIRequest<Notification> item);

    /**
     * Despite the Count in its name, the reply is typed as a list of NewConversation, not as a
     * number.
     */
    @POST("getNewConversationCount")
    Call<APIResponse<List<NewConversation>>> getNewConversationCount(@Body APIRequest<GetNewConversations> item);
}
