// Stand-in for the networking library's request: sends it with OkHttp and delivers the JSON answer on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ANRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Request request;
    /** Kept as given; requests are not reordered. */
    private final Priority priority;

    ANRequest(Request request, Priority priority) {
        this.request = request;
        this.priority = priority;
    }

    /**
     * Sends the request asynchronously. A 2xx body parsed as JSON goes to onResponse; a non-2xx
     * status, a network failure or a body that is not a JSON object goes to onError.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> listener.onError(new ANError(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    MAIN.post(() -> listener.onError(new ANError(response)));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    MAIN.post(() -> listener.onResponse(json));
                } catch (Exception e) {
                    MAIN.post(() -> listener.onError(new ANError(response, e)));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** What both builders share: headers and priority. */
    @SuppressWarnings("unchecked")
    abstract static class Builder<B extends Builder<B>> {
        final Request.Builder request = new Request.Builder();
        Priority priority = Priority.MEDIUM;

        public B addHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
            return (B) this;
        }

        public B setPriority(Priority priority) {
            this.priority = priority;
            return (B) this;
        }
    }

    /** GET: parameters go into the query string. */
    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        private final HttpUrl.Builder url;

        public GetRequestBuilder(String url) {
            this.url = HttpUrl.get(url).newBuilder();
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> params) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request.url(url.build()).get().build(), priority);
        }
    }

    /** POST: parameters go into a form-encoded body. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final FormBody.Builder body = new FormBody.Builder();

        public PostRequestBuilder(String url) {
            request.url(url);
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> params) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(request.post(body.build()).build(), priority);
        }
    }
}
