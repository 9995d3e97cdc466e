/*
 * Turns a call's media events into two kinds of output. SDP and ICE candidates become CALL_SIGNAL
 * requests keyed "sdp" or "candidate". Connectivity and remote streams are reported to the call's
 * listener when one is set. Its only state is the call it was built for.
 */
package app.call.webrtc;

import app.service.call.signaling.CallSignaler;

import com.milatro.call.MilatroCall;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;

/**
 * A call's media events: its SDP and candidates go to the other side through the server, and
 * connectivity and the remote stream go to the call's listener.
 */
public class CallPeerListener implements WebRtcPeer.PeerListener {
    public final MilatroCall call;

    public CallPeerListener(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void onIceCandidate(IceCandidateInfo candidate) {
        try {
            // The candidate goes out with the field names sdpMid, sdpMLineIndex and candidate; if
            // the JSON cannot be built, the error is printed and the candidate is not sent.
            JSONObject json = new JSONObject().put("sdpMid", candidate.sdpMid)
                    .put("sdpMLineIndex", candidate.sdpMLineIndex).put("candidate", candidate.sdp);
            CallSignaler.sendSignal(call.getClient(), call.getCallId(), "candidate", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSessionDescription(SessionDescriptionMessage description) {
        try {
            // The enum name is lowercased, so OFFER is signaled as "offer" and ANSWER as "answer".
            JSONObject json = new JSONObject().put("type", description.type.name().toLowerCase())
                    .put("sdp", description.sdp);
            CallSignaler.sendSignal(call.getClient(), call.getCallId(), "sdp", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceConnectionChange(String event, IceConnectionState state) {
        MilatroCall.MediaState mediaState;
        // CONNECTED and COMPLETED both count as connected, and DISCONNECTED, FAILED and CLOSED as
        // disconnected; any other state returns without a report.
        if (state == IceConnectionState.CONNECTED || state == IceConnectionState.COMPLETED) {
            mediaState = MilatroCall.MediaState.CONNECTED;
        } else if (state == IceConnectionState.DISCONNECTED || state == IceConnectionState.FAILED || state == IceConnectionState.CLOSED) {
            mediaState = MilatroCall.MediaState.DISCONNECTED;
        } else {
            return;
        }
        if (call.getCallListener() != null) {
            call.getCallListener().onMediaStateChange(call, mediaState);
        }
    }

    @Override
    public void onAddStream(MediaStream stream) {
        // The stream is stored on the call before the listener hears of it, so onRemoteStream can
        // read it from the call.
        MilatroCall.assignRemoteStream(call, stream);
        if (call.getCallListener() != null) {
            call.getCallListener().onRemoteStream(call);
        }
    }
}
