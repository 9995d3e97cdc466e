package com.evbetor.suckhoe24;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.Fragments.PatientFragment;

/**
 * Shows one patient list (the "typeview" extra, one of PatientFragment's TYPE_VIEW_* values) for
 * the dashboard's cards and "see more" rows. The fragment draws its own toolbar with a back arrow.
 */
public class PatientActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new PatientFragment(getIntent().getStringExtra("typeview"), "PatientActivity"))
                    .commit();
        }
    }
}
