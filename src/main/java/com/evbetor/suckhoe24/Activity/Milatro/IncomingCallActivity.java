/*
 * Shows an incoming call taken by its "call_id" extra from CommonMilatro's call map, names the
 * caller and starts answering with this screen as listener; an unknown id closes it.
 */
package com.evbetor.suckhoe24.Activity.Milatro;

import android.os.Bundle;
import android.view.View;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;

/**
 * The incoming call "call_id", kept by CommonMilatro: answer or reject, then as any call.
 */
public class IncomingCallActivity extends CallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken out, not read, so the same id cannot open a second screen.
        mMilatroCall = CommonMilatro.mMilatroCallMap.remove(getIntent().getStringExtra("call_id"));
        if (mMilatroCall == null) {
            finish();
            return;
        }
        // Alias if set, else the caller id.
        tvCallName.setText(mMilatroCall.fromAlias != null && !mMilatroCall.fromAlias.isEmpty() ? mMilatroCall.fromAlias : mMilatroCall.getFrom());
        tvCallStatus.setText(getString(R.string.call_incoming));
        btnHangup.setVisibility(View.GONE);
        mMilatroCall.setCallListener(this);
        mMilatroCall.initAnswer(this, CommonMilatro.mMilatroClient);
    }
}
