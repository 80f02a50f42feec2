package net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP downloads for the text-to-speech service.
 */
public final class HttpHelper {
    // The speech service's user id of this install (kept in tts.opt); null until read.
    public static String ttsUserId = null;

    /**
     * The body of url. A status other than 200, or a JSON body (the speech service's error
     * answer) where data was asked for, is an IOException carrying the body.
     */
    public static ByteArrayOutputStream download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            InputStream in = code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
            }
            String type = conn.getContentType();
            if (code != HttpURLConnection.HTTP_OK || (type != null && type.toLowerCase().contains("json"))) {
                throw new IOException("HTTP " + code + ": " + out.toString("UTF-8"));
            }
            return out;
        } finally {
            conn.disconnect();
        }
    }
}
