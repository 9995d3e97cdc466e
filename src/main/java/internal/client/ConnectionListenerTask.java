package internal.client;

import com.milatro.MilatroClient;
import com.milatro.listener.MilatroConnectionListener;

/**
 * Installs the connection listener on the client's executor, in order with connect and disconnect.
 */
public class ConnectionListenerTask implements Runnable {
    public final MilatroClient client;
    public final MilatroConnectionListener listener;

    public ConnectionListenerTask(MilatroClient client, MilatroConnectionListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        MilatroClient.assignConnectionListener(client, listener);
    }
}
