/*
 * Asks the peer's connection to create an SDP answer with the given constraints; the answer, or an
 * error, reaches the supplied observer asynchronously.
 */
package app.call.webrtc;

import org.webrtc.MediaConstraints;
import org.webrtc.SdpObserver;

public class CreateAnswerTask implements Runnable {
    public final WebRtcPeer peer;
    public final SdpObserver sdpObserver;
    public final MediaConstraints mediaConstraints;

    public CreateAnswerTask(WebRtcPeer peer, SdpObserver sdpObserver, MediaConstraints mediaConstraints) {
        this.peer = peer;
        this.sdpObserver = sdpObserver;
        this.mediaConstraints = mediaConstraints;
    }

    @Override
    public void run() {
        peer.peerConnection.createAnswer(sdpObserver, mediaConstraints);
    }


}
