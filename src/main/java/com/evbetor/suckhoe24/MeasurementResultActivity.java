/*
 * Shows one blood pressure measurement to a logged-in doctor and lets them chat with or call the
 * patient. onCreate reads the measurement, patient and ids from Intent extras as JSON or ints, and
 * fetches whatever is missing through background tasks. bindData fills the numbers, then picks a
 * result category from the systolic value, first from a JSON asset and then from fixed thresholds.
 * getMyPatientDetail fills in the patient's name and phone, and its result can arrive before or
 * after bindData runs. Views must be set up by initUI before any binding, because both the task
 * callbacks and bindData write to them.
 */
package com.evbetor.suckhoe24;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMeasurementResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.tasks.ChangeNotificationStatus2ReadedTask;
import com.evbetor.suckhoe24lib.tasks.GetMeasurementResultTask;
import com.evbetor.suckhoe24lib.tasks.GetMyPatientDetailTask;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeasurementResultActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance: true between onStart and onStop. With two
     * instances, the last lifecycle call wins.
     */
    public static boolean isActive = false;
    private ImageButton back_title;
    private TextView toolbar_title;
    private TextView tv_result_high;
    private TextView tv_result_low;
    private TextView tv_result_pulse;
    private TextView tv_result_heart;

    private TextView tv_result_content;

    private ImageView low_img;
    private ImageView ideal_img;
    private ImageView normal_img;
    private ImageView slightly_highl_img;
    private ImageView high_img;
    private ImageView very_high_img;
    private ProgressDialog pd;
    private TextView measure_time;
    private TextView tv_result;
    private String startFrom;
    private ImageView iconReport;
    /**
     * Only ever set to true, in bindData for categories 1 and 4 to 6, and never reset. Once set,
     * the warning box stays shown on later rebinds.
     */
    private boolean showBoxPatient;
    private LinearLayout boxWarningBS;
    private Button btnChatDoctor;
    private Button btnCallDoctor;
    private TextView nameUserFamily;
    private TextView mobileUserFamily;
    private MeasurementResultStore mMeasurementResultStore;
    private MyPatient mMyPatient;
    private MeasurementResultStore waitMeasurementResultStore;
    /**
     * Systolic ranges read from the asset at startup. Null when the file is empty or fails to
     * parse, which sends bindData to its fixed thresholds.
     */
    private List<PressureResult> lPressureResults;
    private boolean isFromList;
    private UserResponse mUserResponse;
    /**
     * Stays 0 when the extra is absent; only values above 0 trigger the mark-as-read request.
     */
    private int UserNotificationId = 0;
    /**
     * Patient user id sent in the detail lookup. Stays 0 if the extra is missing, and the request
     * is still sent.
     */
    private int UserIdResultView = 0;
    private int MeasurementResultId = 0;
    private EventBus eventBus = EventBus.getDefault();
    private String resultConsultant = "";
    private String resultName = "";
    /**
     * Result category from 1 to 6 chosen by bindData. Stays 0 until a measurement is bound.
     */
    private int pResultId = 0;
    private UserResponse faUserResponse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_result);

        // register activity to receive events
        eventBus.register(this);

        // The doctor account must be loaded before getMyPatientDetail, which reads its user id.
        mUserResponse = Utils.getAccountDoctorLogin(this);
        // The ranges must be loaded before any bindData call can use them.
        lPressureResults = this.getPressureResultByFile();

        // initUI runs before the extras are processed, because the startFrom switch and bindData
        // both touch views.
        initUI();
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("MeasurementResultStore")) {
                String str = intent.getStringExtra("MeasurementResultStore");
                if (str != null && str.length() > 0) {
                    mMeasurementResultStore = new Gson().fromJson(str, MeasurementResultStore.class);
                }
            }

            if (intent.hasExtra("Form")) {
                startFrom = intent.getStringExtra("Form");
            }

            if (intent.hasExtra("MyPatient")) {
                String str = intent.getStringExtra("MyPatient");
                if (str != null && str.length() > 0) {
                    mMyPatient = new Gson().fromJson(str, MyPatient.class);
                }
            }

            if (intent.hasExtra("UserIdResultView")) {
                UserIdResultView = intent.getIntExtra("UserIdResultView", 0);
            }

            if (intent.hasExtra("UserNotificationId")) {
                UserNotificationId = intent.getIntExtra("UserNotificationId", 0);
                if (UserNotificationId > 0) {
                    changeStatus2Readed();
                }
            }

            if (intent.hasExtra("MeasurementResultId")) {
                MeasurementResultId = intent.getIntExtra("MeasurementResultId", 0);
                if (MeasurementResultId > 0) {
                    // Fetches only when no usable store came in the extras. If the extra held a
                    // store with id 0, it is bound below and then bound again when the fetch
                    // returns.
                    if (mMeasurementResultStore == null || mMeasurementResultStore.getMeasurementResultId() == 0) {
                        // Get MeasurementResult
                        getMeasurementResults(MeasurementResultId);
                    }
                }
            }

            // Sets the report icon's first state; bindData may later show it again when
            // showBoxPatient is true.
            if (startFrom != null) {
                switch (startFrom) {
                    case "Notification":
                        iconReport.setVisibility(View.VISIBLE);
                        break;
                    case "Patient":
                    default:
                        iconReport.setVisibility(View.GONE);
                        break;
                }
            }

            // A patient with getDoctorPatient() of 0 or less is looked up again, even if the extra
            // supplied one.
            if (mMyPatient == null || mMyPatient.getDoctorPatient() <= 0) {
                getMyPatientDetail();
            }

            // Binds at once when the extras supplied the measurement. A fetched one is bound in
            // the task callback instead.
            if (mMeasurementResultStore != null) {
                measure_time.setText("Thời gian đo: " + mMeasurementResultStore.getMeasureTime());
                isFromList = true;
                bindData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus drops this instance once it is
        // destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<Notification> notificationMessageEventBus) {
    }

    /**
     * Does nothing offline. On status 1 with data it replaces mMyPatient and refreshes only the
     * name and phone views, so it is safe whether it returns before or after bindData.
     */
    private void getMyPatientDetail() {
        try {
            if (Utils.checkNetworkEnable(this)) {
                GetMyPatientDetail getMyPatientDetail = new GetMyPatientDetail();
                getMyPatientDetail.setDoctorUserId(mUserResponse.getUserId());
                getMyPatientDetail.setPatientUserId(UserIdResultView);
                new GetMyPatientDetailTask(MeasurementResultActivity.this, getMyPatientDetail) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<MyPatient> result) {
                        super.taskPostExcute(result);

                        if (result != null && result.getStatus() == 1) {
                            if (result.getData() != null) {
                                mMyPatient = result.getData();
                                bindInforUserFamily();
                            }
                        }
                    }
                }.execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every view lookup happens here, and the back, chat and call buttons all share this
     * activity's onClick.
     */
    private void initUI() {
        back_title = findViewById(R.id.back_title);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.measurement_result));
        tv_result_high = findViewById(R.id.tam_thu_number);
        tv_result_low = findViewById(R.id.tam_truong_number);
        tv_result_pulse = findViewById(R.id.dpb_number);
        tv_result_heart = findViewById(R.id.nhip_tim_number);
        tv_result = findViewById(R.id.tv_result);
        tv_result_content = findViewById(R.id.tv_result_content);

        low_img = findViewById(R.id.low_img);
        ideal_img = findViewById(R.id.ideal_img);
        normal_img = findViewById(R.id.normal_img);
        slightly_highl_img = findViewById(R.id.slightly_highl_img);
        high_img = findViewById(R.id.high_img);
        very_high_img = findViewById(R.id.very_high_img);
        pd = new ProgressDialog(this);
        measure_time = findViewById(R.id.measure_time);
        iconReport = findViewById(R.id.iconReport);
        // Hidden by default; the startFrom switch and bindData decide whether it shows.
        iconReport.setVisibility(View.GONE);
        boxWarningBS = findViewById(R.id.boxWarningBS);
        btnChatDoctor = findViewById(R.id.btnChatDoctor);
        btnCallDoctor = findViewById(R.id.btnCallDoctor);
        nameUserFamily = findViewById(R.id.nameUserFamily);
        mobileUserFamily = findViewById(R.id.mobileUserFamily);

        back_title.setOnClickListener(this);
        btnChatDoctor.setOnClickListener(this);
        btnCallDoctor.setOnClickListener(this);
    }

    /**
     * Sends a one-shot request marking the notification as read and ignores its result. The empty
     * pre-execute override does not call the superclass version.
     */
    private void changeStatus2Readed() {
        if (UserNotificationId > 0 && Utils.checkNetworkEnable(this)) {
            Notification notification = new Notification();
            notification.setUserNotificationId(UserNotificationId);
            new ChangeNotificationStatus2ReadedTask(MeasurementResultActivity.this, notification) {
                @Override
                protected void taskPreExcute() {
                }

                @Override
                protected void taskPostExcute(APIResponse<Notification> result) {
                    super.taskPostExcute(result);
                }
            }.execute();
        }
    }

    /**
     * Shows a progress dialog while loading. On status 1 with data it binds the result. A missing
     * network, an id of 0 or less, a non-1 status or null data each show the not_data toast and
     * close the activity.
     */
    private void getMeasurementResults(int MeasurementResultId) {
        if (MeasurementResultId > 0 && Utils.checkNetworkEnable(this)) {
            GetMeasurementResult getMeasurementResult = new GetMeasurementResult();
            getMeasurementResult.setMeasurementResultId(MeasurementResultId);
            new GetMeasurementResultTask(MeasurementResultActivity.this, getMeasurementResult) {
                @Override
                protected void taskPreExcute() {
                    super.taskPreExcute();
                    pd.setMessage(getString(R.string.loading));
                    pd.show();
                }

                @Override
                protected void taskPostExcute(APIResponse<MeasurementResultStore> result) {
                    super.taskPostExcute(result);
                    // The dialog is dismissed before the result is checked, so it is also closed
                    // on the failure paths that finish the activity.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }

                    if (result != null && result.getStatus() == 1) {
                        if (result.getData() != null) {
                            mMeasurementResultStore = result.getData();
                            bindData();
                        }else{
                            Toast.makeText(MeasurementResultActivity.this, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }else{
                        Toast.makeText(MeasurementResultActivity.this, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }.execute();
        }else{
            Toast.makeText(MeasurementResultActivity.this, getString(R.string.not_data), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Fills the four numbers, then picks the category from systolic pressure alone; diastolic and
     * pulse are shown but never used for the choice.
     */
    private void bindData() {
        if (mMeasurementResultStore != null) {
            measure_time.setText("Thời gian đo: " + mMeasurementResultStore.getMeasureTime());
            isFromList = true;
            tv_result_high.setText(mMeasurementResultStore.getBPSystolic() + "");
            tv_result_low.setText(mMeasurementResultStore.getBPDiastolic() + "");
            tv_result_pulse.setText(mMeasurementResultStore.getBPAverage() + "");
            tv_result_heart.setText(mMeasurementResultStore.getPulseRate() + "");

            // Asset ranges take priority. The hard-coded thresholds below are used only when no
            // asset entry contains the value.
            PressureResult mPressureResult = getPressureResultByData(mMeasurementResultStore.getBPSystolic());
            // When an asset range matches, ids 1, 4, 5 and 6 set showBoxPatient, as in the
            // fallback below.
            if (mPressureResult != null) {
                pResultId = mPressureResult.getPressureResultId();
                if (pResultId == 1 || (pResultId >= 4 && pResultId <= 6)) {
                    showBoxPatient = true;
                }
                String ResultContent = mPressureResult.getResultContent();
                // Result content is stored as "name:@:consultant"
                if (ResultContent != null && ResultContent.length() > 0) {
                    if (ResultContent.contains(":@:")) {
                        // Only the first two pieces are used. Text without the separator leaves
                        // resultName and resultConsultant as they were, which is empty on a first
                        // bind.
                        String[] ArrResultContent = ResultContent.split(":@:");
                        resultName = ArrResultContent[0];
                        resultConsultant = ArrResultContent[1].toString().trim();
                    }
                }
            }else{
                // Each branch is an inclusive upper bound checked in order. For example, 150 fails
                // the checks at 90, 120 and 140, then passes the check at 160, giving id 4 and the
                // warning box; exactly 90 gives id 1.
                if (mMeasurementResultStore.getBPSystolic() <= 90) {
                    showBoxPatient = true;
                    pResultId = 1;
                    resultName = getString(R.string.low_txt);
                    resultConsultant = getString(R.string.low_desc);
                } else if (mMeasurementResultStore.getBPSystolic() <= 120) {
                    pResultId = 2;
                    resultName = getString(R.string.ideal_txt);
                    resultConsultant = getString(R.string.ideal_desc);
                }else if (mMeasurementResultStore.getBPSystolic() <= 140) {
                    pResultId = 3;
                    resultName = getString(R.string.normal_txt);
                    resultConsultant = getString(R.string.normal_desc);
                }else if (mMeasurementResultStore.getBPSystolic() <= 160) {
                    showBoxPatient = true;
                    pResultId = 4;
                    resultName = getString(R.string.slightly_highl_txt);
                    resultConsultant = getString(R.string.slightly_highl_desc);
                }else if (mMeasurementResultStore.getBPSystolic() <= 180) {
                    showBoxPatient = true;
                    pResultId = 5;
                    resultName = getString(R.string.high_txt);
                    resultConsultant = getString(R.string.high_desc);
                }else if (mMeasurementResultStore.getBPSystolic() > 180) {
                    showBoxPatient = true;
                    pResultId = 6;
                    resultName = getString(R.string.very_high_txt);
                    resultConsultant = getString(R.string.very_high_desc);
                }
            }

            // Hidden only when not opened from a notification and no warning applies. For example,
            // startFrom "Patient" with systolic 130 (id 3) hides both views; from "Notification"
            // both always show.
            if ((startFrom == null || !startFrom.equals("Notification")) && !showBoxPatient) {
                iconReport.setVisibility(View.GONE);
                boxWarningBS.setVisibility(View.GONE);
            }else{
                iconReport.setVisibility(View.VISIBLE);
                boxWarningBS.setVisibility(View.VISIBLE);
            }

            setShowSelectIconByData(pResultId);

            tv_result_content.setText(resultConsultant);
            tv_result.setText(resultName);

            // Re-applied here in case the patient detail arrived before the measurement.
            bindInforUserFamily();
        }
    }

    /**
     * Leaves the name and mobile views untouched when no patient is known. The mobile view is
     * shown only for a non-empty number.
     */
    private void bindInforUserFamily() {
        if (mMyPatient != null) {
            nameUserFamily.setText(getString(R.string.first_name_user_mrs) + " " + mMyPatient.getFullname());
            nameUserFamily.setVisibility(View.VISIBLE);
            if (mMyPatient.getMobile().length() > 0) {
                mobileUserFamily.setText(mMyPatient.getMobile());
                mobileUserFamily.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides all six markers first so that exactly one is visible. An id outside 1 to 6, such as 0,
     * falls back to the normal marker.
     */
    private void setShowSelectIconByData(int pResultId) {
        low_img.setVisibility(View.INVISIBLE);
        ideal_img.setVisibility(View.INVISIBLE);
        normal_img.setVisibility(View.INVISIBLE);
        slightly_highl_img.setVisibility(View.INVISIBLE);
        high_img.setVisibility(View.INVISIBLE);
        very_high_img.setVisibility(View.INVISIBLE);

        switch (pResultId) {
            case 1:
                low_img.setVisibility(View.VISIBLE);
                break;
            case 2:
                ideal_img.setVisibility(View.VISIBLE);
                break;
            case 3:
                normal_img.setVisibility(View.VISIBLE);
                break;
            case 4:
                slightly_highl_img.setVisibility(View.VISIBLE);
                break;
            case 5:
                high_img.setVisibility(View.VISIBLE);
                break;
            case 6:
                very_high_img.setVisibility(View.VISIBLE);
                break;
            default:
                normal_img.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the first entry in list order whose range contains the value, with both ends
     * inclusive. For example, an entry spanning 121 to 140 matches both 121 and 140; if ranges
     * overlap, the earlier entry wins. It returns null when nothing matches or the list is
     * missing.
     */
    public PressureResult getPressureResultByData(int BPSystolic) {
        try {
            if (lPressureResults != null && lPressureResults.size() > 0) {
                for (PressureResult mPressureResult : lPressureResults) {
                    if (BPSystolic >= mPressureResult.getBPSystolicFrom() && BPSystolic <= mPressureResult.getBPSystolicTo()) {
                        return mPressureResult;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads PressureResult.json from assets and parses it as a list. The TypeToken keeps the
     * element type that generics would otherwise lose, so Gson builds PressureResult objects.
     */
    private List<PressureResult> getPressureResultByFile() {
        try {
            String strJson = Utils.loadJSONFromAsset(this, MeasurementResultActivity.this, "PressureResult.json");
            if (strJson != null && strJson.length() > 0) {
                java.lang.reflect.Type type = new TypeToken<List<PressureResult>>() {
                }.getType();
                List<PressureResult> mPressureResult = new Gson().fromJson(strJson, type);
                return mPressureResult;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Places the call at once when CALL_PHONE is already granted. Otherwise it asks for it with
     * request code 100, which onRequestPermissionsResult must match.
     */
    private void checkCallPatient() {
        int permissionCheck = ContextCompat.checkSelfPermission(MeasurementResultActivity.this,
                Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MeasurementResultActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    100);
        } else {
            callPatient();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // A denied or cancelled request, which gives empty grantResults, does nothing, so the user
        // must tap the button again.
        if (requestCode == 100) {
            // Request for call phone permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission has been granted. Place the call.
                callPatient();
            }
        }
    }

    /**
     * Dials the patient's mobile directly with ACTION_CALL, which needs the CALL_PHONE permission
     * checked above. With no patient loaded yet, nothing happens.
     */
    private void callPatient() {
        if (mMyPatient != null) {
            String uri = "tel:" + mMyPatient.getMobile();
            Intent intentcall = new Intent(Intent.ACTION_CALL);
            intentcall.setData(Uri.parse(uri));
            startActivity(intentcall);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_title:
                    onBackPressed();
                    break;
                case R.id.btnChatDoctor:
                    Intent intentRoomChat = new Intent(MeasurementResultActivity.this, RoomChatActivity.class);
                    // The chat screen receives the patient as JSON under "MyPatient" and this
                    // activity's name under "From". If the detail lookup has not finished, Gson
                    // serialises the null patient as "null".
                    intentRoomChat.putExtra("MyPatient", new Gson().toJson(mMyPatient));
                    intentRoomChat.putExtra("From", "MeasurementResultActivity");
                    startActivity(intentRoomChat);
                    break;
                case R.id.btnCallDoctor:
                    checkCallPatient();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
