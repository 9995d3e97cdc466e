package com.evbetor.suckhoe24.Activity.Milatro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.milatro.call.MilatroCall;

import org.json.JSONObject;

/**
 * The call screen that the outgoing and incoming screens share: the other party's name, the call's
 * state and time, hang up, mute and speaker. CommonMilatro.isInCall holds while it is open; it
 * closes when the call ends.
 */
public abstract class CallActivity extends AppCompatActivity implements View.OnClickListener, MilatroCall.MilatroCallListener {
    protected MilatroCall mMilatroCall;
    protected TextView tvCallName, tvCallStatus;
    protected Button btnAnswer, btnReject, btnHangup, btnMute, btnSpeaker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private final Runnable showTime = new Runnable() {
        @Override
        public void run() {
            tvCallStatus.setText(DateTimeUtility.getCallTime(System.currentTimeMillis(), startTime));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        CommonMilatro.isInCall = true;
        tvCallName = (TextView) findViewById(R.id.tvCallName);
        tvCallStatus = (TextView) findViewById(R.id.tvCallStatus);
        btnAnswer = (Button) findViewById(R.id.btnAnswer);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnHangup = (Button) findViewById(R.id.btnHangup);
        btnMute = (Button) findViewById(R.id.btnMute);
        btnSpeaker = (Button) findViewById(R.id.btnSpeaker);
        for (View button : new View[]{btnAnswer, btnReject, btnHangup, btnMute, btnSpeaker}) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (mMilatroCall == null) return;
        switch (view.getId()) {
            case R.id.btnAnswer:
                mMilatroCall.answer();
                break;
            case R.id.btnReject:
                mMilatroCall.reject();
                endCall(R.string.call_ended);
                break;
            case R.id.btnHangup:
                mMilatroCall.hangup();
                endCall(R.string.call_ended);
                break;
            case R.id.btnMute:
                mMilatroCall.mute(!mMilatroCall.isMute());
                btnMute.setSelected(mMilatroCall.isMute());
                break;
            case R.id.btnSpeaker:
                mMilatroCall.setSpeakerphoneOn(!mMilatroCall.isSpeakerPhoneOn());
                btnSpeaker.setSelected(mMilatroCall.isSpeakerPhoneOn());
                break;
        }
    }

    @Override
    public void onSignalingStateChange(MilatroCall milatroCall, final MilatroCall.SignalingState signalingState, String reason, int sipCode, String sipReason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (signalingState) {
                    case CALLING:
                        tvCallStatus.setText(getString(R.string.call_calling));
                        break;
                    case RINGING:
                        tvCallStatus.setText(getString(R.string.call_ringing));
                        break;
                    case ANSWERED:
                        btnAnswer.setVisibility(View.GONE);
                        btnReject.setVisibility(View.GONE);
                        btnHangup.setVisibility(View.VISIBLE);
                        startTime = System.currentTimeMillis();
                        handler.post(showTime);
                        break;
                    case BUSY:
                        endCall(R.string.call_busy);
                        break;
                    case ENDED:
                        endCall(R.string.call_ended);
                        break;
                }
            }
        });
    }

    private void endCall(int message) {
        handler.removeCallbacks(showTime);
        tvCallStatus.setText(getString(message));
        CommonMilatro.isInCall = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(showTime);
        CommonMilatro.isInCall = false;
        super.onDestroy();
    }

    @Override
    public void onError(MilatroCall milatroCall, int code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endCall(R.string.call_failed);
            }
        });
    }

    @Override
    public void onHandledOnAnotherDevice(MilatroCall milatroCall, MilatroCall.SignalingState signalingState, String description) {
    }

    @Override
    public void onMediaStateChange(MilatroCall milatroCall, MilatroCall.MediaState mediaState) {
    }

    @Override
    public void onLocalStream(MilatroCall milatroCall) {
    }

    @Override
    public void onRemoteStream(MilatroCall milatroCall) {
    }

    @Override
    public void onCallInfo(MilatroCall milatroCall, JSONObject callInfo) {
    }
}
