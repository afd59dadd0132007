package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Adad video ad server (ir.talriza.client). The SDK names no host for it; Adad.VIDEO_FETCH_URL
 * points at {@link #HOST}. Serves one plain closable video ad: the fetch answer of the shape VideoFetchResult
 * reads, the placeholder video (the bundled src/main/res/raw/vid.mp4), and records the reports (start,
 * complete, skip, view time, banner click) it receives as "name?query".
 */
public class AdadServer implements HttpHandler {
    public static final String HOST = "adad.example";
    private static final String BASE = "http://" + HOST + "/video/";

    /** The reports received, in order, e.g. "start?type=video&hash=...&id=1&video_type=closable". */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    /** Serves {@link #HOST} with a new AdadServer and returns it. */
    public static AdadServer start() throws IOException {
        AdadServer server = new AdadServer();
        StubServer.register(HOST, server);
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.equals("/video/fetch")) {
            StubServer.send(exchange, 200, "application/json", fetchAnswer());
        } else if (path.equals("/video/ad-1.mp4")) {
            StubServer.send(exchange, 200, "video/mp4", Files.readAllBytes(Paths.get("src/main/res/raw/vid.mp4")));
        } else if (path.startsWith("/video/report/")) {
            reports.add(path.substring("/video/report/".length()) + "?" + (query == null ? "" : query));
            StubServer.send(exchange, 200, "text/plain", "ok");
        } else {
            StubServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    private static String fetchAnswer() {
        String report = BASE + "report/";
        return "{\"id\": 1, \"type\": \"closable\", \"url\": \"" + BASE + "ad-1.mp4\", \"file_name\": \"adad_video_1\","
                + " \"start_url\": \"" + report + "start\", \"complete_url\": \"" + report + "complete\","
                + " \"skip_url\": \"" + report + "skip\", \"view_time_url\": \"" + report + "view_time\","
                + " \"banner_click_url\": \"" + report + "banner_click\", \"view_time\": 1, \"seekable\": false,"
                + " \"resumable\": true,"
                + " \"banner\": {\"width\": \"320\", \"height\": \"250\", \"html\": \"<html><body style='background:#fff'>"
                + "<h3>Ad</h3><button onclick='adad_sdk.click()'>Open</button> <button onclick='adad_sdk.close()'>Close</button>"
                + "</body></html>\"},"
                + " \"click\": {\"primary\": {\"uri\": \"http://" + HOST + "/\", \"package\": \"\"}, \"alternatives\": [],"
                + " \"fallback_url\": \"http://" + HOST + "/\"}}";
    }
}
