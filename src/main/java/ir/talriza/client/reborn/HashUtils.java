/*
 * Static helpers for the video ad: a SHA-1 hex digest, seconds to milliseconds, density pixels,
 * and an HTTP download into the cache directory. None of them keeps state between calls.
 */
package ir.talriza.client.reborn;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /** SHA-1 of the text as lower-case hex; null stays null. */
    public static String hash(String text) {
        if (text == null)
            return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new AdadException("Can't hash", e);
        }
    }

    /** Seconds to milliseconds. */
    public static long toMillis(int seconds) {
        // The 1000L makes the product a long, so large inputs do not wrap as int arithmetic would;
        // 45 seconds gives 45000.
        return seconds * 1000L;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5, returned as 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Downloads url into the cache directory as name + extension (through a temporary file, so a broken
     * download leaves no file behind) and returns the file's absolute path.
     */
    public static String downloadFile(Context context, String url, String name, String extension) throws IOException {
        File file = new File(context.getCacheDir(), name + extension);
        File part = new File(context.getCacheDir(), name + extension + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int status = connection.getResponseCode();
            // Integer division keeps only the class of the status: 204 gives 2 and is accepted,
            // 304 gives 3 and throws.
            if (status / 100 != 2)
                throw new IOException("HTTP " + status + " for " + url);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1)
                    out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // Bytes go to the .part file first, and the final name appears only after the whole body
        // was read and both streams closed.
        if (!part.renameTo(file))
            throw new IOException("Can't save " + file);
        return file.getAbsolutePath();
    }
}
