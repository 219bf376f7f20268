package com.telvonix.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.telvonix.sdk.util.OkHttpUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP exchange through the shared OkHttp client. post() sends postBody() as JSON, get() sends
 * queryBody() as the query string; both add header() and return at once. The result reaches
 * callback() on the main thread: onSuccess(body) for a 2xx response, onFailure(status, body) for
 * any other status, onFailure(-1, message) when the request cannot be built or sent.
 */
public abstract class BaseRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected abstract String url();

    protected String postBody() {
        return "";
    }

    protected Map<String, String> header() {
        return Collections.emptyMap();
    }

    protected Map<String, String> queryBody() {
        return Collections.emptyMap();
    }

    protected abstract TPFHttpCallback callback();

    /**
     * postBody() is read once, before header(), since a header may sign the body.
     */
    public void post() {
        Request request;
        try {
            RequestBody body = RequestBody.create(JSON, postBody());
            request = new Request.Builder().url(url()).headers(Headers.of(header())).post(body).build();
        } catch (Exception e) {
            deliver(callback(), false, -1, e.toString());
            return;
        }
        send(request);
    }

    public void get() {
        Request request;
        try {
            Map<String, String> headers = header();
            HttpUrl.Builder url = HttpUrl.get(url()).newBuilder();
            for (Map.Entry<String, String> entry : queryBody().entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(url.build()).headers(Headers.of(headers)).get().build();
        } catch (Exception e) {
            deliver(callback(), false, -1, e.toString());
            return;
        }
        send(request);
    }

    private void send(Request request) {
        final TPFHttpCallback callback = callback();
        OkHttpUtil.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body().string();
                    if (r.isSuccessful()) {
                        deliver(callback, true, 0, text);
                    } else {
                        deliver(callback, false, r.code(), text.isEmpty() ? r.message() : text);
                    }
                } catch (IOException e) {
                    deliver(callback, false, -1, e.toString());
                }
            }
        });
    }

    private static void deliver(TPFHttpCallback callback, boolean success, int code, String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                callback.onSuccess(text);
            } else {
                callback.onFailure(code, text);
            }
        });
    }
}
