package ej.easyjoy.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds the callback type of HttpManager's requests.
 */
public class HttpRequester {

    public HttpRequester() {
    }

    /** Called on an OkHttp thread, not the main thread. */
    public interface Callback {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response) throws IOException;
    }
}
