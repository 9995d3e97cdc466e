/*
 * Confirms ownership of a phone number with a six-character code shown across six one-character
 * fields, then hands the user on to AccountPasswordActivity. The code can arrive from the
 * launching intent, from the SmsReceiver listener, or from an EventBus event, and bindCodeOTP
 * spreads it over the fields. On Next, goVerify joins the fields and signs in to Firebase with a
 * PhoneAuthCredential built from verificationId. After a successful sign-in, the register flow
 * first calls the backend doctorRegistByMobileFB, while the forgot-password flow goes straight to
 * goAccountPassword. The flags waiting and waitingOpen keep a second request or a second screen
 * launch from starting while one is in progress.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Utils.MessageEvent;
import com.evbetor.suckhoe24.receivers.SmsReceiver;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserRegist;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.StringUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptMobileAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Code to prefill, from the intent, an SMS or an EventBus event; bindCodeOTP uses it only when
     * it is exactly six characters long.
     */
    private String CodeOTP = "";
    /**
     * Name of the calling screen. "RegisterActivity" and "ForgotPasswordActivity" pick the toolbar
     * text, the post-sign-in path and whether resend works. Any other value leaves the screen
     * unlabelled and makes a successful sign-in do nothing.
     */
    private String From = "";

    /*INPUT OF VIRTUAL KEYBOARD*/
    InputMethodManager inputMethodManager;

    private TextView tvFirstCharFullname;
    private TextView tvFullname;
    private TextView tvMobile;

    /**
     * Each field holds one character of the code; the watchers and focus listeners in setEventUI
     * move the cursor between them in order.
     */
    private EditText etOTP1;
    private EditText etOTP2;
    private EditText etOTP3;
    private EditText etOTP4;
    private EditText etOTP5;
    private EditText etOTP6;

    private ProgressBar pbWaiting;

    private Button btnNextAccept;
    private Button btnResentOTP;

    private Toolbar toolbar;

    /*API SERVICES*/
    private UserService userService;

    /*EVENT BUS*/
    private EventBus eventBus;

    /**
     * True while the backend registration call is outstanding. It blocks both buttons and a second
     * call, and both Retrofit callbacks reset it.
     */
    private Boolean waiting = false;

    /*CACHE DATA OBJECTS*/
    private UserRegist mUserRegist;

    /**
     * Phone number shown on screen and written into the UserResponse handed to the password
     * screen.
     */
    private String vlMobile = "";

    /**
     * Stops goAccountPassword from launching the next screen twice; it is cleared in onResume and
     * whenever the launch does not happen.
     */
    private Boolean waitingOpen = false;

    boolean verifyMobile = false;
    /**
     * Firebase verification id that getCredential pairs with the typed code; it comes from the
     * intent and is replaced by each onCodeSent after a resend.
     */
    String verificationId = "";
    String forceResendingToken = "";

    /**
     * Takes the default EventBus here so the same instance is registered in initControlUI and
     * unregistered in onDestroy.
     */
    public AcceptMobileAccountActivity() {
        eventBus = EventBus.getDefault();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_mobile_account);

        //Init control
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Views must be found before getDataIntent and bindCodeOTP touch them. The code is bound
        // before setEventUI attaches the watchers, so prefilling the fields does not trigger their
        // focus jumps.
        initControlUI();
        getDataIntent();
        bindCodeOTP();
        setEventUI();
        bindInfor();
    }


    /**
     * Copies optional extras into fields; a missing extra keeps the field's initial value.
     * UserRegist arrives as a JSON string, and a parse failure is printed and leaves mUserRegist
     * null.
     */
    private void getDataIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("CodeOTP"))
            CodeOTP = intent.getStringExtra("CodeOTP");

        if (intent.hasExtra("PARAM_VERIFICATION_ID"))
            verificationId = intent.getStringExtra("PARAM_VERIFICATION_ID");

        if (intent.hasExtra("PARAM_FORCE_RESENDING_TOKEN"))
            forceResendingToken = intent.getStringExtra("PARAM_FORCE_RESENDING_TOKEN");

        if (intent.hasExtra("From"))
            From = intent.getStringExtra("From");

        if (intent.hasExtra("Mobile"))
            vlMobile = intent.getStringExtra("Mobile");

        /*GET EXTRA USERREGIST*/
        if (intent.hasExtra("UserRegist")) {
            String mStr = intent.getStringExtra("UserRegist");
            try {
                if (mStr != null && mStr.length() > 0) {
                    mUserRegist = new Gson().fromJson(mStr, UserRegist.class);
                    // The mobile taken from UserRegist is provisional: the Mobile extra read again
                    // below wins. For example, a UserRegist mobile "A" with a Mobile extra "B"
                    // leaves vlMobile as "B".
                    vlMobile = mUserRegist.getMobile();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (intent.hasExtra("Mobile"))
            vlMobile = intent.getStringExtra("Mobile");

    }

    /**
     * Sets up the toolbar with an up arrow, then fills the header by flow. Register shows the
     * name, its first character from Utils and the mobile, and only when UserRegist was parsed.
     * Forgot-password puts a prompt string where the name would go.
     */
    private void bindInfor() {
        try {
            /*CONTROL TOOLBAR*/
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            /*FROM ACTIVITY REGIST*/
            if (From.equals("RegisterActivity")) {
                toolbar.setTitle(getString(R.string.title_accept_mobile_regist).toUpperCase());
                if (mUserRegist != null) {
                    tvFullname.setText(mUserRegist.getFullname());
                    tvFirstCharFullname.setText(Utils.getFirstCharFullnam(mUserRegist.getFullname()));
                    tvMobile.setText(vlMobile);
                }


            } else if (From.equals("ForgotPasswordActivity")) {//From Activity Forgot Password
                toolbar.setTitle(getString(R.string.title_accept_mobile_regist).toUpperCase());
                tvFullname.setText(getString(R.string.text_p_ip_mobile));
                tvMobile.setText(vlMobile);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Installs two behaviours. Focusing a field whose earlier fields are not all filled sends
     * focus to the first empty one. Typing a single character moves forward, while any other
     * length, such as an empty field after a delete, moves back and selects the previous field so
     * the next key replaces it.
     */
    private void setEventUI() {

        /*CONTROL CAN NOT CLICK ON EDITEXT*/
        etOTP2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Example: tapping the second box while the first is empty puts the cursor and
                // keyboard on the first box instead.
                if (hasFocus) {
                    if (!(etOTP1.getText().toString().length() > 0)) {
                        if (etOTP1.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP1, 0);
                        }
                    }
                }
            }
        });

        etOTP3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!(etOTP1.getText().toString().length() > 0)) {
                        if (etOTP1.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP1, 0);
                        }
                    } else {
                        if (!(etOTP2.getText().toString().length() > 0)) {
                            if (etOTP2.requestFocus()) {
                                inputMethodManager.showSoftInput(etOTP2, 0);
                            }
                        }
                    }
                }
            }
        });

        etOTP4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks earlier boxes from first to third and stops at the first empty one, so
                // the digits can only be entered left to right.
                if (hasFocus) {
                    if (!(etOTP1.getText().toString().length() > 0)) {
                        if (etOTP1.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP1, 0);
                        }
                    } else if (!(etOTP2.getText().toString().length() > 0)) {
                        if (etOTP2.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP2, 0);
                        }
                    } else if (!(etOTP3.getText().toString().length() > 0)) {
                        if (etOTP3.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP3, 0);
                        }
                    }
                }
            }
        });
        etOTP5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!(etOTP1.getText().toString().length() > 0)) {
                        if (etOTP1.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP1, 0);
                        }
                    } else if (!(etOTP2.getText().toString().length() > 0)) {
                        if (etOTP2.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP2, 0);
                        }
                    } else if (!(etOTP3.getText().toString().length() > 0)) {
                        if (etOTP3.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP3, 0);
                        }
                    } else if (!(etOTP4.getText().toString().length() > 0)) {
                        if (etOTP4.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP4, 0);
                        }
                    }
                }
            }
        });
        etOTP6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!(etOTP1.getText().toString().length() > 0)) {
                        if (etOTP1.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP1, 0);
                        }
                    } else if (!(etOTP2.getText().toString().length() > 0)) {
                        if (etOTP2.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP2, 0);
                        }
                    } else if (!(etOTP3.getText().toString().length() > 0)) {
                        if (etOTP3.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP3, 0);
                        }
                    } else if (!(etOTP4.getText().toString().length() > 0)) {
                        if (etOTP4.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP4, 0);
                        }
                    } else if (!(etOTP5.getText().toString().length() > 0)) {
                        if (etOTP5.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP5, 0);
                        }
                    }
                }
            }
        });

        /*CONTROL CHANGER OF EDITEXT*/
        etOTP1.addTextChangedListener(new TextWatcher() {
            // The first field has no previous box, so only the forward move applies; clearing it
            // leaves focus where it is.
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // Exactly one character advances. The check reads the field itself rather than
                    // the callback arguments.
                    if (etOTP1.getText().toString().length() == 1) {
                        if (etOTP2.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP2, 0);
                            etOTP2.selectAll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOTP2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // Any length other than one, including zero after a delete, sends focus back
                    // to the first field with its text selected.
                    if (etOTP2.getText().toString().length() == 1) {
                        if (etOTP3.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP3, 0);
                            etOTP3.selectAll();
                        }
                    } else {
                        if (etOTP1.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP1, 0);
                            etOTP1.selectAll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOTP3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (etOTP3.getText().toString().length() == 1) {
                        if (etOTP4.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP4, 0);
                            etOTP4.selectAll();
                        }
                    } else {
                        if (etOTP2.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP2, 0);
                            etOTP2.selectAll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOTP4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (etOTP4.getText().toString().length() == 1) {
                        if (etOTP5.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP5, 0);
                            etOTP5.selectAll();
                        }
                    } else {
                        if (etOTP3.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP3, 0);
                            etOTP3.selectAll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOTP5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (etOTP5.getText().toString().length() == 1) {
                        if (etOTP6.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP6, 0);
                            etOTP6.selectAll();
                        }

                    } else {
                        if (etOTP4.requestFocus()) {
                            inputMethodManager.showSoftInput(etOTP4, 0);
                            etOTP4.selectAll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etOTP6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A filled last field ends input, so the keyboard is hidden through
                    // Utils.hideKeyboard instead of moving on.
                    if (etOTP6.getText().toString().length() == 1) {

                        Utils.hideKeyboard(AcceptMobileAccountActivity.this);

                    } else {
                        if (etOTP5.requestFocus()) {
                            // Here the keyboard is requested only when the input method manager
                            // reports it is not already active.
                            if (!inputMethodManager.isActive())
                                inputMethodManager.showSoftInput(etOTP5, 0);
                            etOTP5.selectAll();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*SET EVENT OF BUTTON*/
        btnNextAccept.setOnClickListener(this);
        // Both buttons go through onClick, which checks the waiting flag.
        btnResentOTP.setOnClickListener(this);

    }

    /**
     * Splits a six-character code one character per field, so "123456" puts '1' in the first box
     * through '6' in the sixth. Any other length, or null, empties all six. Once setEventUI has
     * run, each setText also fires that field's watcher and moves focus.
     */
    private void bindCodeOTP() {
        try {
            if (CodeOTP != null && CodeOTP.length() == 6) {
                etOTP1.setText(Character.toString(CodeOTP.charAt(0)));
                etOTP2.setText(Character.toString(CodeOTP.charAt(1)));
                etOTP3.setText(Character.toString(CodeOTP.charAt(2)));
                etOTP4.setText(Character.toString(CodeOTP.charAt(3)));
                etOTP5.setText(Character.toString(CodeOTP.charAt(4)));
                etOTP6.setText(Character.toString(CodeOTP.charAt(5)));
            } else {
                etOTP1.setText("");
                etOTP2.setText("");
                etOTP3.setText("");
                etOTP4.setText("");
                etOTP5.setText("");
                etOTP6.setText("");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resolves the user API service, registers for EventBus events, finds all views and attaches
     * the SMS listener. An exception at any step is printed, and the steps after it are skipped.
     */
    private void initControlUI() {
        try {
            /*BASE SERVICE*/
            userService = APIService.getUserService(this);
            /*REGISTER EVENT BUS*/
            eventBus.register(this);

            tvFirstCharFullname = (TextView) findViewById(R.id.tvFirstCharFullname);
            tvFullname = (TextView) findViewById(R.id.tvFullname);
            tvMobile = (TextView) findViewById(R.id.tvMobile);

            etOTP1 = (EditText) findViewById(R.id.etOTP1);
            etOTP2 = (EditText) findViewById(R.id.etOTP2);
            etOTP3 = (EditText) findViewById(R.id.etOTP3);
            etOTP4 = (EditText) findViewById(R.id.etOTP4);
            etOTP5 = (EditText) findViewById(R.id.etOTP5);
            etOTP6 = (EditText) findViewById(R.id.etOTP6);

            pbWaiting = (ProgressBar) findViewById(R.id.pbWaiting);

            btnNextAccept = (Button) findViewById(R.id.btnNextAccept);
            btnResentOTP = (Button) findViewById(R.id.btnResentOTP);

            SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
                @Override
                public void messageReceived(String messageText) {
                    try {
                        // Only a message body of exactly six characters is taken as the code;
                        // other texts are ignored, and a null text throws inside the try and is
                        // printed.
                        if (messageText.length() == 6) {
                            CodeOTP = messageText;
                            bindCodeOTP();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs after a successful Firebase sign-in in the register flow. With no network it only shows
     * a toast. With no parsed UserRegist, or an empty name or mobile, it returns with no message.
     * Otherwise it sends UserRegist to doctorRegistByMobileFB asynchronously.
     */
    private void actionVerifyAccount() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                if (mUserRegist != null && mUserRegist.getFullname().length() > 0 && mUserRegist.getMobile().length() > 0) {
                    // Setting waiting before the call and clearing it in both callbacks limits
                    // this to one outstanding registration request.
                    if (!waiting) {
                        waiting = true;
                        pbWaiting.setVisibility(View.VISIBLE);
                        Log.e("actionVerifyAccount", new Gson().toJson(mUserRegist));
                        APIRequest<UserRegist> m_APIRequest = new APIRequest<UserRegist>(this);
                        m_APIRequest.setData(mUserRegist);
                        Call<APIResponse<UserResponse>> callback = userService.doctorRegistByMobileFB(m_APIRequest);
                        callback.enqueue(new Callback<APIResponse<UserResponse>>() {

                            @Override
                            public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                                try {
                                    // A non-successful HTTP response produces no toast; the
                                    // finally block only resets the flag and the progress bar.
                                    if (response.isSuccessful()) {
                                        APIResponse<UserResponse> result = response.body();
                                        Log.e("registByMobileFB 1 ", new Gson().toJson(result));

                                        boolean isSuccess = false;
                                        String msgError = "";

                                        try {
                                            // Success needs all three: a body, status 1 and
                                            // non-null data. For example, status 0 with a message
                                            // shows that message, and status 0 with an empty
                                            // message shows the resent_otp_fail string.
                                            if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                                isSuccess = true;
                                                goAccountPassword(result.getData());
                                            }

                                            if (result != null && !isSuccess) {
                                                msgError = result.getMessage();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                        if (!isSuccess) {
                                            if (msgError == null || msgError.length() == 0) {
                                                msgError = getString(R.string.resent_otp_fail);
                                            }
                                            Toast.makeText(AcceptMobileAccountActivity.this, msgError, Toast.LENGTH_LONG).show();
                                        }

                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    // Runs on every path of onResponse, including exceptions, so
                                    // the buttons work again after any response.
                                    waiting = false;
                                    pbWaiting.setVisibility(View.GONE);
                                }
                            }

                            // Network or conversion failures from Retrofit land here and show the
                            // generic call_error text.
                            @Override
                            public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                                waiting = false;
                                pbWaiting.setVisibility(View.GONE);
                                Toast.makeText(AcceptMobileAccountActivity.this, getString(R.string.call_error), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens AccountPasswordActivity with From and the user serialized as JSON under UserInfo, then
     * finishes this screen so back does not return to it.
     */
    private void goAccountPassword(UserResponse userResponse) {
        try {
            if (!waitingOpen) {
                waitingOpen = true;
                // A null user is replaced by a new UserResponse holding only vlMobile. A null
                // mobile on a given user throws at isEmpty, and the catch below clears
                // waitingOpen.
                if (userResponse == null) {
                    userResponse = new UserResponse();
                    userResponse.setMobile(vlMobile);
                } else {
                    if (userResponse.getMobile().isEmpty()) {
                        userResponse.setMobile(vlMobile);
                    }
                }

                boolean canOpen = true;
                // The register flow needs a server-assigned user id above zero; for example, id 0
                // shows call_error and allows another try.
                if (From.equals("RegisterActivity")) {
                    if (userResponse.getUserId() <= 0) {
                        canOpen = false;
                    }
                }

                if (canOpen) {
                    // vlMobile always overwrites the response's mobile here, whatever the server
                    // returned.
                    userResponse.setMobile(vlMobile);
                    Intent intent = new Intent(this, AccountPasswordActivity.class);
                    intent.putExtra("From", From);

                    String strUserResponse = new Gson().toJson(userResponse);
                    intent.putExtra("UserInfo", strUserResponse);

                    startActivity(intent);
                    finish();
                } else {
                    waitingOpen = false;
                    Toast.makeText(AcceptMobileAccountActivity.this, getString(R.string.call_error), Toast.LENGTH_LONG).show();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            waitingOpen = false;
        }
    }

    /**
     * Clearing waitingOpen on every resume lets the user open the password screen again after
     * coming back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        waitingOpen = false;
    }

    /**
     * Makes the toolbar up arrow behave like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Concatenates the six fields and continues only at length six. For example, "12" + "" + "456"
     * + ... is too short, shows msg_otp_null and selects the first box. The progress bar shown
     * here is hidden by the sign-in callback.
     */
    private void goVerify() {
        try {
            String vlCode = etOTP1.getText().toString()
                    + etOTP2.getText().toString()
                    + etOTP3.getText().toString()
                    + etOTP4.getText().toString()
                    + etOTP5.getText().toString()
                    + etOTP6.getText().toString();
            if (vlCode.length() == 6) {
                if (Utils.checkNetworkEnable(this)) {
                    pbWaiting.setVisibility(View.VISIBLE);
                    // Uses the current verificationId, so after a resend only a code matching the
                    // newest onCodeSent is accepted.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, vlCode);
                    signInWithPhoneAuthCredential(credential);
                } else {
                    Toast.makeText(this, getString(R.string.not_internet), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, getString(R.string.msg_otp_null), Toast.LENGTH_LONG).show();
                etOTP1.selectAll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Signs in with the credential. The listener is bound to this activity, so Firebase drops it
     * when the activity stops. The result is routed by From.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Register goes through the backend call first. Forgot-password has no
                        // backend step, so it builds a UserResponse holding only the mobile.
                        if (task.isSuccessful()) {
                            if (From.equals("RegisterActivity")) {
                                actionVerifyAccount();
                            } else if (From.equals("ForgotPasswordActivity")) {
                                UserResponse userResponse = new UserResponse();
                                userResponse.setMobile(vlMobile);
                                goAccountPassword(userResponse);
                            }

                        } else {
                            // Only an invalid-credentials error shows Firebase's own message;
                            // every other failure shows the generic call_error text.
                            String messageError = getString(R.string.call_error);
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                messageError = task.getException().getMessage();
                            }
                            Toast.makeText(AcceptMobileAccountActivity.this, messageError, Toast.LENGTH_SHORT).show();
                        }

                        // Runs after success and failure alike, once the follow-up call has only
                        // been enqueued.
                        pbWaiting.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Requests a new code for the mobile in mUserRegist. If mUserRegist is null, the resulting
     * exception is printed and nothing is sent.
     */
    private void resentVerify() {
        try {
            String strPhone = mUserRegist.getMobile();
            // A number without "+84" is rebuilt as "+84" followed by
            // StringUtility.getLeftString(strPhone, 9); a number already containing it is sent
            // unchanged.
            if (!strPhone.contains("+84")) {
                strPhone = "+84" + StringUtility.getLeftString(strPhone, 9);
            }

            // Verification runs with a 30-second timeout, and its callbacks are tied to this
            // activity.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    strPhone,      // Phone number to verify
                    30L,                     // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    this,              // Activity (for callback binding)
                    new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        @Override
                        public void onCodeSent(String newVerificationId, PhoneAuthProvider.ForceResendingToken token) {
                            // Replacing the id makes the next goVerify check the newly sent code;
                            // the token is kept only in its toString form.
                            verificationId = newVerificationId;
                            forceResendingToken = token.toString();

                            // Re-applies whatever CodeOTP holds, which fills the boxes only if a
                            // six-character code is already stored and otherwise clears them for
                            // the new code.
                            bindCodeOTP();
                        }

                        @Override
                        public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {


                        }

                        // Any verification failure shows one fixed message; the exception detail
                        // is not shown.
                        @Override
                        public void onVerificationFailed(FirebaseException e) {
                            Toast.makeText(AcceptMobileAccountActivity.this, getString(R.string.verify_mobile_error), Toast.LENGTH_SHORT).show();
                        }
                    });        // OnVerificationStateChangedCallbacks
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both buttons are ignored while a backend registration is pending. Resend is offered only in
     * the register flow, because resentVerify needs UserRegist.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnNextAccept:
                    if (!waiting) {
                        goVerify();
                    }
                    break;
                case R.id.btnResentOTP:
                    if (!waiting) {
                        if (From.equals("RegisterActivity"))
                            resentVerify();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*RECEIVER OTP*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events with request code 1020 carry a code. The text is shown as a toast and then
        // bound, filling the boxes when it is six characters long and otherwise clearing them.
        if (event.getRequestCode() == 1020) {
            Toast.makeText(this, event.getData(), Toast.LENGTH_LONG).show();

            CodeOTP = event.getData();
            bindCodeOTP();
        }
    }

    @Override
    protected void onDestroy() {
        //UNREGISTER EVENT BUS
        eventBus.unregister(this);
        // Unregistering before the superclass teardown pairs with the registration in
        // initControlUI, so no events arrive after destroy.
        super.onDestroy();
    }

}
