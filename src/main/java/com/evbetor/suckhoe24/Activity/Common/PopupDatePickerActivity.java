/*
 * Fills a date picker from the user's stored birthday, writes the picked date back into that user
 * object and saves it with updateProfile. The changed user is returned to the caller only when the
 * save succeeds. The user comes from the "UserInfo" JSON extra when it parses, and otherwise from
 * the locally stored user. The waiting flag allows one save at a time, and errors stay on the
 * popup in tvError so the user can retry.
 */
package com.evbetor.suckhoe24.Activity.Common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.impobjects.UserResponseImp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popup for the user's birthday, like its sibling popups: a successful save returns the "From" tag
 * and the updated user as JSON under "UserInfo", with RESULT_OK.
 */
public class PopupDatePickerActivity extends AppCompatActivity implements View.OnClickListener {
    private DatePicker dpDate;
    private TextView btnActionLeft, btnActionRight, tvError;

    private UserService userService;
    private UserResponse userResponse;
    /**
     * True while a save request is pending; both Retrofit callbacks clear it.
     */
    private boolean waiting = false;
    /**
     * This tag is returned to the caller and defaults to DATEOFBIRTH when the intent has no "From"
     * extra.
     */
    private String FieldName = "DATEOFBIRTH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_date_picker);
        // Full width and only as tall as its content, so the activity shows as a popup; an outside
        // touch does not close it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);

        userService = APIService.getUserService(this);
        dpDate = (DatePicker) findViewById(R.id.dpDate);
        tvError = (TextView) findViewById(R.id.tvError);
        btnActionLeft = (TextView) findViewById(R.id.btnActionLeft);
        btnActionRight = (TextView) findViewById(R.id.btnActionRight);
        btnActionLeft.setOnClickListener(this);
        btnActionRight.setOnClickListener(this);

        getDataIntent();
    }

    private void getDataIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("From")) {
            FieldName = intent.getStringExtra("From");
        }
        // A missing extra makes Gson return null and a malformed one throws; both fall through to
        // the stored user below.
        try {
            userResponse = new Gson().fromJson(intent.getStringExtra("UserInfo"), UserResponse.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (userResponse == null) {
            userResponse = UserResponseImp.getObjecUser(this);
        }

        Calendar calendar = Calendar.getInstance();
        // The birthday is kept as dd/MM/yyyy text; when it yields no date, the picker keeps
        // today's date.
        Date birthday = DateTimeUtility.stringToDate(userResponse.getBirthday(), "dd/MM/yyyy");
        if (birthday != null) {
            calendar.setTime(birthday);
        }
        // Calendar months are 0-based, as DatePicker expects, so no shift is needed here.
        dpDate.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void updateProfile() {
        if (waiting) return;
        waiting = true;

        // DatePicker months are 0-based, so one is added: picking 5 March 1990 gives month 2,
        // which is stored as "05/03/1990". Locale.US keeps the digits ASCII.
        userResponse.setBirthday(String.format(Locale.US, "%02d/%02d/%04d", dpDate.getDayOfMonth(), dpDate.getMonth() + 1, dpDate.getYear()));
        APIRequest<UserResponse> m_APIRequest = new APIRequest<UserResponse>(this);
        m_APIRequest.setData(userResponse);

        userService.updateProfile(m_APIRequest).enqueue(new Callback<APIResponse<UserResponse>>() {
            @Override
            public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                // The flag is cleared before anything else, so the user can save again after any
                // result.
                waiting = false;
                APIResponse<UserResponse> result = response.body();
                // Only status 1 counts; the same user object, now holding the new birthday, goes
                // back serialized as JSON.
                if (result != null && result.getStatus() == 1) {
                    Toast.makeText(PopupDatePickerActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("From", FieldName);
                    returnIntent.putExtra("UserInfo", new Gson().toJson(userResponse));
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    // A response without a body shows the generic update error text.
                    tvError.setText(result != null ? result.getMessage() : getString(R.string.update_err_message));
                }
            }

            @Override
            public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                waiting = false;
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(R.string.update_err_message));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnActionLeft:
                // The left button cancels: back finishes without a result, so the caller receives
                // RESULT_CANCELED.
                onBackPressed();
                break;
            case R.id.btnActionRight:
                updateProfile();
                break;
        }
    }
}
