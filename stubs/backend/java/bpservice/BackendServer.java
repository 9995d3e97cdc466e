/*
 * A stand-in for the app's backend, the bpservice REST API, which can't be had here. It keeps its
 * data in memory, loaded at its start from a JSON data file (stubs/backend/data.json), and answers
 * the app's requests on this machine: one JSON POST per method name under /bpservice.svc/, the
 * request an APIRequest, the reply an APIResponse with Status 1 on success, or 0 with a Message the
 * app shows. Each area's methods are in their own file and register themselves here.
 */
package bpservice;

import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String PATH = "/bpservice.svc/";
    /** Writes nulls too, as the app reads them: e.g. the LastMeasureResult of a patient never measured. */
    static final Gson gson = new GsonBuilder().serializeNulls().create();

    /** One method of the API. Methods run one at a time, holding the store. */
    public interface Method {
        APIResponse<?> call(Request request);
    }

    /** A posted APIRequest: the caller's UserId and its Data. */
    public static final class Request {
        private final JsonObject body;

        Request(JsonObject body) {
            this.body = body;
        }

        public int userId() {
            return body.has("UserId") ? body.get("UserId").getAsInt() : 0;
        }

        public <T> T data(Class<T> type) {
            return gson.fromJson(body.get("Data"), type);
        }

        public <T> T data(Type type) {
            return gson.fromJson(body.get("Data"), type);
        }
    }

    public final Store store;
    private final Map<String, Method> methods = new HashMap<>();
    private HttpServer server;

    public BackendServer(Store store) {
        this.store = store;
        AccountMethods.register(this);
        DictionaryMethods.register(this);
        PatientMethods.register(this);
        MeasurementMethods.register(this);
        HolterMethods.register(this);
        ReminderMethods.register(this);
        NotificationMethods.register(this);
        ChatMethods.register(this);
        CallMethods.register(this);
    }

    void on(String name, Method method) {
        methods.put(name, method);
    }

    public void start(String host, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext(PATH, this::serve);
        server.createContext(HolterMethods.CHART, exchange -> HolterMethods.chart(store, exchange));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        Method method = methods.get(name);
        APIResponse<?> reply;
        try {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (method == null) {
                reply = fail("Không có phương thức " + name);
            } else {
                synchronized (store) {
                    reply = method.call(new Request(body));
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            reply = fail("Yêu cầu không hợp lệ: " + ex.getMessage());
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    static <T> APIResponse<T> ok(T data, String message) {
        APIResponse<T> reply = new APIResponse<>();
        reply.setStatus(1);
        reply.setMessage(message);
        reply.setData(data);
        return reply;
    }

    static <T> APIResponse<T> fail(String message) {
        APIResponse<T> reply = new APIResponse<>();
        reply.setStatus(0);
        reply.setMessage(message);
        return reply;
    }

    /** The rows from index from on, at most size of them, with the count of all the rows. */
    static <T> APIResponse<List<T>> page(List<T> rows, int from, int size) {
        int start = Math.min(rows.size(), Math.max(0, from));
        APIResponse<List<T>> reply = ok(new ArrayList<>(rows.subList(start, start + Math.min(size, rows.size() - start))), "");
        reply.setRowsCounter(rows.size());
        return reply;
    }

    /** Starts the replacement: [data file], at the host setting suckhoe24.host (host:port). */
    public static void main(String[] args) throws IOException {
        String[] host = System.getProperty("suckhoe24.host", "127.0.0.1:8080").split(":");
        BackendServer backend = new BackendServer(Store.load(args.length > 0 ? args[0] : "stubs/backend/data.json"));
        backend.start(host[0], host.length > 1 ? Integer.parseInt(host[1]) : 80);
        System.out.println("bpservice replacement: http://" + String.join(":", host) + PATH);
    }
}
