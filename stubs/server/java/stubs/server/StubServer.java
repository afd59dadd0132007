package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the servers the app and its ad SDKs talk to: one HTTP server on port 80 of the address that the
 * app's host names resolve to (the hosts file given with -Djdk.net.hosts.file, stubs/hosts), which hands each
 * request to the handler registered for its Host header.
 *
 * The server and its handler table live in the system properties, so that every Robolectric sandbox (each has its
 * own copy of this class) shares the one listening socket; the handler registered last for a host wins.
 */
public final class StubServer {
    private static final String SERVER = "stubs.server", HANDLERS = "stubs.handlers";

    private StubServer() {}

    /** Starts the server once per JVM (later calls only return it). */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws IOException {
        Map<Object, Object> props = System.getProperties();
        synchronized (props) {
            if (props.get(SERVER) != null) return;
            Map<String, HttpHandler> handlers = new ConcurrentHashMap<>();
            InetAddress address = InetAddress.getByName("weatherapp.example");
            HttpServer server = HttpServer.create(new InetSocketAddress(address, 80), 50);
            server.createContext("/", exchange -> {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                HttpHandler handler = handlers.get(host);
                try {
                    if (handler == null) send(exchange, 404, "text/plain", "no server for " + host);
                    else handler.handle(exchange);
                } catch (Exception e) {
                    send(exchange, 500, "text/plain", String.valueOf(e));
                }
            });
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            props.put(HANDLERS, handlers);
            props.put(SERVER, server);
        }
    }

    /** Starts the server if needed and serves {@code host} with {@code handler}. */
    @SuppressWarnings("unchecked")
    public static void register(String host, HttpHandler handler) throws IOException {
        start();
        ((Map<String, HttpHandler>) System.getProperties().get(HANDLERS)).put(host, handler);
    }

    /** The query string's parameters, URL-decoded, in order. */
    public static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> out = new LinkedHashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) return out;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.startsWith("text/") || type.contains("json")
                ? type + "; charset=utf-8" : type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
