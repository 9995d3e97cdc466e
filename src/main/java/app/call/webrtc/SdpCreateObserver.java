package app.call.webrtc;

import com.milatro.call.MilatroCall;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Takes a created offer (local true) or answer (local false) and sets it as the local description
 * on the executor. Mode 1 holds the call and mode 2 resumes it (see SetLocalDescriptionTask).
 */
public class SdpCreateObserver implements SdpObserver {
    public final boolean local;
    public final MilatroCall call;
    public final int mode;

    public SdpCreateObserver(boolean local, MilatroCall call) {
        this(local, call, 0);
    }

    public SdpCreateObserver(boolean local, MilatroCall call, int mode) {
        this.local = local;
        this.call = call;
        this.mode = mode;
    }

    @Override
    public void onCreateSuccess(SessionDescription description) {
        WebRtcPeer.executor.execute(new SetLocalDescriptionTask(this, description));
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        SdpObserverImpl.reportError(call, error);
    }

    @Override
    public void onSetFailure(String error) {
        SdpObserverImpl.reportError(call, error);
    }
}
