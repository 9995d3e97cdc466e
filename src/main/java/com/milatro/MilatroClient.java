/*
 * Holds the state of one client session with a signaling server and exposes it to the internal
 * task, socket and call classes. The constructor loads or creates a device id in
 * SharedPreferences, derives an instance id, and builds the Handler and RequestManager. connect,
 * disconnect and setConnectionListener hand tasks to a single-thread executor, so those tasks run
 * one at a time in submission order. Calls, sessions, rooms and queued signaling messages live in
 * concurrent maps that other classes reach through getters or the static Of and assign accessors.
 * Each push-token, custom-message and attribute request takes a fresh id from CallCounter under
 * its lock and registers its listener under that id before sending.
 */
package com.milatro;

import app.service.call.signaling.CallSignaler;
import internal.client.ConnectTask;
import internal.client.ConnectionListenerTask;
import internal.client.DisconnectTask;
import app.call.webrtc.SignalingMessage;
import internal.client.net.socket.Connector;
import internal.client.net.socket.Handler;
import internal.client.net.socket.RequestManager;
import internal.client.net.socket.request.Request;
import internal.client.net.socket.request.RequestType;
import app.call.core.CallCounter;
import internal.client.store.PushTokenStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.milatro.call.MilatroCall;
import com.milatro.conference.MilatroRoom;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;
import com.milatro.listener.MilatroConnectionListener;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class MilatroClient {

    /**
     * Static, so every client in the process shares it, unlike the per-instance rooms map.
     */
    public static final ConcurrentHashMap<Integer, MilatroRoom> roomRegistry = new ConcurrentHashMap<>();
    /**
     * Single-threaded, so queued connect, disconnect and listener tasks never overlap and run in
     * the order they were submitted.
     */
    public final ScheduledExecutorService executor;
    public Context context;
    public boolean connected;
    public MilatroConnectionListener connectionListener;
    public boolean pushRegistered;
    public String userId;
    /**
     * Read from SharedPreferences in the constructor. When absent, it is generated as "android-"
     * plus a random UUID and stored there, so later constructions reuse the same value.
     */
    public String deviceId;
    public String sessionId;
    public JSONObject clientInfo;
    public int projectId;
    /**
     * Device id plus the construction time in milliseconds, so two clients built on one device
     * differ unless built in the same millisecond.
     */
    public String instanceId;
    public Connector connector;
    public Handler handler;
    public RequestManager requestManager;
    public final ConcurrentHashMap<Integer, MilatroCall> callsById = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MilatroCall> callsByCallId = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Request> sessions = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MilatroCall> sessionCalls = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, MilatroCall> activeCalls = new ConcurrentHashMap<>();
    /**
     * Non-SDP signaling messages per call id plus session key, kept in arrival order.
     */
    public final ConcurrentHashMap<String, LinkedBlockingQueue<SignalingMessage>> messageQueues = new ConcurrentHashMap<>();
    /**
     * Holds only the latest SDP message per call id plus session key.
     */
    public final ConcurrentHashMap<String, SignalingMessage> sdpMessages = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, MilatroRoom> rooms = new ConcurrentHashMap<>();
    public boolean ready;
    public boolean authenticated;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientInfo(JSONObject clientInfo) {
        this.clientInfo = clientInfo;
    }

    public boolean isConnected() {
        return connected;
    }

    public MilatroConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public Context getContext() {
        return context;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public ConcurrentHashMap<String, MilatroCall> getCallsByCallId() {
        return callsByCallId;
    }

    public ConcurrentHashMap<Integer, MilatroCall> getCallsById() {
        return callsById;
    }

    public ConcurrentHashMap<String, LinkedBlockingQueue<SignalingMessage>> getMessageQueues() {
        return messageQueues;
    }

    public ConcurrentHashMap<String, SignalingMessage> getSdpMessages() {
        return sdpMessages;
    }

    public ConcurrentHashMap<Integer, MilatroRoom> getRooms() {
        return rooms;
    }

    public boolean isReady() {
        return ready;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ConcurrentHashMap<String, Request> getSessions() {
        return sessions;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Alias of getHandler: both return the handler field.
     */
    public Handler getConnection() {
        return handler;
    }

    /**
     * Alias of getSessions, returning the same sessions map.
     */
    public ConcurrentHashMap<String, Request> getSessionRequests() {
        return sessions;
    }

    public ConcurrentHashMap<String, MilatroCall> getSessionCalls() {
        return sessionCalls;
    }

    public ConcurrentHashMap<String, MilatroCall> getActiveCalls() {
        return activeCalls;
    }

    public JSONObject getClientInfo() {
        return clientInfo;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public Connector getConnector() {
        return connector;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Routes by message key. An "sdp" message replaces any SDP already stored for callId, while
     * any other key is appended to that callId's queue in arrival order. The first such message
     * creates the queue.
     */
    public void queueMessage(String callId, SignalingMessage message) {
        if (message.key.equals("sdp")) {
            sdpMessages.put(callId, message);
        } else {
            LinkedBlockingQueue<SignalingMessage> queue = messageQueues.get(callId);
            if (queue == null) {
                queue = new LinkedBlockingQueue<>();
                queue.add(message);
                messageQueues.put(callId, queue);
            } else {
                queue.add(message);
            }
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setConnector(Connector connector) {
        this.connector = connector;
    }

    public MilatroClient(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadScheduledExecutor();

        // Private preferences file whose device_id entry keeps the device id across app restarts.
        SharedPreferences prefs = context.getSharedPreferences("com.milatro.android.sdk", Context.MODE_PRIVATE);
        this.deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            this.deviceId = "android-" + UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("device_id", deviceId);
            // commit writes synchronously, so the new id is persisted before construction
            // continues.
            editor.commit();
        }

        this.instanceId = deviceId + "-" + System.currentTimeMillis();
        this.handler = new Handler(this);
        this.requestManager = new RequestManager();
    }

    /**
     * The static Of methods read a client's fields directly. Those returning raw ConcurrentHashMap
     * give back keys and values as Object, so callers must cast them.
     */
    public static boolean connectedOf(MilatroClient client) {
        return client.connected;
    }

    public static Handler handlerOf(MilatroClient client) {
        return client.handler;
    }

    public static RequestManager requestManagerOf(MilatroClient client) {
        return client.requestManager;
    }

    public static Connector connectorOf(MilatroClient client) {
        return client.connector;
    }

    public static ConcurrentHashMap callsByCallIdOf(MilatroClient client) {
        return client.callsByCallId;
    }

    public static ConcurrentHashMap callsByIdOf(MilatroClient client) {
        return client.callsById;
    }

    public static ConcurrentHashMap sessionsOf(MilatroClient client) {
        return client.sessions;
    }

    public static ConcurrentHashMap roomsOf(MilatroClient client) {
        return client.rooms;
    }

    /**
     * The assign methods write the field and return the stored value, so a call can be used as an
     * expression.
     */
    public static MilatroConnectionListener assignConnectionListener(MilatroClient client, MilatroConnectionListener connectionListener) {
        client.connectionListener = connectionListener;
        return connectionListener;
    }

    public static boolean pushRegisteredOf(MilatroClient client) {
        return client.pushRegistered;
    }

    public static boolean assignPushRegistered(MilatroClient client, boolean pushRegistered) {
        client.pushRegistered = pushRegistered;
        return pushRegistered;
    }

    public static Handler assignHandler(MilatroClient client, Handler handler) {
        client.handler = handler;
        return handler;
    }

    public static RequestManager assignRequestManager(MilatroClient client, RequestManager requestManager) {
        client.requestManager = requestManager;
        return requestManager;
    }

    public static Connector assignConnector(MilatroClient client, Connector connector) {
        client.connector = connector;
        return connector;
    }

    /**
     * Queues a ConnectTask carrying the token and returns at once, so the connection work happens
     * later on the executor thread.
     */
    public void connect(String token) {
        executor.execute(new ConnectTask(this, token));
    }

    /**
     * Queued on the same single thread, so a disconnect issued right after connect runs only after
     * the connect task finishes.
     */
    public void disconnect() {
        executor.execute(new DisconnectTask(this));
    }

    /**
     * Reports error -1 when not connected and a listener is given. Otherwise it records the token
     * in PushTokenStore with status "registering" under "push_register_" plus the package name,
     * then sends the register request.
     */
    public void registerPushToken(String pushToken, StatusListener statusListener) {
        if (!connected && statusListener != null) {
            statusListener.onError(new MilatroError(-1, "MilatroClient not connected."));
            return;
        }
        String packageName = context.getPackageName();
        String key = "push_register_" + packageName;
        PushTokenStore.getInstance(context).saveRegistration(key, pushToken, "registering");
        int requestId;
        // Allocate a request id and register the listener for its response
        synchronized (CallCounter.lock) {
            // Read and increment happen together under the lock, so concurrent callers never share
            // an id. For example, a counter at 41 gives this request 42 and leaves the counter at
            // 42.
            requestId = CallCounter.requestId + 1;
            CallCounter.requestId = requestId;
        }
        // The listener goes into CallCounter.listeners under the same id the outgoing request
        // carries.
        CallCounter.listeners.put(requestId, statusListener);
        CallSignaler.sendRegisterPushToken(this, pushToken, packageName, requestId);
    }

    /**
     * When connected, records the unregistration in PushTokenStore under package name, project id
     * and user id joined by dots, for example "com.example.app.7.u1", and then sends the request.
     * When not connected, only the listener, if there is one, receives the -1 error.
     */
    public void unregisterPushToken(String pushToken, StatusListener statusListener) {
        if (connected) {
            String packageName = context.getPackageName();
            String key = packageName + "." + projectId + "." + userId;
            PushTokenStore.getInstance(context).saveUnregistration(key, pushToken, userId, projectId);
            int requestId;
            synchronized (CallCounter.lock) {
                requestId = CallCounter.requestId + 1;
                CallCounter.requestId = requestId;
            }
            CallCounter.listeners.put(requestId, statusListener);
            CallSignaler.sendUnregisterPushToken(this, pushToken, packageName, userId, projectId, requestId);
        } else {
            if (statusListener != null) {
                statusListener.onError(new MilatroError(-1, "MilatroClient not connected."));
            }
        }
    }

    /**
     * Handed to the executor as a ConnectionListenerTask rather than set here, so the listener
     * change is ordered with pending connect and disconnect tasks.
     */
    public void setConnectionListener(MilatroConnectionListener connectionListener) {
        executor.execute(new ConnectionListenerTask(this, connectionListener));
    }

    public void setPushRegistered(boolean pushRegistered) {
        this.pushRegistered = pushRegistered;
    }

    /**
     * Checks no connected flag. The callback is registered under a new id in every case, but the
     * request is sent only when a handler is set.
     */
    public void sendCustomMessage(String toUser, JSONObject message, StatusListener callback) {
        int requestId;
        synchronized (CallCounter.lock) {
            requestId = CallCounter.requestId + 1;
            CallCounter.requestId = requestId;
        }
        CallCounter.listeners.put(requestId, callback);
        Request request = new Request(RequestType.CUSTOM_MESSAGE);
        // requestId is the same key under which the callback sits in CallCounter.listeners.
        request.put("requestId", (Object) requestId);
        request.put("toUser", (Object) toUser);
        request.put("message", message);
        if (this.getHandler() != null)
            this.getHandler().send(request);
    }

    /**
     * Same id allocation and send path as sendCustomMessage, with the attribute name and its new
     * value as the payload.
     */
    public void changeAttribute(String attribute, String value, StatusListener callback) {
        int requestId;
        synchronized (CallCounter.lock) {
            requestId = CallCounter.requestId + 1;
            CallCounter.requestId = requestId;
        }
        CallCounter.listeners.put(requestId, callback);
        Request request = new Request(RequestType.CHANGE_ATTRIBUTE);
        request.put("requestId", (Object) requestId);
        request.put("attribute", (Object) attribute);
        request.put("value", (Object) value);
        if (this.getHandler() != null)
            this.getHandler().send(request);
    }
}
