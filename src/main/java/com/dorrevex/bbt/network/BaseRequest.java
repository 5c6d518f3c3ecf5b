/*
 * Sends JSON GET and POST calls through a Volley queue that a subclass supplies, and turns
 * relative actions into full URLs on ApiUrl.BaseUrl. onRequest marks the tag as started in
 * mTaskManager and builds the request. setRequestConfigs then gives it a single 3-second attempt
 * and queues it, and the queue's finished callback flips the tag to done for isFinishedRequest to
 * read. Successful replies go straight to the caller's Response.Listener, while failures become a
 * toast plus onResponseError on the shared listener.
 */
package com.dorrevex.bbt.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dorrevex.bbt.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    /**
     * Both feed the retry policy in setRequestConfigs, so each request gets one 3000 ms attempt
     * and no retries.
     */
    public static final int DEFAULT_TIMEOUT_MS = 3000;
    public static final int DEFAULT_MAX_RETRIES = 0;

    /**
     * Static, so one value is shared by all instances, and each constructor call replaces it with
     * its own context's preferences.
     */
    private static SharedPreferences preferences;

    private final Context context;
    /**
     * Maps each tag to a finished flag. Requests that share a tag share one entry (null is a legal
     * HashMap key), so the first of them to finish marks them all done.
     */
    private final HashMap<Object, Boolean> mTaskManager = new HashMap<Object, Boolean>();
    /**
     * Read when an error arrives rather than when the request is made, so a listener set after
     * sending still gets the error.
     */
    private OnResponseResultListener mOnResponseListener;

    public BaseRequest(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public Context getRequestContext() {
        return context;
    }

    public String getRequestUrl(String action) {
        if (action.startsWith("http://") || action.startsWith("https://")) {
            return action;
        }
        return getBaseRequestUrl().concat(action);
    }

    public static String getBaseRequestUrl() {
        return ApiUrl.BaseUrl;
    }

    /**
     * Returning null here makes sending and cancelling do nothing.
     */
    public abstract RequestQueue getRequestQueue();

    public void onRequestGet(final String action, final Object tag, final Response.Listener<JSONObject> responseListener) {
        onRequest(Request.Method.GET, action, tag, null, responseListener);
    }

    public void onRequestPost(final String action, final Object tag, final JSONObject params, final Response.Listener<JSONObject> responseListener) {
        onRequest(Request.Method.POST, action, tag, params, responseListener);
    }

    /**
     * The tag is marked unfinished before the queue is checked, so if getRequestQueue returns null
     * the request is never sent and isFinishedRequest keeps returning false for that tag.
     */
    public void onRequest(int method, final String action, final Object tag, final JSONObject params, final Response.Listener<JSONObject> responseListener) {
        String requestUrl = getRequestUrl(action);
        if(null!=params){
            Log.i("请求的数据-----", requestUrl +params.toString());
        }else{
            Log.i("请求的数据-----", requestUrl);
        }
        setStartTag(tag);
        JsonObjectRequest mRequest = new JsonObjectRequest(
                method,
                requestUrl,
                params,
                responseListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no listener set, the error is dropped with no toast and no
                        // callback.
                        if (mOnResponseListener != null) {
                            String errorMessage = "发生网络错误，请稍后再重试！";
                            // The checks run in order and the last match wins. NoConnectionError
                            // is a Volley subclass of NetworkError, so both give the same text,
                            // and any other error keeps the generic message.
                            if (error instanceof TimeoutError) {
                                errorMessage = "请求超时，请稍后再重试！";
                            }
                            if (error instanceof ServerError) {
                                errorMessage = "服务器发生异常，请联系客服！";
                            }
                            if (error instanceof ParseError) {
                                errorMessage = "解析数据发生异常，请联系客服！";
                            }
                            if (error instanceof NoConnectionError) {
                                errorMessage = "服务器发生网络异常，请联系客服！";
                            }
                            if (error instanceof NetworkError) {
                                errorMessage = "服务器发生网络异常，请联系客服！";
                            }
                            //显示Toast提示
                            App.getInstance().toast(errorMessage);
                            Log.i("返回的数据-----", errorMessage);
                            // The caller gets a fresh VolleyError carrying only the chosen text,
                            // not the original error's type or network response.
                            mOnResponseListener.onResponseError(tag, new VolleyError(errorMessage));
                        }
                    }
                });
        setRequestConfigs(mRequest, tag);
    }

    /**
     * 设置访问相关的配置
     *
     * @param request 要配置的请求
     * @param tag     请求标记
     * @param <T>     请求结果类型
     */
    private <T> void setRequestConfigs(Request<T> request, Object tag) {
        request.setTag(tag);
        // 固定超时，不重试
        request.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return DEFAULT_TIMEOUT_MS;
            }

            @Override
            public int getCurrentRetryCount() {
                return DEFAULT_MAX_RETRIES;
            }

            // Rethrowing at once ends the attempt chain, so a timeout is reported without a second
            // try.
            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        RequestQueue mQueue = getRequestQueue();
        if (mQueue != null) {
            // Registered once per queue: a listener already there is taken off first.
            mQueue.removeRequestFinishedListener(mFinishedListener);
            mQueue.addRequestFinishedListener(mFinishedListener);
            mQueue.add(request);
        }
    }

    /**
     * Registered on the queue itself, so it sees every request finished there, including ones from
     * other objects sharing that queue, and records their tags here as finished.
     */
    final RequestQueue.RequestFinishedListener mFinishedListener = new RequestQueue.RequestFinishedListener() {
        @Override
        public void onRequestFinished(Request request) {
            Object tag = request.getTag();
            mTaskManager.put(tag, true);
        }
    };

    protected void setStartTag(Object tag) {
        mTaskManager.put(tag, false);
    }

    /**
     * A tag this object never started counts as finished.
     */
    public boolean isFinishedRequest(Object tag) {
        boolean finished = true;
        if (mTaskManager.containsKey(tag)) {
            finished = mTaskManager.get(tag);
        }
        return finished;
    }

    /**
     * Does not touch mTaskManager; that entry changes only through mFinishedListener.
     */
    public void cancelRequest(Object tag) {
        RequestQueue mQueue = getRequestQueue();
        if (mQueue != null) {
            mQueue.cancelAll(tag);
        }
    }

    public void setOnResponseResultListener(OnResponseResultListener listener) {
        mOnResponseListener = listener;
    }

    protected OnResponseResultListener getOnResponseResultListener() {
        return mOnResponseListener;
    }

    /**
     * Of the four callbacks, only onResponseError is invoked in this class; subclasses reach the
     * listener through getOnResponseResultListener.
     */
    public interface OnResponseResultListener<T> {

        public void onResponseResult(Object tag, T t);

        public void onResponseResultArray(Object tag, ArrayList<T> articles);

        public void onResponseError(Object tag, VolleyError error);

        public void onResponseComplete(Object tag, RequestMessage request);
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class DefaultResponseResult<Result> implements OnResponseResultListener<Result> {

        @Override
        public void onResponseResult(Object tag, Result result) {
        }

        @Override
        public void onResponseResultArray(Object tag, ArrayList<Result> results) {
        }

        @Override
        public void onResponseError(Object tag, VolleyError error) {
        }

        @Override
        public void onResponseComplete(Object tag, RequestMessage request) {
        }
    }

    public class ParamsBuilder {
        /**
         * 设置一个记录数据的集合
         */
        private HashMap<String, Object> map = new HashMap();

        /**
         * 添加参数，已存在的key不覆盖
         */
        public ParamsBuilder addParam(String key, Object value) {
            // The first value wins: addParam("page", "1").addParam("page", "2") keeps page = 1.
            if (!map.containsKey(key))
                map.put(key, value);
            return this;
        }

        /**
         * 使用json的方式携带
         */
        public JSONObject build() {
            JSONObject param = new JSONObject();
            try {
                // Entries come out in HashMap order, not insertion order. org.json leaves out a
                // key whose value is null. If put throws, the loop stops and the entries copied so
                // far are returned.
                Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, Object> next = iterator.next();
                    param.put(next.getKey(),next.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return param;
        }
    }
}
