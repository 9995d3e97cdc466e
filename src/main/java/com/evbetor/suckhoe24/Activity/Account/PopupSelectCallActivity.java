/*
 * Shows a dialog-styled screen that takes its title and description from the launching Intent,
 * chooses its buttons from the integer 'From' extra, and hands the chosen action back to the
 * caller as a result. onCreate reads the extras first, then finds the views and the stored call
 * center number, and only then binds, because binding needs both the data and the views. Pressing
 * any of the three buttons ends the screen with RESULT_OK, and most choices also add a
 * PARAM_ACTION_DIA string naming the action. The caller decides what to do with that string.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyDoctor;
import com.evbetor.suckhoe24lib.utils.PreferenceUtility;

public class PopupSelectCallActivity extends AppCompatActivity implements View.OnClickListener {

    TextView btnClose;
    TextView tvDiaTitle;
    TextView tvDiaDesc;

    LinearLayout bottomButton;

    Button btnCallHotline;
    Button btnCallDoctorAdmin;

    String vlTitle = "";
    String vlDesc = "";
    MyDoctor mMyDoctor = null;
    /**
     * Selects the layout in bindData and the action in onClick, and stays 1 when the 'From' extra
     * is absent. bindData handles the values 1, 2, 3, 10 and 11; any other value leaves the
     * buttons as the layout defines them.
     */
    int typeView = 1;
    /**
     * Holds the stored number with its country prefix removed, so bindData can show it after a
     * fixed '+84 ' label; it stays empty when nothing is stored.
     */
    String callcenterNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_select_call);


        // The screen is full width with its height wrapped to the content, so it reads as a popup
        // over the previous screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside the dialog does not finish it; a result is set only by the buttons in
        // onClick.
        this.setFinishOnTouchOutside(false);

        // Must run before bindData, because the switch there reads typeView, mMyDoctor and the
        // texts filled here.
        getDataIntent();

        initUI();
        bindData();
    }

    //*
    //Init UI
    //*
    private void initUI() {
        try {
            btnClose = (TextView) findViewById(R.id.btnClose);
            tvDiaTitle = (TextView) findViewById(R.id.tvDiaTitle);
            tvDiaDesc = (TextView) findViewById(R.id.tvDiaDesc);

            bottomButton = (LinearLayout) findViewById(R.id.bottomButton);
            btnCallHotline = (Button) findViewById(R.id.btnCallHotline);
            btnCallDoctorAdmin = (Button) findViewById(R.id.btnCallDoctorAdmin);

            // All three buttons share this activity's onClick, which tells them apart by view id.
            btnClose.setOnClickListener(this);
            btnCallHotline.setOnClickListener(this);
            btnCallDoctorAdmin.setOnClickListener(this);

            //Read call center number from preferences and strip the country prefix
            callcenterNumber = PreferenceUtility.readString(this, "KEY_CALLCENTER_NUMBER", "");
            // At most one prefix is removed, tried in this order: '0912345678' becomes
            // '912345678', '84912345678' becomes '912345678', and '+84912345678' also becomes
            // '912345678'. A number with none of these prefixes is kept as stored.
            if (callcenterNumber.length() > 0) {
                if (callcenterNumber.startsWith("0")) {
                    callcenterNumber = callcenterNumber.substring(1);
                } else if (callcenterNumber.startsWith("84")) {
                    callcenterNumber = callcenterNumber.substring(2);
                } else if (callcenterNumber.startsWith("+84")) {
                    callcenterNumber = callcenterNumber.substring(3);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*
    //Get all data from Intent
    //*
    private void getDataIntent() {
        try {
            Intent intent = getIntent();
            // Each extra is read only when present, so a missing one keeps the field default:
            // empty texts, typeView 1 or no doctor.
            if (intent.hasExtra("PARAM_TITLE_DIA")) {
                vlTitle = intent.getStringExtra("PARAM_TITLE_DIA");
            }
            if (intent.hasExtra("PARAM_DESC_DIA")) {
                vlDesc = intent.getStringExtra("PARAM_DESC_DIA");
            }

            if (intent.hasExtra("From")) {
                typeView = intent.getIntExtra("From", 1);
            }

            // The doctor arrives as a JSON string. A parse failure is caught here, so the other
            // extras are kept and mMyDoctor stays null, which bindData treats as no linked doctor.
            if (intent.hasExtra("MyDoctor")) {
                String jsonMyDoctor = intent.getStringExtra("MyDoctor");
                try {
                    mMyDoctor = (new Gson()).fromJson(jsonMyDoctor, MyDoctor.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //*
    //Bind data
    //*
    private void bindData() {
        try {
            // An empty title leaves whatever text the layout gives the view. The plain setText is
            // replaced at once by the HTML-rendered version, so markup in the extra shows as
            // formatting.
            if (!vlTitle.isEmpty()) {
                tvDiaTitle.setText(vlTitle);
                // API 24 and later use the flags overload of Html.fromHtml; older releases have
                // only the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDiaTitle.setText(Html.fromHtml(vlTitle, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDiaTitle.setText(Html.fromHtml(vlTitle));
                }

            }
            if (!vlDesc.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDiaDesc.setText(Html.fromHtml(vlDesc, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDiaDesc.setText(Html.fromHtml(vlDesc));
                }
            }
            // Type 1 is a plain notice: only the close button shows, labelled as a return to
            // login, and onClick turns its press into GOHOME.
            switch (typeView) {
                case 1: {
                    btnClose.setText(getString(R.string.text_back_login));
                    bottomButton.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    btnClose.setText(getString(R.string.text_btn_cancel_cp));
                    // Below API 23 the whole call button row is hidden for types 2, 3, 10 and 11,
                    // so only the close button remains.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bottomButton.setVisibility(View.VISIBLE);
                        btnCallHotline.setVisibility(View.VISIBLE);
                        btnCallDoctorAdmin.setVisibility(View.VISIBLE);
                    } else {
                        bottomButton.setVisibility(View.GONE);
                        btnCallHotline.setVisibility(View.GONE);
                        btnCallDoctorAdmin.setVisibility(View.GONE);
                    }
                    break;
                }
                case 3: {
                    btnClose.setText(getString(R.string.text_btn_cancel_cp));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bottomButton.setVisibility(View.VISIBLE);
                        // Without a linked doctor, this type keeps the doctor button visible but
                        // disabled with a not-linked label, whereas types 10 and 11 hide it.
                        if (mMyDoctor != null) {
                            btnCallHotline.setText("Gọi Bác sĩ");
                            btnCallHotline.setEnabled(true);
                        } else {
                            btnCallHotline.setText("Bác sĩ: Chưa được gắn kết");
                            btnCallHotline.setEnabled(false);
                        }

                        // The call center button starts with a string resource label and switches
                        // to '+84 ' plus the stripped number when one is stored, e.g. '+84
                        // 912345678'.
                        btnCallDoctorAdmin.setText(getString(R.string.mobile_hotline_call_home));
                        if (callcenterNumber.length() > 0) {
                            btnCallDoctorAdmin.setText("Gọi Tổng Đài: +84 " + callcenterNumber);
                        }
                        btnCallHotline.setVisibility(View.VISIBLE);
                        btnCallDoctorAdmin.setVisibility(View.VISIBLE);
                    } else {
                        bottomButton.setVisibility(View.GONE);
                        btnCallHotline.setVisibility(View.GONE);
                        btnCallDoctorAdmin.setVisibility(View.GONE);
                    }
                    break;
                }
                case 10: {
                    btnClose.setText(getString(R.string.text_btn_cancel_cp));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bottomButton.setVisibility(View.VISIBLE);
                        btnCallHotline.setVisibility(View.VISIBLE);
                        btnCallDoctorAdmin.setVisibility(View.VISIBLE);

                        // Type 10 offers chat with the doctor; onClick maps this button to
                        // CHATDOCTOR for this type only.
                        if (mMyDoctor != null) {
                            btnCallHotline.setText("Chat với Bác sĩ");
                            btnCallHotline.setEnabled(true);
                        } else {
                            btnCallHotline.setText("Bác sĩ: Chưa được gắn kết");
                            btnCallHotline.setVisibility(View.GONE);
                        }

                        btnCallDoctorAdmin.setText(getString(R.string.mobile_hotline_call_home));
                        if (callcenterNumber.length() > 0) {
                            btnCallDoctorAdmin.setText("Gọi Tổng Đài: +84 " + callcenterNumber);
                        }

                    } else {
                        bottomButton.setVisibility(View.GONE);
                        btnCallHotline.setVisibility(View.GONE);
                        btnCallDoctorAdmin.setVisibility(View.GONE);
                    }
                    break;
                }
                case 11: {
                    btnClose.setText(getString(R.string.text_btn_cancel_cp));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        bottomButton.setVisibility(View.VISIBLE);
                        btnCallHotline.setVisibility(View.VISIBLE);
                        btnCallDoctorAdmin.setVisibility(View.VISIBLE);

                        // Type 11 matches type 10 except that the doctor button is labelled for a
                        // call, which onClick returns as CALLDOCTOR.
                        if (mMyDoctor != null) {
                            btnCallHotline.setText("Gọi cho Bác sĩ");
                            btnCallHotline.setEnabled(true);
                        } else {
                            btnCallHotline.setText("Bác sĩ: Chưa được gắn kết");
                            btnCallHotline.setVisibility(View.GONE);
                        }

                        btnCallDoctorAdmin.setText(getString(R.string.mobile_hotline_call_home));
                        if (callcenterNumber.length() > 0) {
                            btnCallDoctorAdmin.setText("Gọi Tổng Đài: +84 " + callcenterNumber);
                        }

                    } else {
                        bottomButton.setVisibility(View.GONE);
                        btnCallHotline.setVisibility(View.GONE);
                        btnCallDoctorAdmin.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The Intent stays without an extra when no action applies, e.g. the close button for
            // any type but 1, so the caller then sees RESULT_OK with no PARAM_ACTION_DIA.
            Intent returnIntent = new Intent();
            switch (v.getId()) {
                case R.id.btnClose: {
                    if (typeView == 1) {
                        returnIntent.putExtra("PARAM_ACTION_DIA", "GOHOME");
                    }
                    break;
                }
                // The same button means chat for type 10 and a call for every other type.
                case R.id.btnCallHotline: {
                    if (typeView == 10) {
                        returnIntent.putExtra("PARAM_ACTION_DIA", "CHATDOCTOR");
                    } else {
                        returnIntent.putExtra("PARAM_ACTION_DIA", "CALLDOCTOR");
                    }
                    break;
                }
                case R.id.btnCallDoctorAdmin: {
                    returnIntent.putExtra("PARAM_ACTION_DIA", "CALLHOTLINE");
                    break;
                }
            }
            // Every button ends the screen with RESULT_OK, so the caller tells choices apart only
            // by the PARAM_ACTION_DIA extra.
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
