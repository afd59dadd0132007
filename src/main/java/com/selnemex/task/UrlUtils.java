/*
 * Appends URL-encoded query parameters to a URL and provides the blank-string test used here and
 * by the ad bridge.
 */
package com.selnemex.task;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtils {
	
	private static final String TAG = "f";
	
    public static String appendParams(String sourceUrl, Map<String, String> params) {
        URL urlObject;
        boolean hasQueryString = false;

        try {
            urlObject = new URL(sourceUrl);
            // A URL that cannot be parsed is treated as having no query, so its first parameter
            // gets "?".
            hasQueryString = !isBlank(urlObject.getQuery());
        } catch (MalformedURLException ignore) {
        }

        StringBuilder newParams = new StringBuilder();

        for (String key : params.keySet()) {
            String rawValue = params.get(key);
            String encodedValue = rawValue;
            // Blank values are not encoded, and a null value is concatenated as the text null.
            if (!isBlank(rawValue)) {
                try {
                    encodedValue = URLEncoder.encode(rawValue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            newParams.append("&" + key + "=" + encodedValue);
        }

        if (!hasQueryString) {
            newParams.replace(0, 1, "?");
        }

        return sourceUrl + newParams.toString();
    }

    /**
     * Returns true if string is null or consisting of only white-space characters
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
