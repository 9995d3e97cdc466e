/*
 * Enables the peer's audio track when mute is false and disables it when mute is true; it does
 * nothing if no track exists yet.
 */
package app.call.webrtc;

public class TrackEnableTask implements Runnable {

    public final WebRtcPeer peer;
    public final boolean mute;

    public TrackEnableTask(WebRtcPeer peer, boolean mute) {
        this.peer = peer;
        this.mute = mute;
    }

    @Override
    public void run() {
        if (peer.audioTrack != null) {
            peer.audioTrack.setEnabled(!mute);
        }
    }
}
