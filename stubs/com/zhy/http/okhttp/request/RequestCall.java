// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: the built request; execute()
// sends it over OkHttp 3 on OkHttp's threads and delivers the callback's result on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * Sends the request. A non-2xx status, a network failure or a failure of parseNetworkResponse
     * gives onError; otherwise onResponse gets the parsed value.
     */
    public <T> void execute(final Callback<T> callback) {
        CLIENT.newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    deliver(call, callback.parseNetworkResponse(response, 0), null, callback);
                } catch (Exception e) {
                    deliver(call, null, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final T result, final Exception error, final Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(call, error, 0);
                } else {
                    callback.onResponse(result, 0);
                }
            }
        });
    }
}
