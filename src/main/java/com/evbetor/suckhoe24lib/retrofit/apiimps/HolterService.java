/*
 * Declares three POST endpoints for holter records, each resolved against the base URL of the
 * Retrofit instance that creates the proxy.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HolterService
{
    @POST("addHolter")
    Call<APIResponse<Holter>> addHolter(@Body APIRequest<Holter> item);

    @POST("getHolterDetail")
    Call<APIResponse<Holter>> getHolterDetail(@Body APIRequest<Holter> item);

    /**
     * Unlike the two calls above, the request and reply types differ here: an ABPMReportRequest
     * goes in and an ABPMReportResponse comes back.
     */
    @POST("getABPMReport")
    Call<APIResponse<ABPMReportResponse>> getABPMReport(@Body APIRequest<ABPMReportRequest> item);
}
