/*
 * Declares the single chat endpoint, a POST to addChatMessage. Its body wraps an AddChatMessage
 * and its reply wraps a UserChatMessage, and the returned Call sends nothing until it is executed
 * or enqueued.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AddChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatService
{
    @POST("addChatMessage")
    Call<APIResponse<UserChatMessage>> addChatMessage(@Body APIRequest<AddChatMessage> item);
}
