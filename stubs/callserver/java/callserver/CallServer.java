/*
 * A stand-in for the call SDK's server, which can't be had here: it connects the app's calls on
 * this machine, at the call server URL of the SDK's Connector (host from the host setting). It
 * carries no media; the peers exchange their SDP and candidates through it.
 *
 * Protocol: plain TCP, one JSON object per line, its "type" a name of the SDK's RequestType. The
 * first line is CONNECT {token}: a token that the backend's stand-in issued (bpservice.CallMethods,
 * "userId.expiry.signature") is answered REPLY {r: 0, userId, projectId, sessionId}; a token it
 * did not sign gets r 1, an expired one r 2, and the connection is closed. Every later request
 * with a requestId is answered REPLY {requestId, r, message}, r 0 on success.
 * MAKE_CALL {to, isVideoCall, customData} sends INCOMING_CALL {callId, sessionKey, from, to, ...}
 * to each connection of the callee, then replies with callId and sessionKey. CALL_SIGNAL {callId,
 * key: "sdp"|"candidate", payload} and CALL_INFO {callId, info} go to the other side: from the
 * caller to every ringing connection of the callee until one answers, then to that one only.
 * CALL_RINGING, CALL_ANSWER, CALL_REJECT {code} and CALL_HANGUP {code?} become CALL_STATE {callId,
 * state, code, reason} for the other side; an answer tells the callee's other connections
 * HANDLED_ON_ANOTHER_DEVICE. A closed connection hangs up its calls. REGISTER_PUSH_TOKEN and
 * UNREGISTER_PUSH_TOKEN keep a user's push tokens, CHANGE_ATTRIBUTE its attributes, and
 * CUSTOM_MESSAGE {toUser, message} goes to that user's connections as {from, message}. There is no
 * telephone network behind it: TRANSFER_CALL and CALL_DTMF are refused.
 */
package callserver;

import bpservice.CallMethods;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import internal.client.net.socket.Connector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CallServer {
    private final Map<String, List<Connection>> connections = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final Map<String, Set<String>> pushTokens = new HashMap<>();
    private final Map<String, Map<String, String>> attributes = new HashMap<>();
    private ServerSocket serverSocket;
    private int lastId;

    private static final class Call {
        String callId;
        String sessionKey;
        Connection caller;
        Connection answerer;
        final List<Connection> ringing = new ArrayList<>();

        boolean hasParty(Connection connection) {
            return connection == caller || connection == answerer || (answerer == null && ringing.contains(connection));
        }

        /** Who hears from this party: the callee's answering or ringing connections, or the caller. */
        List<Connection> otherSide(Connection connection) {
            if (connection != caller) return List.of(caller);
            return answerer != null ? List.of(answerer) : ringing;
        }
    }

    private final class Connection extends Thread {
        final Socket socket;
        final Writer writer;
        String userId;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    JsonObject message = JsonParser.parseString(line).getAsJsonObject();
                    synchronized (CallServer.this) {
                        if (userId == null) connect(this, message);
                        else handle(this, message);
                    }
                }
            } catch (IOException | RuntimeException ex) {
                // A broken or garbled connection is closed like one that ended.
            }
            synchronized (CallServer.this) {
                closed(this);
            }
        }

        void send(JsonObject message) {
            try {
                writer.write(message + "\n");
                writer.flush();
            } catch (IOException ex) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void start(String host, int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName(host));
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Connection connection = new Connection(serverSocket.accept());
                    connection.setDaemon(true);
                    connection.start();
                }
            } catch (IOException ex) {
                // The server socket was closed: stop accepting.
            }
        }, "call-server");
        acceptor.start();
    }

    public synchronized void stop() throws IOException {
        serverSocket.close();
        for (List<Connection> userConnections : connections.values()) {
            userConnections.forEach(Connection::close);
        }
    }

    private void connect(Connection connection, JsonObject message) {
        String[] token = text(message, "token").split("\\.");
        boolean signed = token.length == 3 && MessageDigest.isEqual(
                CallMethods.sign(token[0] + "." + token[1]).getBytes(StandardCharsets.UTF_8),
                token[2].getBytes(StandardCharsets.UTF_8));
        if (!signed || Long.parseLong(token[1]) < System.currentTimeMillis()) {
            JsonObject reply = message("REPLY");
            reply.addProperty("r", signed ? 2 : 1);
            reply.addProperty("message", signed ? "Token expired." : "Invalid token.");
            connection.send(reply);
            connection.close();
            return;
        }
        connection.userId = token[0];
        connections.computeIfAbsent(connection.userId, user -> new ArrayList<>()).add(connection);
        JsonObject reply = message("REPLY");
        reply.addProperty("r", 0);
        reply.addProperty("userId", connection.userId);
        reply.addProperty("projectId", 1);
        reply.addProperty("sessionId", "session-" + (++lastId));
        connection.send(reply);
    }

    private void handle(Connection connection, JsonObject message) {
        String type = text(message, "type");
        String user = connection.userId;
        switch (type) {
            case "REGISTER_PUSH_TOKEN":
                if (text(message, "pushToken").isEmpty()) {
                    reply(connection, message, 1, "No push token.");
                    return;
                }
                pushTokens.computeIfAbsent(user, key -> new HashSet<>()).add(text(message, "pushToken"));
                reply(connection, message, 0, "");
                return;
            case "UNREGISTER_PUSH_TOKEN":
                pushTokens.getOrDefault(user, new HashSet<>()).remove(text(message, "pushToken"));
                reply(connection, message, 0, "");
                return;
            case "CHANGE_ATTRIBUTE":
                attributes.computeIfAbsent(user, key -> new HashMap<>()).put(text(message, "attribute"), text(message, "value"));
                reply(connection, message, 0, "");
                return;
            case "CUSTOM_MESSAGE": {
                List<Connection> receivers = connections.getOrDefault(text(message, "toUser"), List.of());
                JsonObject custom = message("CUSTOM_MESSAGE");
                custom.addProperty("from", user);
                custom.add("message", message.get("message"));
                receivers.forEach(receiver -> receiver.send(custom));
                reply(connection, message, receivers.isEmpty() ? 480 : 0, receivers.isEmpty() ? "User not connected." : "");
                return;
            }
            case "MAKE_CALL":
                makeCall(connection, message);
                return;
            case "TRANSFER_CALL":
            case "CALL_DTMF":
                reply(connection, message, 1, "Only app-to-app calls are served.");
                return;
            default:
        }
        Call call = calls.get(text(message, "callId"));
        if (call == null || !call.hasParty(connection)) return;
        switch (type) {
            case "CALL_SIGNAL": {
                JsonObject signal = callMessage("CALL_SIGNAL", call);
                signal.add("key", message.get("key"));
                signal.add("payload", message.get("payload"));
                call.otherSide(connection).forEach(receiver -> receiver.send(signal));
                break;
            }
            case "CALL_INFO": {
                JsonObject info = callMessage("CALL_INFO", call);
                info.add("info", message.get("info"));
                call.otherSide(connection).forEach(receiver -> receiver.send(info));
                break;
            }
            case "CALL_RINGING":
                call.caller.send(state(call, "RINGING", 180, "Ringing"));
                break;
            case "CALL_ANSWER":
                if (call.answerer != null) break;
                call.answerer = connection;
                call.caller.send(state(call, "ANSWERED", 200, "OK"));
                for (Connection other : call.ringing) {
                    if (other == connection) continue;
                    JsonObject handled = callMessage("HANDLED_ON_ANOTHER_DEVICE", call);
                    handled.addProperty("state", "ANSWERED");
                    handled.addProperty("description", "Answered on another device.");
                    other.send(handled);
                }
                break;
            case "CALL_REJECT":
            case "CALL_HANGUP":
                hangup(call, connection, message.has("code") ? message.get("code").getAsInt() : 0);
                break;
            default:
        }
    }

    private void makeCall(Connection connection, JsonObject message) {
        Call call = new Call();
        call.callId = "call-" + (++lastId);
        call.sessionKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
        call.caller = connection;
        for (Connection callee : connections.getOrDefault(text(message, "to"), List.of())) {
            if (callee != connection) call.ringing.add(callee);
        }
        if (call.ringing.isEmpty()) {
            reply(connection, message, 480, "User not connected.");
            return;
        }
        calls.put(call.callId, call);
        JsonObject incoming = callMessage("INCOMING_CALL", call);
        incoming.addProperty("sessionKey", call.sessionKey);
        incoming.addProperty("from", connection.userId);
        incoming.addProperty("to", text(message, "to"));
        incoming.addProperty("isVideoCall", message.has("isVideoCall") && message.get("isVideoCall").getAsBoolean());
        if (message.has("customData")) incoming.add("customData", message.get("customData"));
        call.ringing.forEach(callee -> callee.send(incoming));
        JsonObject reply = reply(message, 0, "");
        reply.addProperty("callId", call.callId);
        reply.addProperty("sessionKey", call.sessionKey);
        connection.send(reply);
    }

    /**
     * Ends the call for everyone but the party that left. A callee that declines (a reject, or a
     * hangup with code 486 or 603 before answering) leaves the caller BUSY with that code.
     */
    private void hangup(Call call, Connection connection, int code) {
        calls.remove(call.callId);
        boolean declined = connection != call.caller && call.answerer == null && (code == 486 || code == 603);
        Set<Connection> others = new HashSet<>(call.ringing);
        others.add(call.caller);
        if (call.answerer != null) others = new HashSet<>(List.of(call.caller, call.answerer));
        others.remove(connection);
        for (Connection other : others) {
            other.send(other == call.caller && declined ? state(call, "BUSY", code, "Busy Here") : state(call, "ENDED", 487, "Call ended"));
        }
    }

    private void closed(Connection connection) {
        List<Connection> userConnections = connections.get(connection.userId);
        if (userConnections != null) userConnections.remove(connection);
        for (Call call : new ArrayList<>(calls.values())) {
            if (!call.hasParty(connection)) continue;
            call.ringing.remove(connection);
            if (connection == call.caller || connection == call.answerer || call.ringing.isEmpty()) {
                hangup(call, connection, 0);
            }
        }
    }

    private static JsonObject message(String type) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        return message;
    }

    private static JsonObject callMessage(String type, Call call) {
        JsonObject message = message(type);
        message.addProperty("callId", call.callId);
        return message;
    }

    private static JsonObject state(Call call, String state, int code, String reason) {
        JsonObject message = callMessage("CALL_STATE", call);
        message.addProperty("state", state);
        message.addProperty("code", code);
        message.addProperty("reason", reason);
        return message;
    }

    private static JsonObject reply(JsonObject request, int r, String text) {
        JsonObject reply = message("REPLY");
        reply.add("requestId", request.get("requestId"));
        reply.addProperty("r", r);
        reply.addProperty("message", text);
        return reply;
    }

    private static void reply(Connection connection, JsonObject request, int r, String text) {
        connection.send(reply(request, r, text));
    }

    private static String text(JsonObject message, String key) {
        JsonElement value = message.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Starts the stand-in at the SDK's call server URL, its host from the host setting suckhoe24.host. */
    public static void main(String[] args) throws IOException {
        URI url = URI.create(Connector.SERVER_URL);
        new CallServer().start(url.getHost(), url.getPort());
        System.out.println("call server stand-in: " + url);
    }
}
