/*
 * Stand-in for RxHttp (rxhttp.wrapper.param.RxHttp), written for this app: a form POST or a GET
 * with its parameters, done by OkHttp on RxJava's io scheduler and given as an RxJava 3 Observable
 * of the body text or of the body parsed by Gson. A relative url is joined to the default domain
 * that util.RxHttpManager sets with setDomain; the OkHttp client comes from setClient.
 */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RxHttp {

    private static OkHttpClient client = new OkHttpClient();
    private static String domain;
    private static final Gson gson = new Gson();

    private final boolean post;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private RxHttp(boolean post, String url) {
        this.post = post;
        this.url = url;
    }

    /** The OkHttp client every request goes through. */
    public static void setClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The base address a relative url is resolved against. */
    public static void setDomain(String defaultDomain) {
        domain = defaultDomain;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(true, url);
    }

    public static RxHttp get(String url) {
        return new RxHttp(false, url);
    }

    /** Adds a form field (POST) or query parameter (GET); a null value is left out. */
    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asString().map(body -> {
            T value = gson.fromJson(body, type);
            if (value == null) {
                throw new IOException("empty body from " + url);
            }
            return value;
        });
    }

    private String execute() throws IOException {
        HttpUrl httpUrl;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            httpUrl = HttpUrl.get(url);
        } else {
            if (domain == null) {
                throw new IOException("no default domain set for " + url);
            }
            httpUrl = HttpUrl.get(domain).resolve(url);
            if (httpUrl == null) {
                throw new IOException("bad url " + url);
            }
        }
        Request.Builder request = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) form.add(e.getKey(), String.valueOf(e.getValue()));
            }
            request.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
            request.url(query.build()).get();
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " from " + httpUrl);
            }
            return body.string();
        }
    }
}
