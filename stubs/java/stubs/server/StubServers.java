/*
 * Stand-in servers for the app's three outside servers (its own server http://api.example/m/ with the pages
 * under http://policy.example/m/, Xiaomi's weather API https://weatherapi.market.xiaomi.com and Baidu AI's
 * https://aip.baidubce.com), written for this app from the requests its code makes. stubs/hosts
 * (-Djdk.net.hosts.file) maps those names to 127.0.0.1; HTTPS uses the self-signed certificate in
 * stubs/server.p12, trusted through stubs/truststore.p12. Data files are under stubs/data/.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    /** Folder holding server.p12 and data/; relative to the working directory (the project root). */
    static final File DIR = new File(System.getProperty("stubs.dir", "stubs"));
    static final String KEYSTORE = "server.p12";
    static final char[] PASSWORD = "stubpass".toCharArray();

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;

    /**
     * The running servers' stop, kept in the JVM's properties: each Robolectric sandbox loads this class
     * anew, and the servers of one must be seen (and stopped) from the others.
     */
    private static final String RUNNING = "stubs.server.stop";

    private StubServers() {
    }

    /** Starts all servers (http on 80, https on 443, on 127.0.0.1); does nothing when they already run. */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        try {
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});

            Map<String, HttpHandler> plain = new HashMap<>();
            plain.put("api.example", AppServer.api());
            plain.put("policy.example", AppServer.pages());
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            http.createContext("/", byHost(plain));
            http.setExecutor(pool);

            Map<String, HttpHandler> secure = new HashMap<>();
            secure.put("weatherapi.market.xiaomi.com", WeatherServer.handler());
            secure.put("aip.baidubce.com", BaiduServer.handler());
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", byHost(secure));
            https.setExecutor(pool);

            http.start();
            https.start();
            System.getProperties().put(RUNNING, (Runnable) StubServers::stopOwn);
        } catch (Exception e) {
            stopOwn();
            throw new IllegalStateException("stand-in servers could not start: " + e, e);
        }
    }

    /** Stops all servers; start() may be called again afterwards. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (running != null) {
            ((Runnable) running).run();
        }
    }

    private static synchronized void stopOwn() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(DIR, KEYSTORE))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // A first engine builds the JDK's TLS tables now: Robolectric later puts Conscrypt first among the
        // providers, and the JDK's named groups cannot be built through it (the handshake would then fail).
        context.createSSLEngine();
        return context;
    }

    /** Picks the handler by the Host header; an unknown host or a failing handler gets an error status. */
    private static HttpHandler byHost(Map<String, HttpHandler> handlers) {
        return exchange -> {
            try {
                String host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
                HttpHandler handler = handlers.get(host);
                if (handler == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
                } else {
                    handler.handle(exchange);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the answer was already under way
                }
            } finally {
                exchange.close();
            }
        };
    }

    /** Query parameters and, for a urlencoded body, the form fields (the body wins on a clash). */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        return params;
    }

    private static void parse(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A data file under stubs/data/, or null when it does not exist. */
    static byte[] data(String path) throws IOException {
        File file = new File(new File(DIR, "data"), path);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    static JsonObject dataJson(String path) throws IOException {
        byte[] bytes = data(path);
        if (bytes == null) {
            throw new IOException("missing data file stubs/data/" + path);
        }
        return GSON.fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
    }

    static void json(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
