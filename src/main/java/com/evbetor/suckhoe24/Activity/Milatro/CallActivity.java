/*
 * Abstract base for the call screens. It wires the five buttons, turns signaling states into
 * status text or closing, and runs a one-second timer once the call is answered. mMilatroCall is
 * left for subclasses to set. Ending goes through endCall, which stops the timer, clears
 * CommonMilatro.isInCall and finishes. onDestroy repeats that cleanup and hangs up a set call, so
 * closing the screen by any path ends the call.
 */
package com.evbetor.suckhoe24.Activity.Milatro;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.milatro.call.MilatroCall;

import org.json.JSONObject;

/**
 * The call screen that the outgoing and incoming screens share: the other party's name, the call's
 * state and time, hang up, mute and speaker. CommonMilatro.isInCall holds while it is open; it
 * closes when the call ends, telling why, and hangs up the call when it closes.
 */
public abstract class CallActivity extends AppCompatActivity implements View.OnClickListener, MilatroCall.MilatroCallListener {
    protected MilatroCall mMilatroCall;
    protected TextView tvCallName, tvCallStatus;
    protected Button btnAnswer, btnReject, btnHangup;
    protected ToggleButton btnMute, btnSpeaker;
    /**
     * Bound to the main looper, so the timer's updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wall-clock time at which the call was answered; the timer counts from here.
     */
    private long startTime;
    private final Runnable showTime = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every second until removeCallbacks in endCall or onDestroy stops it.
            tvCallStatus.setText(DateTimeUtility.getCallTime(System.currentTimeMillis(), startTime));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Cleared again in endCall and onDestroy.
        CommonMilatro.isInCall = true;
        tvCallName = (TextView) findViewById(R.id.tvCallName);
        tvCallStatus = (TextView) findViewById(R.id.tvCallStatus);
        btnAnswer = (Button) findViewById(R.id.btnAnswer);
        btnReject = (Button) findViewById(R.id.btnReject);
        btnHangup = (Button) findViewById(R.id.btnHangup);
        btnMute = (ToggleButton) findViewById(R.id.btnMute);
        btnSpeaker = (ToggleButton) findViewById(R.id.btnSpeaker);
        for (View button : new View[]{btnAnswer, btnReject, btnHangup, btnMute, btnSpeaker}) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Until a subclass sets the call, every button does nothing.
        if (mMilatroCall == null) return;
        switch (view.getId()) {
            case R.id.btnAnswer:
                // The screen switches to the answered layout as soon as answer() has been called.
                mMilatroCall.answer();
                showAnswered();
                break;
            case R.id.btnReject:
                mMilatroCall.reject();
                endCall(R.string.call_ended);
                break;
            case R.id.btnHangup:
                // Hang up only closes the screen; the call itself is hung up in onDestroy.
                endCall(R.string.call_ended);
                break;
            case R.id.btnMute:
                // The toggle reads the call's own state and sets the button from it afterwards, so
                // the button shows what the call reports, not the click.
                mMilatroCall.mute(!mMilatroCall.isMute());
                btnMute.setChecked(mMilatroCall.isMute());
                break;
            case R.id.btnSpeaker:
                mMilatroCall.setSpeakerphoneOn(!mMilatroCall.isSpeakerPhoneOn());
                btnSpeaker.setChecked(mMilatroCall.isSpeakerPhoneOn());
                break;
        }
    }

    @Override
    public void onSignalingStateChange(MilatroCall milatroCall, final MilatroCall.SignalingState signalingState, String reason, int sipCode, String sipReason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // States not listed here leave the screen as it is.
                switch (signalingState) {
                    case CALLING:
                        tvCallStatus.setText(getString(R.string.call_calling));
                        break;
                    case RINGING:
                        tvCallStatus.setText(getString(R.string.call_ringing));
                        break;
                    case ANSWERED:
                        showAnswered();
                        break;
                    case BUSY:
                        endCall(R.string.call_busy);
                        break;
                    case ENDED:
                        // 408 is the code that MakeCallTask.noAnswer reports on timeout, so it
                        // shows the no-answer text; any other code shows call ended.
                        endCall(sipCode == 408 ? R.string.call_no_answer : R.string.call_ended);
                        break;
                }
            }
        });
    }

    /** The call is under way: only hang up is left, and its time shows. */
    private void showAnswered() {
        btnAnswer.setVisibility(View.GONE);
        btnReject.setVisibility(View.GONE);
        btnHangup.setVisibility(View.VISIBLE);
        // The timer starts from this moment, not from when the call was placed.
        startTime = System.currentTimeMillis();
        handler.post(showTime);
    }

    private void endCall(int message) {
        handler.removeCallbacks(showTime);
        tvCallStatus.setText(getString(message));
        // The toast uses the application context so it can still show after the activity finishes.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        CommonMilatro.isInCall = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(showTime);
        CommonMilatro.isInCall = false;
        if (mMilatroCall != null) {
            // Ends the call at the server unless it has ended, and frees its media and audio.
            mMilatroCall.hangup();
        }
        super.onDestroy();
    }

    @Override
    public void onError(MilatroCall milatroCall, int code, String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any error reported for the call, such as an SDP failure with code -1, closes the
                // screen as failed; the call is then hung up in onDestroy.
                endCall(R.string.call_failed);
            }
        });
    }

    /**
     * This callback and the ones below it do nothing, so media and stream events leave this screen
     * unchanged.
     */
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
