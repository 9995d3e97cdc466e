/*
 * Shows a dialog-sized screen with a radio group for gender, sends the choice to the server
 * through UserService.updateProfile, and on success returns the updated user to the caller.
 * onCreate wires the views first. Then getDataIntent loads the user from the "UserInfo" JSON extra
 * and pre-checks a radio button; it falls back to UserResponseImp.getObjecUser when that extra is
 * absent or fails to parse. The right button starts the save, and the waiting flag blocks a second
 * request until the first one answers. A reply with status 1 finishes with RESULT_OK, carrying
 * "From" and the updated "UserInfo" JSON.
 */
package com.evbetor.suckhoe24.Activity.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupSelectRadioActivity extends AppCompatActivity implements View.OnClickListener {
    private RadioGroup rgGender;
    private RadioButton rdMale;
    private TextView btnActionLeft, btnActionRight, tvError;

    //service
    private UserService userService;

    //variable
    private UserResponse userResponse;
    /**
     * True from the moment a save request is sent until its onResponse or onFailure runs;
     * updateProfile returns early while it is set.
     */
    private boolean waiting = false;
    /**
     * Defaults to "GENDER" and is replaced by the "From" extra when present; it is echoed back
     * unchanged in the result intent.
     */
    private String FieldName = "GENDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_select_radio);

        // The window is full width and content height, and touches outside it do not close it, so
        // only the buttons or Back dismiss the popup.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        // initUI must come first, because getDataIntent reaches into rgGender to pre-check a
        // button.
        initUI();
        getDataIntent();
    }

    private void initUI() {
        try {
            userService = APIService.getUserService(this);
            rgGender = (RadioGroup) findViewById(R.id.rgGender);
            tvError = (TextView) findViewById(R.id.tvError);
            rdMale = (RadioButton) findViewById(R.id.rdMale);

            btnActionLeft = (TextView) findViewById(R.id.btnActionLeft);
            btnActionRight = (TextView) findViewById(R.id.btnActionRight);

            btnActionLeft.setOnClickListener(this);
            btnActionRight.setOnClickListener(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void getDataIntent() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("From")) {
                FieldName = intent.getStringExtra("From");
            }

            if (intent.hasExtra("UserInfo")) {
                try {
                    String json = intent.getStringExtra("UserInfo");
                    // Malformed JSON throws here and falls through to the stored user instead of
                    // leaving userResponse unset.
                    userResponse = new Gson().fromJson(json, UserResponse.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    userResponse = UserResponseImp.getObjecUser(this);
                }
            } else {
                userResponse = UserResponseImp.getObjecUser(this);
            }

            if (userResponse != null) {
                // genderId 1 checks the group's first child, and any other value, such as 0 or 2,
                // checks the second, so this depends on the order of the buttons inside rgGender.
                int idx = 0;
                if (userResponse.getGenderId() != 1) {
                    idx = 1;
                }

                ((RadioButton) rgGender.getChildAt(idx)).setChecked(true);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateProfile() {
        if (waiting) return;
        waiting = true;

        // Reads the choice back by id: 1 only when rdMale is checked, otherwise 0, including when
        // no button is checked (id -1).
        int genderId = (rgGender.getCheckedRadioButtonId() == rdMale.getId()) ? 1 : 0;
        // The new value is written into the shared userResponse before the server answers, so
        // after a failed save the local object already carries it and a retry resends it.
        userResponse.setGenderId(genderId);

        APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(this);
        m_APIRequest.setData(userResponse);

        Call<APIResponse<UserResponse>> callback = userService.updateProfile(m_APIRequest);
        callback.enqueue(new Callback<APIResponse<UserResponse>>() {
            @Override
            public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                try {
                    if (response.isSuccessful()) {
                        APIResponse<UserResponse> result = response.body();
                        if (result != null) {
                            // Status 1 counts as success; any other status keeps the popup open
                            // and shows the server's message in tvError.
                            if (result.getStatus() == 1) {
                                tvError.setVisibility(View.GONE);
                                Toast.makeText(PopupSelectRadioActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();

                                saveSuccess();
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(result.getMessage());

                            }
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(getString(R.string.update_err_message));
                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(getString(R.string.update_err_message));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Cleared here even when handling throws, so the save button works again.
                    waiting = false;
                }
            }

            @Override
            public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                // Network or conversion failure: clearing the flag lets the user press save again.
                waiting = false;

                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(R.string.update_err_message));
            }
        });
    }

    private void saveSuccess() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("From", FieldName);
            // Serializes the already-updated userResponse, so the caller receives the gender just
            // saved.
            returnIntent.putExtra("UserInfo", new Gson().toJson(userResponse));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // The left button leaves through onBackPressed without calling setResult, so the
                // caller gets the default canceled result.
                case R.id.btnActionLeft: {
                    onBackPressed();
                    break;
                }

                case R.id.btnActionRight: {
                    updateProfile();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
