package app.call.webrtc;

/**
 * A local ICE candidate, in the fields that WebRtcPeer.addIceCandidateJson reads on the far side.
 */
public class IceCandidateInfo {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;

    public IceCandidateInfo(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
