/*
 * Opens a notification passed as a "Notification" JSON extra and shows its title. When the
 * notification type is 7 it offers a call to the related patient, and without a parsable
 * notification the screen closes at once. After parsing, onCreate fires up to two independent
 * requests: one marks the notification read, and the other loads the patient whose user id is the
 * notification's subject id, for the logged-in doctor. The call button goes to callMilatro, which
 * opens OutgoingCallActivity only after the patient reply has filled mMyPatient. checkCallPatient
 * and onRequestPermissionsResult form a separate CALL_PHONE permission path ending in callPatient,
 * which dials the patient's mobile number.
 */
package com.evbetor.suckhoe24.Activity.Reminder;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Milatro.OutgoingCallActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.NotificationService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.evbetor.suckhoe24lib.utils.milatro.MilatroUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReminderNotifyActivity extends AppCompatActivity {
    //variable
    private String strTitle = "";
    /**
     * Logged-in doctor account from Utils.getAccountDoctorLogin, read in initUI; its user id is
     * sent with the patient lookup.
     */
    private UserResponse mUserResponse;
    /**
     * Stays null until getMyPatientDetail receives status 1 with data; both call paths check it
     * and do nothing while it is null.
     */
    private com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient mMyPatient;
    private Notification notification;

    //UI
    private TextView tvTitleToolBar, tvTitle;
    private ImageButton back_title;
    private Button btnCallPatient;

    //service
    private UserService userService;
    private NotificationService notificationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_notify);

        initUI();

        // initUI runs first because the code below writes to tvTitleToolBar, tvTitle and
        // btnCallPatient.
        Intent intent = getIntent();
        if (intent.hasExtra("Notification")) {
            try {
                String jsonNotify = intent.getStringExtra("Notification");
                if (!jsonNotify.isEmpty()) {
                    notification = new Gson().fromJson(jsonNotify, Notification.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The toolbar text comes from the "Title" extra, not from the notification, and stays
        // empty when the extra is absent.
        if (intent.hasExtra("Title")) {
            strTitle = intent.getStringExtra("Title");
        }

        if (notification != null) {
            changeStatus2Readed();
            getMyPatientDetail();

            tvTitleToolBar.setText(strTitle);
            // Only type 7 shows the call button; it is hidden for every other type.
            if (notification.getNotificationTypeId() == 7) {
                btnCallPatient.setVisibility(View.VISIBLE);

            } else {
                btnCallPatient.setVisibility(View.GONE);
            }

            tvTitle.setText(notification.getNotificationTitle());

        } else {
            // With no notification there is nothing to show, so the activity closes before any
            // request is sent.
            finish();
        }
    }

    private void initUI() {
        userService = APIService.getUserService(this);
        notificationService = APIService.getNotificationService(this);

        mUserResponse = Utils.getAccountDoctorLogin(this);

        tvTitleToolBar = (TextView) findViewById(R.id.toolbar_title);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        back_title = (ImageButton) findViewById(R.id.back_title);
        btnCallPatient = (Button) findViewById(R.id.btnCallPatient);

        back_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnCallPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMilatro();
            }
        });
    }

    private void changeStatus2Readed() {
        // Status 5 is skipped, so a notification in that status is not posted again. Offline, no
        // request is made and nothing is retried. The whole notification object is posted, and
        // both reply callbacks ignore the result.
        if (notification.getNotificationStatusId() == 5) return;

        if (Utils.checkNetworkEnable(this)) {

            APIRequest<Notification> m_APIRequest = new APIRequest<Notification>(this);
            m_APIRequest.setData(notification);

            Call<APIResponse<Notification>> callback = notificationService.changeNotificationStatus2Readed(m_APIRequest);
            callback.enqueue(new Callback<APIResponse<Notification>>() {
                @Override
                public void onResponse(Call<APIResponse<Notification>> call, Response<APIResponse<Notification>> response) {

                }

                @Override
                public void onFailure(Call<APIResponse<Notification>> call, Throwable t) {

                }
            });
        }
    }

    private void getMyPatientDetail() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                GetMyPatientDetail getMyPatientDetail = new GetMyPatientDetail();
                // Pairs the logged-in doctor's user id with the notification's subject id, used as
                // the patient's user id.
                getMyPatientDetail.setDoctorUserId(mUserResponse.getUserId());
                getMyPatientDetail.setPatientUserId(notification.getSubjectId());
                APIRequest<GetMyPatientDetail> m_APIRequest = new APIRequest<GetMyPatientDetail>(this);
                m_APIRequest.setData(getMyPatientDetail);
                Call<APIResponse<MyPatient>> callback = userService.getMyPatientDetail(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<MyPatient>>() {
                    @Override
                    public void onResponse(Call<APIResponse<MyPatient>> call, Response<APIResponse<com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient>> response) {
                        try {
                            APIResponse<MyPatient> result = response.body();
                            // Anything but status 1 with non-null data leaves mMyPatient as it
                            // was. Failures are ignored too, so the call button then simply does
                            // nothing.
                            if (result != null && result.getStatus() == 1) {
                                if (result.getData() != null) {
                                    mMyPatient = result.getData();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient>> call, Throwable t) {

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkCallPatient() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 ties this prompt to the check in onRequestPermissionsResult; when
            // permission is already granted, the call starts straight away.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    100);
        } else {
            callPatient();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Make sure it's our CALL_PHONE request
        if (requestCode == 100) {
            // Only an explicit grant places the call; a denial or an empty result ends without any
            // message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPatient();
            }
        }
    }

    private void callPatient() {
        if (mMyPatient != null) {
            // Builds a tel: URI from the patient's mobile number; ACTION_CALL dials directly
            // rather than opening the dialer, which is why CALL_PHONE is checked first.
            String uri = "tel:" + mMyPatient.getMobile();
            Intent intentcall = new Intent(Intent.ACTION_CALL);
            intentcall.setData(Uri.parse(uri));
            startActivity(intentcall);
        }
    }

    private void callMilatro() {
        try {
            // Requires a connected CommonMilatro client. A missing patient or a userId ≤ 0 does
            // nothing, with no message.
            if (CommonMilatro.mMilatroClient.isConnected()) {
                if (mMyPatient != null && mMyPatient.getUserId() > 0) {
                    Intent intent = new Intent(this, OutgoingCallActivity.class);
                    // Passes the client's own id as "from", the patient's user id and name as
                    // strings, and is_video_call set to false.
                    intent.putExtra("from", CommonMilatro.mMilatroClient.getUserId());
                    intent.putExtra("to", "" + mMyPatient.getUserId());
                    intent.putExtra("name", "" + mMyPatient.getFullname());
                    intent.putExtra("is_video_call", false);

                    startActivity(intent);
                }
            } else {
                MilatroUtils.reportMessage(this, "Milatro session not connected");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
