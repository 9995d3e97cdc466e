/*
 * Lets a user set a new password either after registering or after a forgotten-password flow, with
 * the "From" intent extra choosing which request is sent and which screen follows. onCreate reads
 * the extras into ViewFrom and mUserInfo, then finds the views and wires the button, then fills
 * the title and user labels. That order matters because bindInfoUI needs both the parsed extras
 * and the views. A button press validates the two fields and sends either initPass or
 * doctorChangePassVerified through Retrofit, and both paths share the waiting flag and progress
 * bar. On success goSuccessSetPass either opens a success screen or shows a popup whose result may
 * close this activity.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.ChangePass;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountPasswordActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tvFullname, tvMobile;
    private ProgressBar pbWaiting;
    private EditText etPassword, etConfirmPassword;
    private Button btnSetPass;
    private UserService userService;
    /**
     * Starts as an empty string so the equals checks below work when no "From" extra was passed;
     * only "RegisterActivity" and "ForgotPasswordActivity" make the button send anything.
     */
    private String ViewFrom = "";
    /**
     * User parsed from the "UserInfo" JSON extra; it supplies the user id and mobile for both
     * requests and for the success screen.
     */
    private UserResponse mUserInfo;
    /**
     * True from just before a request is enqueued until its callback finishes; both send methods
     * check it, so extra taps during a request do not send a duplicate.
     */
    private Boolean waiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_password);

        getDataIntent();
        initControlUI();
        bindInfoUI();
    }

    /**
     * A missing or empty "UserInfo" extra leaves mUserInfo null; malformed JSON is caught by the
     * inner try, so the "From" value already read is kept.
     */
    private void getDataIntent(){
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("From")) {
                ViewFrom = intent.getStringExtra("From");
            }

            if (intent.hasExtra("UserInfo")) {
                String strUserInfo = intent.getStringExtra("UserInfo");
                if (strUserInfo != null && strUserInfo.length() > 0) {
                    try {
                        mUserInfo = new Gson().fromJson(strUserInfo, UserResponse.class);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindInfoUI() {
        try {
            // The title is replaced only for the two known sources; any other source keeps the
            // upper-cased default set in initControlUI.
            if (ViewFrom.equals("RegisterActivity")) {
                toolbar.setTitle(getString(R.string.title_set_pass));
            } else if(ViewFrom.equals("ForgotPasswordActivity")) {
                toolbar.setTitle(getString(R.string.title_set_pass_forgot));
            }

            if (mUserInfo != null) {
                // A positive id shows the name plus a labelled mobile; otherwise only the mobile
                // is shown, with the label moved to the name line. For example, userId 0 with
                // mobile 0901 shows "Số điện thoại: " above "0901".
                if (mUserInfo.getUserId() > 0) {
                    tvFullname.setText(mUserInfo.getFullname());
                    tvMobile.setText("SĐT: " + mUserInfo.getMobile());
                } else {
                    tvFullname.setText("Số điện thoại: ");
                    tvMobile.setText(mUserInfo.getMobile());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registration path: sends only the trimmed new password and the user id, wrapped in an
     * APIRequest, to initPass. validFormPass runs before the waiting check, so a tap during a
     * request can still show field errors but sends nothing.
     */
    private void actionSetPass() {
        try {
            if(validFormPass() && !waiting){
                if (Utils.checkNetworkEnable(this)) {
                    ChangePass changePass = new ChangePass();
                    changePass.setNewPass(etPassword.getText().toString().trim());
                    changePass.setUserId(mUserInfo.getUserId());
                    // Set before enqueue so that taps made while the call is in flight are ignored
                    // until a callback resets it.
                    waiting = true;
                    pbWaiting.setVisibility(View.VISIBLE);

                    APIRequest<ChangePass> m_APIRequest = new APIRequest<ChangePass>(this);
                    m_APIRequest.setData(changePass);

                    Call<APIResponse<UserResponse>> callback = userService.initPass(m_APIRequest);
                    callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                        @Override
                        public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                            try {
                                if (response.isSuccessful()) {
                                    APIResponse<UserResponse> result = response.body();
                                    // Success needs a body whose status equals 1. Any other status
                                    // uses the server's message, falling back to setpass_fail when
                                    // that message is null or empty. An HTTP response that is not
                                    // successful shows no toast and only resets the spinner.
                                    boolean isSuccess = false;
                                    String msgError = "";
                                    try {
                                        if (result != null && result.getStatus() == 1) {
                                            isSuccess = true;
                                            // When the server returns no user data, the user that
                                            // opened this screen is passed on instead.
                                            if (result.getData() != null) {
                                                goSuccessSetPass(result.getData());
                                            } else {
                                                goSuccessSetPass(mUserInfo);
                                            }
                                        }

                                        if (result != null && !isSuccess) {
                                            msgError = result.getMessage();
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!isSuccess) {
                                        if (msgError == null || msgError.length() == 0) {
                                            msgError = getString(R.string.setpass_fail);
                                        }
                                        Toast.makeText(AccountPasswordActivity.this, msgError, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }  finally {
                                // Runs in finally so the flag and spinner are reset even if
                                // goSuccessSetPass or the toast throws.
                                waiting = false;
                                pbWaiting.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                            // A transport failure re-enables the button and tells the user it failed.
                            waiting = false;
                            pbWaiting.setVisibility(View.GONE);
                            Toast.makeText(AccountPasswordActivity.this, getString(R.string.setpass_fail), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(this, getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forgot-password path: writes the trimmed password into mUserInfo itself and sends the whole
     * user object to doctorChangePassVerified. The response handling matches actionSetPass.
     */
    private void changePassVerified() {
        try {
            if(validFormPass() && !waiting) {
                if (Utils.checkNetworkEnable(this)) {
                    // This changes the shared mUserInfo, so the same object, password included, is
                    // what goSuccessSetPass gets when the response carries no data.
                    mUserInfo.setPassword(etPassword.getText().toString().trim());
                    waiting = true;
                    pbWaiting.setVisibility(View.VISIBLE);
                    APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(this);
                    m_APIRequest.setData(mUserInfo);
                    Call<APIResponse<UserResponse>> callback = userService.doctorChangePassVerified(m_APIRequest);
                    callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                        @Override
                        public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                            try {
                                if (response.isSuccessful()) {
                                    APIResponse<UserResponse> result = response.body();
                                    boolean isSuccess = false;
                                    String msgError = "";
                                    try {
                                        if (result != null && result.getStatus() == 1) {
                                            isSuccess = true;
                                            if (result.getData() != null) {
                                                goSuccessSetPass(result.getData());
                                            } else {
                                                goSuccessSetPass(mUserInfo);
                                            }
                                        }

                                        if (result != null && !isSuccess) {
                                            msgError = result.getMessage();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!isSuccess) {
                                        if (msgError == null || msgError.length() == 0) {
                                            msgError = getString(R.string.setpass_fail);
                                        }
                                        Toast.makeText(AccountPasswordActivity.this, msgError, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                waiting = false;
                                pbWaiting.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                            waiting = false;
                            pbWaiting.setVisibility(View.GONE);
                            Toast.makeText(AccountPasswordActivity.this, getString(R.string.setpass_fail), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(this, getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For the forgot-password source it shows a popup and keeps this screen open. For any other
     * source it opens RegisterSuccessActivity and finishes this one.
     */
    private void goSuccessSetPass(UserResponse userResponse){
        try {
            if (ViewFrom.equals("ForgotPasswordActivity")) {
                showBoxChangePassVerifySuccess();
            } else {
                Intent intent = new Intent(this, RegisterSuccessActivity.class);
                intent.putExtra("From", ViewFrom);

                // Only a user with a positive id is cached and forwarded; otherwise the success
                // screen receives only the "From" extra.
                if(userResponse != null && userResponse.getUserId() > 0){
                    PreferenceUtility.writeString(this,
                            "KEY_CACHE_BACSY24H_USER_DOCTOR",
                            new Gson().toJson(userResponse));

                    // The mobile is copied after caching, so the cached JSON keeps the server's
                    // mobile while the forwarded extra carries the one this screen was opened
                    // with.
                    userResponse.setMobile(mUserInfo.getMobile());

                    String strUserResponse = new Gson().toJson(userResponse);
                    intent.putExtra("UserInfo", strUserResponse);
                }

                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showBoxChangePassVerifySuccess() {
        try {
            Intent intent = new Intent(this, PopupSelectCallActivity.class);
            intent.putExtra("PARAM_TITLE_DIA", getString(R.string.title_set_pass_forgot));
            intent.putExtra("PARAM_DESC_DIA", getString(R.string.title_note_change_pass_success));
            intent.putExtra("From", 1);
            // Request code 1028 is matched in onActivityResult to handle the popup's answer.
            this.startActivityForResult(intent, 1028);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result from the popup is handled: the action "GOHOME" closes this screen,
            // while any other action or a missing extra leaves it open.
            if (requestCode == 1028 && resultCode == RESULT_OK) {
                String action = "";
                if (data.hasExtra("PARAM_ACTION_DIA")) {
                    action = data.getStringExtra("PARAM_ACTION_DIA");
                }

                if (action.equals("GOHOME")) {
                    finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*Valid form pass*/
    private boolean validFormPass() {
        // Returns true only when both fields pass. The first failing field gets the error message
        // and the focus, so at most one error shows at a time.
        try {
            String[] arrayPas = new String[]{
                    etPassword.getText().toString(),
                    etConfirmPassword.getText().toString()
            };

            // The length is measured after trimming. For example, "  abc12 " trims to "abc12",
            // which is 5 characters and is rejected.
            if (arrayPas[0] == null || arrayPas[0].length() == 0 || arrayPas[0].trim().length() < 6) {
                etPassword.setError(getResources().getString(R.string.msg_err_pass_null_valid));
                etPassword.requestFocus();
                return false;
            }
            else if (arrayPas[1] == null || arrayPas[1].length() == 0 || arrayPas[1].trim().length() < 6 || !arrayPas[1].equals(arrayPas[0])) {
                etConfirmPassword.setError(getResources().getString(R.string.msg_err_pass_error));
                etConfirmPassword.requestFocus();
                return false;
            }
            else {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when an exception is thrown above, which makes the form count as invalid.
        return false;
    }

    private void initControlUI(){
        try {

            // The service is created before the button is wired, because both click paths use it.
            userService = APIService.getUserService(this);

            toolbar = findViewById(R.id.toolbar);
            // Default title; bindInfoUI may replace it with a source-specific title right after
            // this method returns.
            toolbar.setTitle(getString(R.string.text_btn_get_pass).toUpperCase());
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            tvFullname = findViewById(R.id.tvFullname);
            tvMobile = findViewById(R.id.tvMobile);
            pbWaiting = findViewById(R.id.pbWaiting);
            etPassword = findViewById(R.id.etPassword);
            etConfirmPassword = findViewById(R.id.etConfirmPassword);
            btnSetPass = findViewById(R.id.btnSetPass);

            btnSetPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button dispatches on the source screen; with any other ViewFrom value a
                    // tap does nothing.
                    if (ViewFrom.equals("ForgotPasswordActivity")) {
                        changePassVerified();
                    } else if(ViewFrom.equals("RegisterActivity")) {
                        actionSetPass();
                    }
                }
            });
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
