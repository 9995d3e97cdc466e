package app.call.webrtc;

import app.call.core.CallCounter;
import app.service.call.signaling.CallSignaler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Asks the server for the call, keeping it under the request id until the reply names it.
 */
public class MakeCallTask implements Runnable {
    /**
     * How long a placed call may go unanswered before it is hung up.
     */
    public static final long ANSWER_TIMEOUT = 60000;
    public final MilatroCall call;

    public MakeCallTask(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void run() {
        MilatroClient client = call.getClient();
        int requestId;
        synchronized (CallCounter.lock) {
            requestId = ++CallCounter.requestId;
        }
        client.getCallsById().put(requestId, call);
        call.setState(MilatroCall.SignalingState.CALLING);
        CallSignaler.makeCall(client, call, requestId);
    }

    /**
     * The server's reply named the call: it is kept by its id, its media starts with an offer,
     * and it rings for ANSWER_TIMEOUT at most. A call hung up while waiting for the reply is hung
     * up at the server too.
     */
    public static void onCallCreated(MilatroCall call, String callId, String sessionKey) {
        if (call.getState() == MilatroCall.SignalingState.ENDED) {
            CallSignaler.hangup(call.getClient(), callId);
            return;
        }
        call.setCallId(callId);
        call.setSessionKey(sessionKey);
        call.getClient().getCallsByCallId().put(callId, call);
        InitAnswerTask.openMedia(call).startConnection(true);
        MilatroCall.assignTimeoutTimer(call, new Timer(true)).schedule(MilatroCall.assignTimeoutTask(call, new TimerTask() {
            @Override
            public void run() {
                call.getClient().getExecutor().execute(() -> noAnswer(call));
            }
        }), ANSWER_TIMEOUT);
    }

    /**
     * The callee has not answered in time: the call is hung up, and its listener hears that it
     * ended with 408.
     */
    public static void noAnswer(MilatroCall call) {
        if (call.getState() != MilatroCall.SignalingState.CALLING && call.getState() != MilatroCall.SignalingState.RINGING) {
            return;
        }
        new CallHangupTask(call).run();
        if (call.getCallListener() != null) {
            call.getCallListener().onSignalingStateChange(call, MilatroCall.SignalingState.ENDED, "No answer", 408, "Request Timeout");
        }
    }
}
