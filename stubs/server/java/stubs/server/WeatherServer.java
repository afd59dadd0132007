/*
 * Serves a weather app's HTTP endpoints from local data files and a weather model rather than from
 * live sources. start() builds the server from the data folder and registers it for the app's
 * host. handle() then drops trailing slashes from the path and sends each request to one builder
 * per endpoint. Each builder returns maps and lists that the nested Json writer turns into the
 * response body. Any path starting with /ad returns ad.html, and any other unknown path gets a
 * 404. The only state kept between requests is the purchases list and the purchase log file, both
 * appended to by each /purchase call.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for the app's own server (host weatherapp.example; paths as in PrefClass's default URL settings).
 * It answers from its data files (stubs/server/data, or -Dweather.server.data=DIR) and the request:
 * /weather (P1), /notif (P2), /market (P3), /purchase (P4), /air (P5), /search and /geocode (P6), /ad (the in-app ad
 * page), /timemachine, /route and /maps. Run alone: {@code WeatherServer.main} (needs port 80 on the address that
 * weatherapp.example resolves to).
 */
public final class WeatherServer implements HttpHandler {
    public static final String HOST = "weatherapp.example";

    private final Path data;
    private final WeatherModel model;
    /** The purchase reports received, one query map each; also appended to {@link #purchaseLog()}. */
    public final List<Map<String, String>> purchases = new CopyOnWriteArrayList<>();

    public WeatherServer(Path data) throws IOException {
        this.data = data;
        this.model = new WeatherModel(data);
    }

    /** Starts the stand-in server and serves weatherapp.example from the data files; returns the handler. */
    public static WeatherServer start() throws IOException {
        WeatherServer server = new WeatherServer(Paths.get(System.getProperty("weather.server.data", "stubs/server/data")));
        StubServer.register(HOST, server);
        return server;
    }

    /** The file each purchase report is appended to (-Dweather.server.log, default target/purchases.log). */
    public static Path purchaseLog() {
        return Paths.get(System.getProperty("weather.server.log", "target/purchases.log"));
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("weather server: http://" + HOST + "/ (Ctrl-C stops it)");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = StubServer.query(exchange);
        String path = exchange.getRequestURI().getPath();
        switch (path.replaceAll("/+$", "")) {
            case "/weather": json(exchange, weather(q.getOrDefault("cityid", ""))); break;
            case "/notif": json(exchange, notif(q)); break;
            case "/market": json(exchange, market()); break;
            case "/purchase": json(exchange, purchase(q)); break;
            case "/air": json(exchange, air()); break;
            case "/search": json(exchange, search(q.containsKey("place") ? q.get("place") : q.getOrDefault("address", ""))); break;
            case "/geocode": json(exchange, geocode(q)); break;
            case "/timemachine": json(exchange, timeMachine(q)); break;
            case "/route": json(exchange, route(q)); break;
            case "/maps": StubServer.send(exchange, 200, "text/html", maps()); break;
            default:
                if (path.startsWith("/ad")) StubServer.send(exchange, 200, "text/html", read("ad.html"));
                else StubServer.send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    // ---- P1 weather: one object per requested id, in order (null for an id the server does not know)

    Object weather(String ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            WeatherModel.Place p = id.isBlank() ? null : model.place(id);
            out.add(p == null ? null : forecast(p, ZonedDateTime.now(p.zone()).truncatedTo(ChronoUnit.HOURS), 48, 8));
        }
        return out;
    }

    /** timezone, currently, {@code hours} hourly entries from {@code start}, {@code days} daily entries from its day. */
    Map<String, Object> forecast(WeatherModel.Place p, ZonedDateTime start, int hours, int days) {
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("timezone", p.timezone);
        city.put("currently", hourEntry(start, WeatherModel.hour(p, start)));
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            ZonedDateTime t = start.plusHours(i);
            hourly.add(hourEntry(t, WeatherModel.hour(p, t)));
        }
        List<Object> daily = new ArrayList<>();
        ZonedDateTime midnight = start.toLocalDate().atStartOfDay(p.zone());
        for (int i = 0; i < days; i++) daily.add(dayEntry(p, midnight.toLocalDate().plusDays(i).atStartOfDay(p.zone())));
        city.put("hourly", Map.of("data", hourly));
        city.put("daily", Map.of("data", daily));
        return city;
    }

    static Map<String, Object> hourEntry(ZonedDateTime t, WeatherModel.Hour w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", t.toEpochSecond());
        m.put("summary", summary(w.icon));
        m.put("icon", w.icon);
        m.put("temperature", w.temperature);
        m.put("humidity", w.humidity);
        m.put("windSpeed", w.windSpeed);
        m.put("precipProbability", w.precipProbability);
        return m;
    }

    /** A day: max/min of its hours, mean wind and humidity, the highest rain chance, the icon of its weather. */
    static Map<String, Object> dayEntry(WeatherModel.Place p, ZonedDateTime midnight) {
        List<WeatherModel.Hour> hours = WeatherModel.day(p, midnight);
        double max = -999, min = 999, wind = 0, hum = 0, rain = 0;
        WeatherModel.Hour wettest = hours.get(13);
        for (int i = 0; i < hours.size(); i++) {
            WeatherModel.Hour w = hours.get(i);
            max = Math.max(max, w.temperature);
            min = Math.min(min, w.temperature);
            wind += w.windSpeed / hours.size();
            hum += w.humidity / hours.size();
            rain = Math.max(rain, w.precipProbability);
            if (i >= 7 && i <= 19 && w.precipProbability > wettest.precipProbability) wettest = w;
        }
        String icon = wettest.precipProbability >= 0.5 ? wettest.icon : hours.get(13).icon;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("time", midnight.toEpochSecond());
        m.put("summary", summary(icon));
        m.put("icon", icon);
        m.put("temperatureMax", max);
        m.put("temperatureMin", min);
        m.put("humidity", WeatherModel.round(hum));
        m.put("windSpeed", WeatherModel.round(wind));
        m.put("precipProbability", rain);
        return m;
    }

    static String summary(String icon) {
        switch (icon) {
            case "rain": return "بارانی";
            case "snow": return "برفی";
            case "sleet": return "برف و باران";
            case "wind": return "وزش باد";
            case "fog": return "مه‌آلود";
            case "cloudy": return "ابری";
            case "partly-cloudy-day": case "partly-cloudy-night": return "نیمه ابری";
            default: return "صاف";
        }
    }

    // ---- P2 notification queue: data/notifs/<id>.txt, "key: value" header lines, a blank line, the description

    Object notif(Map<String, String> q) throws IOException {
        long last = parseLong(q.get("last"), 0);
        long version = parseLong(q.get("versioncode"), -1);
        TreeMap<Long, Path> queue = new TreeMap<>();
        try (var files = Files.list(data.resolve("notifs"))) {
            files.forEach(f -> {
                String n = f.getFileName().toString();
                if (n.matches("\\d+\\.txt")) queue.put(Long.parseLong(n.substring(0, n.length() - 4)), f);
            });
        }
        for (Map.Entry<Long, Path> e : queue.tailMap(last, false).entrySet()) {
            Map<String, Object> msg = message(e.getKey(), e.getValue());
            long min = ((Number) msg.get("minver")).longValue(), max = ((Number) msg.get("maxver")).longValue();
            if (version < 0 || (min <= version && version <= max)) return msg;
        }
        return List.of();
    }

    static Map<String, Object> message(long id, Path file) throws IOException {
        String text = Files.readString(file, StandardCharsets.UTF_8).replace("\r", "");
        int split = text.indexOf("\n\n");
        String head = split < 0 ? text : text.substring(0, split), body = split < 0 ? "" : text.substring(split + 2);
        Map<String, String> h = new LinkedHashMap<>();
        for (String line : head.split("\n")) {
            int c = line.indexOf(':');
            if (c > 0) h.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("type", h.getOrDefault("type", "text"));
        m.put("title", h.getOrDefault("title", ""));
        m.put("description", body.strip());
        m.put("maxver", parseLong(h.get("maxver"), Integer.MAX_VALUE));
        m.put("minver", parseLong(h.get("minver"), 0));
        return m;
    }

    // ---- P3/P4 market and purchase report

    Object market() throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("expired", "");
        int i = 0;
        for (String[] f : table("market.tsv")) {
            Map<String, Object> item = new LinkedHashMap<>();
            String[] keys = {"id", "sku", "title", "desc", "type", "amount", "price"};
            for (int k = 0; k < keys.length; k++) item.put(keys[k], f[k]);
            out.put(String.valueOf(i++), item);
        }
        return out;
    }

    Object purchase(Map<String, String> q) throws IOException {
        purchases.add(q);
        Path log = purchaseLog();
        if (log.getParent() != null) Files.createDirectories(log.getParent());
        Files.writeString(log, Json.write(q) + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return Map.of("result", "ok");
    }

    // ---- P5 air quality: stations (data/air.tsv) grouped by province, AQI for the current hour

    Object air() throws IOException {
        ZoneId tehran = ZoneId.of("Asia/Tehran");
        ZonedDateTime now = ZonedDateTime.now(tehran).truncatedTo(ChronoUnit.HOURS);
        double days = now.toEpochSecond() / 86400.0, h = now.getHour();
        int[] j = jalali(now.toLocalDate());
        String date = String.format("%04d/%02d/%02d %02d:00", j[0], j[1], j[2], now.getHour());
        Map<String, List<Object>> out = new LinkedHashMap<>();
        for (String[] f : table("air.tsv")) {
            int id = Integer.parseInt(f[1]);
            double base = Double.parseDouble(f[5]);
            // winter inversions, morning and evening traffic, passing weather systems
            double aqi = base * (1 + 0.35 * Math.cos(2 * Math.PI * (now.getDayOfYear() - 15) / 365.25))
                    * (1 + 0.18 * Math.cos(2 * Math.PI * (h - 9) / 24) + 0.12 * Math.cos(2 * Math.PI * (h - 21) / 24))
                    * (1 + 0.2 * Math.sin(2 * Math.PI * days / 6.3 + id));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("StationId", f[1]);
            s.put("StationName_Fa", f[2]);
            s.put("AQI", String.valueOf(Math.max(5, Math.round(aqi))));
            s.put("Date_Shamsi", date);
            s.put("Latitude", f[3]);
            s.put("Longitude", f[4]);
            out.computeIfAbsent(f[0], k -> new ArrayList<>()).add(s);
        }
        return out;
    }

    // ---- P6 place search by name and by coordinates (Google Geocoding shape)

    Object search(String text) {
        String key = normal(text).trim();
        List<WeatherModel.Place> found = new ArrayList<>();
        if (!key.isEmpty()) {
            for (WeatherModel.Place p : model.places.values()) if (normal(p.name).contains(key)) found.add(p);
        }
        // exact names first, then names that start with the text, cities before provinces
        found.sort(Comparator.comparingInt((WeatherModel.Place p) -> normal(p.name).equals(key) ? 0 : normal(p.name).startsWith(key) ? 1 : 2)
                .thenComparingInt(p -> p.parent == 0 ? 1 : 0));
        return results(found);
    }

    /**
     * Unlike Google's reverse geocoding, which returns a range of matches from street level up to
     * country, this returns at most two results: the nearest city and, when its parent is known,
     * that city's province.
     */
    Object geocode(Map<String, String> q) {
        String lat = q.get("lat"), lng = q.get("lng");
        if (lat == null && q.containsKey("latlng")) {
            String[] ll = q.get("latlng").split(",");
            lat = ll[0];
            lng = ll.length > 1 ? ll[1] : null;
        }
        double la, ln;
        try {
            la = Double.parseDouble(lat.trim());
            ln = Double.parseDouble(lng.trim());
        } catch (RuntimeException e) {
            return Map.of("results", List.of(), "status", "INVALID_REQUEST");
        }
        WeatherModel.Place city = model.nearest(la, ln, true);
        List<WeatherModel.Place> found = new ArrayList<>();
        found.add(city);
        WeatherModel.Place province = model.places.get(String.valueOf(city.parent));
        if (province != null) found.add(province);
        return results(found);
    }

    /**
     * Each result carries only formatted_address, types, geometry.location and place_id. Google's
     * Geocoding responses also include address_components and more geometry fields, so a caller
     * that reads those will not find them in this stub.
     */
    Map<String, Object> results(List<WeatherModel.Place> places) {
        List<Object> results = new ArrayList<>();
        for (WeatherModel.Place p : places) {
            WeatherModel.Place province = model.places.get(String.valueOf(p.parent));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("formatted_address", province == null ? p.name + "، ایران" : p.name + "، " + province.name + "، ایران");
            r.put("types", p.parent == 0 ? List.of("administrative_area_level_1", "political") : List.of("locality", "political"));
            r.put("geometry", Map.of("location", Map.of("lat", p.lat, "lng", p.lng)));
            r.put("place_id", p.id);
            results.add(r);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("results", results);
        out.put("status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
        return out;
    }

    /** Arabic yeh and kaf as their Persian forms, no zero-width non-joiners. */
    static String normal(String s) {
        return s.replace('\u064A', '\u06CC').replace('\u0649', '\u06CC').replace('\u0643', '\u06A9').replace("\u200C", " ");
    }

    // ---- time machine: one P1-shaped object for a given Gregorian date

    Object timeMachine(Map<String, String> q) {
        WeatherModel.Place p = model.place(q.getOrDefault("cityid", ""));
        if (p == null) return Map.of("error", "unknown cityid");
        LocalDate date;
        try {
            date = LocalDate.parse(q.getOrDefault("date", "").trim());
        } catch (RuntimeException e) {
            return Map.of("error", "date must be yyyy-MM-dd");
        }
        return forecast(p, date.atStartOfDay(p.zone()), 24, 1);
    }

    // ---- route: points along the way between two places, each with the weather when the traveller gets there

    Object route(Map<String, String> q) {
        WeatherModel.Place from = model.place(q.getOrDefault("from", "")), to = model.place(q.getOrDefault("to", ""));
        if (from == null || to == null) return Map.of("error", "unknown place");
        double km = WeatherModel.km(from.lat, from.lng, to.lat, to.lng) * 1.25;   // roads are longer than the line
        int minutes = (int) Math.round(km / 80 * 60);                             // 80 km/h on average
        int legs = km < 1 ? 0 : (int) Math.max(1, Math.min(10, Math.round(km / 80)));
        ZonedDateTime start = ZonedDateTime.now(from.zone()).truncatedTo(ChronoUnit.MINUTES);
        List<Object> data = new ArrayList<>();
        data.add(Map.of("distance_text", Math.round(km) + " کیلومتر", "duration_text", duration(minutes)));
        for (int i = 0; i <= legs; i++) {
            double f = legs == 0 ? 0 : (double) i / legs;
            double lat = from.lat + (to.lat - from.lat) * f, lng = from.lng + (to.lng - from.lng) * f;
            int after = (int) Math.round(minutes * f);
            WeatherModel.Place at = new WeatherModel.Place(model.nearest(lat, lng, false), lat, lng);
            ZonedDateTime when = start.plusMinutes(after).withZoneSameInstant(at.zone());
            WeatherModel.Hour w = WeatherModel.hour(at, when.truncatedTo(ChronoUnit.HOURS));
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("id", i + 1);
            point.put("fa_name", model.nearest(lat, lng, true).name);
            point.put("wrt_initial_time_fa", i == 0 ? "مبدا" : duration(after) + " پس از حرکت");
            point.put("end_lat", String.format("%.4f", lat));
            point.put("end_lng", String.format("%.4f", lng));
            point.put("point_human_time", String.format("%02d:%02d", when.getHour(), when.getMinute()));
            point.put("weather_data", Map.of("w_summary_fa", summary(w.icon), "w_icon", w.icon,
                    "w_temperature", w.temperature, "w_humidity", w.humidity, "w_windSpeed", w.windSpeed));
            data.add(point);
        }
        return Map.of("route_data", data);
    }

    static String duration(int minutes) {
        int h = minutes / 60, m = minutes % 60;
        return h == 0 ? m + " دقیقه" : m == 0 ? h + " ساعت" : h + " ساعت و " + m + " دقیقه";
    }

    // ---- maps page: each province's current temperature and sky, placed by its coordinates

    String maps() {
        StringBuilder svg = new StringBuilder();
        for (WeatherModel.Place p : model.places.values()) {
            if (p.parent != 0) continue;
            WeatherModel.Hour w = WeatherModel.hour(p, ZonedDateTime.now(p.zone()).truncatedTo(ChronoUnit.HOURS));
            double x = (p.lng - 44) * 40, y = (40 - p.lat) * 40;
            int c = (int) Math.round(w.temperature);
            String color = c < 41 ? "#3b7dd8" : c < 59 ? "#2bb3a3" : c < 77 ? "#e2b901" : c < 95 ? "#f19113" : "#d84132";
            svg.append(String.format("<g><circle cx='%.0f' cy='%.0f' r='14' fill='%s'/><text x='%.0f' y='%.0f'>%s %d°F %s</text></g>%n",
                    x, y, color, x + 16, y + 5, esc(p.name), c, summary(w.icon)));
        }
        return "<!DOCTYPE html><html lang='fa' dir='rtl'><head><meta charset='utf-8'><title>نقشه هوا</title>"
                + "<meta name='viewport' content='width=device-width'></head><body><h3>نقشه هوای استان‌ها</h3>"
                + "<svg viewBox='0 0 800 560' width='100%' font-size='11'>\n" + svg + "</svg></body></html>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&#39;");
    }

    // ---- helpers

    String read(String name) throws IOException {
        return Files.readString(data.resolve(name), StandardCharsets.UTF_8);
    }

    /** The rows of a tab-separated data file, without comment lines and the header. */
    List<String[]> table(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        boolean header = true;
        for (String line : read(name).split("\n")) {
            if (line.startsWith("#") || line.isBlank()) continue;
            if (header) {
                header = false;
                continue;
            }
            rows.add(line.split("\t"));
        }
        return rows;
    }

    static long parseLong(String s, long otherwise) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static void json(HttpExchange exchange, Object value) throws IOException {
        StubServer.send(exchange, 200, "application/json", Json.write(value));
    }

    /** Gregorian date to Persian (Jalali) year, month, day. */
    static int[] jalali(LocalDate d) {
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = d.getYear(), gm = d.getMonthValue(), gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + d.getDayOfMonth() + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm = days < 186 ? 1 + (int) (days / 31) : 7 + (int) ((days - 186) / 30);
        int jd = days < 186 ? 1 + (int) (days % 31) : 1 + (int) ((days - 186) % 30);
        return new int[]{(int) jy, jm, jd};
    }

    /** A small JSON writer for maps, lists, strings, numbers, booleans and null. */
    static final class Json {
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) b.append("null");
            else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof Collection) {
                b.append('[');
                boolean first = true;
                for (Object o : (Collection<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Double || v instanceof Float) {
                double d = ((Number) v).doubleValue();
                b.append(d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d));
            } else if (v instanceof Number || v instanceof Boolean) b.append(v);
            else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
