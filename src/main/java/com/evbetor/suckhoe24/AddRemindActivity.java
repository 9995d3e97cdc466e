/*
 * Lets a user create a reminder for a patient, or edit or delete an existing one, then sends it to
 * the server through RemiderService and closes. onCreate decodes the optional "Remider" and
 * "MyPatient" JSON extras. A reminder with a positive id switches the screen into update mode,
 * which sets the toolbar title, whether the delete button shows and how the form is filled. Form
 * state lives in the two spinners, the time picker, dateRemider and strRemiderDesc, and
 * saveRemider reads them back to build the request. Description edits come back through
 * onActivityResult, and the waitSave flag keeps one save request pending at a time.
 */
package com.evbetor.suckhoe24;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Common.PopupEditTextSingleActivity;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.RemiderService;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRemindActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llRemiderDesc;
    private Spinner remind_value, repeat_value;
    private Button btnSaveRemider;
    private ImageButton back_title;
    private TimePicker tpTimeRemider;
    /**
     * Holds only the date part, as dd/MM/yyyy; saveRemider appends the picked time to it. It stays
     * empty if an existing reminder's Tick_Date cannot be parsed.
     */
    private String dateRemider = "";
    /**
     * Hour (0 to 23) and minute that are written into the saved reminder. Below API 23 the picker
     * is never read, so these keep whatever was last stored in them.
     */
    private int Hr24 = 0;
    private int Min = 0;
    private SimpleDateFormat dft = null;
    private Calendar cal;
    private Date date;
    private String strRemiderDesc = "";

    /**
     * The reminder being edited. A non-null value with getRemiderId() > 0 is the test used
     * throughout to choose update mode over add mode.
     */
    private Remider remiderUpdate;
    private MyPatient mMyPatient;
    private UserResponse mUserResponse;

    private RemiderService remiderService;
    private TextView tvTypeNoteRemider, tvContentNoteRemider;
    private Button btnSave, btnDelete;

    /**
     * Set before a save request is enqueued and cleared in its callbacks, so repeated taps on
     * either save button while a request is pending do nothing.
     */
    private boolean waitSave = false;

    private TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);

        // Both extras arrive as JSON strings. A missing or empty value leaves the field null, and
        // a malformed one is only printed, so in either case the screen falls back to add mode.
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("Remider")) {
                String vlRemider = intent.getStringExtra("Remider");
                if (vlRemider != null && vlRemider.length() > 0) {
                    remiderUpdate = new Gson().fromJson(vlRemider, Remider.class);
                }
            }

            if (intent.hasExtra("MyPatient")) {
                String vlMyPatient = intent.getStringExtra("MyPatient");
                if (vlMyPatient != null && vlMyPatient.length() > 0) {
                    mMyPatient = new Gson().fromJson(vlMyPatient, MyPatient.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The logged-in account, used as the creator of a new reminder.
        mUserResponse = Utils.getAccountDoctorLogin(this);

        // The extras must be decoded first because initUI picks the title and delete visibility
        // from remiderUpdate. initFormRemider needs the views that initUI looks up.
        initUI();
        initFormRemider();
    }

    private void initUI() {
        remiderService = APIService.getRemiderService(this);
        back_title = findViewById(R.id.back_title);
        btnSaveRemider = findViewById(R.id.btnSaveRemider);

        remind_value = (Spinner) findViewById(R.id.remind_value);
        repeat_value = (Spinner) findViewById(R.id.repeat_value);
        tpTimeRemider = findViewById(R.id.tpTimeRemider);
        llRemiderDesc = findViewById(R.id.llRemiderDesc);
        tvTypeNoteRemider = findViewById(R.id.tvTypeNoteRemider);
        tvContentNoteRemider = findViewById(R.id.tvContentNoteRemider);
        btnSave = findViewById(R.id.btnSaveRe);
        btnDelete = findViewById(R.id.btnDelete);
        toolbar_title = findViewById(R.id.toolbar_title);


        //add Event
        back_title.setOnClickListener(this);
        btnSaveRemider.setOnClickListener(this);
        llRemiderDesc.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        if (remiderUpdate != null && remiderUpdate.getRemiderId() > 0) {
            toolbar_title.setText(getString(R.string.update_remider_title));
            btnDelete.setVisibility(View.VISIBLE);
        } else {
            toolbar_title.setText(getString(R.string.add_remider_title));
            btnDelete.setVisibility(View.GONE);
        }
    }

    private void initFormRemider() {
        // Update mode also needs a Tick_Date; without one the form is filled as for a new
        // reminder.
        if (remiderUpdate != null && remiderUpdate.getRemiderId() > 0 && remiderUpdate.getTick_Date() != null) {
            // Only the dd/MM/yyyy part of the stored date-time is kept; the time comes from
            // Tick_Hour and Tick_Minute instead.
            Date dateTick_Date = DateTimeUtility.stringToDate(remiderUpdate.getTick_Date(), "dd/MM/yyyy HH:mm:ss");
            if (dateTick_Date != null)
                dateRemider = DateTimeUtility.getDateTimeString(dateTick_Date, "dd/MM/yyyy");
            // TimePicker.setHour and setMinute exist from API 23, so on older devices the picker
            // keeps its default time.
            if (Build.VERSION.SDK_INT >= 23) {
                tpTimeRemider.setHour(remiderUpdate.getTick_Hour());
                tpTimeRemider.setMinute(remiderUpdate.getTick_Minute());
            }
            strRemiderDesc = remiderUpdate.getRemiderDesc();
            // These setters map the stored type ids back to spinner positions.
            // setRemiderContentTypeId also sets the matching label, because no selection listener
            // is attached in this branch.
            setRepeatRemiderTypeId(remiderUpdate.getRepeatRemiderTypeId());
            setRemiderContentTypeId(remiderUpdate.getRemiderContentTypeId());
            tvContentNoteRemider.setText(remiderUpdate.getRemiderDesc());
        } else {
            cal = Calendar.getInstance();//lấy ngày hiện tại và giờ hiện tại
            dft = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            dateRemider = dft.format(cal.getTime());//get current date
            Hr24 = cal.get(Calendar.HOUR_OF_DAY);//get the hour number
            Min = cal.get(Calendar.MINUTE);

            if (Build.VERSION.SDK_INT >= 23) {
                tpTimeRemider.setHour(Hr24);
                tpTimeRemider.setMinute(Min);
            }
            strRemiderDesc = "";
            // New reminders default to position 1 in both spinners, which the getters map to
            // content type 2 and repeat type 2.
            remind_value.setSelection(1);
            repeat_value.setSelection(1);

            // The label follows the content spinner only in add mode: position 0 shows the
            // title_do_remider text and any other position shows the title_ut_remider text.
            remind_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    String vlTypeNoteRemider = getString(R.string.title_ut_remider);
                    if (pos == 0)
                        vlTypeNoteRemider = getString(R.string.title_do_remider);
                    tvTypeNoteRemider.setText(vlTypeNoteRemider);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 1032 is the request code used by changeRemiderDesc, which returns the text under
            // "PARAM_REMINDER"; 2404 reads a "RemiderDesc" extra instead. Both store the text in
            // strRemiderDesc and display it.
            switch (requestCode) {
                case 2404:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            strRemiderDesc = data.getStringExtra("RemiderDesc"); // truyền remiderDesc
                            tvContentNoteRemider.setText(strRemiderDesc);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1032:
                    try {
                        if (resultCode == RESULT_OK) {
                            if (data.hasExtra("PARAM_REMINDER")) {
                                strRemiderDesc = data.getStringExtra("PARAM_REMINDER");
                                tvContentNoteRemider.setText(strRemiderDesc);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Both save buttons run the same saveRemider, so add versus update is decided by
            // remiderUpdate, not by which button was tapped.
            switch (view.getId()) {
                case R.id.back_title:
                    onBackPressed();
                    break;
                case R.id.btnSaveRemider:
                case R.id.btnSaveRe:
                    saveRemider();
                    break;
                case R.id.llRemiderDesc:
                    changeRemiderDesc();
                    break;
                case R.id.btnDelete:
                    showDelete();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void changeRemiderDesc() {
        Intent intent = new Intent(this, PopupEditTextSingleActivity.class);
        intent.putExtra("From", "REMIDERDESC");
        // The popup gets action 2 when the content spinner maps to type 2 and 3 otherwise,
        // together with the current description to edit.
        intent.putExtra("PARAM_ACTION_DIA", getRemiderContentTypeId() == 2 ? 2 : 3);
        intent.putExtra("PARAM_REMINDER", strRemiderDesc);
        startActivityForResult(intent, 1032);
    }

    private void saveRemider() {
        try {
            // Without a network connection nothing is sent and only a toast is shown.
            if (Utils.checkNetworkEnable(this)) {
                if (remiderUpdate != null && remiderUpdate.getRemiderId() > 0) {
                    // The Gson round trip yields a separate object, so edits go to the copy.
                    // remiderUpdate keeps its loaded values, including the id and any fields this
                    // form does not edit.
                    Remider remider = new Gson().fromJson(new Gson().toJson(remiderUpdate), Remider.class);
                    remider.setRemiderTitle(remind_value.getSelectedItem().toString());
                    remider.setRemiderContentTypeId(getRemiderContentTypeId());
                    if (Build.VERSION.SDK_INT >= 23) {
                        Hr24 = tpTimeRemider.getHour();
                        Min = tpTimeRemider.getMinute();
                    }
                    // Builds dd/MM/yyyy HH:mm:ss by padding hour and minute to two digits. For
                    // example, Hr24 9 and Min 5 give dateRemider followed by " 09:05:00".
                    remider.setTick_Date(dateRemider + " " + (Hr24 < 10 ? "0" + Hr24 : Hr24) + ":" + (Min < 10 ? ("0" + Min) : Min) + ":00");
                    remider.setRepeatRemiderTypeId(getRepeatRemiderTypeId());
                    // The description is read from the text view, which holds the loaded text or
                    // the latest text returned by the editor popup.
                    remider.setRemiderDesc(tvContentNoteRemider.getText().toString());
                    remider.setSoundStatus(1);
                    remider.setVibrateStatus(1);
                    remider.setTick_Hour(Hr24);
                    remider.setTick_Minute(Min);

                    // The request is built before this check, so a tap while a save is pending
                    // only discards the new object.
                    if (!waitSave) {
                        waitSave = true;
                        APIRequest<Remider> m_APIRequest = new APIRequest<>(this);
                        m_APIRequest.setData(remider);
                        Call<APIResponse<Remider>> callback = remiderService.updateRemider(m_APIRequest);
                        callback.enqueue(new Callback<APIResponse<Remider>>() {
                            @Override
                            public void onResponse(Call<APIResponse<Remider>> call, Response<APIResponse<Remider>> response) {
                                try {
                                    APIResponse<Remider> result = response.body();
                                    if (result != null) {
                                        Toast.makeText(AddRemindActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(AddRemindActivity.this, getString(R.string.title_btn_save_remider_error), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    // The activity closes after any server reply, even when the
                                    // body is null or handling it throws. The toast shows either
                                    // the server message or a generic error.
                                    waitSave = false;
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<APIResponse<Remider>> call, Throwable t) {
                                // On a failed call the flag is cleared and the screen still
                                // closes, so the edits are not kept.
                                waitSave = false;
                                Toast.makeText(AddRemindActivity.this, getString(R.string.title_btn_save_remider_error), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                } else {
                    // A new reminder carries no id, and it is sent with addRemider instead of
                    // updateRemider.
                    Remider remider = new Remider();
                    remider.setRemiderTitle(remind_value.getSelectedItem().toString());
                    remider.setRemiderContentTypeId(getRemiderContentTypeId());

                    if (Build.VERSION.SDK_INT >= 23) {
                        Hr24 = tpTimeRemider.getHour();
                        Min = tpTimeRemider.getMinute();
                    }
                    remider.setTick_Date(dateRemider + " " + (Hr24 < 10 ? "0" + Hr24 : Hr24) + ":" + (Min < 10 ? ("0" + Min) : Min) + ":00");
                    remider.setRepeatRemiderTypeId(getRepeatRemiderTypeId());
                    remider.setRemiderDesc(tvContentNoteRemider.getText().toString());
                    remider.setVibrateStatus(1);
                    remider.setSoundStatus(1);
                    remider.setTick_Hour(Hr24);
                    remider.setTick_Minute(Min);
                    // Every new reminder gets status and type ids of 1. The creator comes from the
                    // logged-in account and the owner from the MyPatient extra, so a missing extra
                    // throws here and ends in the outer catch's error toast.
                    remider.setStatusId(1);
                    remider.setRemiderTypeId(1);
                    remider.setCrUserId(mUserResponse.getUserId());
                    remider.setCrUserName(mUserResponse.getFullname());
                    remider.setUserId(mMyPatient.getUserId());
                    // The creation time is stamped locally, in the same format as Tick_Date.
                    remider.setCrDateTime(DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy HH:mm:ss"));

                    if (!waitSave) {
                        waitSave = true;
                        APIRequest<Remider> m_APIRequest = new APIRequest<>(this);
                        m_APIRequest.setData(remider);
                        Call<APIResponse<Remider>> callback = remiderService.addRemider(m_APIRequest);
                        callback.enqueue(new Callback<APIResponse<Remider>>() {
                            @Override
                            public void onResponse(Call<APIResponse<Remider>> call, Response<APIResponse<Remider>> response) {
                                try {
                                    APIResponse<Remider> result = response.body();
                                    if (result != null) {
                                        Toast.makeText(AddRemindActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(AddRemindActivity.this, getString(R.string.title_btn_save_remider_error), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                } finally {
                                    waitSave = false;
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<APIResponse<Remider>> call, Throwable t) {
                                waitSave = false;
                                Toast.makeText(AddRemindActivity.this, getString(R.string.title_btn_save_remider_error), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                }
            } else
                Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // Any exception while building the request shows the same save-error toast, and the
            // activity stays open.
            ex.printStackTrace();
            Toast.makeText(this, getString(R.string.title_btn_save_remider_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the content spinner position to a type id: position 0 gives 1, and any other position
     * gives 2.
     */
    private int getRemiderContentTypeId() {
        int RemiderContentTypeId = 2;
        switch (remind_value.getSelectedItemPosition()) {
            case 0:
                RemiderContentTypeId = 1;
                break;
            case 1:
                RemiderContentTypeId = 2;
                break;

        }
        return RemiderContentTypeId;
    }

    /**
     * Reverses getRemiderContentTypeId for ids 1 and 2; any other id leaves the spinner and the
     * label unchanged.
     */
    private void setRemiderContentTypeId(int RemiderContentTypeId) {
        switch (RemiderContentTypeId) {
            case 1:
                remind_value.setSelection(0);
                tvTypeNoteRemider.setText(getString(R.string.title_do_remider));
                break;
            case 2:
                remind_value.setSelection(1);
                tvTypeNoteRemider.setText(getString(R.string.title_ut_remider));
                break;
        }
    }

    /**
     * Repeat spinner positions 0 to 4 map to repeat type ids 7, 2, 5, 3 and 4; any other position
     * yields 0.
     */
    private int getRepeatRemiderTypeId() {
        int RepeatRemiderTypeId = 0;
        switch (repeat_value.getSelectedItemPosition()) {
            case 0:
                RepeatRemiderTypeId = 7;
                break;
            case 1:
                RepeatRemiderTypeId = 2;
                break;
            case 2:
                RepeatRemiderTypeId = 5;
                break;
            case 3:
                RepeatRemiderTypeId = 3;
                break;
            case 4:
                RepeatRemiderTypeId = 4;
                break;
        }
        return RepeatRemiderTypeId;
    }

    /**
     * Reverses getRepeatRemiderTypeId, so for example id 5 selects position 2 and a later save
     * sends 5 again.
     */
    private void setRepeatRemiderTypeId(int RepeatRemiderTypeId) {
        // unmapped type ids are used directly as the spinner position
        int position = RepeatRemiderTypeId;
        switch (RepeatRemiderTypeId) {
            case 7:
                position = 0;
                break;
            case 2:
                position = 1;
                break;
            case 5:
                position = 2;
                break;
            case 3:
                position = 3;
                break;
            case 4:
                position = 4;
                break;
        }
        repeat_value.setSelection(position);
    }

    /**
     * Asks for confirmation first. Only the positive button calls actionDeleteReminder, and both
     * buttons dismiss the dialog.
     */
    private void showDelete() {
        try {
            AlertDialog myQuittingDialogBox =
                    //Dialog cảnh báo
                    new AlertDialog.Builder(this, R.style.DialogTheme)
                            .setTitle(getString(R.string.title_r_confirm_delete))
                            .setMessage(getString(R.string.desc_r_confirm_delete))
                            .setPositiveButton(getString(R.string.btn_r_confirm_ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    actionDeleteReminder();

                                }
                            })
                            .setNegativeButton(getString(R.string.btn_r_confirm_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

            myQuittingDialogBox.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void actionDeleteReminder() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                APIRequest<Remider> m_APIRequest = new APIRequest<>(this);
                // Sends the reminder exactly as it was loaded from the extra, not the values
                // edited in the form.
                m_APIRequest.setData(remiderUpdate);
                Call<APIResponse<Remider>> callback = remiderService.deleteRemider(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<Remider>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Remider>> call, Response<APIResponse<Remider>> response) {
                        try {
                            APIResponse<Remider> result = response.body();
                            // Status 1 means the reminder was deleted and closes the screen. Any
                            // other status shows the server message and leaves the screen open so
                            // the user can try again.
                            if (result.getStatus() == 1) {
                                finish();
                            } else {
                                Toast.makeText(AddRemindActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<Remider>> call, Throwable t) {
                        // A failed call shows an error toast and leaves the screen open.
                        Toast.makeText(AddRemindActivity.this, getString(R.string.title_r_delete_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            } else
                Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
