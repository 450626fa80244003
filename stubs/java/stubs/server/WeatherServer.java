/*
 * Stand-in for Xiaomi's weather API https://weatherapi.market.xiaomi.com, written for this app from
 * api.WeatherService and its callers (TempActivity, WeatherFragment). GET /wtr-v3/weather/all with
 * locationKey=weathercn:<city number> answers that city's weather from stubs/data/weather/<city number>.json
 * (current, aqi, forecastHourly, forecastDaily); an unknown city
 * is HTTP 404.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WeatherServer {

    private static final Pattern LOCATION = Pattern.compile("weathercn:(\\d{9})");

    private WeatherServer() {
    }

    static HttpHandler handler() {
        return exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!"/wtr-v3/weather/all".equals(path)) {
                StubServers.json(exchange, 404, status(404, "no such path " + path));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                StubServers.json(exchange, 405, status(405, "method not allowed"));
                return;
            }
            Map<String, String> params = StubServers.params(exchange);
            String locationKey = params.get("locationKey");
            Matcher matcher = LOCATION.matcher(locationKey == null ? "" : locationKey);
            if (!matcher.matches()) {
                StubServers.json(exchange, 400, status(400, "bad locationKey " + locationKey));
                return;
            }
            byte[] weather = StubServers.data("weather/" + matcher.group(1) + ".json");
            if (weather == null) {
                StubServers.json(exchange, 404, status(404, "unknown locationKey " + locationKey));
                return;
            }
            StubServers.send(exchange, 200, "application/json; charset=utf-8", weather);
        };
    }

    private static JsonObject status(int status, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("desc", desc);
        return answer;
    }
}
