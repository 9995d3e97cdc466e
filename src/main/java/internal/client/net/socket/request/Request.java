package internal.client.net.socket.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message to the server: its type and fields, written as one JSON line.
 */
public class Request {
    public final JSONObject body = new JSONObject();

    public Request(RequestType type) {
        put("type", type.name());
    }

    public Request put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
