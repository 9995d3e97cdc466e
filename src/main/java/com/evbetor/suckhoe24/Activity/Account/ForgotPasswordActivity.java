/*
 * Runs the forgot-password screen, which reads a phone number, confirms it in a popup, checks it
 * with the backend and then starts Firebase SMS verification. The confirm button opens
 * PopupConfirmMobileActivity; its "ACCEPT" result triggers the backend lookup. A found account
 * leads to the SMS permission check and then to checkPhoneExist, which opens the code-entry screen
 * or, when Firebase verifies on its own, the password screen. The waiting flag and pbWaiting are
 * shared by these async callbacks: a running lookup blocks new confirm clicks. A second button
 * calls the hotline number built in initUI once CALL_PHONE is granted.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.StringUtility;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.evbetor.suckhoe24lib.utils.Validation;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;

    private ProgressBar pbWaiting;
    protected EditText etMobile;
    private Button btnNext, btnCallHotline;
    /**
     * Never read in the code shown; the hotline flow requests with MY_CALL_RESULT_REQ_CODE
     * instead.
     */
    private final int requestCodeCallHolline = 1010;
    /**
     * Request code for the READ_SMS/RECEIVE_SMS request; it must differ from
     * MY_CALL_RESULT_REQ_CODE so that onRequestPermissionsResult can tell the two apart.
     */
    private final int requestCodeCallDoctorAdmin = 1020;

    private UserService userService;

    /**
     * True from the moment the lookup is queued until its callback finishes, so that onClick
     * ignores the confirm button meanwhile.
     */
    private Boolean waiting = false;

    /**
     * Filled in by initUI and later used by callHotline and by the hotline button label.
     */
    String mobile_hostline = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initUI();
    }

    /**
     * Any exception in here is only printed, so a missing view leaves the later fields null and
     * the screen partly wired.
     */
    private void initUI()
    {
        try {
            userService = APIService.getUserService(this);
            mobile_hostline = getString(R.string.mobile_hotline);
            // A call-centre number stored in preferences overrides the string resource; an empty
            // stored value keeps the resource number as it is.
            String callcenterNumber = PreferenceUtility.readString(this, "KEY_CALLCENTER_NUMBER","");
            if(callcenterNumber.length() > 0) {
                // Strips one known prefix so the rest can be re-prefixed uniformly, e.g.
                // "0987654321" becomes "987654321" and then "+84987654321". A stored "+84…" does
                // not start with "84", so it reaches the third branch; digits with none of these
                // prefixes are taken as they are.
                if(callcenterNumber.startsWith("0")) callcenterNumber = callcenterNumber.substring(1);
                else if(callcenterNumber.startsWith("84")) callcenterNumber = callcenterNumber.substring(2);
                else if(callcenterNumber.startsWith("+84")) callcenterNumber = callcenterNumber.substring(3);
                mobile_hostline = "+84"+callcenterNumber;
            }
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.text_btn_get_pass).toUpperCase());
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
            pbWaiting = (ProgressBar)findViewById(R.id.pbWaiting);
            etMobile = (EditText)findViewById(R.id.etMobile);
            btnNext = (Button) findViewById(R.id.btnNext);
            btnCallHotline = (Button) findViewById(R.id.btnCallHotline);
            btnNext.setOnClickListener(this);
            btnCallHotline.setOnClickListener(this);
            etMobile.requestFocus();
            btnCallHotline.setText("Gọi: "+mobile_hostline);
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Returns false both when Validation.isPhoneNumber rejects the trimmed text and when reading
     * the field throws; only the first case sets an error on the field.
     */
    private boolean validForm()
    {
        try {
            String vlMobile = etMobile.getText().toString().trim();
            if (!Validation.isPhoneNumber(vlMobile)) {
                etMobile.setError(getResources().getString(R.string.msg_err_mobile_valid));
                etMobile.requestFocus();
                return false;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends the trimmed number to userService.checkDoctorByMobile and moves on to SMS verification
     * only when the returned user id is positive. With no network it shows a toast and nothing
     * else happens.
     */
    private void checkPatientByMobile() {
        try {
            final String vlMobile = etMobile.getText().toString().trim();
            if(Utils.checkNetworkEnable(this)){
                pbWaiting.setVisibility(View.VISIBLE);
                UserRegist userRegist = new UserRegist();
                userRegist.setMobile(vlMobile);

                final APIRequest<UserRegist> m_APIRequest = new APIRequest<UserRegist>(this);
                m_APIRequest.setData(userRegist);

                Call<APIResponse<UserResponse>> callback = userService.checkDoctorByMobile(m_APIRequest);
                // Set just before enqueue; the finally block and onFailure are the only places it
                // is cleared.
                waiting = true;
                callback.enqueue(new retrofit2.Callback<APIResponse<UserResponse>>() {
                    @Override
                    public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                        try {
                            // A response that is not successful skips the whole block: no toast is
                            // shown and only the finally clean-up runs.
                            if(response.isSuccessful()){
                                APIResponse<UserResponse> result = response.body();
                                boolean isSuccess = false;
                                String msgError = "";
                                try
                                {
                                    // A null body or data throws here; the inner catch swallows
                                    // it, isSuccess stays false and the generic call_error toast
                                    // appears.
                                    if(result.getData().getUserId() > 0)
                                    {
                                        isSuccess = true;
                                        // When SMS permissions are still missing, this only fires
                                        // the request, and the flow resumes in
                                        // onRequestPermissionsResult under
                                        // requestCodeCallDoctorAdmin.
                                        if (checkAndRequestPermissions()) {
                                            checkPhoneExist(userRegist.getMobile());
                                        }
                                    }
                                    else {
                                        msgError = result.getMessage();
                                    }
                                }
                                catch (Exception e){e.printStackTrace();}
                                if(!isSuccess){
                                    // Uses the server's message when there is one and falls back
                                    // to call_error when it is null or empty.
                                    if(msgError == null || msgError.length() == 0) msgError = getString(R.string.call_error);
                                    Toast.makeText(ForgotPasswordActivity.this,msgError, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (Exception ex){ex.printStackTrace();}
                        finally {
                            waiting = false;
                            pbWaiting.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                        waiting = false;
                        pbWaiting.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordActivity.this, getString(R.string.call_error), Toast.LENGTH_LONG).show();
                    }
                });

            }
            else {
                Toast.makeText(ForgotPasswordActivity.this,getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Request code 1025 must match the check in onActivityResult, otherwise the popup's answer is
     * ignored.
     */
    public void showConfirmMobile() {
        try {
            final String vlMobile = etMobile.getText().toString().trim();
            Intent intent = new Intent(this, PopupConfirmMobileActivity.class);
            intent.putExtra("Mobile",vlMobile);
            intent.putExtra("PARAM_DESC_DIA",getString(R.string.title_dia_confirm_mobile_forgot_passs));
            startActivityForResult(intent, 1025);
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1025) {
                if (resultCode == RESULT_OK) {
                    String action = "";
                    // A missing extra leaves action empty, which matches neither branch, so
                    // nothing happens.
                    if(data.hasExtra("PARAM_ACTION_DIA")) {
                        action = data.getStringExtra("PARAM_ACTION_DIA");
                    }
                    // "CHANGE" only puts focus back on the field so the number can be edited;
                    // "ACCEPT" starts the backend lookup.
                    if(action.equals("CHANGE")){
                        etMobile.requestFocus();
                    }
                    else if (action.equals("ACCEPT")) {
                        checkPatientByMobile();
                    }
                }
            }
        }
        catch (Exception ex){ ex.printStackTrace(); }
    }

    /**
     * Returns true only when both SMS permissions are already granted. Otherwise it asks for both
     * under requestCodeCallDoctorAdmin and returns false, and the caller stops there.
     */
    private boolean checkAndRequestPermissions() {
        int read_sms = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int receive_sms = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);

        if (read_sms != PackageManager.PERMISSION_GRANTED || receive_sms != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS,Manifest.permission.RECEIVE_SMS},requestCodeCallDoctorAdmin);
            return false;
        }
        return true;
    }

    /**
     * strPhone is passed on unchanged to the next screens, while the +84 form built below is used
     * only for Firebase.
     */
    private void checkPhoneExist(final String strPhone) {
        pbWaiting.setVisibility(View.VISIBLE);
        String vlMobilePhone = strPhone;
        // contains(), not startsWith(), is tested, so any number with "+84" anywhere in it is sent
        // to Firebase unchanged. Other numbers get "+84" prefixed to the result of
        // StringUtility.getLeftString(…, 9).
        if (!vlMobilePhone.contains("+84")) {
            vlMobilePhone = "+84" + StringUtility.getLeftString(vlMobilePhone, 9);
        }

        // Binding the callbacks to this activity with a 30-second timeout means Firebase either
        // sends a code (onCodeSent), verifies on its own (onVerificationCompleted) or reports an
        // error (onVerificationFailed).
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                vlMobilePhone,
                30,               // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,        // Activity (for callback binding)
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        try {
                            // The verification id and resend token go to the code-entry screen,
                            // and finish() drops this screen from the back stack. The token is
                            // sent as its toString() text, not as the object.
                            Intent intent = new Intent(ForgotPasswordActivity.this, AcceptMobileAccountActivity.class);
                            intent.putExtra("PARAM_VERIFICATION_ID", verificationId);
                            intent.putExtra("PARAM_FORCE_RESENDING_TOKEN", forceResendingToken.toString());
                            intent.putExtra("Mobile", strPhone);
                            // The "From" marker is the same one the auto-verified path sends to
                            // AccountPasswordActivity.
                            intent.putExtra("From","ForgotPasswordActivity");
                            startActivity(intent);
                            finish();
                        }
                        catch (Exception ex){
                            ex.printStackTrace();
                            pbWaiting.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                        // Verified without a code, so the code screen is skipped and the new
                        // password is asked for next, as that screen does once a code is accepted.
                        pbWaiting.setVisibility(View.GONE);
                        // Only the mobile is set on this UserResponse; it is sent as Gson JSON
                        // under "UserInfo".
                        UserResponse userResponse = new UserResponse();
                        userResponse.setMobile(strPhone);
                        Intent intent = new Intent(ForgotPasswordActivity.this, AccountPasswordActivity.class);
                        intent.putExtra("From", "ForgotPasswordActivity");
                        intent.putExtra("UserInfo", new Gson().toJson(userResponse));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // Shows the same generic call_error toast for every verification error and
                        // keeps the user on this screen so they can retry.
                        Toast.makeText(ForgotPasswordActivity.this, getString(R.string.call_error), Toast.LENGTH_SHORT).show();
                        pbWaiting.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Distinct from the 1020 and 1025 codes, so the permission callback can route by request code.
     */
    private static final int MY_CALL_RESULT_REQ_CODE = 1021;
    private void checkCallHotline() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        // if permission not granted then request permission otherwise start intent
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Asking for permission ends here; the call itself happens in
            // onRequestPermissionsResult once it is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_CALL_RESULT_REQ_CODE);
        } else {
            callHotline();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCodeCallDoctorAdmin can be a case label because it is a final int field set from
        // a constant.
        switch (requestCode) {
            case MY_CALL_RESULT_REQ_CODE:
                try {
                    // Only one permission was requested under this code, so only the first result
                    // is checked. An empty array, such as from a cancelled request, counts as
                    // denied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        callHotline();
                    }
                    else {
                        Toast.makeText(ForgotPasswordActivity.this,getString(R.string.text_msg_not_permisstion), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Resumes the reset flow after the SMS permission dialog: verification starts with the
            // number currently in the field, read again because the lookup's local copy is out of
            // reach here.
            case requestCodeCallDoctorAdmin:
                try {
                    if (grantResults.length >0) {
                        for(int grantResult : grantResults) {
                            if(grantResult!=PackageManager.PERMISSION_GRANTED) {
                                break;
                            }
                        }
                    }
                    checkPhoneExist(etMobile.getText().toString().trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void callHotline() {
        try {
            String uri = "tel:" + mobile_hostline;
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // checkCallHotline gets CALL_PHONE first.
            Intent intentcall = new Intent(Intent.ACTION_CALL);
            intentcall.setData(Uri.parse(uri));
            startActivity(intentcall);
        }
        catch (Exception ex){ ex.printStackTrace(); }
    }

    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch (id) {
                case R.id.btnNext:
                    // validForm runs first, so its field error is shown even while a lookup is
                    // pending.
                    if (validForm() && !waiting) {
                        showConfirmMobile();
                    }
                    break;
                case R.id.btnCallHotline:
                    checkCallHotline();
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex){ ex.printStackTrace(); }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the system back button.
        if(id == android.R.id.home){
            onBackPressed(); return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
