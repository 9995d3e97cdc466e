/*
 * Places a call from the "from" extra to the "to" extra through CommonMilatro's shared client,
 * showing the "name" extra while it rings, with answer and reject hidden.
 */
package com.evbetor.suckhoe24.Activity.Milatro;

import android.os.Bundle;
import android.view.View;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.milatro.call.MilatroCall;

/**
 * Calls "to" (a user id) from "from" through the connected call client, showing "name".
 */
public class OutgoingCallActivity extends CallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvCallName.setText(getIntent().getStringExtra("name"));
        tvCallStatus.setText(getString(R.string.call_calling));
        btnAnswer.setVisibility(View.GONE);
        btnReject.setVisibility(View.GONE);

        mMilatroCall = new MilatroCall(this, CommonMilatro.mMilatroClient, getIntent().getStringExtra("from"), getIntent().getStringExtra("to"));
        // Audio unless the "is_video_call" extra is true.
        mMilatroCall.setVideoCall(getIntent().getBooleanExtra("is_video_call", false));
        // Set before makeCall so events from placing the call reach this screen.
        mMilatroCall.setCallListener(this);
        mMilatroCall.makeCall();
    }
}
