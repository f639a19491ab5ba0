package ej.easyjoy.http;

import android.content.Context;

import ej.easyjoy.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs to the app's server with OkHttp.
 *
 * Server setting: when the Java system property "xxjsq.server" is set (e.g.
 * "http://127.0.0.1:8765"), every request's scheme, host and port are replaced by it, keeping
 * path and query, so the code's server URLs reach a server on this machine. When it is not set,
 * URLs are used as written.
 */
public class HttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void requestForm(Context context, String url, HashMap<String, Object> params,
                                   HttpRequester.Callback callback) {
        requestForm(context, url, params, callback, false);
    }

    /**
     * Posts params as a form (null values as "") and answers through callback on an OkHttp
     * thread. log: also log the request and its parameters.
     */
    public static void requestForm(Context context, String url, HashMap<String, Object> params,
                                   final HttpRequester.Callback callback, boolean log) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                form.add(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        String target = serverUrl(url);
        if (log) {
            LogUtils.d("requestForm " + target + " " + params);
        }
        Request request = new Request.Builder().url(target).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** url with scheme, host and port taken from "xxjsq.server" when that is set. */
    private static String serverUrl(String url) {
        String server = System.getProperty("xxjsq.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(base.scheme()).host(base.host()).port(base.port())
                .build().toString();
    }
}
