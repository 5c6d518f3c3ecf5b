package com.dorrevex.bbt.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Volley request whose answer is JSON parsed with fastjson into T. A body that cannot be decoded
 * or parsed is delivered to the error listener as a ParseError.
 */
public class FastJsonRequest<T> extends Request<T> {

    private final TypeReference<T> mTypeReference;
    private final Response.Listener<T> mListener;
    private final Map<String, String> mParams;

    /**
     * GET: the parameters are already in the URL.
     */
    public FastJsonRequest(String url, TypeReference<T> typeReference, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mTypeReference = typeReference;
        mListener = listener;
        mParams = null;
    }

    /**
     * POST: the parameters go in the body, form-encoded by Volley.
     */
    public FastJsonRequest(Map<String, String> params, String url, TypeReference<T> typeReference, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mTypeReference = typeReference;
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = JSON.parseObject(json, mTypeReference);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
