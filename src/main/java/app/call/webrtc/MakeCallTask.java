package app.call.webrtc;

import app.call.core.CallCounter;
import app.service.call.signaling.CallSignaler;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

/**
 * Asks the server for the call, keeping it under the request id until the reply names it.
 */
public class MakeCallTask implements Runnable {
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
     * The server's reply named the call: it is kept by its id and its media starts with an offer.
     * A call hung up while waiting for the reply is hung up at the server too.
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
    }
}
