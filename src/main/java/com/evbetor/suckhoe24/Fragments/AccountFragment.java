/*
 * Fragment that shows the logged-in doctor's profile and lets each field be edited. onAttach keeps
 * the context and host activity. onCreateView then wires the views, registers with EventBus and
 * calls getUserInfo, which reads the cached account and, when the network is up, asks the server
 * for a fresh profile. Either result goes to bindUserInfo, which fills the views and writes the
 * profile back to preferences as JSON. Tapping a field opens a popup activity through the host
 * activity. An edited profile comes back as a CHANGE_USER_PROFILE EventBus event, which rebinds
 * the views. Logout clears the cached key, disconnects the chat client and restarts at the splash
 * screen in a fresh task.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Common.PopupDatePickerActivity;
import com.evbetor.suckhoe24.Activity.Common.PopupEditTextSingleActivity;
import com.evbetor.suckhoe24.Activity.Common.PopupSelectListActivity;
import com.evbetor.suckhoe24.Activity.Common.PopupSelectRadioActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24.SplashActivity;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserProfile;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private TextView tvAccountFullname;
    private TextView tvAccountCode;
    private TextView tvFullname;
    private TextView tvGender;
    private TextView tvDateOfBirth;
    private Button btnLogout;
    /**
     * Default bus shared across the app; initUI registers with it and onDestroy unregisters.
     */
    private EventBus eventBus = EventBus.getDefault();
    private TextView lbDateOfBirth;
    private TextView tvCollaborateHistory;
    private TextView tvDegree;
    private TextView tvComment;
    private TextView tvMobile;
    private TextView lbFullname;
    private TextView lbMobile;
    private TextView lbGender;
    private TextView lbCollaborateHistory;
    private TextView lbDegree;
    private TextView lbComment;
    private TextView tvSector;
    private AppCompatActivity mAppCompatActivity;
    /**
     * Last profile handed to bindUserInfo; serialized into the date and sector popups so they
     * start from the current values.
     */
    private UserResponse doctorUserResponse;
    private UserService userService;
    private boolean waiting = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        initUI(view);
        getUserInfo();
        return view;
    }

    private void initUI(View view) {
        try {
            // Guarded because onCreateView can run again for the same instance while the
            // registration lasts until onDestroy, and registering twice throws.
            if (!eventBus.isRegistered(this))
                eventBus.register(this);
            // mContext is set in onAttach, which runs before onCreateView, so it is available
            // here.
            userService = APIService.getUserService(mContext);
            tvAccountFullname = view.findViewById(R.id.tvAccountFullname);
            tvAccountCode = view.findViewById(R.id.tvAccountCode);
            lbFullname = view.findViewById(R.id.lbFullname);
            tvFullname = view.findViewById(R.id.tvFullname);
            lbMobile = view.findViewById(R.id.lbMobile);
            tvMobile = view.findViewById(R.id.tvMobile);
            lbGender = view.findViewById(R.id.lbGender);
            tvGender = view.findViewById(R.id.tvGender);
            lbDateOfBirth = view.findViewById(R.id.lbDateOfBirth);
            tvDateOfBirth = view.findViewById(R.id.tvDateOfBirth);
            lbCollaborateHistory = view.findViewById(R.id.lbCollaborateHistory);
            tvCollaborateHistory = view.findViewById(R.id.tvCollaborateHistory);
            lbDegree = view.findViewById(R.id.lbDegree);
            tvDegree = view.findViewById(R.id.tvDegree);
            lbComment = view.findViewById(R.id.lbComment);
            tvComment = view.findViewById(R.id.tvComment);
            btnLogout = view.findViewById(R.id.btnLogout);
            tvSector = view.findViewById(R.id.tvSector);

            tvFullname.setOnClickListener(this);
            tvMobile.setOnClickListener(this);
            tvGender.setOnClickListener(this);
            tvDateOfBirth.setOnClickListener(this);
            tvCollaborateHistory.setOnClickListener(this);
            tvDegree.setOnClickListener(this);
            tvComment.setOnClickListener(this);
            tvSector.setOnClickListener(this);
            btnLogout.setOnClickListener(this);
        } catch (Exception ex) {
        }
    }

    public void getUserInfo() {
        // The cached account supplies the user id for the request and is the fallback that gets
        // bound when there is no network or no usable server body.
        UserResponse userResponse = Utils.getAccountDoctorLogin(mContext);
        UserProfile m_UserProfile = new UserProfile();
        m_UserProfile.setUserId(userResponse.getUserId());

        // Requires both a connection and a positive id; otherwise the cached account is bound at
        // once, with no request.
        if (Utils.checkNetworkEnable(mContext) && m_UserProfile.getUserId() > 0) {
            final APIRequest<UserProfile> m_APIRequest = new APIRequest<>(mContext);
            m_APIRequest.setData(m_UserProfile);
            Call<APIResponse<UserResponse>> callback = userService.profile(m_APIRequest);
            // Asynchronous: the views are filled later in the callback, so they first show their
            // layout defaults.
            callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                @Override
                public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                    try {
                        // A non-successful HTTP status leaves the views as they are, without a
                        // message.
                        if (response.isSuccessful()) {
                            APIResponse<UserResponse> result = response.body();
                            try {
                                if (result != null) {
                                    // getData may be null; bindUserInfo stores it but fills
                                    // nothing when it is null or its id is not positive.
                                    bindUserInfo(result.getData());
                                } else {
                                    bindUserInfo(userResponse);
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.getdata_err_message), Toast.LENGTH_LONG).show();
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
                    // On a network failure only the message is shown; the cached account is not
                    // bound in this path.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.getdata_err_message), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            bindUserInfo(userResponse);
        }
    }

    public void bindUserInfo(UserResponse userResponse) {
        // Stored before validation, so a null or id-0 profile also replaces the one the popups
        // receive.
        doctorUserResponse = userResponse;
        Utils.hideKeyboard(mAppCompatActivity);
        // Views are filled and the profile persisted only for a positive id.
        if (userResponse != null && userResponse.getUserId() > 0) {
            tvAccountFullname.setText(userResponse.getFullname());
            tvAccountCode.setText("Mã: " + userResponse.getUserId());
            tvFullname.setText(userResponse.getFullname());
            tvMobile.setText(userResponse.getMobile());
            // Gender id 1 gets the first label; any other value gets the second.
            tvGender.setText(userResponse.getGenderId() == 1 ? "Nam" : "Nữ");
            tvDateOfBirth.setText(userResponse.getBirthday());
            tvCollaborateHistory.setText(userResponse.getCollaborateHistory());
            tvDegree.setText(userResponse.getDegree());
            tvComment.setText(userResponse.getComments());
            // The sector id is resolved against the sector list from Utils; an unknown id or an id
            // of 0 or less leaves the field blank.
            Sector mSector = Utils.getSector(Utils.getSectors(mContext), userResponse.getSectorId());
            if (mSector != null && mSector.getSectorId() > 0) {
                tvSector.setText(mSector.getSectorName());
            } else {
                tvSector.setText("");
            }
            String u_data = new Gson().toJson(userResponse);
            // Persists the bound profile as JSON under the same key that logout clears.
            PreferenceUtility.writeString(mContext, "KEY_CACHE_BACSY24H_USER_DOCTOR", u_data);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogout:
                // Clears the cached profile before anything else in the logout, then disconnects
                // the client only when it exists and is connected.
                PreferenceUtility.writeString(mContext, "KEY_CACHE_BACSY24H_USER_DOCTOR", "");
                if(CommonMilatro.mMilatroClient!= null &&  CommonMilatro.mMilatroClient.isConnected()) {
                    CommonMilatro.mMilatroClient.disconnect();}

                Intent mIntent = new Intent(mContext, SplashActivity.class);
                // NEW_TASK with CLEAR_TASK finishes the existing activities, so Back cannot return
                // to the logged-in screens.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mIntent);

                break;
            // Each field sends its own key to showFormEdit, which passes it to the popup as the
            // "From" extra.
            case R.id.tvFullname:
                showFormEdit("FULLNAME");
                break;
            case R.id.tvDateOfBirth:
                showFormEdit("DATEOFBIRTH");
                break;
            case R.id.tvGender:
                showFormEdit("GENDER");
                break;
            case R.id.tvMobile:
                showFormEdit("MOBILE");
                break;
            case R.id.tvCollaborateHistory:
                showFormEdit("CONGTAC");
                break;
            case R.id.tvDegree:
                showFormEdit("DEGREE");
                break;
            case R.id.tvComment:
                showFormEdit("COMMENT");
                break;
            case R.id.tvSector:
                showFormEdit("SECTOR");
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws unless the host is an AppCompatActivity, which is needed for hiding the
        // keyboard and starting the popups.
        mAppCompatActivity = (AppCompatActivity) context;
    }

    /**
     * The date and sector keys open their own popups with the current profile attached, the gender
     * key opens a radio popup, and any other non-empty key opens a single text field. An empty key
     * opens nothing.
     */
    private void showFormEdit(String FieldName) {
        try {
            Intent intent = null;
            if (FieldName.equals("DATEOFBIRTH")) {
                intent = new Intent(mContext, PopupDatePickerActivity.class);
                if (doctorUserResponse != null)
                    intent.putExtra("UserInfo", new Gson().toJson(doctorUserResponse));
            } else if (FieldName.equals("SECTOR")) {
                intent = new Intent(mContext, PopupSelectListActivity.class);
                if (doctorUserResponse != null)
                    intent.putExtra("UserInfo", new Gson().toJson(doctorUserResponse));
            } else if (FieldName.equals("GENDER")) {
                intent = new Intent(mContext, PopupSelectRadioActivity.class);
            } else if (!FieldName.isEmpty()) {
                intent = new Intent(mContext, PopupEditTextSingleActivity.class);
            }
            if (intent != null) {
                intent.putExtra("From", FieldName);
                // Started from the activity rather than the fragment, so the result with request
                // code 1007 is delivered to the activity's onActivityResult.
                mAppCompatActivity.startActivityForResult(intent, 1007);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * MAIN thread mode lets the handler touch the views whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<UserResponse> message) {
        if (message == null) return;
        try {
            // Only CHANGE_USER_PROFILE is handled; other event types are ignored, and so is a null
            // payload.
            switch (message.getTypeMsgEventbus()) {
                case CHANGE_USER_PROFILE:
                    UserResponse userResponse = message.getData();
                    if (userResponse != null) {
                        bindUserInfo(userResponse);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUI, so the bus no longer delivers events to a
        // destroyed fragment.
        if (eventBus != null)
            eventBus.unregister(this);
    }

    interface CallBackUpdateProfile {
        void responseCallBack(APIResponse<UserResponse> result);
    }
}
