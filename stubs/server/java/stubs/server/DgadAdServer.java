package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Plain stand-in for the Dgad ad servers (ir.pelravik): adnetwork.example (the ad list, the apps report),
 * adprovider.example (banner images, the wall check, the popup's click) and ads.example (the text banner's click).
 * The ad list follows the request's {@code type}: 2 is the full-image ad ("t":"fullAd"), any other a list of two
 * apps. Each image is a small PNG drawn here; a click answers a URI to open. Every request is recorded in
 * {@link #requests} ("path type-or-key"), and every click's form parameters in {@link #clicks}.
 */
public final class DgadAdServer implements HttpHandler {
    public static final String[] HOSTS = {"adnetwork.example", "adprovider.example", "ads.example"};
    public static final String FULL_STYLE = "2";

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<Map<String, String>> clicks = Collections.synchronizedList(new ArrayList<>());

    /** Serves the three hosts with a new stand-in and returns it. */
    public static DgadAdServer start() throws IOException {
        DgadAdServer server = new DgadAdServer();
        for (String host : HOSTS) StubServer.register(host, server);
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServer.query(exchange);
        Map<String, String> form = form(StubServer.body(exchange));
        switch (path) {
            case "/api/v2/appwall_receive.php" -> {
                String type = form.getOrDefault("type", "");
                requests.add(path + " " + type);
                StubServer.send(exchange, 200, "application/json", adList(type));
            }
            case "/api/v2/get_banner.php" -> {
                requests.add(path + " " + query.get("key"));
                if ("2".equals(query.get("type"))) StubServer.send(exchange, 200, "application/json", "[1]");
                else StubServer.send(exchange, 200, "image/png", png(query.get("key")));
            }
            case "/api/v2/click.php" -> {
                requests.add(path + " " + form.get("ad"));
                clicks.add(form);
                StubServer.send(exchange, 200, "application/json",
                        "[\"http://adprovider.example/app/" + form.get("ad") + "\"]");
            }
            case "/api/v2/apps_receive.php" -> {
                requests.add(path + " " + form.get("apps"));
                StubServer.send(exchange, 200, "application/json", "[1]");
            }
            default -> StubServer.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    /** The list of the shape AdListLoader reads: list entries [id, key, title, description, thumb, image, rating],
     *  full-image entries [id, key, thumb, image, rating]. */
    static String adList(String type) {
        String img = "http://adprovider.example/api/v2/get_banner.php?key=";
        if (FULL_STYLE.equals(type))
            return "{\"t\":\"fullAd\",\"m\":1,\"r\":0,\"a\":[[\"301\",\"full301\",\"" + img + "full301\",\"" + img
                    + "full301\",0]]}";
        return "{\"t\":\"Apps for you\",\"m\":5,\"r\":0,\"a\":["
                + "[\"101\",\"app101\",\"Sample Weather\",\"Forecast for every city\",\"" + img + "app101\",\"" + img + "app101\",45],"
                + "[\"102\",\"app102\",\"Sample Notes\",\"Notes and lists\",\"" + img + "app102\",\"" + img + "app102\",null]]}";
    }

    /** A small solid PNG, coloured by the key. */
    static byte[] png(String key) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(String.valueOf(key).hashCode() | 0x404040));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
