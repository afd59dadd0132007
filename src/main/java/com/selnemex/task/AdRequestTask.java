/*
 * Downloads a URL's text with an HTTP GET, either synchronously through fetchUrl or as an
 * AsyncTask whose result reaches a weakly held listener on the main thread. Both paths share
 * downloadUrl, which yields null on any failure; onPostExecute turns null into onFailure and text
 * into onSuccess.
 */
package com.selnemex.task;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdRequestTask extends AsyncTask<URL, Void, String> {

    private final WeakReference<AdRequestListener> listenerRef;
    private static String threadName = "d";

    public static interface AdRequestListener {
        void onSuccess(String response);
        void onFailure();
    }

    public AdRequestTask(AdRequestListener listener) {
        listenerRef = new WeakReference<AdRequestListener>(listener);
    }

    /**
     * Each line gets a trailing newline, so a one-line body "ok" becomes "ok\n"; a read error
     * drops the partial text and returns null.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }

        return response.toString();
    }

    /**
     * Fetch the url text using HttpURLConnection and return the content.
     *
     * @return the fetched text or null if error happened.
     */
    public static String fetchUrl(String stringUrl) {
        // A malformed string gives null, the same value as a failed download.
        try {
            return downloadUrl(new URL(stringUrl));
        } catch (MalformedURLException e) {
        }
        return null;
    }

    private static String downloadUrl(URL url) {
        HttpURLConnection urlConnection = null;

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("User-Agent", "ADNETWORK");

            int responseCode = urlConnection.getResponseCode();
            // Codes 200 through 300 inclusive count as success; for example 204 is read, while 301
            // or 404 throws and ends as null.
            if (responseCode >= 200 && responseCode <= 300) {
                String response = readStream(new BufferedInputStream(urlConnection.getInputStream()));
                // An empty body counts as a failure, so a successful result always has at least
                // one character.
                if (response == null || response.equals("")) {
                    throw new Throwable("Response was null or empty");
                }
                return response;
            } else {
                throw new Throwable("Response code: " + responseCode);
            }

        } catch (Throwable t) {
            t.getMessage();
            t.getCause();
            return null;
        } finally {
            // The connection is closed on success and on failure, because finally runs after the
            // return value has been computed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    @Override
    protected String doInBackground(URL... urls) {
        Thread.currentThread().setName(AdRequestTask.threadName);
        // Only the first URL is downloaded; any others are ignored.
        return downloadUrl(urls[0]);
    }

    @Override
    protected void onPostExecute(String response) {
        AdRequestListener listener = listenerRef.get();
        // If the listener has already been collected, no callback is made.
        if (listener != null) {
            if (response != null) {
                listener.onSuccess(response);
            } else {
                listener.onFailure();
            }
        }
    }
}
