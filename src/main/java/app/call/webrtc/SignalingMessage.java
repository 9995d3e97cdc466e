/*
 * Holds one signaling message as a key and its raw payload; startConnection parses the payload as
 * SDP JSON.
 */
package app.call.webrtc;

public class SignalingMessage {
    public String payload;
    public String key;

    public SignalingMessage(String key, String payload) {
        this.payload = payload;
        this.key = key;
    }
}
