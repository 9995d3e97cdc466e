/*
 * Each public method maps one call or push-token action to a Request of its RequestType, puts its
 * fields by name and hands the request to send. None of them waits for a reply or changes call
 * state. A requestId comes from the caller, as MakeCallTask takes it from CallCounter.
 */
package app.service.call.signaling;

import internal.client.net.socket.request.Request;
import internal.client.net.socket.request.RequestType;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;

import org.json.JSONObject;

/**
 * Builds each signaling request and sends it on the client's connection.
 */
public class CallSignaler {

    /**
     * Registers a push token for this app package under the caller's request id.
     */
    public static void sendRegisterPushToken(MilatroClient client, String pushToken, String packageName, int requestId) {
        send(client, new Request(RequestType.REGISTER_PUSH_TOKEN).put("requestId", requestId)
                .put("pushToken", pushToken).put("packageName", packageName));
    }

    /**
     * Unlike registering, unregistering also names the user and project that the token belonged
     * to.
     */
    public static void sendUnregisterPushToken(MilatroClient client, String pushToken, String packageName, String userId, int projectId, int requestId) {
        send(client, new Request(RequestType.UNREGISTER_PUSH_TOKEN).put("requestId", requestId)
                .put("pushToken", pushToken).put("packageName", packageName)
                .put("userId", userId).put("projectId", projectId));
    }

    /**
     * This is sent before the server has given a call id, so the request carries requestId and the
     * call's from, to, video flag and custom data instead.
     */
    public static void makeCall(MilatroClient client, MilatroCall call, int requestId) {
        send(client, new Request(RequestType.MAKE_CALL).put("requestId", requestId)
                .put("from", call.getFrom()).put("to", call.getTo())
                .put("isVideoCall", call.isVideoCall()).put("customData", call.getCustomData()));
    }

    public static void ringing(MilatroClient client, String callId) {
        send(client, new Request(RequestType.CALL_RINGING).put("callId", callId));
    }

    public static void answer(MilatroClient client, String callId) {
        send(client, new Request(RequestType.CALL_ANSWER).put("callId", callId));
    }

    /**
     * The code is passed to the server unchanged.
     */
    public static void rejectCall(MilatroClient client, String callId, int code) {
        send(client, new Request(RequestType.CALL_REJECT).put("callId", callId).put("code", code));
    }

    public static void hangup(MilatroClient client, String callId, int code) {
        send(client, new Request(RequestType.CALL_HANGUP).put("callId", callId).put("code", code));
    }

    /**
     * This overload sends no code field; MakeCallTask uses it for a call that was hung up before
     * the server's reply arrived.
     */
    public static void hangup(MilatroClient client, String callId) {
        send(client, new Request(RequestType.CALL_HANGUP).put("callId", callId));
    }

    /**
     * An SDP ("sdp") or a candidate ("candidate") for the other side, its JSON kept as text.
     */
    public static void sendSignal(MilatroClient client, String callId, String key, JSONObject payload) {
        // The far side parses the payload text again, as SdpObserverImpl does with queued
        // candidate payloads.
        send(client, new Request(RequestType.CALL_SIGNAL).put("callId", callId).put("key", key)
                .put("payload", payload.toString()));
    }

    public static void sendCallInfo(MilatroClient client, JSONObject info, String callId) {
        // Unlike sendSignal, the info goes in as a JSON object, not as text.
        send(client, new Request(RequestType.CALL_INFO).put("callId", callId).put("info", info));
    }

    /**
     * This is the single exit for every request, so all signaling goes through the client's
     * handler.
     */
    private static void send(MilatroClient client, Request request) {
        client.getHandler().send(request);
    }
}
