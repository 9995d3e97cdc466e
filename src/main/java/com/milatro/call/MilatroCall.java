/*
 * Holds the state of one audio or video call and is the public handle an app uses to drive it.
 * Signaling actions (make, answer, hang up, set listener) are queued as task objects on the owning
 * client's executor, so they run asynchronously. Transfer and DTMF instead build socket requests
 * directly, registering their callbacks in CallCounter.listeners under a shared, incrementing
 * request id. Media work is delegated to the WebRtcPeer when one is attached. A static audio
 * session is shared by every call and is torn down in release only when this is the last counted
 * call.
 */
package com.milatro.call;

import app.service.call.signaling.CallSignaler;
import app.call.core.CallCounter;
import app.call.core.CallResource;
import internal.client.net.socket.request.RequestType;
import internal.client.net.socket.request.Request;
import app.call.webrtc.AnswerTask;
import app.call.webrtc.AudioFocusListener;
import app.call.webrtc.CallHangupTask;
import app.call.webrtc.CallPeerListener;
import app.call.webrtc.InitAnswerTask;
import app.call.webrtc.MakeCallTask;
import app.call.webrtc.SetCallListenerTask;
import app.call.webrtc.WebRtcPeer;

import android.content.Context;
import android.media.AudioManager;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.exception.MilatroException;
import com.milatro.listener.StatusListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoTrack;

public class MilatroCall {

    /**
     * Shared by all calls because it is static; release nulls it only when CallCounter reports at
     * most one active call, and the speakerphone methods quietly do nothing while it is null.
     */
    public static CallResource audioSession = null;
    /**
     * One focus listener instance serves every call in the process, since it is created once with
     * the class.
     */
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener();
    public Context context;
    public WebRtcPeer mediaHandler;

    /**
     * Signaling phases reported to MilatroCallListener; each constant carries a short code equal
     * to its declaration position, e.g. ANSWERED is 2.
     */
    public enum SignalingState {
        CALLING(0), RINGING(1), ANSWERED(2), BUSY(3), ENDED(4);
        /**
         * Narrowed from int to short in the constructor, so codes must stay within the short
         * range.
         */
        public final short value;


        SignalingState(int value) {
            this.value = (short) value;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Media connectivity reported through onMediaStateChange, with CONNECTED coded 0 and
     * DISCONNECTED coded 1.
     */
    public enum MediaState {
        CONNECTED(0), DISCONNECTED(1);
        public final short value;


        MediaState(int value) {
            this.value = (short) value;
        }

        public short getValue() {
            return value;
        }
    }

    /**
     * Callbacks an app registers through setCallListener; the call object itself is passed first
     * so one listener can serve several calls.
     */
    public interface MilatroCallListener {
        void onSignalingStateChange(MilatroCall milatroCall, SignalingState signalingState, String reason, int sipCode, String sipReason);

        void onError(MilatroCall milatroCall, int code, String message);

        void onHandledOnAnotherDevice(MilatroCall milatroCall, SignalingState signalingState, String description);

        void onMediaStateChange(MilatroCall milatroCall, MediaState mediaState);

        void onLocalStream(MilatroCall milatroCall);

        void onRemoteStream(MilatroCall milatroCall);

        void onCallInfo(MilatroCall milatroCall, JSONObject callInfo);
    }

    public String from;
    public String to;
    public String callId;
    public String customDataFromServer;
    public String customId;
    public MediaStream localStream;
    public MediaStream remoteStream;
    public SurfaceViewRenderer localView;
    public SurfaceViewRenderer remoteView;
    public SignalingState signalingState;
    /**
     * Compared against 200 and 1000 in hold, unHold and transferToUserId; any other value makes
     * those methods report "Call not answered."
     */
    public int callStatus;
    public String customData;
    public MilatroCallListener callListener;
    public boolean mute;
    public EglBase.Context eglContext;
    public boolean videoCall;
    public boolean ended;
    /**
     * Created per call with a reference to this call, so WebRtcPeer events are routed back to the
     * right MilatroCall.
     */
    public WebRtcPeer.PeerListener mediaEventListener = new CallPeerListener(this);
    public int sipCode;
    public String fromAlias;
    public String toAlias;
    public boolean appToPhone;
    public boolean phoneToApp;
    public int quality;
    public boolean renegotiating;
    public boolean remoteVideoEnabled;
    public boolean reconnecting;
    public boolean awaitingAnswer;
    /**
     * Neither this task nor its timer is scheduled in this class; they are written and read only
     * through the static assignTimeoutTask/timeoutTaskOf style accessors.
     */
    public TimerTask timeoutTask;
    public Timer timeoutTimer;
    public MilatroClient client;
    public boolean active;

    public boolean isActive() {
        return active;
    }

    public boolean isAppToPhoneCall() {
        return appToPhone;
    }

    public boolean isPhoneToAppCall() {
        return phoneToApp;
    }

    public int getQuality() {
        return quality;
    }

    public boolean isRenegotiating() {
        return renegotiating;
    }

    public boolean isAwaitingAnswer() {
        return awaitingAnswer;
    }

    public boolean isRemoteVideoEnabled() {
        return remoteVideoEnabled;
    }

    public boolean isReconnecting() {
        return reconnecting;
    }

    public int getSipCode() {
        return sipCode;
    }

    /**
     * Outgoing-style constructor: stores the Android context needed by getLocalView and
     * getRemoteView, and marks the call active. It does not register the call with the client.
     */
    public MilatroCall(Context context, MilatroClient client, String from, String to) {
        this.context = context;
        this.client = client;
        this.from = from;
        this.to = to;
        active = true;
    }

    /**
     * Combined with callId in release to form the key for the client's session maps; an empty or
     * null key skips that cleanup.
     */
    public String sessionKey;

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Registers the call in the client's callId map immediately, so client must be non-null. No
     * context is set here and active stays false until assignContext and setActive are called.
     */
    public MilatroCall(MilatroClient client, String callId, String from, String to) {
        this.callId = callId;
        this.client = client;
        this.from = from;
        this.to = to;
        client.getCallsByCallId().put(callId, this);
    }

    public String getCallId() {
        return callId;
    }

    public MilatroClient getClient() {
        return client;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public MilatroCallListener getCallListener() {
        return callListener;
    }

    /**
     * The listener field is not written here; SetCallListenerTask runs later on the executor, so
     * getCallListener may still return the old value right after this returns.
     */
    public void setCallListener(MilatroCallListener callListener) {
        client.getExecutor().execute(new SetCallListenerTask(this, callListener));
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Creates the renderer lazily from the stored context and reuses it until release nulls it.
     */
    public SurfaceViewRenderer getLocalView() {
        if (localView == null) {
            localView = new SurfaceViewRenderer(context);
        }
        return localView;
    }

    public SurfaceViewRenderer getRemoteView() {
        if (remoteView == null) {
            remoteView = new SurfaceViewRenderer(context);
        }
        return remoteView;
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * The flag is recorded even when no media handler exists yet, so isMute reflects the last
     * request regardless.
     */
    public void mute(boolean mute) {
        this.mute = mute;
        if (mediaHandler != null) {
            mediaHandler.setAudioEnabled(mute);
        }
    }

    /**
     * Queued on the client's executor; answering happens asynchronously in AnswerTask.
     */
    public void answer() {
        client.getExecutor().execute(new AnswerTask(this));
    }

    /**
     * Uses this call's existing client executor to run the task, but hands the passed client and
     * context to InitAnswerTask.
     */
    public void initAnswer(Context context, MilatroClient client) {
        this.client.getExecutor().execute(new InitAnswerTask(this, client, context));
    }

    public void handleCallInfo(JSONObject jsonBody) {
    }

    /**
     * Sent synchronously through CallSignaler with the fixed code 486, without checking the
     * current signaling state.
     */
    public void reject() {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        CallSignaler.rejectCall(client, callId, 486);
    }

    public void hangup() {
        client.getExecutor().execute(new CallHangupTask(this));
    }

    public SignalingState getState() {
        return signalingState;
    }

    public void enableVideo(boolean enable) {
        if (mediaHandler != null) {
            mediaHandler.updateLocalMedia(enable);
        }
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getCustomDataFromYourServer() {
        return customDataFromServer;
    }

    /**
     * Statistics arrive through the listener; when no media handler is attached nothing is
     * requested and the listener is never called.
     */
    public void getStats(final CallStatsListener callStatsListener) {
        if (mediaHandler != null) {
            mediaHandler.getStats(callStatsListener);
        }
    }

    /**
     * Requires callStatus 200 or 1000, otherwise fails with error -1; on success restarts the
     * local stream with true.
     */
    public void hold(StatusListener callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (callStatus != 200 && callStatus != 1000) {
            callback.onError(new MilatroError(-1, "Call not answered."));
            return;
        }

        if (mediaHandler != null) {
            mediaHandler.restartLocalStream(true);
            callback.onSuccess();
        }
    }

    /**
     * Rejects video calls with -1 and unanswered calls with -2, then restarts the local stream
     * with false.
     */
    public void unHold(StatusListener callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (videoCall) {
            callback.onError(new MilatroError(-1, "Only can hold a voice call."));
            return;
        }

        if (callStatus != 200 && callStatus != 1000) {
            callback.onError(new MilatroError(-2, "Call not answered."));
            return;
        }

        if (mediaHandler != null) {
            mediaHandler.restartLocalStream(false);
            callback.onSuccess();
        }
    }

    /**
     * Reads the live AudioManager state rather than a cached flag, and reports false when no audio
     * session exists.
     */
    public boolean isSpeakerPhoneOn() {
        return audioSession != null && audioSession.audioManager.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        if (MilatroCall.audioSession != null) {
            MilatroCall.audioSession.setSpeakerphone(on);
        }
    }

    public void sendCallInfo(JSONObject keyValue) {
        CallSignaler.sendCallInfo(client, keyValue, this.callId);
    }

    /**
     * Allowed only for app-to-phone or phone-to-app calls (error -1) that are answered (error -2);
     * the result comes back asynchronously through the callback stored under the request id.
     */
    public void transferToUserId(String transferTo, final StatusListener callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        if (!appToPhone && !phoneToApp) {
            callback.onError(new MilatroError(-1, "Only can transfer in an app-to-phone or a phone-to-app call"));
            return;
        }

        if (callStatus != 200 && callStatus != 1000) {
            callback.onError(new MilatroError(-2, "Call not answered."));
            return;
        }

        // Incremented under CallCounter.lock so concurrent requests from any call get distinct
        // ids; e.g. if the counter is 41, this request gets 42.
        int requestId;
        synchronized (CallCounter.lock) {
            requestId = ++CallCounter.requestId;
        }
        // Registered before sending so a fast server reply can find the callback by id.
        CallCounter.listeners.put(requestId, callback);

        Request request = new Request(RequestType.TRANSFER_CALL);
        request.put("requestId", (Object) requestId);
        request.put("callId", (Object) callId);
        // The target is described as an internal number whose alias is the same string as the
        // number.
        JSONObject target = new JSONObject();
        try {
            target.put("number", transferTo);
            target.put("type", "internal");
            target.put("alias", transferTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.put("to", target);
        // The request is only sent while the client has a connection.
        if (client.getConnection() != null) {
            client.getConnection().send(request);
        }
    }

    public void switchCamera(final CameraVideoCapturer.CameraSwitchHandler callback) {
        if (mediaHandler != null) {
            mediaHandler.switchCamera2(callback);
        }
    }

    public boolean isVideoCall() {
        return videoCall;
    }

    public void setVideoCall(boolean videoCall) {
        this.videoCall = videoCall;
    }

    /**
     * Uses the same request-id and listener registration as transferToUserId, but sends the digits
     * without checking callStatus.
     */
    public void sendDTMF(String digits, StatusListener callback) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }

        int requestId;
        synchronized (CallCounter.lock) {
            requestId = ++CallCounter.requestId;
        }
        CallCounter.listeners.put(requestId, callback);

        Request request = new Request(RequestType.CALL_DTMF);
        request.put("requestId", (Object) requestId);
        request.put("callId", (Object) callId);
        request.put("digits", (Object) digits);
        if (client.getConnection() != null) {
            client.getConnection().send(request);
        }
    }

    /**
     * Queued on the client's executor; signaling and media setup happen in MakeCallTask.
     */
    public void makeCall() {
        client.getExecutor().execute(new MakeCallTask(this));
    }

    /**
     * Plain holder filled by the media layer and passed to CallStatsListener.onCallStats.
     */
    public static class MilatroCallStats {
        public int callPacketsReceived;
        public int callPacketsLost;
        public int callBytesReceived;
        public long timeStamp;
    }

    public interface CallStatsListener {
        void onCallStats(MilatroCallStats stats);
    }

    public Context getContext() {
        return this.context;
    }

    public String getToAlias() {
        return toAlias;
    }

    public String getFromAlias() {
        return fromAlias;
    }

    public void setCustom(String customData) {
        this.customData = customData;
    }

    public String getCustomData() {
        return customData;
    }

    public void setPhoneToApp(boolean phoneToApp) {
        this.phoneToApp = phoneToApp;
    }

    public void setRenegotiating(boolean renegotiating) {
        this.renegotiating = renegotiating;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setAwaitingAnswer(boolean awaitingAnswer) {
        this.awaitingAnswer = awaitingAnswer;
    }

    public void setRemoteVideoEnabled(boolean remoteVideoEnabled) {
        this.remoteVideoEnabled = remoteVideoEnabled;
    }

    public void setAppToPhone(boolean appToPhone) {
        this.appToPhone = appToPhone;
    }

    public void setToAlias(String toAlias) {
        this.toAlias = toAlias;
    }

    public void setFromAlias(String fromAlias) {
        this.fromAlias = fromAlias;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCustomDataFromServer(String customDataFromServer) {
        this.customDataFromServer = customDataFromServer;
    }

    public void setRemoteStream(MediaStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public void setLocalStream(MediaStream localStream) {
        this.localStream = localStream;
    }

    public WebRtcPeer getMediaHandler() {
        return mediaHandler;
    }

    public void setMediaHandler(WebRtcPeer mediaHandler) {
        this.mediaHandler = mediaHandler;
    }

    public void setEglContext(EglBase.Context eglContext) {
        this.eglContext = eglContext;
    }

    public void setState(SignalingState signalingState) {
        this.signalingState = signalingState;
    }

    /**
     * Does nothing until a local stream with at least one video track exists, and only the first
     * video track is attached.
     */
    public void renderLocalView(boolean overlay) {
        if (localStream != null) {
            List<VideoTrack> videoTracks = localStream.videoTracks;
            if (videoTracks != null && videoTracks.size() > 0) {
                SurfaceViewRenderer renderer = getLocalView();
                // Released and re-initialized so a renderer reused across calls is bound to the
                // current eglContext.
                renderer.release();
                renderer.init(eglContext, null);
                // Mirrored because this is the self view; the remote view is not mirrored.
                renderer.setMirror(true);
                renderer.setZOrderMediaOverlay(overlay);
                localStream.videoTracks.get(0).addSink(renderer);
            }
        }
    }

    /**
     * Same steps as renderLocalView for the remote stream's first video track.
     */
    public void renderRemoteView(boolean overlay) {
        if (remoteStream != null) {
            List<VideoTrack> videoTracks = remoteStream.videoTracks;
            if (videoTracks != null && videoTracks.size() > 0) {
                SurfaceViewRenderer renderer = getRemoteView();
                renderer.release();
                renderer.init(eglContext, null);
                renderer.setMirror(false);
                renderer.setZOrderMediaOverlay(overlay);
                remoteStream.videoTracks.get(0).addSink(renderer);
            }
        }
    }

    /**
     * Frees this call's resources; removeFromClient decides whether the call also leaves the
     * client's callId map, while the session and active-call maps are always cleared when callId
     * is set.
     */
    public void release(boolean removeFromClient) {
        if (client == null) {
            throw new MilatroException("MilatroClient has not been initialized.");
        }
        if (callId != null) {
            if (sessionKey != null && sessionKey.length() > 0) {
                // Session maps are keyed by the plain concatenation, e.g. callId "c1" and
                // sessionKey "k9" give "c1k9".
                String key = callId + sessionKey;
                client.getSessionCalls().remove(key);
                client.getSessionRequests().remove(key);
            }
            client.getActiveCalls().remove(callId);
            if (removeFromClient) {
                client.getCallsByCallId().remove(callId);
            }
        }
        // Shared media and audio are shut down fully only when no other call remains
        boolean lastCall = false;
        // A count of 0 or 1 means no other call still needs the shared media and audio, e.g. with
        // two calls counted only the per-call parts close.
        if (CallCounter.activeCallCount <= 1) {
            lastCall = true;
        }
        if (mediaHandler != null) {
            // The media handler is told whether to close shared resources too, then dropped so
            // later media calls become no-ops.
            mediaHandler.close(lastCall);
            mediaHandler = null;
        }
        // Views are released and nulled so getLocalView and getRemoteView build fresh renderers if
        // asked again.
        if (localView != null) {
            localView.release();
            localView = null;
        }
        if (remoteView != null) {
            remoteView.release();
            remoteView = null;
        }
        if (lastCall) {
            if (MilatroCall.audioSession != null) {
                MilatroCall.audioSession.release();
                MilatroCall.audioSession = null;
            }
        }
    }

    /**
     * Static accessors that read and write fields directly, without going through the instance
     * getters and setters.
     */
    public static String callIdOf(MilatroCall call) {
        return call.callId;
    }

    public static MilatroClient clientOf(MilatroCall call) {
        return call.client;
    }

    public static SignalingState signalingStateOf(MilatroCall call) {
        return call.signalingState;
    }

    public static boolean endedOf(MilatroCall call) {
        return call.ended;
    }

    public static WebRtcPeer.PeerListener mediaEventListenerOf(MilatroCall call) {
        return call.mediaEventListener;
    }

    public static String sessionKeyOf(MilatroCall call) {
        return call.sessionKey;
    }

    public static boolean reconnectingOf(MilatroCall call) {
        return call.reconnecting;
    }

    public static TimerTask timeoutTaskOf(MilatroCall call) {
        return call.timeoutTask;
    }

    public static Timer timeoutTimerOf(MilatroCall call) {
        return call.timeoutTimer;
    }

    public static boolean activeOf(MilatroCall call) {
        return call.active;
    }

    public static SurfaceViewRenderer localViewOf(MilatroCall call) {
        return call.localView;
    }

    public static SurfaceViewRenderer remoteViewOf(MilatroCall call) {
        return call.remoteView;
    }

    public static int callStatusOf(MilatroCall call) {
        return call.callStatus;
    }

    public static MilatroCallListener callListenerOf(MilatroCall call) {
        return call.callListener;
    }

    public static boolean muteOf(MilatroCall call) {
        return call.mute;
    }

    public static WebRtcPeer mediaHandlerOf(MilatroCall call) {
        return call.mediaHandler;
    }

    public static Context contextOf(MilatroCall call) {
        return call.context;
    }

    public static boolean videoCallOf(MilatroCall call) {
        return call.videoCall;
    }

    public static int sipCodeOf(MilatroCall call) {
        return call.sipCode;
    }

    /**
     * Each assign method stores the value and returns it, so callers can use the assignment inside
     * an expression.
     */
    public static SignalingState assignSignalingState(MilatroCall call, SignalingState signalingState) {
        call.signalingState = signalingState;
        return signalingState;
    }

    public static SurfaceViewRenderer assignRemoteView(MilatroCall call, SurfaceViewRenderer remoteView) {
        call.remoteView = remoteView;
        return remoteView;
    }

    public static MilatroClient assignClient(MilatroCall call, MilatroClient client) {
        call.client = client;
        return client;
    }

    public static int assignSipCode(MilatroCall call, int sipCode) {
        call.sipCode = sipCode;
        return sipCode;
    }

    public static TimerTask assignTimeoutTask(MilatroCall call, TimerTask task) {
        call.timeoutTask = task;
        return task;
    }

    public static Timer assignTimeoutTimer(MilatroCall call, Timer timer) {
        call.timeoutTimer = timer;
        return timer;
    }

    public static SurfaceViewRenderer assignLocalView(MilatroCall call, SurfaceViewRenderer localView) {
        call.localView = localView;
        return localView;
    }

    public static int assignCallStatus(MilatroCall call, int callStatus) {
        call.callStatus = callStatus;
        return callStatus;
    }

    public static MilatroCallListener assignCallListener(MilatroCall call, MilatroCallListener callListener) {
        call.callListener = callListener;
        return callListener;
    }

    public static MediaStream assignRemoteStream(MilatroCall call, MediaStream stream) {
        call.remoteStream = stream;
        return stream;
    }

    public static WebRtcPeer assignMediaHandler(MilatroCall call, WebRtcPeer mediaHandler) {
        call.mediaHandler = mediaHandler;
        return mediaHandler;
    }

    public static Context assignContext(MilatroCall call, Context context) {
        call.context = context;
        return context;
    }
}
