/*
 * Collects the settings for one holter's ABPM report and then opens the holter result screen with
 * a request built from them. The settings are wake and sleep hours and minutes, a meeting time, a
 * white-coat flag and day and night blood-pressure thresholds. onCreate decodes the patient and
 * holter JSON extras and settles HolterId and PatientUserId. bindData derives starting values and
 * loads them into the spinners and fields. Done runs getABPMReportRequest: checkValue first reads
 * the widgets back into the same fields and validates them, then the fields are copied into the
 * request. These fields are the state shared between the steps, so checkValue must run before the
 * request is built.
 */
package com.evbetor.suckhoe24;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.Calendar;
import java.util.Date;

public class SetupInforHolterPatientActivity extends Activity implements View.OnClickListener {

    private MyPatient mMyPatient;
    private Holter mHolter;
    private TextView tvFullname, tvMobile, tvIntervalHolter;
    private Spinner timeWakeup, timeSleep, timeWakeupMinute, timeSleepMinute, timeMeetHour, timeMeetMinute;
    private CheckBox ckCheckWhiteCoat;
    private EditText edBPDayCao, edBPDayThap, edBPNightCao, edBPNightThap;
    private Button btnDone;
    private ImageButton back_title;

    /**
     * Hour and minute values double as spinner positions: bindData selects position N for value N,
     * and checkValue reads positions back as values. Wake and sleep default to hours 7 and 22.
     */
    private int vlWakeup = 7, vlSleep = 22, vlWakeupMin = 0, vlSleepMin = 0, vlMeetHour = 0, vlMeetMin = 0,
            HolterId = 0, vlHolterInterval = 0, PatientUserId = 0;
    /**
     * Thresholds use the form "number/number". These defaults are used only until checkValue
     * rebuilds them from the four edit fields.
     */
    private String strFullname = "", strMobile = "", vlNightBPThreshold = "120/70", vlDayBPThreshold = "135/85";
    private boolean waitCall = false, isCheckWhiteCoat = false;
    private UserResponse mUserResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setup_infor_holter_patient);
        try {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mUserResponse = Utils.getAccountDoctorLogin(this);
            Intent intent = getIntent();
            if (intent.hasExtra("MyPatient")) {
                String vlMyPatient = intent.getStringExtra("MyPatient");
                if (vlMyPatient != null && vlMyPatient.length() > 0) {
                    mMyPatient = new Gson().fromJson(vlMyPatient, MyPatient.class);
                }
            }
            if (intent.hasExtra("Holter")) {
                String vlHolter = intent.getStringExtra("Holter");
                if (vlHolter != null && vlHolter.length() > 0) {
                    mHolter = new Gson().fromJson(vlHolter, Holter.class);
                }
            }
            // HolterId can come from three places. The plain extra is used first, a holter object
            // with a positive id overrides it, and failing that the patient's holter id overrides
            // it. For example, an extra of 5, no holter and a patient holter id of 9 give 9. With
            // only the extra, PatientUserId stays 0.
            if (intent.hasExtra("HolterId")) {
                HolterId = intent.getIntExtra("HolterId", 0);
            }
            if (mHolter != null && mHolter.getHolterId() > 0) {
                HolterId = mHolter.getHolterId();
                PatientUserId = mHolter.getPatientUserId();
            } else if (mMyPatient != null && mMyPatient.getHolterId() > 0) {
                HolterId = mMyPatient.getHolterId();
                PatientUserId = mMyPatient.getUserId();
            }
            // finish() does not stop onCreate, so initUI and bindData still run for a missing
            // holter.
            if (HolterId <= 0) {
                Toast.makeText(this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
                finish();
            }
            initUI();
            bindData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initUI() {
        try {
            tvFullname = findViewById(R.id.tvFullname);
            tvMobile = findViewById(R.id.tvMobile);
            tvIntervalHolter = findViewById(R.id.tvIntervalHolter);
            timeWakeup = findViewById(R.id.timeWakeup);
            timeSleep = findViewById(R.id.timeSleep);
            timeWakeupMinute = findViewById(R.id.timeWakeupMinute);
            timeSleepMinute = findViewById(R.id.timeSleepMinute);
            edBPDayCao = findViewById(R.id.edBPDayCao);
            edBPDayThap = findViewById(R.id.edBPDayThap);
            edBPNightCao = findViewById(R.id.edBPNightCao);
            edBPNightThap = findViewById(R.id.edBPNightThap);
            btnDone = findViewById(R.id.btnDone);
            back_title = findViewById(R.id.back_title);
            timeMeetHour = findViewById(R.id.timeMeetHour);
            timeMeetMinute = findViewById(R.id.timeMeetMinute);
            ckCheckWhiteCoat = findViewById(R.id.ckCheckWhiteCoat);
            btnDone.setOnClickListener(this);
            back_title.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindData() {
        // Any exception, such as a failed parse of the start time, skips the rest of this method
        // and leaves the widgets without their values.
        try {
            if (mHolter != null) {
                // Holter values come first. The patient only fills hours that are missing or
                // negative, and an interval that is missing or not positive.
                vlWakeup = mHolter.getAwakeStart();
                vlSleep = mHolter.getAsleepStart();
                vlHolterInterval = mHolter.getHolterInterval();
                // The meeting time defaults to the holter's start time. A start time of 14:30:00
                // gives vlMeetHour 14 and vlMeetMin 30.
                Date startDate = DateTimeUtility.stringToDate(mHolter.getStartDateTime(), "dd/MM/yyyy HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                vlMeetHour = calendar.get(Calendar.HOUR_OF_DAY);
                vlMeetMin = calendar.get(Calendar.MINUTE);
            }
            if (mMyPatient != null) {
                // Patient values fill in the hours when there is no holter, or hours the holter
                // left negative.
                if (mHolter == null || vlWakeup < 0) {
                    vlWakeup = mMyPatient.getAwakeStart();
                }
                if (mHolter == null || vlSleep < 0) {
                    vlSleep = mMyPatient.getAsleepStart();
                }
                strFullname = mMyPatient.getFullname();
                strMobile = mMyPatient.getMobile();
                if (strFullname == null || strFullname.length() == 0) {
                    strFullname = getString(R.string.fullname_null);
                }
                if (strMobile == null || strMobile.length() == 0) {
                    strMobile = getString(R.string.title_p_mobile);
                }
                if (vlHolterInterval <= 0) {
                    vlHolterInterval = mMyPatient.getHolterInterval();
                }
            }
            // The fallback applies only when both hours are zero or less. Holter hours of 0 and 0
            // with no patient become 7 and 22, but wake 0 with sleep 23 is kept as is.
            if (vlSleep <= 0 && vlWakeup <= 0) {
                vlWakeup = 7;
                vlSleep = 22;
            }
            tvFullname.setText(strFullname + " - " + PatientUserId);
            tvMobile.setText(strMobile);
            // The interval is shown with a minutes label after it.
            tvIntervalHolter.setText(vlHolterInterval + " phút");
            timeWakeup.setSelection(vlWakeup);
            timeSleep.setSelection(vlSleep);
            timeWakeupMinute.setSelection(vlWakeupMin);
            timeSleepMinute.setSelection(vlSleepMin);
            timeMeetHour.setSelection(vlMeetHour);
            timeMeetMinute.setSelection(vlMeetMin);
            ckCheckWhiteCoat.setChecked(isCheckWhiteCoat);
            // The edit fields start from string resources, not from the threshold defaults above.
            // checkValue parses them, so only numeric resource texts pass its checks.
            edBPDayCao.setText(getString(R.string.title_p_bp_day_c));
            edBPDayThap.setText(getString(R.string.title_p_bp_day_t));
            edBPNightCao.setText(getString(R.string.title_p_bp_night_c));
            edBPNightThap.setText(getString(R.string.title_p_bp_night_t));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getABPMReportRequest() {
        try {
            // The request is built only when validation passes; any failure, bad format or out of
            // range, shows the same not-a-number toast.
            if (!waitCall) {
                if (checkValue()) {
                    ABPMReportRequest abpmReportRequest = new ABPMReportRequest();
                    abpmReportRequest.setHolterId(HolterId);
                    // The night window runs from the sleep hour to the wake hour and the day
                    // window the reverse. With wake 7 and sleep 22, asleep and night are 22→7 and
                    // awake and day are 7→22. Minutes are sent only for the start of each window.
                    abpmReportRequest.setAsleepTimeFrom(vlSleep);
                    abpmReportRequest.setAsleepMinuteFrom(vlSleepMin);
                    abpmReportRequest.setAsleepTimeTo(vlWakeup);
                    abpmReportRequest.setAwakeTimeFrom(vlWakeup);
                    abpmReportRequest.setAwakeMinuteFrom(vlWakeupMin);
                    abpmReportRequest.setAwakeTimeTo(vlSleep);
                    // Day and night readings both use the single holter interval.
                    abpmReportRequest.setDayInterval(vlHolterInterval);
                    abpmReportRequest.setNightInterval(vlHolterInterval);
                    abpmReportRequest.setNightTimeFrom(vlSleep);
                    abpmReportRequest.setNightTimeTo(vlWakeup);
                    abpmReportRequest.setDayTimeFrom(vlWakeup);
                    abpmReportRequest.setDayTimeTo(vlSleep);
                    abpmReportRequest.setPatientUserId(PatientUserId);
                    abpmReportRequest.setDayBPThreshold(vlDayBPThreshold);
                    abpmReportRequest.setNightBPThreshold(vlNightBPThreshold);
                    abpmReportRequest.setMeetHour(vlMeetHour);
                    abpmReportRequest.setMeetMinute(vlMeetMin);
                    // The flag is sent as an int, 1 for checked and 0 for unchecked.
                    abpmReportRequest.setCheckWhiteCoat(isCheckWhiteCoat ? 1 : 0);

                    Intent intent = new Intent(this, HolterResultActivity.class);
                    // The result screen gets the request, plus the patient and holter JSON when
                    // they exist. This form finishes, so going back from the results skips it.
                    intent.putExtra("ABPMReportRequest", new Gson().toJson(abpmReportRequest));
                    if (mMyPatient != null) {
                        intent.putExtra("MyPatient", new Gson().toJson(mMyPatient));
                    }
                    if (mHolter != null) {
                        intent.putExtra("Holter", new Gson().toJson(mHolter));
                    }
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, getString(R.string.bpthreshold_not_number), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean checkValue() {
        try {
            // The widget values overwrite the fields even when validation fails below, so a later
            // build always reflects the screen.
            vlSleep = timeSleep.getSelectedItemPosition();
            vlWakeup = timeWakeup.getSelectedItemPosition();
            vlSleepMin = timeSleepMinute.getSelectedItemPosition();
            vlWakeupMin = timeWakeupMinute.getSelectedItemPosition();
            vlMeetHour = timeMeetHour.getSelectedItemPosition();
            vlMeetMin = timeMeetMinute.getSelectedItemPosition();
            isCheckWhiteCoat = ckCheckWhiteCoat.isChecked();

            String vlBPDayCao = edBPDayCao.getText().toString();
            String vlBPDayThap = edBPDayThap.getText().toString();
            String vlBPNightCao = edBPNightCao.getText().toString();
            String vlBPNightThap = edBPNightThap.getText().toString();
            // Each text must pass checkIsNumber before parsing. If parseInt still throws, the
            // catch below turns that into false.
            if (!Utils.checkIsNumber(vlBPDayCao) || !Utils.checkIsNumber(vlBPDayThap) || !Utils.checkIsNumber(vlBPNightCao)
                    || !Utils.checkIsNumber(vlBPNightThap)) {
                return false;
            }
            int ivlBPDayCao = Integer.parseInt(vlBPDayCao);
            int ivlBPDayThap = Integer.parseInt(vlBPDayThap);
            int ivlBPNightCao = Integer.parseInt(vlBPNightCao);
            int ivlBPNightThap = Integer.parseInt(vlBPNightThap);
            // Each first value must lie between 30 and 300 and be greater than its second value.
            // For example, 135 and 85 pass, while 85 and 135, or 310 and 90, fail. The day pair is
            // checked before the night pair.
            if (!(ivlBPDayCao >= 30 && ivlBPDayCao <= 300 && ivlBPDayCao > ivlBPDayThap)) {
                return false;
            } else if (!(ivlBPNightCao >= 30 && ivlBPNightCao <= 300 && ivlBPNightCao > ivlBPNightThap)) {
                return false;
            }
            // Stored as "first/second", so 120 and 70 become "120/70".
            vlNightBPThreshold = ivlBPNightCao + "/" + ivlBPNightThap;
            vlDayBPThreshold = ivlBPDayCao + "/" + ivlBPDayThap;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_title: {
                    onBackPressed();
                    break;
                }
                case R.id.btnDone: {
                    getABPMReportRequest();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
