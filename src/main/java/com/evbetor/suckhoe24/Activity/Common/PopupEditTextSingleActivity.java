/*
 * Shows a one-field edit popup whose mode comes from the launching intent. With PARAM_ACTION_DIA 1
 * (the default) it edits one profile field chosen by the "From" extra and saves it through
 * UserService.updateProfile; modes 2 and 3 just hand the trimmed text back to the caller. onCreate
 * must build the views in initUI before getDataIntent fills them. FieldName, typeView,
 * userResponse and waiting carry state from intent parsing through validForm and updateProfile to
 * saveSuccess. The result goes back as "From" plus "UserInfo" JSON, or as "From" plus
 * "PARAM_REMINDER" in modes 2 and 3.
 */
package com.evbetor.suckhoe24.Activity.Common;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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

public class PopupEditTextSingleActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle, tvError, btnActionLeft, btnActionRight;
    private EditText txtEditText;
    private UserService userService;
    private UserResponse userResponse;
    /**
     * Set while an updateProfile request is in flight, so repeated taps on the right button send
     * only one request; both network callbacks clear it.
     */
    private boolean waiting = false;
    /**
     * FieldName selects which profile field is edited and is echoed back in the result's "From"
     * extra; remiderDesc holds the text passed in for modes 2 and 3.
     */
    private String FieldName = "FULLNAME", remiderDesc = "";
    /**
     * Mode of the popup: 1 edits a profile field and saves it to the server, while 2 and 3 return
     * the entered text without a network call. Any other value leaves the views unfilled and makes
     * the right button do nothing.
     */
    private int typeView = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_edit_text_single);
        // Stretches the window to full width while keeping its height to the content.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // Tapping outside the window does not close it, so the user leaves through the buttons or
        // the back key.
        this.setFinishOnTouchOutside(false);
        initUI();
        // Runs after initUI because it writes into tvTitle and txtEditText. Before initUI they are
        // still null, and the resulting exception would be swallowed by getDataIntent's catch.
        getDataIntent();
    }

    private void initUI() {
        try {
            userService = APIService.getUserService(this);

            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvError = (TextView) findViewById(R.id.tvError);
            txtEditText = (EditText) findViewById(R.id.txtEditText);
            btnActionLeft = (TextView) findViewById(R.id.btnActionLeft);
            btnActionRight = (TextView) findViewById(R.id.btnActionRight);

            btnActionLeft.setOnClickListener(this);
            btnActionRight.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the intent extras and fills the title, hint and text for the chosen mode; FieldName
     * keeps "FULLNAME" and typeView keeps 1 when their extras are absent.
     */
    private void getDataIntent() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("From"))
                FieldName = intent.getStringExtra("From");

            if (intent.hasExtra("PARAM_ACTION_DIA"))
                typeView = intent.getIntExtra("PARAM_ACTION_DIA", 1);

            // In mode 1 the user comes from the "UserInfo" JSON extra. If that extra is missing,
            // or Gson throws while parsing it, the object from UserResponseImp.getObjecUser is
            // used instead.
            if (typeView == 1) {
                if (intent.hasExtra("UserInfo")) {
                    try {
                        String json = intent.getStringExtra("UserInfo");
                        userResponse = new Gson().fromJson(json, UserResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        userResponse = UserResponseImp.getObjecUser(this);
                    }
                } else {
                    userResponse = UserResponseImp.getObjecUser(this);
                }
                // An unmatched FieldName falls through the switch without changing the views,
                // leaving whatever the layout defines.
                if (userResponse != null) {
                    switch (FieldName) {
                        case "FULLNAME":
                            tvTitle.setText(getString(R.string.change_fullname));
                            txtEditText.setHint(getString(R.string.title_p_fullname));
                            txtEditText.setText(userResponse.getFullname());
                            break;
                        case "MOBILE":
                            tvTitle.setText(getString(R.string.change_mobile));
                            txtEditText.setHint(getString(R.string.title_p_mobile));
                            txtEditText.setText(userResponse.getMobile());
                            break;
                        case "DATEOFBIRTH":
                            tvTitle.setText(getString(R.string.change_dateofbirth));
                            txtEditText.setHint(getString(R.string.title_p_dateofbirth));
                            txtEditText.setText(userResponse.getBirthday());
                            // Switches the soft keyboard to a date/time input type; the text is
                            // never checked against a date format, only for being non-empty in
                            // validForm.
                            txtEditText.setInputType(InputType.TYPE_CLASS_DATETIME);
                            break;
                        case "CONGTAC":
                            tvTitle.setText(getString(R.string.change_congtac));
                            txtEditText.setHint(getString(R.string.title_a_congtac));
                            txtEditText.setText(userResponse.getCollaborateHistory());
                            break;
                        case "DEGREE":
                            tvTitle.setText(getString(R.string.change_chuyennganh));
                            txtEditText.setHint(getString(R.string.title_a_chuyennganh));
                            txtEditText.setText(userResponse.getDegree());
                            break;
                        case "COMMENT":
                            tvTitle.setText(getString(R.string.change_ghichu));
                            txtEditText.setHint(getString(R.string.title_a_ghichu));
                            txtEditText.setText(userResponse.getComments());
                            break;
                    }
                }
            } else if (typeView == 2) {
                // Modes 2 and 3 differ only in the title and hint strings here and in the
                // empty-input error shown in onClick. Both prefill the box with the
                // "PARAM_REMINDER" extra, or with an empty string when it is absent.
                if (intent.hasExtra("PARAM_REMINDER"))
                    remiderDesc = intent.getStringExtra("PARAM_REMINDER");

                tvTitle.setText(getString(R.string.title_ut_remider));
                txtEditText.setHint(getString(R.string.title_ut_remider));
                txtEditText.setText(remiderDesc);

            } else if (typeView == 3) {
                if (intent.hasExtra("PARAM_REMINDER"))
                    remiderDesc = intent.getStringExtra("PARAM_REMINDER");

                tvTitle.setText(getString(R.string.title_do_remider));
                txtEditText.setHint(getString(R.string.title_do_remider));
                txtEditText.setText(remiderDesc);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the trimmed input for the current FieldName and, on failure, writes the matching
     * message into tvError. It returns true only for a recognised FieldName whose check passes, so
     * an unknown FieldName always yields false and blocks the save.
     */
    private boolean validForm() {
        try {
            String vlEditText = txtEditText.getText().toString().trim();
            switch (FieldName) {
                case "FULLNAME":
                    if (vlEditText == null || vlEditText.length() <= 0) {
                        tvError.setText(getString(R.string.fullname_require));
                    } else {
                        return true;
                    }
                    break;
                case "MOBILE":
                    // MOBILE needs at least 10 characters after trimming, with no digit check:
                    // "0123456789" (length 10) passes, while "012345678" (length 9) shows
                    // mobile_require. Every other field only has to be non-empty.
                    if (vlEditText == null || vlEditText.length() < 10) {
                        tvError.setText(getString(R.string.mobile_require));
                    } else {
                        return true;
                    }
                    break;
                case "DATEOFBIRTH":
                    if (vlEditText == null || vlEditText.length() <= 0) {
                        tvError.setText(getString(R.string.dateofbirth_require));
                    } else {
                        return true;
                    }
                    break;
                case "CONGTAC":
                    if (vlEditText == null || vlEditText.length() <= 0) {
                        tvError.setText(getString(R.string.congtac_require));
                    } else {
                        return true;
                    }
                    break;
                case "DEGREE":
                    if (vlEditText == null || vlEditText.length() <= 0) {
                        tvError.setText(getString(R.string.chuyennganh_require));
                    } else {
                        return true;
                    }
                    break;
                case "COMMENT":
                    if (vlEditText == null || vlEditText.length() <= 0) {
                        tvError.setText(getString(R.string.ghichu_require));
                    } else {
                        return true;
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Mode 1 save path: nothing happens while a request is pending or validation fails. Otherwise
     * the trimmed text goes into the matching setter on userResponse, and the whole object is sent
     * as the data of an APIRequest.
     */
    private void updateProfile() {
        if (!waiting && validForm()) {
            // Set before enqueue so a second tap during the call is ignored; the finally block in
            // onResponse and the onFailure handler clear it again.
            waiting = true;
            String vlEditText = txtEditText.getText().toString().trim();
            // The local object is edited before the server answers, and saveSuccess later
            // serializes this locally edited object rather than any data the server returns.
            switch (FieldName) {
                case "FULLNAME":
                    userResponse.setFullname(vlEditText);
                    break;
                case "MOBILE":
                    userResponse.setMobile(vlEditText);
                    break;
                case "DATEOFBIRTH":
                    userResponse.setBirthday(vlEditText);
                    break;
                case "CONGTAC":
                    userResponse.setCollaborateHistory(vlEditText);
                    break;
                case "DEGREE":
                    userResponse.setDegree(vlEditText);
                    break;
                case "COMMENT":
                    userResponse.setComments(vlEditText);
                    break;
            }
            APIRequest<UserResponse> m_APIRequest = new APIRequest<>(this);
            m_APIRequest.setData(userResponse);
            Call<APIResponse<UserResponse>> callback = userService.updateProfile(m_APIRequest);

            // Retrofit delivers these callbacks asynchronously on Android's main thread, which is
            // why they can update views directly.
            callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                @Override
                public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                    try {
                        if (response.isSuccessful()) {
                            APIResponse<UserResponse> result = response.body();
                            if (result != null) {
                                // Status 1 counts as success: the server message is toasted and
                                // the popup closes with the result. Any other status keeps the
                                // popup open and shows the server message in tvError.
                                if (result.getStatus() == 1) {
                                    tvError.setVisibility(View.GONE);
                                    Toast.makeText(PopupEditTextSingleActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                                    saveSuccess();
                                } else {
                                    tvError.setVisibility(View.VISIBLE);
                                    tvError.setText(result.getMessage());
                                }
                            } else {
                                // An empty body and a non-2xx HTTP code both show the generic
                                // update_err_message in tvError.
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
                        // Cleared in finally so that an exception above still lets the user retry.
                        waiting = false;
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                    // Network or conversion failure: the flag is cleared so the right button works
                    // again, and the generic error is shown.
                    waiting = false;
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.update_err_message));
                }
            });
        }
    }

    /**
     * Returns RESULT_OK with "From" and the edited user serialized back to JSON under "UserInfo",
     * the same key the popup reads on entry, then closes.
     */
    private void saveSuccess() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("From", FieldName);
            returnIntent.putExtra("UserInfo", new Gson().toJson(userResponse));
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The left button goes back, which finishes without setResult, so the caller receives
     * RESULT_CANCELED; the right button acts according to typeView.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnActionLeft:
                    onBackPressed();
                    break;
                case R.id.btnActionRight:
                    if (typeView == 1) {
                        updateProfile();
                    } else if (typeView == 2) {
                        // Modes 2 and 3 skip validForm and only reject empty trimmed text, with an
                        // error string that differs per mode. Non-empty text is returned under
                        // "PARAM_REMINDER" with RESULT_OK.
                        String vlEditText = txtEditText.getText().toString().trim();
                        if (vlEditText.isEmpty()) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(R.string.chua_nhap_chi_dinh_thuoc);
                            return;
                        }
                        tvError.setVisibility(View.GONE);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("From", FieldName);
                        returnIntent.putExtra("PARAM_REMINDER", vlEditText);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else if (typeView == 3) {
                        String vlEditText = txtEditText.getText().toString().trim();
                        if (vlEditText.isEmpty()) {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(R.string.chua_nhap_ghichu);
                            return;
                        }
                        tvError.setVisibility(View.GONE);

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("From", FieldName);
                        returnIntent.putExtra("PARAM_REMINDER", vlEditText);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                    break;

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
