package internal.client.net.socket;

import com.evbetor.suckhoe24lib.utils.Constant;
import com.milatro.MilatroClient;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client's socket to the call server: one JSON object per line each way. After the handshake
 * a reader thread hands every line to the client's Handler.
 */
public class Connector {
    public static final String SERVER_URL = Constant.onHost("tcp://signal.milatro.example:7443");
    public final MilatroClient client;
    public final Socket socket;
    public final BufferedReader reader;
    public final Writer writer;

    public Connector(MilatroClient client) throws IOException {
        this.client = client;
        URI uri = URI.create(SERVER_URL);
        socket = new Socket(uri.getHost(), uri.getPort());
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    public synchronized void write(JSONObject message) throws IOException {
        writer.write(message.toString() + "\n");
        writer.flush();
    }

    /**
     * Reads one line in the caller's thread; used for the handshake, before start.
     */
    public JSONObject read() throws IOException, JSONException {
        String line = reader.readLine();
        if (line == null) {
            throw new EOFException("Connection closed by the server.");
        }
        return new JSONObject(line);
    }

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        client.getHandler().receive(line);
                    }
                } catch (IOException ignored) {
                    // A closed socket ends the loop like the end of the stream.
                }
                client.getHandler().closed(Connector.this);
            }
        }, "milatro-connector");
        thread.setDaemon(true);
        thread.start();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
