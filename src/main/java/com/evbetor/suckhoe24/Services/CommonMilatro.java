/*
 * Keeps one process-wide Milatro calling client connected, using an access token that is either
 * reused from the cached doctor account or fetched from the app's server. connect loads the
 * account, then getAcceptTokenMilatro chooses between the cached token and a network fetch; either
 * path ends in initAndConnectMilatro, which builds the client and connects with the static
 * milatroAccessToken. Once connected, the listener registers the device's push token with the
 * client, rejects incoming calls while another is active, and hands the rest to
 * IncomingCallActivity. All state is static and shared: MyFirebaseMessagingService reads isInCall,
 * mMilatroClient and mMilatroCallMap.
 */
package com.evbetor.suckhoe24.Services;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Milatro.IncomingCallActivity;
import com.evbetor.suckhoe24.receivers.IncomingCall;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserGet;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.listener.MilatroConnectionListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonMilatro {
    /**
     * Preference keys; TOKEN and IS_TOKEN_REGISTERED record the last Firebase token pushed to the
     * client and whether that push succeeded.
     */
    public static final String TOKEN_FOR_USERID = "TOKEN_FOR_USERID";
    public static final String TOKEN = "milatro_token";
    public static final String IS_TOKEN_REGISTERED = "milatro_is_token_registered";
    /**
     * Current doctor account; both the token cache check and the fetch request read it, so it must
     * be loaded before getAcceptTokenMilatro runs.
     */
    static public UserResponse userResponse=new UserResponse();
    public static MilatroClient mMilatroClient;
    /**
     * Incoming calls keyed by call id; onIncomingCall adds each call it does not reject, and
     * MyFirebaseMessagingService looks calls up here by the id from a push.
     */
    public static Map<String, MilatroCall> mMilatroCallMap = new HashMap<>();
    public static boolean isConnecting;
    public static boolean isInCall;
    public static boolean isVisible;
    public static long lastTime;
    public static String TAG = "CommonMilatro";
    /**
     * Token handed to the client's connect; getAcceptTokenMilatro sets it from the cached account
     * or from the server reply.
     */
    public static String milatroAccessToken = "";
    /**
     * True while a token request is in flight; a second request made meanwhile returns early, and
     * both the response and the failure callbacks clear it.
     */
    public static boolean isLoading = false;
    public static void connect(Context context) {
        // The account is reloaded first because the cache check in getAcceptTokenMilatro reads
        // userResponse.
        userResponse = Utils.getAccountDoctorLogin(context);
        getAcceptTokenMilatro(context,false);
    }
    /**
     * Does nothing when a client exists and is connected. Otherwise any old client is disconnected
     * before it is replaced, so the stale instance does not stay connected beside the new one. The
     * listener keeps the given context for preference access and for starting activities.
     */
    public static void initAndConnectMilatro(Context context){
        if (mMilatroClient == null || !mMilatroClient.isConnected()) {
            if (mMilatroClient != null) {
                mMilatroClient.disconnect();
            }
            mMilatroClient = new MilatroClient(context);
            mMilatroClient.setConnectionListener(new MilatroConnectionListener() {
                @Override
                public void onConnectionConnected(MilatroClient milatroClient, boolean b) {
                    Log.e(TAG, "Milatro client is connected");

                    boolean isTokenRegistered =PreferenceUtility.readBoolean(context,IS_TOKEN_REGISTERED,false);
                    String tokenRegistered =PreferenceUtility.readString(context,TOKEN,"");
                    int userId =PreferenceUtility.readInteger(context,TOKEN_FOR_USERID,0);

                    String token =FirebaseInstanceId.getInstance().getToken();
                    if (token == null){
                        token = "";
                    }
                    // Registration needs a non-empty token, and then happens only when no
                    // registration has succeeded yet or the account's stored FCM token differs
                    // from the current one; the token is saved only after the client reports
                    // success.
                    if (token.length() > 0){
                        if (!isTokenRegistered ||userResponse.getFCMDeviceToken() == null || !userResponse.getFCMDeviceToken().equals(token)){
                            final String tokenCopy = token;
                            mMilatroClient.registerPushToken(token,new StatusListener(){
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "Register push token successfully.");
                                    PreferenceUtility.writeBoolean(context,IS_TOKEN_REGISTERED,true);
                                    PreferenceUtility.writeString(context,TOKEN,tokenCopy);
                                }

                                @Override
                                public void onError(MilatroError milatroError) {
                                    Log.d(TAG, "Register push token unsuccessfully: " + milatroError.getMessage());
                                }

                            });
                        }
                    }
                    // A second check covers the token that MyFirebaseMessagingService.onNewToken
                    // saves: it is registered whenever it differs from the last token registered
                    // this way, e.g. a stored token against an empty cache entry, and the cache is
                    // updated only on success.
                    String tokenFCM = PreferenceUtility.readString(context, "FCM_DEVICE_TOKEN", "");
                    String currFCMToken = PreferenceUtility.readString(context, "KEY_CACHE_MILATRO_FCM_TOCKEN", "");
                    if (currFCMToken != null && !currFCMToken.equals(tokenFCM)) {
                        mMilatroClient.registerPushToken(tokenFCM, new StatusListener() {
                            @Override
                            public void onSuccess() {
                                PreferenceUtility.writeString(context, "KEY_CACHE_MILATRO_FCM_TOCKEN", tokenFCM);
                            }
                        });
                    }
                }

                @Override
                public void onConnectionDisconnected(MilatroClient milatroClient, boolean isReconnecting) {
                    Log.e(TAG, "MilatroClient disconnected." );
                }

                @Override
                public void onIncomingCall(MilatroCall milatroCall) {
                    if ((isInCall) || (IncomingCall.inCalling)) {   // avoid two simultaneous incoming calls
                        Log.e(TAG, "callId " + milatroCall.getCallId() + " is rejected");
                        milatroCall.reject();
                        return;
                    } else {    // open the incoming call screen

                        // The call is stored before the activity starts, because the activity is
                        // given only its id through the call_id extra.
                        mMilatroCallMap.put(milatroCall.getCallId(), milatroCall);
                        Intent intent = new Intent(context, IncomingCallActivity.class);
                        intent.putExtra("call_id", milatroCall.getCallId());
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onConnectionError(MilatroClient milatroClient, MilatroError milatroError) {
                    Log.d(TAG, "MilatroClient fails to connect: " + milatroError.getMessage());
                }

                @Override
                public void onRequestNewToken(MilatroClient milatroClient) {
                    // Passing true skips the cached token and always asks the server for a fresh
                    // one.
                    getAcceptTokenMilatro(context,true);
                }

                @Override
                public void onCustomMessage(String s, JSONObject jsonObject) {

                }

                @Override
                public void onTopicMessage(String s, JSONObject jsonObject) {

                }

            });
            // connect reads the static token as it is at this moment, so milatroAccessToken must
            // be set before this method is called.
            mMilatroClient.connect(milatroAccessToken);
        }
    }
    /**
     * Obtains a token, then connects. With renew false, a non-empty cached token that has a
     * timestamp is reused while the whole hours elapsed are under 45: 44 h 59 min is 161,940,000
     * ms / 3,600,000 = 44 after integer division, so it is reused, while exactly 45 h fetches
     * again. Otherwise, or when reading the timestamp throws, the inner catch lets control fall
     * through to the server request.
     */
    public static void getAcceptTokenMilatro(final Context context , boolean renew) {
        try {
            final UserService userService = APIService.getUserService(context);
            try {
                if(!renew) {
                    milatroAccessToken = userResponse.getMilatroAccessToken();
                    String milatroAccessToken_Time = userResponse.getMilatroAccessTokenUpdateTime();
                    if (milatroAccessToken == null) {
                        milatroAccessToken = "";
                    }
                    if (milatroAccessToken_Time == null) {
                        milatroAccessToken_Time = "";
                    }
                    if (milatroAccessToken.length() > 0 && milatroAccessToken_Time.length() > 0) {
                        Date date = DateTimeUtility.stringToDate(milatroAccessToken_Time, "dd/MM/yyyy HH:mm:ss");
                        Date crrDate = Calendar.getInstance().getTime();
                        long diffInHours = (crrDate.getTime() - date.getTime()) / (long) 3600000;
                        if (diffInHours < 45) {
                            initAndConnectMilatro(context);
                            return;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // When offline, or while a request is already pending, this call ends without any
            // connection attempt.
            if (!Utils.checkNetworkEnable(context) || isLoading) {
                return;
            }
            isLoading = true;
            UserGet userGet = new UserGet();
            userGet.setUserId(userResponse.getUserId());
            APIRequest<UserGet> m_APIRequest = new APIRequest<UserGet>(context);
            m_APIRequest.setData(userGet);
            Call<APIResponse<String>> callback = userService.getMilatroAccessToken(m_APIRequest);
            callback.enqueue(new Callback<APIResponse<String>>() {
                @Override
                public void onResponse( Call<APIResponse<String>> call,  Response<APIResponse<String>> response) {
                    try {
                        if (response.isSuccessful()) {
                            APIResponse<String> result = response.body();
                            // Only a status of 1 with non-null, non-empty data counts as a token;
                            // any other reply leaves the account untouched and does not connect.
                            if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                milatroAccessToken = result.getData();
                                if (milatroAccessToken != null && milatroAccessToken.length() > 0) {
                                    userResponse.setMilatroAccessToken(milatroAccessToken);
                                    // Stored in the same pattern the cache check parses, so a
                                    // later non-renew call can measure the token's age.
                                    userResponse.setMilatroAccessTokenUpdateTime(DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy HH:mm:ss"));
                                    Gson gson = new Gson();
                                    String jsonUserResponse = gson.toJson(userResponse);
                                    // The updated account JSON goes back to the doctor cache, which
                                    // connect reloads, so the token is reused while it is young.
                                    PreferenceUtility.writeString(context, "KEY_CACHE_BACSY24H_USER_DOCTOR", jsonUserResponse);
                                    initAndConnectMilatro(context);

                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Cleared in finally so that an exception while saving or connecting still
                        // lets later requests run.
                        isLoading = false;
                    }
                }
                @Override
                public void onFailure( Call<APIResponse<String>> call,  Throwable t) {
                    isLoading = false;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
