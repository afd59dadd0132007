package stubs.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The weather server's places (data/places.tsv, the app's seed rows with a time zone and a climate basis) and its
 * weather model: temperature, humidity, wind, rain chance and icon for a place at any hour, computed from the date,
 * the hour of day and the place's basis (a seasonal and a day/night cycle plus passing weather systems that move
 * with date and position). Values come out in the units the app reads: °F, mph, fractions 0-1.
 */
final class WeatherModel {

    /** One row of places.tsv. */
    static final class Place {
        final String id, name, timezone;
        final int parent, weatherOf;
        final double lat, lng, tmean, tamp, drange, hum, wet, wind;

        Place(String[] f) {
            id = f[0];
            parent = Integer.parseInt(f[1]);
            weatherOf = Integer.parseInt(f[2]);
            lat = Double.parseDouble(f[3]);
            lng = Double.parseDouble(f[4]);
            timezone = f[5];
            tmean = Double.parseDouble(f[6]);
            tamp = Double.parseDouble(f[7]);
            drange = Double.parseDouble(f[8]);
            hum = Double.parseDouble(f[9]);
            wet = Double.parseDouble(f[10]);
            wind = Double.parseDouble(f[11]);
            name = f[12];
        }

        /** A place at other coordinates with this place's zone and climate, shifted for the difference in latitude. */
        Place(Place near, double lat, double lng) {
            id = lat + "and" + lng;
            name = near.name;
            timezone = near.timezone;
            parent = near.parent;
            weatherOf = 0;
            this.lat = lat;
            this.lng = lng;
            tmean = near.tmean - 0.7 * (lat - near.lat);
            tamp = near.tamp;
            drange = near.drange;
            hum = near.hum;
            wet = near.wet;
            wind = near.wind;
        }

        ZoneId zone() {
            return ZoneId.of(timezone);
        }
    }

    /** The weather of one hour. */
    static final class Hour {
        double temperature, humidity, windSpeed, precipProbability;
        String icon;
    }

    final Map<String, Place> places = new LinkedHashMap<>();

    WeatherModel(Path dataDir) throws IOException {
        for (String line : Files.readAllLines(dataDir.resolve("places.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.startsWith("id\t") || line.isBlank()) continue;
            Place p = new Place(line.split("\t"));
            places.put(p.id, p);
        }
    }

    /** A seed id, or "<lat>and<lng>" (the nearest place's zone and climate); null when neither. */
    Place place(String id) {
        Place p = places.get(id.trim());
        if (p != null) return p.weatherOf != 0 && places.containsKey(String.valueOf(p.weatherOf))
                ? places.get(String.valueOf(p.weatherOf)) : p;
        String[] ll = id.split("and");
        if (ll.length != 2) return null;
        try {
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            return new Place(nearest(lat, lng, false), lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The nearest place; with {@code citiesOnly} the provinces' own rows (parent 0) are left out. */
    Place nearest(double lat, double lng, boolean citiesOnly) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : places.values()) {
            if (citiesOnly && p.parent == 0) continue;
            double d = km(lat, lng, p.lat, p.lng);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double f1 = Math.toRadians(lat1), f2 = Math.toRadians(lat2);
        double df = f2 - f1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The weather of place {@code p} at local time {@code t}. */
    static Hour hour(Place p, ZonedDateTime t) {
        double days = t.toEpochSecond() / 86400.0;
        int doy = t.getDayOfYear();
        double h = t.getHour() + t.getMinute() / 60.0;
        // passing weather systems: cloudiness 0..1 and a temperature anomaly, moving with date and position
        double system = 2 * Math.PI * days / 6.3 + p.lng * 0.35 + p.lat * 0.2;
        double cloud = 0.5 + 0.5 * Math.sin(system + 1.2);
        double anomaly = 2.5 * Math.sin(system) + 1.5 * Math.sin(2 * Math.PI * days / 11.7 + p.lat * 0.5);
        double season = Math.sin(2 * Math.PI * (doy - 110) / 365.25);   // +1 late July, -1 late January
        double daily = Math.cos(2 * Math.PI * (h - 15) / 24);            // +1 at 15:00, -1 at 03:00
        double celsius = p.tmean + p.tamp * season + p.drange / 2 * daily + anomaly - 2 * cloud;
        double wetSeason = p.wet * (1 - 0.8 * season);
        Hour w = new Hour();
        w.temperature = round(celsius * 9 / 5 + 32);
        w.precipProbability = round(clamp(wetSeason * 1.5 * cloud * cloud, 0, 0.95));
        w.humidity = round(clamp(p.hum + 0.25 * (cloud - 0.5) - 0.12 * daily, 0.05, 1));
        w.windSpeed = round(Math.max(0, p.wind * (1 + 0.5 * Math.sin(system + 2.1)) + 2.5 * Math.max(0, daily)));
        w.icon = icon(w, cloud, daylight(p, t));
        return w;
    }

    static String icon(Hour w, double cloud, boolean day) {
        if (w.precipProbability >= 0.5) return w.temperature <= 32 ? "snow" : w.temperature <= 36 ? "sleet" : "rain";
        if (w.windSpeed >= 22) return "wind";
        if (w.humidity >= 0.92) return "fog";
        if (cloud >= 0.8) return "cloudy";
        if (cloud >= 0.55) return day ? "partly-cloudy-day" : "partly-cloudy-night";
        return day ? "clear-day" : "clear-night";
    }

    /** Whether the sun is above the horizon at {@code p} at time {@code t}. */
    static boolean daylight(Place p, ZonedDateTime t) {
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + t.getDayOfYear()) / 365));
        double utcHours = t.getHour() + t.getMinute() / 60.0 - t.getOffset().getTotalSeconds() / 3600.0;
        double solarHour = utcHours + p.lng / 15;
        double ha = Math.toRadians(15 * (solarHour - 12)), lat = Math.toRadians(p.lat);
        return Math.sin(lat) * Math.sin(decl) + Math.cos(lat) * Math.cos(decl) * Math.cos(ha) > 0;
    }

    /** The 24 hours of the local day starting at {@code midnight}. */
    static List<Hour> day(Place p, ZonedDateTime midnight) {
        List<Hour> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) hours.add(hour(p, midnight.plusHours(i)));
        return hours;
    }

    static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
