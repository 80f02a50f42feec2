/*
 * Stand-in for the outside servers the app's URLs name, all on this machine (port 80, and 443 for HTTPS):
 * - the material library http://files.example/source/... (its effects https://files.example/source/dex/...) and the
 *   effects https://dex.example/lpdh/source/dex/...:
 *   files from data/<host>/<path>; a folder's index <dir>/list.jm is built from the folder's listing at request time;
 * - the update check https://updates.example/version/... and the channel flag http://app-host.example/qudao/...:
 *   files from data/<host>/<path>;
 * - the speech service: https://openapi.baidu.com/oauth/2.0/token hands out a token, https://tsn.baidu.com/text2audio
 *   checks it and speaks tex with Debian's espeak-ng, turned into MP3 by ffmpeg.
 * The JVM finds it through -Djdk.net.hosts.file=stubs/server/hosts and trusts its certificate through
 * -Djavax.net.ssl.trustStore=stubs/server/standin.p12 (pom.xml's surefire argLine).
 * By hand: java stubs/server/standin/StandInServer.java stubs/server/data
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static File data;
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        System.out.println("stand-in server on ports 80 and 443, data " + data);
    }

    /** Serves dataDir; its parent holds standin.p12. Waits while another process holds the ports. */
    public static synchronized void start(File dataDir) throws Exception {
        data = dataDir.getCanonicalFile();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(data.getParentFile(), "standin.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        for (int tries = 0; http == null; tries++) {
            try {
                http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
                https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            } catch (BindException e) {
                if (http != null) http.stop(0);
                http = null;
                if (tries == 600) throw e;
                Thread.sleep(200);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        https.setExecutor(executor);
        http.createContext("/", StandInServer::handle);
        https.createContext("/", StandInServer::handle);
        http.start();
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdownNow();
            http = null;
            https = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            // Parameters are read only from the URL query string, so a form-encoded POST body is
            // ignored here, while Baidu's text2audio also accepts its parameters as a POST form.
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            if (host.equals("openapi.baidu.com") && path.equals("/oauth/2.0/token")) {
                token(exchange, query);
            } else if (host.equals("tsn.baidu.com") && path.equals("/text2audio")) {
                speak(exchange, query);
            } else {
                file(exchange, host, path);
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** data/<host>/<path>, or the index of the folder when the name is list.jm. */
    private static void file(HttpExchange exchange, String host, String path) throws IOException {
        File file = new File(data, host + path);
        File dir = file.getParentFile();
        if (file.getName().equals("list.jm") && dir.isDirectory()) {
            send(exchange, 200, "application/octet-stream", index(dir));
        } else if (file.isFile()) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The folder's entries (a name without a dot is a sub-folder; thumbnails min_* are left out), one a line,
     * zipped, with one byte inserted before the last 19 bytes, as SelectNetSourceActivity.readIndex reads it.
     */
    private static byte[] index(File dir) throws IOException {
        String[] names = dir.list();
        Arrays.sort(names);
        StringBuilder lines = new StringBuilder();
        for (String name : names) {
            if (!name.startsWith("min_")) lines.append(name).append('\n');
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("list.txt"));
            zip.write(lines.toString().getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = zipped.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes, 0, bytes.length - 19);
        out.write(0);
        out.write(bytes, bytes.length - 19, 19);
        return out.toByteArray();
    }

    /** client_credentials grant: a new token, access_token first as the app reads it. */
    private static void token(HttpExchange exchange, Map<String, String> query) throws IOException {
        // Only grant_type and client_id are checked here, and client_secret is ignored, whereas
        // Baidu's token endpoint also requires a matching client_secret for the client_credentials
        // grant.
        if (!"client_credentials".equals(query.get("grant_type")) || query.get("client_id") == null) {
            json(exchange, 400, "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}");
            return;
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "") + ".2592000";
        // Issued tokens live only in this in-memory set, so they are lost when the process
        // restarts and never expire, even though the reply announces expires_in; Baidu's real
        // tokens stop working after that period.
        tokens.add(token);
        json(exchange, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":2592000,\"scope\":\"audio_tts_post\"}");
    }

    /** tex spoken by espeak-ng (per: 0 female, 1 male, 3 and 4 other voices; spd and pit 0..15, 5 the default), as MP3. */
    private static void speak(HttpExchange exchange, Map<String, String> query) throws Exception {
        String text = query.getOrDefault("tex", "").trim();
        if (!tokens.contains(query.get("tok"))) {
            json(exchange, 200, "{\"err_no\":502,\"err_msg\":\"token verification failed.\",\"idx\":1}");
            return;
        }
        if (text.isEmpty()) {
            json(exchange, 200, "{\"err_no\":501,\"err_msg\":\"input param tex is empty.\",\"idx\":1}");
            return;
        }
        String voice = new String[]{"+f3", "+m3", "+f3", "+m7", "+f5"}[Math.max(0, Math.min(4, number(query, "per", 0)))];
        String language = "zh".equals(query.get("lan")) ? "cmn" : "en"; // espeak-ng's cmn reads Latin as English
        File wav = File.createTempFile("tts", ".wav");
        File mp3 = new File(wav.getPath().replace(".wav", ".mp3"));
        try {
            run("espeak-ng", "-v", language + voice, "-s", String.valueOf(80 + 19 * number(query, "spd", 5)),
                    "-p", String.valueOf(Math.min(99, 10 * number(query, "pit", 5))), "-w", wav.getPath(), text);
            run("ffmpeg", "-v", "error", "-y", "-i", wav.getPath(), "-codec:a", "libmp3lame", "-q:a", "6", mp3.getPath());
            send(exchange, 200, "audio/mp3", Files.readAllBytes(mp3.toPath()));
        } finally {
            wav.delete();
            mp3.delete();
        }
    }

    private static int number(Map<String, String> query, String name, int def) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException(command[0] + ": " + output);
    }

    private static void json(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
