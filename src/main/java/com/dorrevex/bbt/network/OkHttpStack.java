package com.dorrevex.bbt.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's HTTP stack over OkHttp 3: Volley keeps its queue, cache and retries, OkHttp does the
 * transfer. All requests share one client (its connection pool and dispatcher); each request only
 * gets its own timeouts.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.getUrl());

        // The request's own headers first, then Volley's additional ones (cache validation), which
        // win on the same name.
        Map<String, String> headers = new HashMap<String, String>();
        headers.putAll(request.getHeaders());
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        setConnectionParametersForRequest(builder, request);

        Response response = client.newCall(builder.build()).execute();

        List<Header> headerList = new ArrayList<Header>();
        Headers responseHeaders = response.headers();
        for (int i = 0; i < responseHeaders.size(); i++) {
            headerList.add(new Header(responseHeaders.name(i), responseHeaders.value(i)));
        }

        int statusCode = response.code();
        ResponseBody body = response.body();
        if (body == null) {
            response.close();
            return new HttpResponse(statusCode, headerList);
        }
        // Volley reads and closes the stream; an unknown length is -1.
        return new HttpResponse(statusCode, headerList, (int) body.contentLength(), body.byteStream());
    }

    /**
     * The app sends GET and POST; a POST without a body sends an empty one, as OkHttp needs a body.
     */
    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
        if (request.getMethod() == Request.Method.POST) {
            byte[] body = request.getBody();
            if (body == null) {
                body = new byte[0];
            }
            builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()), body));
        } else {
            builder.get();
        }
    }
}
