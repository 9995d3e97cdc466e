/*
 * Handles the second half of an SDP exchange once a description has been set on the call's media
 * handler. A local description is reported for signaling. A remote one ends renegotiation, drains
 * the candidates queued for the call and, when it was an offer, schedules the answer. It also
 * holds the error path that SdpCreateObserver reuses.
 */
package app.call.webrtc;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaConstraints;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Follows a description being set. A local one is sent to the other side. A remote one lets the
 * queued candidates in, and a remote offer is answered.
 */
public class SdpObserverImpl implements SdpObserver {
    public final boolean setLocal;
    public final boolean offer;
    public final MilatroCall call;

    public SdpObserverImpl(boolean setLocal, boolean offer, MilatroCall call) {
        this.setLocal = setLocal;
        this.offer = offer;
        this.call = call;
    }

    @Override
    public void onSetSuccess() {
        WebRtcPeer peer = call.getMediaHandler();
        // A call that has no media handler at this point is ignored.
        if (peer == null) {
            return;
        }
        if (setLocal) {
            SessionDescription description = peer.localDescription;
            SessionDescriptionMessage.SdpType type = SessionDescriptionMessage.SdpType.valueOf(description.type.name());
            call.mediaEventListener.onSessionDescription(new SessionDescriptionMessage(type, description.description));
            return;
        }
        call.setRenegotiating(false);
        MilatroClient client = call.getClient();
        // The queue key is the call id joined to the session key; removing the queue means a later
        // successful set finds nothing to drain.
        LinkedBlockingQueue<SignalingMessage> queue = client.getMessageQueues().remove(call.getCallId() + call.getSessionKey());
        if (queue != null) {
            for (SignalingMessage message : queue) {
                try {
                    // Each payload is parsed as JSON; a bad one is printed and skipped, and the
                    // rest still go in.
                    peer.addIceCandidateJson(new JSONObject(message.payload));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (offer) {
            // The answer is created on WebRtcPeer's executor with empty constraints, and its
            // SdpCreateObserver then sets it as the local description.
            WebRtcPeer.executor.execute(new CreateAnswerTask(peer, new SdpCreateObserver(false, call), new MediaConstraints()));
        }
    }

    @Override
    public void onCreateSuccess(SessionDescription description) {
    }

    @Override
    public void onCreateFailure(String error) {
        reportError(call, error);
    }

    @Override
    public void onSetFailure(String error) {
        reportError(call, error);
    }

    /**
     * Code -1 marks an SDP failure; nothing is reported when the call has no listener.
     */
    static void reportError(MilatroCall call, String error) {
        if (call.getCallListener() != null) {
            call.getCallListener().onError(call, -1, error);
        }
    }
}
