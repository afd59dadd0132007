/*
 * Builds a report's query string in a fixed key order and URL-encodes each key and value as UTF-8.
 */
package ir.talriza.client.reborn;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query string of a report: the ad kind, the hash of the ad id, the id, then the extra parameters, each
 * URL-encoded. A null hash is left out.
 */
public class Query {
    private final Map<String, String> values;

    private Query(Map<String, String> values) {
        this.values = values;
    }

    public String toQueryString() {
        StringBuilder out = new StringBuilder();
        // Example: type video, hash ab, id 7 and a param zone with value "a b" give
        // type=video&hash=ab&id=7&zone=a+b; the ampersand goes only between pairs.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (out.length() > 0)
                out.append('&');
            out.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return out.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AdadException("Can't encode query", e);
        }
    }

    public static class Builder {
        /**
         * Insertion order sets the output order; a param with an existing key, such as type,
         * replaces that value but keeps its first position.
         */
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder(String type, String hash) {
            values.put("type", type);
            if (hash != null)
                values.put("hash", hash);
        }

        public Builder setId(String id) {
            values.put("id", id);
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            for (Map.Entry<String, Object> entry : params.entrySet())
                values.put(entry.getKey(), String.valueOf(entry.getValue()));
            return this;
        }

        public Query build() {
            // The Query keeps this builder's map itself, so calls on the builder after build also
            // change that Query.
            return new Query(values);
        }
    }
}
