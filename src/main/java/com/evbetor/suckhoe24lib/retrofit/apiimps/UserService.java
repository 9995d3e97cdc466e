/*
 * Declares the account endpoints: registration and login for patients and doctors, mobile-number
 * checks, profile and password changes, sub-user management, access tokens and a few detail
 * lookups. Every method is a POST whose body is an APIRequest wrapper and whose reply is an
 * APIResponse wrapper, mostly around UserResponse. Retrofit resolves each path against the base
 * URL of the instance that creates the proxy. No request goes out until the returned Call is
 * executed or enqueued.
 */
package com.evbetor.suckhoe24lib.retrofit.apiimps;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.ChangePass;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.SystemNotification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserAdd;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserGet;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserLogin;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserProfile;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRemoveSubUser;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserView;
import com.evbetor.suckhoe24lib.objects.apiobjects.VerifyAccount;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {
    /**
     * The three registration calls share the UserRegist body and the UserResponse reply and differ
     * only in the path they POST to.
     */
    @POST("registByMobile")
    Call<APIResponse<UserResponse>> registByMobile(@Body APIRequest<UserRegist> item);

    @POST("registByMobileFB")
    Call<APIResponse<UserResponse>> registByMobileFB(@Body APIRequest<UserRegist> item);

    @POST("doctorRegistByMobileFB")
    Call<APIResponse<UserResponse>> doctorRegistByMobileFB(@Body APIRequest<UserRegist> item);

    @POST("patientLogin")
    Call<APIResponse<UserResponse>> patientLogin(@Body APIRequest<UserLogin> item);

    @POST("doctorLogin")
    Call<APIResponse<UserResponse>> doctorLogin(@Body APIRequest<UserLogin> item);

    /**
     * The two mobile checks reuse the UserRegist body type rather than a dedicated lookup type.
     */
    @POST("checkDoctorByMobile")
    Call<APIResponse<UserResponse>> checkDoctorByMobile(@Body APIRequest<UserRegist> item);

    @POST("checkPatientByMobile")
    Call<APIResponse<UserResponse>> checkPatientByMobile(@Body APIRequest<UserRegist> item);

    /**
     * updateProfile, changePassVerified and doctorChangePassVerified send a UserResponse as the
     * body, the same type that the login calls return.
     */
    @POST("updateProfile")
    Call<APIResponse<UserResponse>> updateProfile(@Body APIRequest<UserResponse> item);

    @POST("addAccountForDeviceByMobile")
    Call<APIResponse<UserResponse>> addAccountForDeviceByMobile(@Body APIRequest<UserAdd> item);

    /**
     * changePass and initPass share the ChangePass body and differ only in path.
     */
    @POST("changePass")
    Call<APIResponse<UserResponse>> changePass(@Body APIRequest<ChangePass> item);

    @POST("initPass")
    Call<APIResponse<UserResponse>> initPass(@Body APIRequest<ChangePass> item);

    @POST("changePassVerified")
    Call<APIResponse<UserResponse>> changePassVerified(@Body APIRequest<UserResponse> item);

    @POST("doctorChangePassVerified")
    Call<APIResponse<UserResponse>> doctorChangePassVerified(@Body APIRequest<UserResponse> item);

    @POST("profile")
    Call<APIResponse<UserResponse>> profile(@Body APIRequest<UserProfile> item);

    @POST("verifyAddAccount")
    Call<APIResponse<UserResponse>> verifyAddAccount(@Body APIRequest<VerifyAccount> item);

    /**
     * The only call here that returns a list, with one UserResponse per sub-user for the UserGet
     * given.
     */
    @POST("getSubUsers")
    Call<APIResponse<List<UserResponse>>> getSubUsers(@Body APIRequest<UserGet> item);

    /**
     * Both token calls return the token as a bare String inside the APIResponse. They take the
     * same UserGet body as getSubUsers and getUserView.
     */
    @POST("getMilatroAccessToken")
    Call<APIResponse<String>> getMilatroAccessToken(@Body APIRequest<UserGet> item);

    @POST("getUserView")
    Call<APIResponse<UserView>> getUserView(@Body APIRequest<UserGet> item);

    @POST("removeSubUser")
    Call<APIResponse<UserResponse>> removeSubUser(@Body APIRequest<UserRemoveSubUser> item);

    @POST("getSystemNotificationDetail")
    Call<APIResponse<SystemNotification>> getSystemNotificationDetail(@Body APIRequest<SystemNotification> item);

    @POST("getMyPatientDetail")
    Call<APIResponse<MyPatient>> getMyPatientDetail(@Body APIRequest<GetMyPatientDetail> item);

    @POST("getDoctorMilatroAccessToken")
    Call<APIResponse<String>> getDoctorMilatroAccessToken(@Body APIRequest<UserGet> item);

}
