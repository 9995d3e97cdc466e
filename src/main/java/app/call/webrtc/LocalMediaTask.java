/*
 * Runs on the peer's executor to turn local video on or off. If remote video is already enabled,
 * only the existing video track is toggled. Otherwise, enabling rebuilds the local stream with
 * fresh audio and camera tracks, marks the call as a video call, notifies the listener and sends a
 * new offer. Disabling while remote video is off does nothing.
 */
package app.call.webrtc;

import app.core.base.util.SdpUtil;

import com.milatro.call.MilatroCall;

import org.webrtc.MediaConstraints;
import org.webrtc.SurfaceTextureHelper;

public class LocalMediaTask implements Runnable {
    public final WebRtcPeer peer;
    public final boolean enabled;

    public LocalMediaTask(WebRtcPeer peer, boolean enabled) {
        this.peer = peer;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (peer.call.isRemoteVideoEnabled()) {
            if (peer.videoTrack != null) {
                peer.videoTrack.setEnabled(enabled);
            }
        } else {
            if (enabled) {
                peer.call.setEglContext(WebRtcPeer.eglContext);

                // The old stream is detached from the connection before it is disposed; each new
                // label ends in the current time, so the rebuilt stream and its tracks get new
                // ids.
                peer.peerConnection.removeStream(peer.localStream);
                peer.localStream.dispose();
                peer.localStream = WebRtcPeer.factory.createLocalMediaStream(SdpUtil.label("ARDAMS").append(System.currentTimeMillis()).toString());

                peer.audioTrack = WebRtcPeer.factory.createAudioTrack(SdpUtil.label("ARDAMSa0").append(System.currentTimeMillis()).toString(), WebRtcPeer.audioSource);
                peer.audioTrack.setEnabled(true);
                peer.localStream.addTrack(peer.audioTrack);

                // This replaces the static capturer that all peers share.
                WebRtcPeer.videoCapturer = peer.createVideoCapturer();
                peer.surfaceHelper = SurfaceTextureHelper.create("CaptureThread", WebRtcPeer.eglContext);
                WebRtcPeer.videoSource = WebRtcPeer.factory.createVideoSource(WebRtcPeer.videoCapturer.isScreencast());
                int videoWidth = 800;
                int videoHeight = 480;
                int videoFPS = 30;
                // Quality 1 gives 1280x720 and 2 gives 1920x1080; 0 or any other value keeps
                // 800x480, always at 30 fps.
                switch (peer.call.getQuality()) {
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
                WebRtcPeer.videoCapturer.initialize(peer.surfaceHelper, peer.context, WebRtcPeer.videoSource.getCapturerObserver());
                WebRtcPeer.videoCapturer.startCapture(videoWidth, videoHeight, videoFPS);

                peer.videoTrack = WebRtcPeer.factory.createVideoTrack(SdpUtil.label("ARDAMSv0").append(System.currentTimeMillis()).toString(), WebRtcPeer.videoSource);
                peer.videoTrack.setEnabled(true);
                peer.localStream.addTrack(peer.videoTrack);

                // Both flags are set true, so a later run with this call takes the toggle-only
                // path.
                peer.call.setVideoCall(true);
                peer.call.setRemoteVideoEnabled(true);
                peer.call.setLocalStream(peer.localStream);
                MilatroCall.MilatroCallListener listener = peer.call.getCallListener();
                if (listener != null) {
                    listener.onLocalStream(peer.call);
                }

                peer.peerConnection.addStream(peer.localStream);

                // This offer asks to receive both audio and video and uses the same kind of
                // observer as the first offer in startConnection.
                peer.sdpConstraints = new MediaConstraints();
                SdpUtil.addConstraint("OfferToReceiveAudio", "true", peer.sdpConstraints.mandatory);
                peer.sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                SdpCreateObserver sdpCreateObserver = new SdpCreateObserver(true, peer.call);
                peer.peerConnection.createOffer(sdpCreateObserver, peer.sdpConstraints);


            }
        }
    }
}
