// Stand-in for org.webrtc (Google's WebRTC, native, loads on no JVM): plain Java, no media; only what the call SDK calls.
package org.webrtc;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offers and answers are SDP text with an audio section, and a video section when video is sent
 * or asked for. Once both descriptions are set one host candidate is reported; the first remote
 * candidate connects and brings the remote stream, with the tracks the remote SDP names. Observers
 * are called back at once, on the calling thread.
 */
public class PeerConnection {
    public enum BundlePolicy { BALANCED, MAXCOMPAT }

    public enum RtcpMuxPolicy { REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_CONTINUALLY }

    public enum TcpCandidatePolicy { DISABLED }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public ContinualGatheringPolicy continualGatheringPolicy;
        public TcpCandidatePolicy tcpCandidatePolicy;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean gathered;
    private boolean connected;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        boolean video = false;
        for (MediaStream stream : localStreams) {
            video |= !stream.videoTracks.isEmpty();
        }
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            video |= pair.getKey().equals("OfferToReceiveVideo") && pair.getValue().equals("true");
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp(video)));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("No remote offer to answer.");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp(remoteDescription.description.contains("m=video"))));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        sdpObserver.onSetSuccess();
        gather();
    }

    /**
     * Any description is stored and acknowledged, unlike WebRTC, which parses it and reports bad
     * SDP through onSetFailure.
     */
    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        gather();
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remoteDescription == null) {
            return false;
        }
        if (!connected) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
            MediaStream remote = new MediaStream();
            remote.addTrack(new AudioTrack());
            if (remoteDescription.description.contains("m=video")) {
                remote.addTrack(new VideoTrack());
            }
            observer.onAddStream(remote);
        }
        return true;
    }

    /**
     * The audio transport, with no bytes received: no media flows here.
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        RTCStats transport = new RTCStats(Collections.<String, Object>singletonMap("bytesReceived", BigInteger.ZERO));
        callback.onStatsDelivered(new RTCStatsReport(Collections.singletonMap("RTCTransport_audio_1", transport)));
    }

    public void dispose() {
        localStreams.clear();
    }

    private void gather() {
        if (!gathered && localDescription != null && remoteDescription != null) {
            gathered = true;
            // One fixed loopback candidate stands for all gathering, and the ICE servers in
            // RTCConfiguration are never used, whereas WebRTC gathers from the network interfaces
            // and those servers.
            observer.onIceCandidate(new IceCandidate("audio", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        }
    }

    private String sdp(boolean video) {
        // The session id is this object's identity hash rather than a random number, and no ICE
        // credential or fingerprint lines are written, which WebRTC includes.
        String sdp = "v=0\r\no=- " + System.identityHashCode(this) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n";
        if (video) {
            sdp += "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n";
        }
        return sdp;
    }
}
