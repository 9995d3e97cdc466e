/*
 * Splash screen that either sends a doctor straight to MainActivity or shows a mobile and password
 * login card. On every resume, refreshView checks the account returned by
 * Utils.getAccountDoctorLogin: a positive user id opens home. Otherwise it shows the login card
 * when there is network, or a message and a retry button when there is not. At creation it also
 * starts a background download of the dictionaries into SQLite when the stored copy is missing or
 * stale. Login checks the input, asks for READ_PHONE_STATE, and sends a Retrofit call; a
 * successful response is saved to preferences as JSON before home opens. The fields watting and
 * registInfor carry state between the login call and the retry button.
 */
package com.evbetor.suckhoe24;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Account.ForgotPasswordActivity;
import com.evbetor.suckhoe24.Activity.Account.RegisterActivity;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetDictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserLogin;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.sqlite.SKDictionariesSql;
import com.evbetor.suckhoe24lib.tasks.GetDictionariesTask;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    CardView cvRegistLogin;
    Button btnNextRegist;
    Button btnNextLogin;
    EditText tvRegistMobile;
    EditText tvRegistPass;
    Button btnRefreshSplash;

    TextView btnForgotPass;

    TextView tvValidFieldRegist;
    TextView tvMsgSplash;
    ProgressBar pbWaiting;
    /**
     * True while a login call is in flight. A second attempt made during that time shows the
     * no-connection view instead of sending a new call, and both callbacks set it back to false.
     */
    Boolean watting = false;
    /**
     * Set once the input has passed validation. This makes the retry button repeat the login
     * instead of re-running the account check.
     */
    Boolean registInfor = false;

    /**
     * Holds the account from the startup check, or the data from the last successful login
     * response.
     */
    UserResponse mUserResponse;

    private UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from the register or forgot-password screens
        // re-checks the account and may go straight to home.
        refreshView();
    }

    private void refreshView() {
        pbWaiting.setVisibility(View.VISIBLE);
        tvMsgSplash.setVisibility(View.GONE);
        btnRefreshSplash.setVisibility(View.GONE);
        checkAccountLogin();
    }

    private void initUI() {
        // The dictionary refresh needs only the context, so it can start before the views are
        // looked up.
        getDictionaries();
        userService = APIService.getUserService(this);

        btnForgotPass=(TextView) findViewById(R.id.btnForgotPass);
        tvRegistPass = (EditText) findViewById(R.id.tvRegistPass);
        btnNextLogin= (Button) findViewById(R.id.btnNextLogin);
        btnRefreshSplash = (Button) findViewById(R.id.btnRefreshSplash);
        btnNextRegist = (Button) findViewById(R.id.btnNextRegist);
        cvRegistLogin = (CardView) findViewById(R.id.cvRegistLogin);
        tvRegistMobile= (EditText) findViewById(R.id.tvRegistMobile);

        // Pressing the keyboard's Done key on the mobile field starts the same login path as
        // btnNextLogin.
        tvRegistMobile.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tvRegistMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        actionRegistNextMobile();
                        // Returning true consumes the Done action; any other action returns false
                        // and keeps its default handling.
                        return true;
                }
                return false;
            }
        });

        tvValidFieldRegist = (TextView) findViewById(R.id.tvValidFieldRegist);
        tvMsgSplash = (TextView) findViewById(R.id.tvMsgSplash);
        pbWaiting = (ProgressBar) findViewById(R.id.pbWaiting);

        btnRefreshSplash.setOnClickListener(this);
        btnNextRegist.setOnClickListener(this);
        btnForgotPass.setOnClickListener(this);
        btnNextLogin.setOnClickListener(this);
    }

    private void getDictionaries() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                // Starts as true, so a failed cache read, a missing row, or a row whose id is not
                // ID_COMMON all lead to a download.
                boolean isRefresh = true;
                try {
                    SKDictionariesSql skDictionariesSql = SKDictionariesSql.getDictionariesSql(this);
                    if (skDictionariesSql != null && skDictionariesSql.getId() == SKDictionariesSql.ID_COMMON) {
                        // The current time, as yyyyMMddHHmmss digits, is parsed as a long and
                        // compared numerically with the stored update value. The download is
                        // skipped only when the difference is below TIME_MIN_UPDATE.
                        long longMeasureTimeInt = Long.parseLong(DateTimeUtility.getCurrentDateTimeString("yyyyMMddHHmmss"));
                        if (longMeasureTimeInt - skDictionariesSql.getUpdateTimeInt() < SKDictionariesSql.TIME_MIN_UPDATE)
                            isRefresh = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (isRefresh) {
                    GetDictionaries getDictionaries = new GetDictionaries();
                    // The request sends the current time in dd/MM/yyyy HH:mm:ss form as its
                    // last-update time.
                    getDictionaries.setLastUpdateTime(DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy HH:mm:ss"));
                    new GetDictionariesTask(this, getDictionaries) {
                        @Override
                        protected void taskPreExcute() {
                            super.taskPreExcute();
                        }

                        @Override
                        protected void taskPostExcute(APIResponse<Dictionaries> result) {
                            try {
                                // A null result or null data that makes this throw is caught here,
                                // and the stored dictionaries stay as they were.
                                SKDictionariesSql.saveToSqlite(SplashActivity.this, result.getData());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }.execute();
                }
            }
        } catch (Exception ex) {
            // Any exception from the network check or from starting the task is printed, so it
            // does not break onCreate.
            ex.printStackTrace();
        }
    }

    private void checkAccountLogin() {
        mUserResponse = Utils.getAccountDoctorLogin(this);
        // The user id must be greater than zero. A null account, or an id of 0 or below, falls
        // through to the login card or the offline message.
        if (mUserResponse != null && mUserResponse.getUserId() > 0) {
            openHome();
        } else {
            if (Utils.checkNetworkEnable(this))
                showRegist();
            else
                showNotConnectInternet();
        }
    }

    private void openHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash means pressing back from MainActivity does not return here.
        finish();
    }

    private void showNotConnectInternet() {
        // Hides the spinner and shows the no-internet message with a retry button; the retry
        // behaviour depends on registInfor.
        pbWaiting.setVisibility(View.GONE);
        tvMsgSplash.setVisibility(View.VISIBLE);
        tvMsgSplash.setText(getString(R.string.not_connect_internet));
        btnRefreshSplash.setVisibility(View.VISIBLE);
    }

    private void showRegist() {
        // INVISIBLE keeps the spinner's layout space, unlike the GONE used elsewhere.
        pbWaiting.setVisibility(View.INVISIBLE);
        // The card is toggled only while it is hidden, so showRegist never runs the hide branch,
        // which would open home.
        if (cvRegistLogin.getVisibility() == View.GONE) {
            toggleBoxRegistLogin();
        }
    }

    private void toggleBoxRegistLogin() {
        if (cvRegistLogin.getVisibility() == View.GONE) {
            cvRegistLogin.setVisibility(View.VISIBLE);
            // The card starts transparent so the animation fades it in. Animating translationX to
            // 0 undoes the left offset left behind by the hide branch.
            cvRegistLogin.setAlpha(0f);
            cvRegistLogin.animate()
                    .translationX(0)
                    .alpha(1.0f)
                    .setListener(null);
        } else {
            // Slides the card right by its width plus 40 px while fading it out. When the
            // animation ends, the card is hidden, parked one width to the left, and home is
            // opened.
            cvRegistLogin.animate()
                    .translationX(cvRegistLogin.getWidth() + 40)
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            cvRegistLogin.setVisibility(View.GONE);
                            cvRegistLogin.setTranslationX(-cvRegistLogin.getWidth());
                            openHome();
                        }
                    });
        }

    }

    // Region - Validate regist...
    public enum TYPE_REGIST_DOCTOR {
        MOBILE
    }

    /**
     * Returns true only for MOBILE, and only when the trimmed mobile passes
     * PhoneNumberUtils.isGlobalPhoneNumber and the password has at least 6 characters. Otherwise
     * it shows the matching error. For example, a valid number with the password "12345" fails,
     * because 5 < 6, and shows msg_err_pass_null_valid.
     */
    private boolean validRegist(TYPE_REGIST_DOCTOR type_regist_doctor) {
        boolean retVal = false;
        try {
            switch (type_regist_doctor) {
                case MOBILE:
                    String vlIpMobile = tvRegistMobile.getText().toString();
                    String vlIpPass = tvRegistPass.getText().toString();

                    if (vlIpMobile == null || vlIpMobile.length() <= 0 || !PhoneNumberUtils.isGlobalPhoneNumber(vlIpMobile.trim())) {
                        retVal = false;
                        tvValidFieldRegist.setText(getString(R.string.regist_mobile_error));
                        tvValidFieldRegist.setVisibility(View.VISIBLE);
                    } else if (vlIpPass.length() < 6) {
                        retVal = false;
                        tvValidFieldRegist.setText(getString(R.string.msg_err_pass_null_valid));
                        tvValidFieldRegist.setVisibility(View.VISIBLE);
                    } else {
                        retVal = true;
                        tvValidFieldRegist.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    private void actionRegistNextMobile() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PERMISSION_GRANTED) {
            // Request code 1 matches REQUEST_CODE_READ_PHONE_STATE in onRequestPermissionsResult,
            // which continues the login once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            actionRegistNextMobileStart();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final int REQUEST_CODE_READ_PHONE_STATE = 1;
        if (requestCode == REQUEST_CODE_READ_PHONE_STATE) {
            try {
                // Empty grantResults, as when the request is interrupted, counts as a denial and
                // only shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
                    actionRegistNextMobileStart();
                } else {
                    Toast.makeText(this, getString(R.string.msg_err_enable_permission_read_phone_state_error),
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void actionRegistNextMobileStart() {
        // Reset first, so a failed validation makes the retry button fall back to refreshView.
        registInfor = false;

        if (!validRegist(TYPE_REGIST_DOCTOR.MOBILE))
            return;
        registInfor = true;
        // Having no network and having a call already in flight both show the no-connection
        // message with the retry button.
        if (!Utils.checkNetworkEnable(this) || watting) {
            showNotConnectInternet();
            return;
        }
        pbWaiting.setVisibility(View.VISIBLE);

        Utils.hideKeyboard(this);

        UserLogin userLogin = new UserLogin();
        userLogin.setMobile(tvRegistMobile.getText().toString().trim());
        userLogin.setPassword(tvRegistPass.getText().toString().trim());

        APIRequest<UserLogin> apiRequest = new APIRequest<>(this);
        apiRequest.setData(userLogin);

        Call<APIResponse<UserResponse>> callback = userService.doctorLogin(apiRequest);
        // Set before enqueue, so a tap arriving before the response is turned away by the check
        // above.
        watting = true;
        callback.enqueue(new Callback<APIResponse<UserResponse>>() {
            @Override
            public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                try {
                    // A non-2xx response shows no message; the finally block still clears the
                    // waiting state.
                    if (response.isSuccessful()) {
                        APIResponse<UserResponse> result = response.body();
                        if (result != null) {
                            // Status 1 means success; any other status shows the server's message.
                            // A success with null data or a user id of 0 or below only hides the
                            // spinner.
                            if (result.getStatus() == 1) {
                                mUserResponse = result.getData();
                                if (mUserResponse != null && mUserResponse.getUserId() > 0) {
                                    // The account is cached as Gson JSON under this preference key
                                    // before home opens.
                                    PreferenceUtility.writeString(SplashActivity.this, "KEY_CACHE_BACSY24H_USER_DOCTOR", new Gson().toJson(mUserResponse));
                                    openHome();
                                }
                            } else
                                Toast.makeText(SplashActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(SplashActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on every path through onResponse, so a new login can be started
                    // afterwards.
                    watting = false;
                    pbWaiting.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                // On a transport failure, shows login_error and clears the spinner and the
                // in-flight flag so the user can try again.
                Toast.makeText(SplashActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
                pbWaiting.setVisibility(View.GONE);
                watting = false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnNextRegist:
                    openRegist();
                    break;
                case R.id.btnNextLogin:
                    actionRegistNextMobile();
                    break;
                case R.id.btnRefreshSplash:
                    // If the last attempt passed validation, retry shows the spinner and repeats
                    // the login, including the permission check. Otherwise it re-runs the startup
                    // account check.
                    if (registInfor) {
                        pbWaiting.setVisibility(View.VISIBLE);
                        tvMsgSplash.setVisibility(View.GONE);
                        btnRefreshSplash.setVisibility(View.GONE);
                        actionRegistNextMobile();
                    } else refreshView();
                    break;
                case R.id.btnForgotPass:
                    openViewForgot();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openViewForgot() {
        try {
            Intent intentForgot = new Intent(this, ForgotPasswordActivity.class);
            startActivity(intentForgot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openRegist() {
        try {
            Intent intentForgot = new Intent(getApplicationContext(), RegisterActivity.class);
            startActivity(intentForgot);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
