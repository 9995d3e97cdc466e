/*
 * Collects a full name, a mobile number and a sector, confirms the number in a popup, and asks the
 * server whether that mobile already has an account. If it has none, SMS verification starts
 * through Firebase phone auth, and the flow moves to the code entry screen. Sectors load
 * asynchronously from a dictionaries request, are cached to SQLite and fill the spinner, whose
 * selection is kept in sectorId. The path runs onClick, validFormRegist, showConfirmMobile,
 * onActivityResult, actionRegistByMobile, then checkPhoneExist, either directly or after the SMS
 * permission dialog returns through onRequestPermissionsResult.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.evbetor.suckhoe24.Apdaters.SectorSpinnerAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetDictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.sqlite.SKDictionariesSql;
import com.evbetor.suckhoe24lib.tasks.GetDictionariesTask;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.StringUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.evbetor.suckhoe24lib.utils.Validation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etFullname;
    private EditText etMobile;
    private Spinner spSector;
    private Button btnNextRegister;

    private Toolbar toolbar;
    private ProgressBar pbWaiting;

    /**
     * True while the server check started by actionRegistByMobile is running; onClick and
     * actionRegistByMobile both refuse to start another while it is set.
     */
    private Boolean waiting = false;
    private String CodeOTP = "";

    private UserService userService;
    private List<Sector> lSectors = new ArrayList<>();
    /**
     * Sector chosen in the spinner. It is set to the first sector when the list loads, stays 0 if
     * the list never loads, and is copied into UserRegist when the server check starts.
     */
    private int sectorId = 0;

    /**
     * Kept so that onRequestPermissionsResult can resume phone verification with the same
     * registration data after the permission dialog closes.
     */
    private UserRegist mUserRegist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUI();
    }

    //*
    //Init UI
    //*
    private void initUI() {
        try {
            // The service must exist before any click can reach actionRegistByMobile, which
            // enqueues its call on it.
            userService = APIService.getUserService(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.text_btn_register).toUpperCase());
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            etFullname = (EditText) findViewById(R.id.etFullname);
            etMobile = (EditText) findViewById(R.id.etMobile);
            pbWaiting = (ProgressBar) findViewById(R.id.pbWaiting);
            spSector = findViewById(R.id.spSector);
            // Starts the asynchronous sector load; the spinner stays empty until it finishes.
            getDictionaries();

            btnNextRegister = (Button) findViewById(R.id.btnNextRegister);
            btnNextRegister.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches dictionaries only when the network is available, stamping the request with the
     * current time in dd/MM/yyyy HH:mm:ss; the result is saved to SQLite and its sectors fill the
     * spinner. Offline, nothing is requested and no message is shown, so the spinner stays empty
     * and sectorId stays 0.
     */
    private void getDictionaries() {
        try {
            if (Utils.checkNetworkEnable(RegisterActivity.this)) {
                boolean isRefresh = true;
                if (isRefresh) {
                    GetDictionaries getDictionaries = new GetDictionaries();
                    getDictionaries.setLastUpdateTime(DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy HH:mm:ss"));
                    GetDictionariesTask getDictionariesTask = new GetDictionariesTask(RegisterActivity.this, getDictionaries) {
                        @Override
                        protected void taskPreExcute() {
                            super.taskPreExcute();
                        }

                        @Override
                        protected void taskPostExcute(APIResponse<Dictionaries> result) {
                            try {
                                // Any failure here, such as a null result, is caught and leaves
                                // the spinner unchanged.
                                SKDictionariesSql.saveToSqlite(RegisterActivity.this, result.getData());
                                lSectors = result.getData().getSectors();
                                initSpinnerSector();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    getDictionariesTask.execute();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initSpinnerSector() {
        try {
            SectorSpinnerAdapter skSpinnerAdapter = new SectorSpinnerAdapter(lSectors);
            // Seeds sectorId with the first sector to match the spinner's initial position 0. An
            // empty list throws at get(0), which the catch below absorbs, so no adapter is set.
            sectorId = lSectors.get(0).getSectorId();
            spSector.setAdapter(skSpinnerAdapter);
            spSector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long mLastClickTime) {
                    // The adapter is built from lSectors, so the position indexes the same list.
                    sectorId = lSectors.get(position).getSectorId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*
    //Event Button Back on Tool Bar
    //*
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    //*
    //Show Confirm Mobile
    //*
    public void showConfirmMobile(String mobile) {
        try {
            Intent mIntent = new Intent(RegisterActivity.this, PopupConfirmMobileActivity.class);
            mIntent.putExtra("Mobile", mobile);
            // Request code 1026 links this launch to the branch in onActivityResult that reads the
            // popup's answer.
            startActivityForResult(mIntent, 1026);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*
    //On ActivityResult
    //*
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result for request 1026 is handled. CHANGE returns focus to the mobile
            // field for editing, ACCEPT starts the server check, and any other or missing action
            // does nothing.
            if (requestCode == 1026 && resultCode == Activity.RESULT_OK) {
                String action = "";
                if (data.hasExtra("PARAM_ACTION_DIA")) {
                    action = data.getStringExtra("PARAM_ACTION_DIA");
                }
                if (action.equals("CHANGE")) {
                    etMobile.requestFocus();
                } else if (action.equals("ACCEPT")) {
                    actionRegistByMobile();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*
    //Check list permission is not grant and Request permission
    //*
    private boolean checkAndRequestPermissions() {
        // Both READ_SMS and RECEIVE_SMS must be granted. If either is missing, the dialog asks for
        // both under request 1020, and the false result tells the caller to wait for
        // onRequestPermissionsResult.
        int read_sms = ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.READ_SMS);
        int receive_sms = ContextCompat.checkSelfPermission(RegisterActivity.this, Manifest.permission.RECEIVE_SMS);
        if (read_sms == PackageManager.PERMISSION_GRANTED && receive_sms == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS
                    ,
                    Manifest.permission.RECEIVE_SMS}, 1020);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After the dialog for request 1020 closes, verification continues with the number now in
        // the mobile field and the registration saved in mUserRegist; the grant results do not
        // change that path.
        if (requestCode == 1020) {
            try {
                if (grantResults.length > 0) {
                    boolean isAllow = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            isAllow = false;
                            break;
                        }
                    }
                }
                checkPhoneExist(etMobile.getText().toString().trim(), mUserRegist);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A number without '+84' becomes '+84' followed by what StringUtility.getLeftString(strPhone,
     * 9) returns. Firebase then either sends an SMS (onCodeSent), completes on its own or fails,
     * with a 30 second timeout.
     */
    private void checkPhoneExist(String strPhone, final UserRegist userRegist) {
        if (!strPhone.contains("+84")) {
            strPhone = "+84" + StringUtility.getLeftString(strPhone, 9);
        }
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                strPhone,        // Phone number to verify
                30,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    @Override
                    public void onCodeSent(String verificationId,
                                           PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        // The SMS verification code has been sent to the provided phone number, we
                        // now need to ask the user to enter the code and then construct a credential
                        // by combining the code with a verification ID.
                        Log.e("RegisterActivity", verificationId);

                        try {
                            // The code entry screen gets the verification id and the string form
                            // of the resend token, and the registration travels as JSON. This
                            // screen finishes, so back does not return to the filled form.
                            Intent messageIntent = new Intent(RegisterActivity.this, AcceptMobileAccountActivity.class);
                            messageIntent.putExtra("CodeOTP", CodeOTP);
                            messageIntent.putExtra("PARAM_VERIFICATION_ID", verificationId);
                            messageIntent.putExtra("PARAM_FORCE_RESENDING_TOKEN", forceResendingToken.toString());
                            messageIntent.putExtra("From", "RegisterActivity");
                            messageIntent.putExtra("UserRegist", ((new com.google.gson.Gson()).toJson(userRegist)));
                            startActivity(messageIntent);
                            finish();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                        Log.e("RegisterActivity", phoneAuthCredential.toString());
                        // Completion without a sent code ends in an error toast and no navigation,
                        // so registration continues only through onCodeSent.
                        Toast.makeText(RegisterActivity.this, getString(R.string.call_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // This callback is invoked in an invalid request for verification is made,
                        // for instance if the phone number format is not valid.
                        Log.e("RegisterActivity", e.toString());
                        // Failures such as a malformed number only show a toast; the form stays
                        // open for another try.
                        Toast.makeText(RegisterActivity.this, getString(R.string.call_error), Toast.LENGTH_SHORT).show();
                    }
                });        // OnVerificationStateChangedCallbacks
    }

    //*
    //Action regist user by moible
    //*
    private void actionRegistByMobile() {
        try {
            // Trimmed name and mobile; the mobile in params[1] is also the number that
            // checkPhoneExist verifies.
            final String[] params = new String[]{
                    etFullname.getText().toString().trim(),
                    etMobile.getText().toString().trim()
            };
            if (Utils.checkNetworkEnable(RegisterActivity.this)) {
                if (!waiting) {
                    final UserRegist userRegist = new UserRegist();
                    userRegist.setFullname(params[0]);
                    userRegist.setMobile(params[1]);
                    userRegist.setSectorId(sectorId);
                    userRegist.setDeviceModel(android.os.Build.MODEL);
                    userRegist.setDeviceId("");

                    // Set before the call is enqueued and cleared in both onResponse (in its
                    // finally block) and onFailure, so the guard and the progress bar end together
                    // on both paths.
                    waiting = true;
                    pbWaiting.setVisibility(View.VISIBLE);

                    APIRequest<UserRegist> m_APIRequest = new APIRequest<>(this);
                    m_APIRequest.setData(userRegist);
                    final Call<APIResponse<UserResponse>> callback = userService.checkDoctorByMobile(m_APIRequest);
                    callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                        @Override
                        public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                            String msgError = "";
                            try {
                                // A non-successful HTTP status shows no message; the finally block
                                // only clears the busy state.
                                if (response.isSuccessful()) {
                                    APIResponse<UserResponse> result = response.body();
                                    boolean isSuccess = false;
                                    try {
                                        // A userId of 0 means the server has no account for this
                                        // mobile, so registration continues; any other id counts
                                        // as taken and the server's message is shown. A null body
                                        // or null data throws here, is caught, and falls through
                                        // to the fallback toast.
                                        if (result.getData().getUserId() == 0) {
                                            isSuccess = true;
                                            //Mobile not registered yet: send SMS code
                                            mUserRegist = userRegist;
                                            // When permissions are missing, the permission
                                            // dialog's callback picks up from mUserRegist instead
                                            // of this call.
                                            if (checkAndRequestPermissions()) {
                                                checkPhoneExist(params[1], userRegist);
                                            }
                                        } else {
                                            msgError = result.getMessage();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // A null or empty server message is replaced by a generic
                                    // failure string.
                                    if (!isSuccess) {
                                        if (msgError == null || msgError.length() == 0) {
                                            msgError = getString(R.string.patient_login_fail);
                                        }
                                        Toast.makeText(RegisterActivity.this, msgError, Toast.LENGTH_LONG).show();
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
                        public void onFailure(Call<APIResponse<UserResponse>> call, Throwable throwable) {
                            // Network or parse failures clear the busy state and tell the user.
                            waiting = false;
                            pbWaiting.setVisibility(View.GONE);
                            Toast.makeText(RegisterActivity.this, getString(R.string.call_error), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Toast.makeText(RegisterActivity.this, getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*
    //Goto MessageAccept
    //*
    private void goAcceptMobile(String otp, UserRegist userRegist) {
        Intent messageIntent = new Intent(RegisterActivity.this, AcceptMobileAccountActivity.class);
        messageIntent.putExtra("CodeOTP", otp);
        messageIntent.putExtra("From", "RegisterActivity");
        messageIntent.putExtra("UserRegist", ((new com.google.gson.Gson()).toJson(userRegist)));
        startActivity(messageIntent);
        finish();
    }

    //*
    //Valid Form Register
    //*
    private boolean validFormRegist() {
        // Checks run in order and stop at the first failure, which puts an error on that field and
        // focuses it: blank name, then blank mobile, then a mobile that Validation.isPhoneNumber
        // rejects. The raw text is checked here, while actionRegistByMobile later uses the trimmed
        // text.
        try {
            String[] params = new String[]{
                    etFullname.getText().toString(),
                    etMobile.getText().toString()
            };
            if (params[0] == null || params[0].length() == 0 || params[0].trim().length() == 0) {
                etFullname.setError(getResources().getString(R.string.msg_err_fullname_null));
                etFullname.requestFocus();
                return false;
            } else if (params[1] == null || params[1].length() == 0 || params[1].trim().length() == 0) {
                etMobile.setError(getResources().getString(R.string.msg_err_mobile_null));
                etMobile.requestFocus();
                return false;
            } else if (!Validation.isPhoneNumber(params[1])) {
                etMobile.setError(getResources().getString(R.string.msg_err_mobile_valid));
                etMobile.requestFocus();
                return false;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnNextRegister: {
                    // Ignored while a server check is running. A valid form only opens the
                    // confirmation popup, and the registration itself waits for that popup's
                    // ACCEPT result.
                    if (!waiting) {
                        if (validFormRegist()) {
                            showConfirmMobile(etMobile.getText().toString().trim());
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
