package com.app.weatherclock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A synchronous HTTP client for the app's server (callers run it inside AsyncTask.doInBackground). Parameters are
 * added to the URL as ?name=value&... (UTF-8 URL-encoded); the reply body is read as UTF-8 text. getResponse()
 * stays null when the request fails or the server answers with a non-2xx status.
 */
public class RestClient {

    public enum RequestMethod {
        GET
    }

    private final String url;
    private final ArrayList<String[]> params = new ArrayList<String[]>();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, String.valueOf(value)});
    }

    public String getResponse() {
        return response;
    }

    public void Execute(RequestMethod method) throws Exception {
        response = null;
        switch (method) {
            case GET:
                StringBuilder combined = new StringBuilder(url);
                for (int i = 0; i < params.size(); i++) {
                    combined.append(i == 0 ? "?" : "&")
                            .append(URLEncoder.encode(params.get(i)[0], "UTF-8")).append("=")
                            .append(URLEncoder.encode(params.get(i)[1], "UTF-8"));
                }
                executeRequest(combined.toString());
                break;
        }
    }

    private void executeRequest(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299)
                return;
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    body.write(buffer, 0, n);
                response = new String(body.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
