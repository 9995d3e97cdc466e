/*
 * Reads the notification ids and origin from the launching intent. It then loads the mail's detail
 * through Retrofit into five text views and, separately, starts a task that marks the user's copy
 * read. The two requests run independently, so a failed load does not stop the read mark. Back
 * leads to a fresh main screen only when the mail was opened from a push.
 */
package com.evbetor.suckhoe24.Activity.Common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.MainActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.SystemNotification;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.tasks.ChangeNotificationStatus2ReadedTask;
import com.evbetor.suckhoe24lib.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A system mail ("SystemNotificationId"), opened from the notifications tab or a push
 * ("From" = "Notification"). It is marked read when its "UserNotificationId" is given.
 */
public class MailSystemDetailActivity extends AppCompatActivity {
    private TextView tvMailTitle, tvMailTime, tvMailLead, tvMailContent, tvMailLink;
    /**
     * Empty by default, so onBackPressed can compare it when no "From" extra was passed.
     */
    private String From = "";
    /**
     * Both default to 0 when the extra is missing; SystemNotificationId 0 is still requested,
     * while a UserNotificationId of 0 or below skips the read mark.
     */
    private int SystemNotificationId, UserNotificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_system_detail);

        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.title_mail_system));
        tvMailTitle = (TextView) findViewById(R.id.tvMailTitle);
        tvMailTime = (TextView) findViewById(R.id.tvMailTime);
        tvMailLead = (TextView) findViewById(R.id.tvMailLead);
        tvMailContent = (TextView) findViewById(R.id.tvMailContent);
        tvMailLink = (TextView) findViewById(R.id.tvMailLink);
        ((ImageButton) findViewById(R.id.back_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("From")) From = intent.getStringExtra("From");
        SystemNotificationId = intent.getIntExtra("SystemNotificationId", 0);
        UserNotificationId = intent.getIntExtra("UserNotificationId", 0);

        // The detail load and the read mark are started one after the other without waiting for
        // each other, and each checks the network itself.
        getSystemNotificationDetail();
        changeStatus2Readed();
    }

    private void getSystemNotificationDetail() {
        // Offline, the user only sees a toast and the views stay empty; nothing here retries when
        // the network returns.
        if (!Utils.checkNetworkEnable(this)) {
            Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        SystemNotification systemNotification = new SystemNotification();
        systemNotification.setSystemNotificationId(SystemNotificationId);
        APIRequest<SystemNotification> m_APIRequest = new APIRequest<SystemNotification>(this);
        m_APIRequest.setData(systemNotification);
        APIService.getUserService(this).getSystemNotificationDetail(m_APIRequest).enqueue(new Callback<APIResponse<SystemNotification>>() {
            @Override
            public void onResponse(Call<APIResponse<SystemNotification>> call, Response<APIResponse<SystemNotification>> response) {
                APIResponse<SystemNotification> result = response.body();
                // Only status 1 with data counts as success; any other status shows the server's
                // message, and a null body shows the generic no-data text.
                if (result != null && result.getStatus() == 1 && result.getData() != null) {
                    SystemNotification mail = result.getData();
                    tvMailTitle.setText(mail.getSystemNotificationTitle());
                    tvMailTime.setText(mail.getCrDateTime());
                    tvMailLead.setText(mail.getSystemNotificationLead());
                    // The content is HTML rendered through Html.fromHtml; a null content becomes
                    // an empty string first.
                    tvMailContent.setText(Html.fromHtml(mail.getSystemNotificationContent() == null ? "" : mail.getSystemNotificationContent()));
                    tvMailLink.setText(mail.getSystemNotificationLink());
                } else {
                    Toast.makeText(MailSystemDetailActivity.this, result != null ? result.getMessage() : getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<APIResponse<SystemNotification>> call, Throwable t) {
                // A network or parse failure shows the same no-data toast as a null body.
                Toast.makeText(MailSystemDetailActivity.this, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changeStatus2Readed() {
        // Without a positive user notification id there is nothing to mark, and offline the mark
        // is skipped rather than queued.
        if (UserNotificationId <= 0 || !Utils.checkNetworkEnable(this)) return;
        Notification notification = new Notification();
        notification.setUserNotificationId(UserNotificationId);
        new ChangeNotificationStatus2ReadedTask(this, notification).execute();
    }

    @Override
    public void onBackPressed() {
        // A mail opened from a push goes back to a fresh main screen that replaces the task; from
        // anywhere else, back behaves normally.
        if (From.equals("Notification")) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
