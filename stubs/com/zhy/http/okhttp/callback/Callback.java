// Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback: turns OkHttp's response into T
// (on OkHttp's thread) and receives the result or the error (on the main thread).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Reads the (2xx) response into the value handed to onResponse; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The call failed: network error, non-2xx status, or parseNetworkResponse threw. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
