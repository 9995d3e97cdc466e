package app.call.webrtc;

/**
 * One STUN or TURN server for a peer connection.
 */
public class IceServerConfig {
    public String url;
    public String username;
    public String password;
}
