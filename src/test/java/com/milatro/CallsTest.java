/*
 * Robolectric test that runs two SDK clients in one process against a local call server, each
 * connected with a token fetched from the backend through the app's own API service. A fresh call
 * server is started before each test and stopped after it. Each Phone turns the SDK's listener
 * callbacks into short strings on a blocking queue. Tests wait for an expected string and drop the
 * ones before it, so each test states the order in which both sides must see states, SIP codes and
 * media events.
 */
package com.milatro;

import android.content.Context;

import app.call.core.CallCounter;
import app.call.webrtc.WebRtcPeer;
import bpservice.CallMethods;
import callserver.CallServer;
import com.evbetor.suckhoe24.host.Backend;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserGet;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.milatro.call.MilatroCall;
import com.milatro.call.MilatroCall.SignalingState;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import internal.client.net.socket.Connector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.webrtc.PeerConnectionFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Two clients of the call SDK, driven as the app drives them, calling each other through the call
 * server's stand-in with tokens from the backend's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    @Rule
    public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CallServer callServer = new CallServer();

    @Before
    public void startCallServer() throws Exception {
        // The server binds to the host and port the SDK connects to, so the URL needs an explicit
        // port; URI.getPort gives -1 when it has none.
        URI url = URI.create(Connector.SERVER_URL);
        callServer.start(url.getHost(), url.getPort());
    }

    @After
    public void stopCallServer() throws Exception {
        // Stopping after every test frees the address for the next test's start, and no server
        // state carries over between tests.
        callServer.stop();
    }

    /** Records what the SDK tells one device, in order. */
    public static class Phone implements MilatroConnectionListener, MilatroCall.MilatroCallListener {
        /**
         * Callbacks may come on SDK threads, so the test thread reads them here with a timeout;
         * entries look like "state RINGING 180" or "media CONNECTED".
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        /**
         * Incoming calls are queued apart from events, so awaitIncoming never consumes a state or
         * media event and await never consumes a call.
         */
        final BlockingQueue<MilatroCall> incoming = new LinkedBlockingQueue<>();
        public final MilatroClient client;

        public Phone(Context context, String token) {
            client = new MilatroClient(context);
            client.setConnectionListener(this);
            // The listener is set before connect, so a quick "connected" cannot be missed; the
            // outcome arrives later through the callbacks.
            client.connect(token);
        }

        /** Waits for the event, passing over the ones before it. */
        public void await(String event) throws InterruptedException {
            List<String> seen = new ArrayList<>();
            // Each poll waits up to 10 seconds, and the wait restarts whenever any event arrives.
            // Events before the match are removed for good: with [connected, state RINGING 180]
            // queued, await("state RINGING 180") drops "connected", and a later await("connected")
            // then times out. The failure message lists what was skipped.
            for (String next; (next = events.poll(10, TimeUnit.SECONDS)) != null; seen.add(next)) {
                if (next.equals(event)) return;
            }
            throw new AssertionError("no " + event + " after " + seen);
        }

        public MilatroCall call(Context context, String to) {
            // The caller's id comes from the connected client, so this works only after
            // "connected". The listener is set before makeCall so the first state changes are
            // recorded.
            MilatroCall call = new MilatroCall(context, client, client.getUserId(), to);
            call.setVideoCall(false);
            call.setCallListener(this);
            call.makeCall();
            return call;
        }

        public MilatroCall awaitIncoming() throws InterruptedException {
            MilatroCall call = incoming.poll(10, TimeUnit.SECONDS);
            assertNotNull("no incoming call", call);
            // Call events from this side go into the same events queue as the connection events.
            call.setCallListener(this);
            return call;
        }

        public void onConnectionConnected(MilatroClient client, boolean reconnecting) {
            events.add("connected");
        }

        public void onConnectionDisconnected(MilatroClient client, boolean reconnecting) {
            events.add("disconnected");
        }

        public void onIncomingCall(MilatroCall call) {
            incoming.add(call);
        }

        public void onConnectionError(MilatroClient client, MilatroError error) {
            events.add("error " + error.getMessage());
        }

        public void onRequestNewToken(MilatroClient client) {
            events.add("new token");
        }

        public void onCustomMessage(String from, JSONObject message) {
        }

        public void onTopicMessage(String topic, JSONObject message) {
        }

        public void onSignalingStateChange(MilatroCall call, SignalingState state, String reason, int sipCode, String sipReason) {
            events.add("state " + state + " " + sipCode);
        }

        public void onError(MilatroCall call, int code, String message) {
            events.add("call error " + code);
        }

        public void onHandledOnAnotherDevice(MilatroCall call, SignalingState state, String description) {
        }

        public void onMediaStateChange(MilatroCall call, MilatroCall.MediaState state) {
            events.add("media " + state);
        }

        public void onLocalStream(MilatroCall call) {
        }

        public void onRemoteStream(MilatroCall call) {
            events.add("remote stream");
        }

        public void onCallInfo(MilatroCall call, JSONObject info) {
        }
    }

    private String token(int userId) throws Exception {
        UserGet user = new UserGet();
        user.setUserId(userId);
        APIRequest<UserGet> request = new APIRequest<>(context);
        request.setData(user);
        // The request is synchronous; getData is the token string, and a reply with no body throws
        // a NullPointerException here.
        return APIService.getUserService(context).getMilatroAccessToken(request).execute().body().getData();
    }

    private Phone connected(int userId) throws Exception {
        Phone phone = new Phone(context, token(userId));
        phone.await("connected");
        // The client must report, as a string, the user the token was issued for.
        assertEquals("" + userId, phone.client.getUserId());
        return phone;
    }

    @Test
    public void theCalleeAnswersAndEitherSideSeesTheHangup() throws Exception {
        Phone doctor = connected(1);
        Phone patient = connected(101);
        // The counter is static and shared by both phones and by earlier tests, so only the change
        // from this snapshot is checked.
        int openCalls = CallCounter.activeCallCount;
        MilatroCall call = doctor.call(context, "101");
        MilatroCall incoming = patient.awaitIncoming();
        assertEquals("1", incoming.getFrom());
        // The caller's RINGING 180 is awaited only after initAnswer on the callee's side.
        incoming.initAnswer(context, patient.client);
        doctor.await("state RINGING 180");
        PeerConnectionFactory callersFactory = WebRtcPeer.factory;

        incoming.answer();
        doctor.await("state ANSWERED 200");
        // The offer, the answer and both candidates went through the server.
        doctor.await("media CONNECTED");
        doctor.await("remote stream");
        patient.await("media CONNECTED");
        patient.await("remote stream");
        assertEquals(call.getCallId(), incoming.getCallId());
        assertEquals(SignalingState.ANSWERED, incoming.getState());
        // Both ends live in this process, so one answered call counts twice, once per side.
        assertEquals(openCalls + 2, CallCounter.activeCallCount);
        // The second peer shares the first one's factory rather than replacing it.
        assertSame(callersFactory, WebRtcPeer.factory);

        incoming.hangup();
        // A hangup by the callee reaches the caller as ENDED with SIP code 487.
        doctor.await("state ENDED 487");
        call.hangup();
        // Media handlers are released asynchronously, so the checks below wait until both calls
        // have dropped theirs.
        Backend.await(() -> call.getMediaHandler() == null && incoming.getMediaHandler() == null);
        assertEquals(SignalingState.ENDED, call.getState());
        assertEquals(SignalingState.ENDED, incoming.getState());
        assertEquals(openCalls, CallCounter.activeCallCount);
        // Ended calls must leave neither client's call map holding them, and no SDP messages may
        // be left pending on the callee.
        assertTrue(doctor.client.getCallsByCallId().isEmpty() && patient.client.getCallsByCallId().isEmpty());
        assertTrue(patient.client.getSdpMessages().isEmpty());
    }

    @Test
    public void aCalleeWhoLeavesEndsTheCallAndCanNoLongerBeCalled() throws Exception {
        Phone doctor = connected(1);
        Phone patient = connected(101);
        doctor.call(context, "101");
        patient.awaitIncoming();
        // The callee leaves while the call is still ringing, without answering or hanging up.
        patient.client.disconnect();
        patient.await("disconnected");
        assertFalse(patient.client.isConnected());
        doctor.await("state ENDED 487");

        // Calling a user who is no longer connected fails with call error 480 rather than a state
        // change.
        doctor.call(context, "101");
        doctor.await("call error 480");
    }

    @Test
    public void onlyTheBackendsLiveTokensConnect() throws Exception {
        // The "user.expiry.signature" form is kept, but the signature is not the one
        // CallMethods.sign would give, so the connection fails with a connection error.
        Phone forged = new Phone(context, "1." + Long.MAX_VALUE + ".forged");
        forged.await("error Invalid token.");
        assertFalse(forged.client.isConnected());

        // This token is signed correctly but expired a second ago, so the client reports
        // onRequestNewToken instead of an error and still never connects.
        Phone expired = new Phone(context, CallMethods.token(1, System.currentTimeMillis() - 1000));
        expired.await("new token");
        assertFalse(expired.client.isConnected());
    }
}
