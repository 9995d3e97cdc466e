/*
 * Declares nine POST endpoints for remider records. They add one remider or a list, update, delete
 * one or many, fetch by user or singly, and confirm or list remider details.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemiderDetailByRemider;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemidersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RemiderService {
    @POST("addRemider")
    Call<APIResponse<Remider>> addRemider(@Body APIRequest<Remider> item);

    /**
     * Batch form of addRemider: the body wraps a List of Remider, and the reply carries a list of
     * the same type back.
     */
    @POST("addRemiderList")
    Call<APIResponse<List<Remider>>> addRemiderList(@Body APIRequest<List<Remider>> item);

    @POST("updateRemider")
    Call<APIResponse<Remider>> updateRemider(@Body APIRequest<Remider> item);

    @POST("getRemidersListByUser")
    Call<APIResponse<List<Remider>>> getRemidersListByUser(@Body APIRequest<GetRemidersList> item);

    @POST("deleteRemider")
    Call<APIResponse<Remider>> deleteRemider(@Body APIRequest<Remider> item);

    /**
     * Confirmation sends and returns a RemiderDetail rather than a Remider.
     */
    @POST("confirmRemider")
    Call<APIResponse<RemiderDetail>> confirmRemider(@Body APIRequest<RemiderDetail> item);

    @POST("getRemiderDetailByRemider")
    Call<APIResponse<List<RemiderDetail>>> getRemiderDetailByRemider(@Body APIRequest<GetRemiderDetailByRemider> item);

    @POST("getRemider")
    Call<APIResponse<Remider>> getRemider(@Body APIRequest<Remider> item);

    /**
     * Both the body and the reply are typed as a plain String, so whatever identifies the remiders
     * to delete must be packed into that one string by the caller.
     */
    @POST("deleteListRemiders")
    Call<APIResponse<String>> deleteListRemiders(@Body APIRequest<String> item);

}
