/*
 * Owns one call's peer connection and local media. The static factory, EGL, sources, capturer and
 * executor are shared by every peer: startConnection creates them when the factory is missing, and
 * close(true) disposes them. updateLocalMedia, getStats and setAudioEnabled post tasks to the
 * shared executor, while the other methods act on the calling thread. startConnection must run
 * before any method that touches peerConnection, which stays null until then.
 */
package app.call.webrtc;

import app.core.base.util.SdpUtil;

import android.content.Context;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import java.util.LinkedList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class WebRtcPeer {
    public static EglBase eglBase;
    public static EglBase.Context eglContext;
    public static PeerConnectionFactory factory;
    public static VideoSource videoSource;
    public static AudioSource audioSource;
    /**
     * Each constructor overwrites this shared executor, so the client of the most recently built
     * peer decides where every peer's tasks run.
     */
    public static ScheduledExecutorService executor;
    /**
     * There is one capturer for all peers; switchCamera2, LocalMediaTask and close(true) all act
     * on this static field.
     */
    public static VideoCapturer videoCapturer;
    public Context context;
    /**
     * This is set at the start of startConnection and cleared by close, so only the first close
     * after a start does any work.
     */
    public boolean started = false;
    public LinkedList<IceServerConfig> iceServers = new LinkedList<>();
    public MilatroCall call;
    public PeerConnection peerConnection;
    /**
     * This is set per peer but disposed only in close(true).
     */
    public SurfaceTextureHelper surfaceHelper;
    public VideoTrack videoTrack;
    public AudioTrack audioTrack;
    /**
     * SetLocalDescriptionTask stores the possibly rewritten local description here before applying
     * it.
     */
    public SessionDescription localDescription;
    public MediaStream localStream;
    public PeerListener listener = null;
    public MediaConstraints sdpConstraints;
    public boolean mediaStarted = false;

    public WebRtcPeer(MilatroCall call, LinkedList<IceServerConfig> iceServers, PeerListener listener) {
        this.call = call;
        this.context = this.call.getContext();
        this.listener = listener;
        this.iceServers = iceServers;
        executor = this.call.getClient().getExecutor();
    }

    public void updateLocalMedia(boolean enabled) {
        executor.execute(new LocalMediaTask(this, enabled));
    }

    public void getStats(MilatroCall.CallStatsListener listener) {
        executor.execute(new StatsRequestTask(this, listener));
    }

    /**
     * Builds the factory, local audio, camera video for video calls, and the peer connection. The
     * caller then sends an offer; the callee applies a stored remote offer. The static factory and
     * EGL are created by the first peer and shared by the others.
     */
    public void startConnection(boolean caller) {
        // started is set first, so close tears down even if a later step in this method throws.
        started = true;

        boolean videoCall = call.isVideoCall();
        // Remote video starts out matching whether this is a video call.
        call.setRemoteVideoEnabled(videoCall);

        // Initialize PeerConnectionFactory globals.
        PeerConnectionFactory.InitializationOptions initializationOptions =
                PeerConnectionFactory.InitializationOptions.builder(context.getApplicationContext())
                        .createInitializationOptions();
        // Initialization runs on every start, while the factory below is built only when none
        // exists.
        PeerConnectionFactory.initialize(initializationOptions);

        // A peer that starts while another exists shares its EGL and factory.
        if (factory == null) {
            eglBase = EglBase.create();
            eglContext = eglBase.getEglBaseContext();

            // Create peer connection factory.
            DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglContext, false, false);
            DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglContext);
            factory = PeerConnectionFactory.builder()
                    .setVideoEncoderFactory(encoderFactory)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();
        }

        // Create media constraints for audio source.
        MediaConstraints audioConstraints = new MediaConstraints();
        SdpUtil.addConstraint("googEchoCancellation", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googExperimentalEchoCancellation", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googAutoGainControl", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googExperimentalAutoGainControl", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googHighpassFilter", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googNoiseSuppression", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googExperimentalNoiseSuppression", "true", audioConstraints.mandatory);
        SdpUtil.addConstraint("googAudioMirroring", "false", audioConstraints.mandatory);

        // Create audio source and track; a peer that starts while another exists shares its source.
        if (audioSource == null) audioSource = factory.createAudioSource(audioConstraints);
        // The labels end in the current time, so each peer gets its own stream and track ids.
        localStream = factory.createLocalMediaStream(SdpUtil.label("ARDAMS").append(System.currentTimeMillis()).toString());
        audioTrack = factory.createAudioTrack(SdpUtil.label("ARDAMSa0").append(System.currentTimeMillis()).toString(), audioSource);
        audioTrack.setEnabled(true);
        localStream.addTrack(audioTrack);

        if (videoCall) {
            // init camera and create video track
            videoCapturer = createVideoCapturer();
        }
        // If no camera can be opened, the capturer is null and the call goes on with audio only,
        // although it is still flagged as a video call and no EGL context is given to it.
        if (videoCall && videoCapturer != null) {
            surfaceHelper = SurfaceTextureHelper.create("CaptureThread", eglContext);
            videoSource = factory.createVideoSource(videoCapturer.isScreencast());
            int videoWidth = 800;
            int videoHeight = 480;
            int videoFPS = 30;
            // Same mapping as LocalMediaTask: 1 gives 720p, 2 gives 1080p, and anything else keeps
            // 800x480 at 30 fps.
            switch (call.getQuality()) {
                case 0:
                    videoWidth = 800;
                    videoHeight = 480;
                    break;
                case 1:
                    videoWidth = 1280;
                    videoHeight = 720;
                    break;
                case 2:
                    videoWidth = 1920;
                    videoHeight = 1080;
                    break;
            }
            videoCapturer.initialize(surfaceHelper, context, videoSource.getCapturerObserver());
            videoCapturer.startCapture(videoWidth, videoHeight, videoFPS);
            videoTrack = factory.createVideoTrack(SdpUtil.label("ARDAMSv0").append(System.currentTimeMillis()).toString(), videoSource);
            videoTrack.setEnabled(true);
            localStream.addTrack(videoTrack);
            call.setEglContext(eglContext);
        }

        call.setLocalStream(localStream);
        MilatroCall.MilatroCallListener listener = call.getCallListener();
        if (listener != null) {
            listener.onLocalStream(call);
        }

        // The observer is built here and used only if this side is the caller.
        SdpCreateObserver sdpCreateObserver = new SdpCreateObserver(true, call);
        PeerConnectionObserver peerObserver = new PeerConnectionObserver(call);

        LinkedList<PeerConnection.IceServer> servers = new LinkedList<>();
        // Each configured server becomes a PeerConnection.IceServer with its url and credentials;
        // an empty list yields a connection with no ICE servers.
        for (IceServerConfig iceServer : iceServers) {
            PeerConnection.IceServer server = new PeerConnection.IceServer(iceServer.url, iceServer.username, iceServer.password);
            servers.add(server);
        }

        PeerConnection.RTCConfiguration config = new PeerConnection.RTCConfiguration(servers);
        // App-to-phone calls use the MAXCOMPAT bundle policy and others use BALANCED. RTCP mux is
        // required, candidates are gathered continually, and TCP candidates are disabled.
        if (call.isAppToPhoneCall()) {
            config.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT;
        } else {
            config.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
        }
        config.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        config.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        config.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        peerConnection = factory.createPeerConnection(config, peerObserver);
        // The renegotiating flag is set before the stream is added and before any offer or answer
        // starts.
        call.setRenegotiating(true);
        peerConnection.addStream(localStream);
        if (caller) {
            sdpConstraints = new MediaConstraints();
            SdpUtil.addConstraint("OfferToReceiveAudio", "true", sdpConstraints.mandatory);
            // The offer asks for remote video only on video calls, so an audio call offers
            // "OfferToReceiveVideo" false.
            if (videoCall) {
                SdpUtil.addConstraint("OfferToReceiveVideo", "true", sdpConstraints.mandatory);
            } else {
                SdpUtil.addConstraint("OfferToReceiveVideo", "false", sdpConstraints.mandatory);
            }
            peerConnection.createOffer(sdpCreateObserver, sdpConstraints);
        } else {
            // A phone-to-app callee applies nothing here. Any other callee looks up the stored
            // offer under the call id plus the session key, the key CallHangupTask removes. If no
            // message is stored, no remote description is set here, and a payload that is not
            // valid JSON is printed and ignored.
            if (!call.isPhoneToAppCall()) {
                MilatroClient client = call.getClient();
                if (client != null) {
                    String key = call.getCallId() + call.getSessionKey();
                    SignalingMessage smg = (SignalingMessage) client.getSdpMessages().get(key);
                    if (smg != null) {
                        JSONObject sdpJson;
                        try {
                            sdpJson = new JSONObject(smg.payload);
                            applyRemoteDescriptionJson(call, sdpJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void close(boolean isLast) {
        // A second close, or a close before start, returns here without touching shared state.
        if (!started) {
            return;
        }
        started = false;

        // The connection is always disposed before the shared factory it came from.
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }

        // Only the last call disposes the shared resources: the audio source, then the capturer
        // (stopped, then disposed), the surface helper, the video source, the factory and EGL. An
        // interrupted stopCapture is rethrown as a RuntimeException, and the resources after it
        // are left in place.
        if (isLast) {
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (videoCapturer != null) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (surfaceHelper != null) {
                surfaceHelper.dispose();
                surfaceHelper = null;
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            eglContext = null;
        }
    }

    public final VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;

        // Camera2 is used where supported, and otherwise Camera1 with texture capture; the result
        // is null when no camera opens.
        if (Camera2Enumerator.isSupported(context.getApplicationContext())) {
            videoCapturer = createCapturer(new Camera2Enumerator(context.getApplicationContext()));
        } else {
            videoCapturer = createCapturer(new Camera1Enumerator(true));
        }

        return videoCapturer;
    }

    public final VideoCapturer createCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    public void switchCamera2(CameraVideoCapturer.CameraSwitchHandler handler) {
        VideoCapturer capturer = videoCapturer;
        // A null capturer is skipped, and so is one that is not a CameraVideoCapturer; in that
        // case the handler is never called.
        if (capturer != null && capturer instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) capturer).switchCamera(handler);
        }
    }

    public void applyRemoteDescriptionJson(MilatroCall call, JSONObject sdpJson) {
        try {
            String type = sdpJson.getString("type");
            String sdp = sdpJson.getString("sdp");

            // The type is matched case-insensitively against both the numeric form and the name,
            // so "2" and "Answer" both give ANSWER; any other value stays OFFER. A missing "type"
            // or "sdp" key throws, and the exception is printed and the description dropped.
            SessionDescriptionMessage.SdpType sdpType = SessionDescriptionMessage.SdpType.OFFER;
            if (type.equalsIgnoreCase("0") || type.equalsIgnoreCase("offer")) {
                sdpType = SessionDescriptionMessage.SdpType.OFFER;
            } else if (type.equalsIgnoreCase("1") || type.equalsIgnoreCase("pranswer")) {
                sdpType = SessionDescriptionMessage.SdpType.PRANSWER;
            } else if (type.equalsIgnoreCase("2") || type.equalsIgnoreCase("answer")) {
                sdpType = SessionDescriptionMessage.SdpType.ANSWER;
            }
            SessionDescriptionMessage message = new SessionDescriptionMessage(sdpType, sdp);
            applyRemoteDescription(call, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyRemoteDescription(MilatroCall call, SessionDescriptionMessage message) {
        SessionDescription.Type type;
        // The local flag is true for an offer, or for an unknown type, and false for an answer or
        // provisional answer. The observer gets false as its first argument, while
        // SetLocalDescriptionTask passes true.
        boolean local = false;
        if (message.type == SessionDescriptionMessage.SdpType.OFFER) {
            type = SessionDescription.Type.OFFER;
            local = true;
        } else if (message.type == SessionDescriptionMessage.SdpType.PRANSWER) {
            type = SessionDescription.Type.PRANSWER;
            local = false;
        } else if (message.type == SessionDescriptionMessage.SdpType.ANSWER) {
            type = SessionDescription.Type.ANSWER;
            local = false;
        } else {
            type = SessionDescription.Type.OFFER;
            local = true;
        }
        SdpObserverImpl sdpObserver = new SdpObserverImpl(false, local, call);
        SessionDescription description = new SessionDescription(type, message.sdp);
        // This needs startConnection to have run, because peerConnection is null before it and
        // after close.
        peerConnection.setRemoteDescription(sdpObserver, description);
    }

    public void addIceCandidateJson(JSONObject candidateJson) {
        // A missing key, a non-integer index or a null connection throws inside the try, so the
        // candidate is dropped and the stack trace printed.
        try {
            String sdpMid = candidateJson.getString("sdpMid");
            int sdpMLineIndex = candidateJson.getInt("sdpMLineIndex");
            String sdp = candidateJson.getString("candidate");
            IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, sdp);
            peerConnection.addIceCandidate(candidate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stream is rebuilt with an audio track only. The offer declines remote video, and the
     * observer gets flow type 1 when onlyAudio is true and 2 otherwise. Unlike updateLocalMedia,
     * this runs on the calling thread.
     */
    public void restartLocalStream(boolean onlyAudio) {
        peerConnection.removeStream(localStream);
        localStream.dispose();
        localStream = factory.createLocalMediaStream(SdpUtil.label("ARDAMS").append(System.currentTimeMillis()).toString());
        audioTrack = factory.createAudioTrack(SdpUtil.label("ARDAMSa0").append(System.currentTimeMillis()).toString(), audioSource);
        audioTrack.setEnabled(true);
        localStream.addTrack(audioTrack);
        call.setLocalStream(localStream);
        MilatroCall.MilatroCallListener listener = call.getCallListener();
        if (listener != null) {
            listener.onLocalStream(call);
        }
        peerConnection.addStream(localStream);

        sdpConstraints = new MediaConstraints();
        SdpUtil.addConstraint("OfferToReceiveAudio", "true", sdpConstraints.mandatory);
        SdpUtil.addConstraint("OfferToReceiveVideo", "false", sdpConstraints.mandatory);
        int flowType = 2;
        if (onlyAudio) {
            flowType = 1;
        }
        SdpCreateObserver sdpCreateObserver = new SdpCreateObserver(true, call, flowType);
        peerConnection.createOffer(sdpCreateObserver, sdpConstraints);
    }

    public void setAudioEnabled(boolean mute) {
        // The argument is passed through as mute, so true disables the audio track.
        executor.execute(new TrackEnableTask(this, mute));
    }

    /**
     * Callbacks a peer reports to its owner: ICE candidates, session descriptions, ICE state
     * changes and added remote streams.
     */
    public interface PeerListener {

        void onIceCandidate(IceCandidateInfo candidate);

        void onSessionDescription(SessionDescriptionMessage description);

        void onIceConnectionChange(String event, WebRtcPeer.PeerListener.IceConnectionState state);

        void onAddStream(MediaStream stream);

        /**
         * Type mirroring {@link PeerConnection.IceConnectionState}. For all practical parts they are the same
         */
        enum IceConnectionState {
            NEW,
            CHECKING,
            CONNECTED,
            COMPLETED,
            FAILED,
            DISCONNECTED,
            CLOSED,
        }
    }
}
