package com.dorrevex.bbt.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.dorrevex.bbt.App;
import com.dorrevex.bbt.entity.VersionEntity;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseRequest;
import com.dorrevex.bbt.network.RequestMessage;

import org.json.JSONObject;

/**
 * The user's requests outside the Volley beans: binding this device's push client id to the user,
 * unbinding it, and the new-version check. Answers go to the listener set with
 * setOnResponseResultListener; network errors are reported by BaseRequest.
 */
public class UserService extends BaseRequest {

    public UserService(Context context) {
        super(context);
    }

    @Override
    public RequestQueue getRequestQueue() {
        return App.getInstance().getRequestQueue();
    }

    /**
     * Binds this device's push client id to username. Code "1" reports onResponseComplete with a
     * SUCCESSFUL message; any other answer reports onResponseError with the server's msg.
     */
    public void bindingBaiduPush(final String tag, SharedPreferences preference, String username) {
        JSONObject params = new ParamsBuilder()
                .addParam("username", username)
                .addParam("clientid", PushManager.getInstance().getClientid(getRequestContext()))
                .build();
        onRequestPost(ApiUrl.Url_bindingPush, tag, params, new pushListener(tag));
    }

    /**
     * Unbinds this device's push client id from the logged-in user; reported like binding.
     */
    public void unBindingPush(final String tag) {
        JSONObject params = new ParamsBuilder()
                .addParam("username", App.getInstance().getLoginInfo().data.username)
                .addParam("clientid", PushManager.getInstance().getClientid(getRequestContext()))
                .build();
        onRequestPost(ApiUrl.Url_unBindingPush, tag, params, new pushListener(tag));
    }

    /**
     * Asks for a version newer than versionCode. onResponseResult gets the new version, or null
     * when there is none (or the answer is not a success).
     */
    public void checkVersion(final String tag, int versionCode) {
        onRequestGet(ApiUrl.Url_checkVersion + "versionCode=" + versionCode, tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                OnResponseResultListener listener = getOnResponseResultListener();
                if (listener == null) {
                    return;
                }
                VersionEntity version = null;
                if (response != null && "1".equals(response.optString("code"))) {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null) {
                        version = new Gson().fromJson(data.toString(), VersionEntity.class);
                    }
                }
                listener.onResponseResult(tag, version);
            }
        });
    }

    /**
     * Shared answer of binding and unbinding: {"code":"1","msg":...} is success.
     */
    private class pushListener implements Response.Listener<JSONObject> {
        private final String mTag;

        pushListener(String tag) {
            mTag = tag;
        }

        @Override
        public void onResponse(JSONObject response) {
            OnResponseResultListener listener = getOnResponseResultListener();
            if (listener == null) {
                return;
            }
            String code = response == null ? null : response.optString("code");
            String msg = response == null ? "" : response.optString("msg");
            if ("1".equals(code)) {
                listener.onResponseComplete(mTag, new RequestMessage(msg, RequestMessage.MessageCode.SUCCESSFUL));
            } else {
                listener.onResponseError(mTag, new VolleyError(msg));
            }
        }
    }
}
