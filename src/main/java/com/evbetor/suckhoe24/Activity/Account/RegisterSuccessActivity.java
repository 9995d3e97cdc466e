/*
 * Shows the registration-complete screen, whose only action replaces the whole back stack with the
 * main screen.
 */
package com.evbetor.suckhoe24.Activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.MainActivity;
import com.evbetor.suckhoe24.R;

/**
 * The end of registration: the new account is already cached, so the button opens the main screen.
 */
public class RegisterSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        findViewById(R.id.btnStartApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterSuccessActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity of the registration flow, so back
                // from the main screen cannot return here; finish() then ends this one as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
