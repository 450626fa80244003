/*
 * Stand-in for the app's own server http://api.example/m/ (entity.ApiConfig.baseUrl) and its policy pages
 * under http://policy.example/m/, written for this app from SplashActivity, LauncherActivity and
 * PrivacyActivity. api/queryConfigByKey (form key) answers the ad configuration stored under that key in
 * stubs/data/config.json; api/getPolicyInfo (form umengid, channelId) answers the page of the document stored
 * under umengid in stubs/data/policy.json; the pages are stubs/data/policy/<name>.html.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class AppServer {

    /** The app's answers carry this code when they hold what was asked for (PolicyModel.SUCCESSCODE). */
    private static final int SUCCESS = 200;
    /** PolicyModel.ERRORCODE: the key is unknown or missing. */
    private static final int ERROR = 0;

    private AppServer() {
    }

    static HttpHandler api() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                StubServers.json(exchange, 405, error("method not allowed"));
            } else if ("/m/api/queryConfigByKey".equals(path)) {
                queryConfigByKey(exchange, StubServers.params(exchange));
            } else if ("/m/api/getPolicyInfo".equals(path)) {
                getPolicyInfo(exchange, StubServers.params(exchange));
            } else {
                StubServers.json(exchange, 404, error("no such api " + path));
            }
        };
    }

    private static void queryConfigByKey(HttpExchange exchange, Map<String, String> params) throws IOException {
        String key = params.get("key");
        JsonElement entry = key == null ? null : StubServers.dataJson("config.json").get(key);
        if (entry == null || !entry.isJsonObject()) {
            StubServers.json(exchange, 200, error("no configuration for key " + key));
            return;
        }
        JsonObject answer = entry.getAsJsonObject().deepCopy();
        answer.addProperty("code", SUCCESS);
        answer.addProperty("msg", "success");
        StubServers.json(exchange, 200, answer);
    }

    private static void getPolicyInfo(HttpExchange exchange, Map<String, String> params) throws IOException {
        String umengid = params.get("umengid");
        JsonElement entry = umengid == null ? null : StubServers.dataJson("policy.json").get(umengid);
        if (entry == null || !entry.isJsonObject()) {
            StubServers.json(exchange, 200, error("no document for umengid " + umengid));
            return;
        }
        JsonObject obj = entry.getAsJsonObject().deepCopy();
        obj.addProperty("privUid", umengid);
        String channelId = params.get("channelId");
        obj.addProperty("channelId", channelId == null ? "" : channelId);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", SUCCESS);
        answer.addProperty("msg", "success");
        answer.add("obj", obj);
        StubServers.json(exchange, 200, answer);
    }

    private static JsonObject error(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ERROR);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The policy pages: GET /m/<name>.html from stubs/data/policy/. */
    static HttpHandler pages() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] page = null;
            if (path.matches("/m/[A-Za-z0-9_]+\\.html") && "GET".equals(exchange.getRequestMethod())) {
                page = StubServers.data("policy/" + path.substring(3));
            }
            if (page == null) {
                StubServers.send(exchange, 404, "text/html; charset=utf-8",
                        "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                StubServers.send(exchange, 200, "text/html; charset=utf-8", page);
            }
        };
    }
}
