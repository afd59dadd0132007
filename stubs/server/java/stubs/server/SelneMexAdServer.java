package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SelneMex ad server (app.adnetwork.example) that com.selnemex's ad views fetch their ad page from
 * (GET /ads/inapp.php?token=..&placement=..[&imp_id=..][&ad_id=..], User-Agent ADNETWORK).
 *
 * For a token it knows it answers a small placeholder ad page whose script reports to the view through the page's
 * JavaScript bridge ({@code selnemex.setImpId}, {@code selnemex.setHasAds(true)}); for an unknown token it answers
 * a page that reports no ad ({@code selnemex.setHasAds(false)}). Every request it gets (the fetches and the
 * reports the page's bridge sends: hits, clicks) is kept in {@link #calls}.
 */
public final class SelneMexAdServer implements HttpHandler {
    public static final String HOST = "app.adnetwork.example";

    /** The tokens the app's layout (res/layout/selnemex.xml) and screens use. */
    static final Set<String> TOKENS = Set.of("YOUR_SELNEMEX_BANNER_TOKEN", "YOUR_SELNEMEX_TOKEN",
            "YOUR_SELNEMEX_APP_ID", "YOUR_SELNEMEX_FULL_AD_ID", "YOUR_SELNEMEX_FULLAD_TOKEN",
            "abd4bd1be80473436872953b2c7a6b27");

    /** Each request received: method, path and query (and the body, if any). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final AtomicInteger impressions = new AtomicInteger();

    /** Serves {@link #HOST} with a new stand-in and returns it. */
    public static SelneMexAdServer start() throws IOException {
        SelneMexAdServer server = new SelneMexAdServer();
        StubServer.register(HOST, server);
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = StubServer.body(exchange);
        calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
        if (!exchange.getRequestURI().getPath().equals("/ads/inapp.php")) {
            StubServer.send(exchange, 200, "text/plain", "ok");
            return;
        }
        Map<String, String> query = StubServer.query(exchange);
        String page = TOKENS.contains(query.get("token"))
                ? adPage("imp-" + impressions.incrementAndGet(), String.valueOf(query.get("placement")))
                : "<html><body><script>selnemex.setHasAds(false);</script></body></html>";
        StubServer.send(exchange, 200, "text/html", page);
    }

    private static String adPage(String impId, String placement) {
        String click = "http://" + HOST + "/ads/click.php?imp_id=" + impId;
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"margin:0;background:#e3f2fd;font:14px sans-serif;text-align:center\">"
                + "<a href=\"#\" onclick=\"selnemex.onClicked();selnemex.openIntent('" + click + "')\">"
                + "Placeholder ad (" + placement + ")</a> "
                + "<a href=\"#\" onclick=\"selnemex.closeFullAd()\">&#x2715;</a>"
                + "<script>selnemex.setImpId('" + impId + "');"
                + "selnemex.hit('http://" + HOST + "/ads/hit.php?imp_id=" + impId + "', '');"
                + "selnemex.setHasAds(true);</script></body></html>";
    }
}
