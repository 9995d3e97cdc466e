/*
 * Shows notification-setting switches for the signed-in user and keeps them in step with the
 * server and a local JSON cache. onCreateView inflates the layout and initUI finds the switches,
 * then getUserInfo fetches the profile through Retrofit when the network is up and the stored user
 * has an id above zero; otherwise it binds the stored user directly. bindData sets each switch
 * from a 1/0 field and then attaches its listener. Five of the listeners re-read the stored user,
 * change one field and hand it to update, which writes the cache and sends the change with
 * UpdateUserSettingsTask, while the system-notify switch only reads and writes a local integer
 * preference. mContext comes from onAttach, which the fragment lifecycle runs before onCreateView.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserProfile;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.tasks.UpdateUserSettingsTask;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment {
    /**
     * Set in onAttach and used for the services, preferences and toasts; it is null until the
     * fragment is attached.
     */
    private Context mContext;
    private Switch switchNotifyReport;
    private Switch switchNotifyNew;
    private Switch switchNotifyConfirmReminder;
    private Switch switchNotifyVibrate;
    private Switch switchNotifySound;
    private Switch switchSystemNotify;
    /**
     * Retrofit service built in initUI; getUserInfo uses it for the profile request.
     */
    private UserService userService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // initUI also starts the profile load, so data loading begins as soon as the view exists.
        initUI(view);
        return view;
    }

    private void initUI(View view){
        try{
            // Any exception while building the service or finding views is printed and dropped,
            // and onCreateView still returns the inflated view.
            userService = APIService.getUserService(mContext);

            switchNotifyReport = (Switch) view.findViewById(R.id.switchNotifyReport);
            switchNotifyNew = (Switch) view.findViewById(R.id.switchNotifyNew);
            switchNotifyVibrate = (Switch) view.findViewById(R.id.switchNotifyVibrate);
            switchNotifySound = (Switch) view.findViewById(R.id.switchNotifySound);
            switchNotifyConfirmReminder = (Switch) view.findViewById(R.id.switchNotifyConfirmReminder);
            switchSystemNotify = (Switch) view.findViewById(R.id.switchSystemNotify);

            // Called last because bindData writes to the switches found just above.
            getUserInfo();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void getUserInfo(){
        // This stored user supplies the id for the request and is also what bindData falls back to
        // when the request cannot run, fails or returns no data.
        UserResponse userResponse = UserResponseImp.getObjecUser(mContext);
        UserProfile m_UserProfile = new UserProfile();
        m_UserProfile.setUserId(userResponse.getUserId());
        // An id of 0 or less, or no network, skips the request and binds the stored user at once.
        if (Utils.checkNetworkEnable(mContext) && m_UserProfile.getUserId() > 0) {
            APIRequest<UserProfile> m_APIRequest = new APIRequest<UserProfile>(mContext);
            m_APIRequest.setData(m_UserProfile);
            Call<APIResponse<UserResponse>> callback = userService.profile(m_APIRequest);
            // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks
            // on the main thread, so the switches can be touched here.
            callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                @Override
                public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                    try {
                        // A response that is not successful shows no message and binds nothing, so
                        // the switches keep their layout defaults.
                        if (response.isSuccessful()) {
                            APIResponse<UserResponse> result = response.body();
                            try {
                                if (result != null && result.getData() != null) {
                                    // The fresh profile is cached as JSON under the same key that
                                    // update writes, before the switches are bound from it.
                                    PreferenceUtility.writeString(mContext, "KEY_CACHE_BACSY24H_USER_DOCTOR", (new Gson()).toJson(result.getData()));
                                    bindData(result.getData());
                                } else {
                                    // A successful reply with no body or no data shows the
                                    // fetch-error message and falls back to the stored user.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.getdata_err_message), Toast.LENGTH_LONG).show();

                                    bindData(userResponse);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                    // On network failure a message is shown and the switches are bound from the
                    // locally stored user.
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.getdata_err_message),Toast.LENGTH_LONG).show();
                    bindData(userResponse);
                }
            });
        } else {
            bindData(userResponse);
        }
    }
    /**
     * Each switch is checked only when its field is exactly 1; any other value, such as 0 or 2,
     * leaves it off. On the first bind no listener is attached yet, so these setChecked calls do
     * not reach update.
     */
    private void bindData(UserResponse userResponse){
        int vl_Notify_Report = userResponse.getReceiveBPWarning();
        int vl_Notify_New = userResponse.getReceiveNewMessageNotify();
        int vl_Notify_Vibrate = userResponse.getNotificationVibrate();
        int vl_Notify_Sound = userResponse.getNotificationRingtone();
        int vl_Notify_Confirm_Remider = userResponse.getReceiveRemiderWarning();
        if(vl_Notify_Report == 1){
            switchNotifyReport.setChecked(true);
        }else{
            switchNotifyReport.setChecked(false);
        }
        switchNotifyReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The stored user is read again on every toggle instead of reusing the bound
                // object, so one field changes on top of the latest stored values; b becomes 1 or
                // 0.
                UserResponse mUserResponse = UserResponseImp.getObjecUser(mContext);
                mUserResponse.setReceiveBPWarning(b?1:0);
                update(mUserResponse);
            }
        });
        if(vl_Notify_New == 1){
            switchNotifyNew.setChecked(true);
        }else{
            switchNotifyNew.setChecked(false);
        }
        switchNotifyNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserResponse mUserResponse = UserResponseImp.getObjecUser(mContext);
                mUserResponse.setReceiveNewMessageNotify(b?1:0);
                update(mUserResponse);
            }
        });
        // Defaults to 1, so the switch starts on when the preference has never been written; this
        // setting stays on the device and is never passed to update.
        int mail_system_val = PreferenceUtility.readInteger(mContext,"SK24H_MAIL_SYSTEM",1);
        if(mail_system_val == 1){
            switchSystemNotify.setChecked(true);
        }else{
            switchSystemNotify.setChecked(false);
        }
        switchSystemNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked == true){
                    PreferenceUtility.writeInteger(mContext,"SK24H_MAIL_SYSTEM",1);
                }else{
                    PreferenceUtility.writeInteger(mContext,"SK24H_MAIL_SYSTEM",0);
                }
            }
        });
        if(vl_Notify_Vibrate == 1){
            switchNotifyVibrate.setChecked(true);
        }else{
            switchNotifyVibrate.setChecked(false);
        }
        switchNotifyVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserResponse mUserResponse = UserResponseImp.getObjecUser(mContext);
                mUserResponse.setNotificationVibrate(b?1:0);
                update(mUserResponse);
            }
        });
        if(vl_Notify_Sound == 1){
            switchNotifySound.setChecked(true);
        }else{
            switchNotifySound.setChecked(false);
        }
        switchNotifySound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserResponse mUserResponse = UserResponseImp.getObjecUser(mContext);
                mUserResponse.setNotificationRingtone(b?1:0);
                update(mUserResponse);
            }
        });
        if(vl_Notify_Confirm_Remider == 1){
            switchNotifyConfirmReminder.setChecked(true);
        }else{
            switchNotifyConfirmReminder.setChecked(false);
        }
        switchNotifyConfirmReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                UserResponse mUserResponse = UserResponseImp.getObjecUser(mContext);
                mUserResponse.setReceiveRemiderWarning(b?1:0);
                update(mUserResponse);
            }
        });
    }
    /**
     * Offline, only a message is shown and nothing is cached or sent, while the switch stays in
     * its new position. Online, the cache is written before the task runs, so the change is kept
     * locally even if the server call fails.
     */
    private void update(UserResponse userResponse) {
        try {
            if (Utils.checkNetworkEnable(mContext)) {
                PreferenceUtility.writeString(mContext, "KEY_CACHE_BACSY24H_USER_DOCTOR", (new Gson()).toJson(userResponse));
                new UpdateUserSettingsTask(mContext, userResponse) {

                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<UserResponse> result) {
                        super.taskPostExcute(result);

                        if (result != null) {
                            // Status 1 is treated as success and the cache is replaced with the
                            // user data the server returned; any other status shows the
                            // update-error message.
                            if (result.getStatus() == 1) {
                                PreferenceUtility.writeString(mContext, "KEY_CACHE_BACSY24H_USER_DOCTOR", (new Gson()).toJson(result.getData()));
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.update_err_message), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A null result, meaning no reply was obtained, shows the fetch-error
                            // message and leaves the earlier cache write in place.
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.getdata_err_message),Toast.LENGTH_LONG).show();
                        }
                    }
                }.execute();
            }else{
                Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connect_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every other method depends on this context being set first.
        mContext = context;
    }
}
