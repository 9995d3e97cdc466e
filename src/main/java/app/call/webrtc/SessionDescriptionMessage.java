package app.call.webrtc;

/**
 * An SDP as it is signaled: its type and text.
 */
public class SessionDescriptionMessage {
    public enum SdpType {
        OFFER, PRANSWER, ANSWER
    }

    public final SdpType type;
    public final String sdp;

    public SessionDescriptionMessage(SdpType type, String sdp) {
        this.type = type;
        this.sdp = sdp;
    }
}
