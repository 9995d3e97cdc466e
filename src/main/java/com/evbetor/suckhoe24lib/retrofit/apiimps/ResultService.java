/*
 * Declares one POST endpoint, addMeasurementResultsList. It sends a list of MeasurementResultStore
 * items in one APIRequest and gets a list of the same type back in the APIResponse.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ResultService {
    @POST("addMeasurementResultsList")
    Call<APIResponse<List<MeasurementResultStore>>> addMeasurementResultsList(@Body APIRequest<List<MeasurementResultStore>> item);
}
