package ir.talriza.client.reborn;

import com.support.result.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. A 2xx answer is a success holding the body; any other answer is a failure holding the error
 * body with its status as "Cause"; a connection failure holds no body and the exception as "Cause".
 */
public class HttpRequester {
    private static HttpRequester instance;

    public static synchronized HttpRequester getInstance() {
        if (instance == null)
            instance = new HttpRequester();
        return instance;
    }

    public Result<String> get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status / 100 == 2)
                return Result.success(read(connection.getInputStream()));
            return Result.failure("HTTP " + status, read(connection.getErrorStream()));
        } catch (IOException e) {
            return Result.failure(e.toString(), null);
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null)
            return null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
