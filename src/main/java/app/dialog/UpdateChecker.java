/*
 * Checks for an app update over HTTP. UpdateCheckThread uses fetchText to fetch a version text and
 * a "url####tip" text for its channel. It posts them to the given UpdateHandler as a String[] of
 * version, url and tip, or as null on any failure, then clears the static checking flag.
 * isNetworkAvailable is a separate test independent of the thread.
 */
package app.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public final class UpdateChecker {
    /**
     * Set back to false by UpdateCheckThread.run after its result has been posted.
     */
    public static boolean checking=false;

    /**
     * Returns the whole body decoded as UTF-8, read in 512-byte chunks. The connection is
     * disconnected even when reading throws, and a zero connect timeout waits without limit.
     */
    public static String fetchText(String urlString) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        conn.setConnectTimeout(0);
        conn.setDoInput(true);
        try {
            conn.connect();
            int read;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[512];
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            return new String(out.toByteArray(), "utf-8");
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Returns true only for an active network whose type is 1, or whose type is 0 with non-blank
     * extra info. No active network or any other type gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int networkType = 0;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == 0) {
                networkType = (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().trim().length() != 0) ? 2 : 0;
            } else if (type == 1) {
                networkType = 1;
            }
        }
        return networkType != 0;
    }


    public final static class UpdateCheckThread extends Thread {
        public Handler resultHandler;
        public String channel;
        public String appId;

        public UpdateCheckThread(UpdateHandler handler, String channel) {
            this.resultHandler = handler;
            this.channel = channel;
            this.appId = "obdetia";
        }

        @Override
        public final void run() {
            String version = null, tip = "", url = null;
            try {
                version = fetchText("https://updates.example/version/" + appId + "/ver_" + channel + ".txt");
                String text = fetchText("https://updates.example/version/" + appId + "/url_" + channel + ".txt");
                // The first part becomes the url. A tip is taken only when exactly two parts
                // exist, e.g. "u####new" gives url "u" and tip "new", while "u" or "a####b####c"
                // leaves tip "".
                String[] split = text.split("####");
                url = split[0];
                if (split.length == 2) {
                    tip = split[1];
                }
            } catch (Exception e) {
                // A failure on either fetch, even after the version was read, clears both values
                // so the handler gets null.
                url = null;
                version = null;
            }
            Message message = new Message();
            if (version != null) {
                message.obj = new String[]{version, url, tip};
            } else {
                message.obj = null;
            }
            // The message is handled on the handler's looper thread, so UpdateHandler's dialogs
            // run there rather than on this thread.
            resultHandler.sendMessage(message);
            checking = false;
        }
    }
}
