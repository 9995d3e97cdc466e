package app.call.webrtc;

import app.call.core.CallCounter;
import app.call.core.CallResource;
import app.service.call.signaling.CallSignaler;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import java.util.LinkedList;

/**
 * Readies an incoming call to be answered: its context and client, the audio session and its
 * media handler; then the caller hears that it rings.
 */
public class InitAnswerTask implements Runnable {
    public final MilatroCall call;
    public final MilatroClient client;
    public final Context context;

    public InitAnswerTask(MilatroCall call, MilatroClient client, Context context) {
        this.call = call;
        this.client = client;
        this.context = context;
    }

    @Override
    public void run() {
        // The context comes first: the media handler copies it when it is built.
        MilatroCall.assignContext(call, context);
        MilatroCall.assignClient(call, client);
        openMedia(call);
        CallSignaler.ringing(client, call.getCallId());
    }

    /**
     * Gives the call its media handler, opening the shared audio session for the first call.
     */
    public static WebRtcPeer openMedia(MilatroCall call) {
        if (MilatroCall.audioSession == null) {
            MilatroCall.audioSession = new CallResource(call.getContext());
        }
        WebRtcPeer peer = new WebRtcPeer(call, new LinkedList<IceServerConfig>(), MilatroCall.mediaEventListenerOf(call));
        MilatroCall.assignMediaHandler(call, peer);
        CallCounter.activeCallCount++;
        return peer;
    }
}
