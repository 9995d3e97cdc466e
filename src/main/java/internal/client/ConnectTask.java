package internal.client;

import internal.client.net.socket.Connector;
import internal.client.net.socket.request.Request;
import internal.client.net.socket.request.RequestType;

import com.milatro.MilatroClient;
import com.milatro.exception.MilatroError;
import com.milatro.listener.MilatroConnectionListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the connection and authenticates with the token. The server's reply names the user; on
 * success the connector starts reading and the listener hears onConnectionConnected. An expired
 * token asks the listener for a new one; any other failure is a connection error.
 */
public class ConnectTask implements Runnable {
    /**
     * Reply code of the server for a token past its expiry; 1 is a token it did not issue.
     */
    public static final int TOKEN_EXPIRED = 2;
    public final MilatroClient client;
    public final String token;

    public ConnectTask(MilatroClient client, String token) {
        this.client = client;
        this.token = token;
    }

    @Override
    public void run() {
        MilatroConnectionListener listener = client.getConnectionListener();
        Connector connector = null;
        try {
            connector = new Connector(client);
            connector.write(new Request(RequestType.CONNECT).put("token", token)
                    .put("deviceId", client.getDeviceId()).put("instanceId", client.getInstanceId()).body);
            JSONObject reply = connector.read();
            int r = reply.getInt("r");
            if (r != 0) {
                connector.close();
                if (listener != null && r == TOKEN_EXPIRED) {
                    listener.onRequestNewToken(client);
                } else if (listener != null) {
                    listener.onConnectionError(client, new MilatroError(r, reply.optString("message")));
                }
                return;
            }
            client.setUserId(reply.getString("userId"));
            client.setProjectId(reply.getInt("projectId"));
            client.setSessionId(reply.getString("sessionId"));
            client.setConnector(connector);
            client.setAuthenticated(true);
            client.setConnected(true);
            client.setReady(true);
            connector.start();
            if (listener != null) {
                listener.onConnectionConnected(client, false);
            }
        } catch (IOException | JSONException e) {
            if (connector != null) {
                connector.close();
            }
            if (listener != null) {
                listener.onConnectionError(client, new MilatroError(-1, String.valueOf(e.getMessage())));
            }
        }
    }
}
