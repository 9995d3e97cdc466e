/*
 * Shows a dialog-style screen with the number to confirm and returns the user's choice to the
 * caller. onCreate reads the intent extras before the views are set up and bound, so bindData sees
 * the values. Each button click finishes with RESULT_OK and a PARAM_ACTION_DIA of "CHANGE" or
 * "ACCEPT", which ForgotPasswordActivity.onActivityResult reads.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.R;

public class PopupConfirmMobileActivity extends AppCompatActivity implements  View.OnClickListener {
    TextView btnChange, btnAccept, tvDiaTitle, tvDiaDesc, tvMobile;
    /**
     * These default to empty, so a missing extra leaves an empty string rather than null for
     * bindData.
     */
    String vlMobile = "";
    String vlTitle = "";
    String vlDesc = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_confirm_mobile);

        // Resizing the window to full width and content height makes the activity look like a
        // dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside the window do not dismiss it, so the result comes from a button, or from
        // back, which yields RESULT_CANCELED.
        setFinishOnTouchOutside(false);
        getDataIntent();
        initUI();
        bindData();
    }

    private void initUI() {
        try {
            btnChange = findViewById(R.id.btnChange);
            btnAccept = findViewById(R.id.btnAccept);
            tvDiaTitle = findViewById(R.id.tvDiaTitle);
            tvMobile = findViewById(R.id.tvMobile);
            tvDiaDesc = findViewById(R.id.tvDiaDesc);

            btnChange.setOnClickListener(this);
            btnAccept.setOnClickListener(this);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void getDataIntent(){
        try {
            Intent intent = getIntent();
            if(intent.hasExtra("Mobile")) {
                vlMobile = intent.getStringExtra("Mobile");
            }
            if(intent.hasExtra("PARAM_TITLE_DIA")) {
                vlTitle = intent.getStringExtra("PARAM_TITLE_DIA");
            }
            if(intent.hasExtra("PARAM_DESC_DIA")) {
                vlDesc = intent.getStringExtra("PARAM_DESC_DIA");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindData() {
        try {
            // An empty title or description keeps whatever text the layout already has.
            if (!vlTitle.isEmpty()) {
                tvDiaTitle.setText(vlTitle);
            }
            if (!vlDesc.isEmpty()) {
                tvDiaDesc.setText(vlDesc);
            }
            tvMobile.setText(vlMobile);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            Intent returnIntent = new Intent();
            int id = view.getId();
            switch (id) {
                case R.id.btnChange:
                    returnIntent.putExtra("PARAM_ACTION_DIA","CHANGE");
                    break;
                case R.id.btnAccept:
                    returnIntent.putExtra("PARAM_ACTION_DIA","ACCEPT");
                    break;
            }
            // Both registered buttons reach this with a filled-in action; any other id would
            // return RESULT_OK with no PARAM_ACTION_DIA, which the caller treats as no action.
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
