/*
 * Callbacks for one client's signaling connection. ConnectTask reports a completed handshake, a
 * failed or refused one, and an expired token. Handler reports incoming calls, custom messages and
 * a connection the server closed.
 */
package com.milatro.listener;

import com.milatro.MilatroClient;
import com.milatro.call.MilatroCall;
import com.milatro.exception.MilatroError;

import org.json.JSONObject;

/**
 * Events of one client's signaling connection, called on the client's executor.
 */
public interface MilatroConnectionListener {
    void onConnectionConnected(MilatroClient client, boolean isReconnecting);

    void onConnectionDisconnected(MilatroClient client, boolean isReconnecting);

    void onIncomingCall(MilatroCall call);

    void onConnectionError(MilatroClient client, MilatroError error);

    void onRequestNewToken(MilatroClient client);

    void onCustomMessage(String from, JSONObject message);

    void onTopicMessage(String topic, JSONObject message);
}
