/*
 * Links the socket to the client's executor. The connector's reader thread calls receive and
 * closed, which only queue work, so handle and the listener callbacks run on the executor in
 * arrival order. handle dispatches on the "type" field: replies settle a pending call or status
 * listener by request id, incoming calls and custom messages go to the connection listener, and
 * the other types apply to a known call by its call id. send writes on the current connector from
 * any thread.
 */
package internal.client.net.socket;

import internal.client.net.socket.request.Request;
import internal.client.net.socket.request.RequestType;

import app.call.core.CallCounter;
import app.call.webrtc.MakeCallTask;
import app.call.webrtc.SignalingMessage;
import app.call.webrtc.WebRtcPeer;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;
import com.milatro.listener.StatusListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes requests on the client's connection and handles what the server sends: replies by
 * request id, incoming calls, call state changes, relayed SDP and candidates, call info and custom
 * messages. Everything received is handled on the client's executor, in order with its tasks.
 */
public class Handler {
    /**
     * The client supplies the connector, executor, listeners and call maps; the handler keeps no
     * state of its own.
     */
    public final MilatroClient client;

    public Handler(MilatroClient client) {
        this.client = client;
    }

    /**
     * Nothing is sent while the client has no connection.
     */
    public void send(Request request) {
        // The connector is read once, so a disconnect that clears it between the check and the
        // write cannot cause a null dereference. Writing to a socket that was just closed fails
        // with IOException, which is caught below.
        Connector connector = client.getConnector();
        if (connector != null) {
            try {
                // Connector.write is synchronized, so requests sent from several threads never
                // interleave within a line.
                connector.write(request.body);
            } catch (IOException e) {
                // The reader thread then ends and reports the lost connection.
                connector.close();
            }
        }
    }

    public void receive(final String line) {
        // Parsing and dispatch run on the executor so they stay in order with the client's own
        // tasks. A line that is not a JSON object is printed and dropped, and the reader thread
        // keeps reading.
        client.getExecutor().execute(() -> {
            try {
                handle(new JSONObject(line));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The server closed the connection; a connection that the client closed itself is no news.
     */
    public void closed(final Connector connector) {
        client.getExecutor().execute(() -> {
            // Identity check: if DisconnectTask has already cleared this connector, or a newer
            // connection has replaced it, the old connector's end is ignored and no second
            // disconnect event fires.
            if (client.getConnector() == connector) {
                MilatroClient.assignConnector(client, null);
                client.setConnected(false);
                if (client.getConnectionListener() != null) {
                    client.getConnectionListener().onConnectionDisconnected(client, false);
                }
            }
        });
    }

    public void handle(JSONObject message) throws JSONException {
        // A type name that is not a RequestType constant makes valueOf throw
        // IllegalArgumentException.
        RequestType type = RequestType.valueOf(message.getString("type"));
        MilatroConnectionListener listener = client.getConnectionListener();
        if (type == RequestType.REPLY) {
            reply(message);
        } else if (type == RequestType.INCOMING_CALL) {
            MilatroCall call = new MilatroCall(client, message.getString("callId"), message.getString("from"), message.getString("to"));
            call.setVideoCall(message.getBoolean("isVideoCall"));
            call.setSessionKey(message.getString("sessionKey"));
            // customData may be absent; optString with a null fallback then stores null rather
            // than "".
            call.setCustomDataFromServer(message.optString("customData", null));
            if (listener != null) {
                listener.onIncomingCall(call);
            }
        } else if (type == RequestType.CUSTOM_MESSAGE) {
            if (listener != null) {
                listener.onCustomMessage(message.getString("from"), message.getJSONObject("message"));
            }
        } else {
            // The call-related types need a call already known under the message's call id;
            // messages for unknown calls are dropped.
            MilatroCall call = client.getCallsByCallId().get(message.getString("callId"));
            if (call != null) {
                handleCall(type, call, message);
            }
        }
    }

    private void reply(JSONObject message) throws JSONException {
        int requestId = message.getInt("requestId");
        int r = message.getInt("r");
        String text = message.optString("message");
        // Removing the entry settles the call once, so a repeated reply with the same request id
        // finds nothing here. r of 0 means success; any other value is an error code sent with its
        // text.
        MilatroCall call = client.getCallsById().remove(requestId);
        if (call != null) {
            if (r == 0) {
                MakeCallTask.onCallCreated(call, message.getString("callId"), message.getString("sessionKey"));
            } else if (call.getCallListener() != null) {
                call.getCallListener().onError(call, r, text);
            }
            return;
        }
        // When no call waits on the request id, the id may belong to a status request in
        // CallCounter.listeners; a reply that matches neither is dropped. Example: a reply with
        // requestId 7, r 3 and message "x", while listener 7 is pending, calls onError with code 3
        // and "x".
        StatusListener listener = CallCounter.listeners.remove(requestId);
        if (listener != null && r == 0) {
            listener.onSuccess();
        } else if (listener != null) {
            listener.onError(new MilatroError(r, text));
        }
    }

    private void handleCall(RequestType type, MilatroCall call, JSONObject message) throws JSONException {
        MilatroCall.MilatroCallListener callListener = call.getCallListener();
        if (type == RequestType.CALL_STATE) {
            // The state name must match a SignalingState constant. The code is stored as both the
            // call status and the SIP code before the listener is called, so a listener reading
            // the call sees the new values.
            MilatroCall.SignalingState state = MilatroCall.SignalingState.valueOf(message.getString("state"));
            int code = message.getInt("code");
            String reason = message.getString("reason");
            call.setState(state);
            call.setCallStatus(code);
            MilatroCall.assignSipCode(call, code);
            if (state == MilatroCall.SignalingState.ENDED) {
                call.setEnded(true);
            }
            if (callListener != null) {
                callListener.onSignalingStateChange(call, state, reason, code, reason);
            }
        } else if (type == RequestType.CALL_SIGNAL) {
            String key = message.getString("key");
            String payload = message.getString("payload");
            WebRtcPeer peer = call.getMediaHandler();
            // Until its peer runs (and, for candidates, has the remote description) a call keeps
            // what comes under its call id and session key, where the peer reads it.
            if (peer == null || !peer.started || (!key.equals("sdp") && call.isRenegotiating())) {
                // Example: call id "c1" with session key "k9" queues under "c1k9". While
                // renegotiating, an sdp still goes straight to a running peer; only candidates are
                // held back.
                client.queueMessage(call.getCallId() + call.getSessionKey(), new SignalingMessage(key, payload));
            } else if (key.equals("sdp")) {
                peer.applyRemoteDescriptionJson(call, new JSONObject(payload));
            } else {
                // Every key other than "sdp" is handled as an ICE candidate.
                peer.addIceCandidateJson(new JSONObject(payload));
            }
        } else if (type == RequestType.CALL_INFO) {
            call.handleCallInfo(message.getJSONObject("info"));
        } else if (type == RequestType.HANDLED_ON_ANOTHER_DEVICE) {
            // Answered or rejected elsewhere: a hangup here then tells the server nothing.
            call.setEnded(true);
            if (callListener != null) {
                callListener.onHandledOnAnotherDevice(call, MilatroCall.SignalingState.valueOf(message.getString("state")), message.getString("description"));
            }
        }
    }
}
