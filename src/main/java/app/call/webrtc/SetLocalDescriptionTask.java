/*
 * Applies a locally created description to the call's peer, first rewriting its direction
 * attributes according to the owner's mode. Mode 1 turns "a=sendrecv" into "a=sendonly". Mode 2
 * turns both "a=sendonly" and "a=inactive" into "a=sendrecv". Any other mode leaves the text as it
 * is. Nothing happens if the call has no media handler.
 */
package app.call.webrtc;

import org.webrtc.SessionDescription;

public class SetLocalDescriptionTask implements Runnable {

    public final SdpCreateObserver owner;
    public final SessionDescription description;

    public SetLocalDescriptionTask(SdpCreateObserver owner, SessionDescription description) {
        this.owner = owner;
        this.description = description;
    }

    @Override
    public void run() {
        WebRtcPeer peer = owner.call.getMediaHandler();
        SessionDescription sdp = description;
        if (peer != null) {
            // String.replace changes every match; in mode 1 an "a=inactive" line stays as it is.
            if (owner.mode == 1) {
                String newSdp = sdp.description.replace("a=sendrecv", "a=sendonly");
                sdp = new SessionDescription(description.type, newSdp);
            } else if (owner.mode == 2) {
                String newSdp = sdp.description.replace("a=sendonly", "a=sendrecv").replace("a=inactive", "a=sendrecv");
                sdp = new SessionDescription(description.type, newSdp);
            }
            // The rewritten text, not the original, is what gets stored and set.
            peer.localDescription = sdp;
            SdpObserverImpl sdpObserver = new SdpObserverImpl(true, owner.local, owner.call);
            peer.peerConnection.setLocalDescription(sdpObserver, sdp);
        }
    }
}
