package internal.client;

import internal.client.net.socket.Connector;

import com.milatro.MilatroClient;

/**
 * Closes the client's connection and tells the listener; a client with no connection is left as it
 * is.
 */
public class DisconnectTask implements Runnable {
    public final MilatroClient client;

    public DisconnectTask(MilatroClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        Connector connector = MilatroClient.connectorOf(client);
        if (connector == null) {
            return;
        }
        // Cleared before closing, so the connector's reader sees the close as asked for.
        MilatroClient.assignConnector(client, null);
        client.setConnected(false);
        connector.close();
        if (client.getConnectionListener() != null) {
            client.getConnectionListener().onConnectionDisconnected(client, false);
        }
    }
}
