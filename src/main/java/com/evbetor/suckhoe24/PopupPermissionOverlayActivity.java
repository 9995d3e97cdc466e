/*
 * A dialog-sized screen with two buttons that reports the user's choice to the activity that
 * started it. Next finishes with RESULT_OK and an empty intent. Close goes through the normal back
 * handling, which finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.evbetor.suckhoe24;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PopupPermissionOverlayActivity extends AppCompatActivity implements View.OnClickListener {

    TextView btnNext, btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_permission_overlay);

        // The window spans the full width but only as tall as its content. Touching outside it
        // does not close it, so one of the two buttons must be used.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(false);
        initUI();
    }

    private void initUI() {
        try {
            btnClose = findViewById(R.id.btnClose);
            btnNext = findViewById(R.id.btnNext);
            btnClose.setOnClickListener(this);
            btnNext.setOnClickListener(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnClose: {
                    onBackPressed();
                    break;
                }
                case R.id.btnNext: {
                    // The returned intent carries no extras; the caller can only act on the result
                    // code.
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
