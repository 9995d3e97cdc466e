/*
 * Adapts the WebRTC library's peer connection callbacks to the call's own listener types: each
 * candidate is copied into an IceCandidateInfo and the connection state is mapped by its enum
 * name.
 */
package app.call.webrtc;

import com.milatro.call.MilatroCall;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Hands the peer connection's events to the call's media event listener.
 */
public class PeerConnectionObserver implements PeerConnection.Observer {
    public final MilatroCall call;

    public PeerConnectionObserver(MilatroCall call) {
        this.call = call;
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        call.mediaEventListener.onIceCandidate(new IceCandidateInfo(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp));
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        // valueOf needs every library state name to exist in PeerListener.IceConnectionState; an
        // unknown name throws IllegalArgumentException.
        call.mediaEventListener.onIceConnectionChange(state.name(), WebRtcPeer.PeerListener.IceConnectionState.valueOf(state.name()));
    }

    @Override
    public void onAddStream(MediaStream stream) {
        call.mediaEventListener.onAddStream(stream);
    }
}
