/*
 * Application subclass that sets up process-wide services and helpers. onCreate stores the
 * singleton that getInstance returns and builds the Volley queue on OkHttpStack. The request
 * helpers serialize a BaseBeanRequest with fastjson, flatten it into sorted key/value pairs and
 * queue a FastJsonRequest tagged with that bean. Login state lives in CacheData under the key
 * "LoginInResponse": saveLoginInfo writes it, isLogin and getUserInfo read it, and when logged in
 * the user fields are put in front of every GET query.
 */
package com.dorrevex.bbt;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.network.BaseRequest;
import com.dorrevex.bbt.network.FastJsonRequest;
import com.dorrevex.bbt.network.OkHttpStack;
import com.dorrevex.bbt.responsebean.LoginInResponse;
import com.dorrevex.bbt.responsebean.LoginUserInfoResponse;
import com.dorrevex.bbt.utils.CacheData;
import com.dorrevex.bbt.utils.TongJiHelper;

import es.dmoral.toasty.Toasty;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class App extends Application {

    /**
     * Set in onCreate; getInstance returns null until the framework has run it.
     */
    private static App app;

    /**
     * Built in onCreate on OkHttpStack; the request helpers use this field directly rather than
     * getRequestQueue, so they depend on onCreate having run.
     */
    private RequestQueue mRequestQueue;
    public static final String AppPackage="com.dorrevex.bbt";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code called during the rest of initialization can already reach
        // getInstance.
        app = this;
        //更改底层请求为okhttp
        mRequestQueue = Volley.newRequestQueue(this,new OkHttpStack());
        //初始化友盟
        TongJiHelper.initUMeng(this);
    }

    public static App getInstance() {
        return app;
    }

    /**
     * 获取请求队列
     */
    public RequestQueue getRequestQueue() {
        // Only fills a null queue, and then with HurlStack instead of OkHttpStack; once onCreate
        // has run this branch is not taken.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack());
        }
        return mRequestQueue;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // Metrics are read from the default display on each call rather than cached, and are in
        // pixels.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public int getScreenHight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 配置Glide加载图片
     *
     * @param imgUrl    图片路径
     * @param mImageView    图片对象
     * @param holderImg 占位图资源id
     */
    public static void Glide(String imgUrl, ImageView mImageView, int holderImg) {
        // Uses the application context, so the load is not tied to any activity's lifecycle;
        // DiskCacheStrategy.ALL caches both the source and the resized image, and dontAnimate
        // shows the result without a crossfade.
        Glide.with(App.getInstance())
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(holderImg)
                .dontAnimate()
                .into(mImageView);
    }

    /**
     * 请求get数据
     *
     * @param object        请求参数对象
     * @param responseListener
     * @param errorListener
     */
    public <T> void requestJsonDataGet(final BaseBeanRequest<T> object, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        // The URL carries every parameter (see ForGetUrl), and myTypeReference tells
        // FastJsonRequest which type to parse the response into.
        FastJsonRequest<T> request = new FastJsonRequest<T>(requestJsonUrlGet(object), object.myTypeReference(), responseListener, errorListener);
        // The timeout comes from BaseRequest.DEFAULT_TIMEOUT_MS, while the retry count and backoff
        // keep Volley's defaults.
        request.setRetryPolicy(
                new DefaultRetryPolicy(BaseRequest.DEFAULT_TIMEOUT_MS,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(true);
        // Tagging with the bean lets callers cancel this request later with
        // RequestQueue.cancelAll(bean).
        request.setTag(object);
        mRequestQueue.add(request);
    }

    /**
     * 请求post数据
     *
     * @param object        请求参数对象
     * @param responseListener
     * @param errorListener
     */
    public <T> void requestJsonDataPost(final BaseBeanRequest<T> object, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        // The parameters travel twice: as the form map from requestJsonUrlPost, and in the query
        // string from requestJsonUrlGet, which also holds the login fields when logged in. No
        // retry policy is set here, so the request keeps its own default.
        FastJsonRequest<T> request = new FastJsonRequest<T>(requestJsonUrlPost(object),requestJsonUrlGet(object), object.myTypeReference(), responseListener, errorListener);
        request.setShouldCache(true);
        request.setTag(object);
        mRequestQueue.add(request);
    }

    /**
     * Any exception while serializing or building is swallowed and null is returned, so callers
     * get a null URL instead of an error.
     */
    public static <T> String requestJsonUrlGet(BaseBeanRequest<T> bean) {
        String s = null;
        try {
            s = ForGetUrl(bean.getRequestUrl(), JSON.toJSONString(bean));
        } catch (Exception e) {
        }
        return s;
    }

    public static <T> Map<String,String> requestJsonUrlPost(BaseBeanRequest<T> bean) {
        Map<String,String> s = null;
        try {
            s = ForGetPost(JSON.toJSONString(bean));
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Builds BaseUrl + Method + query and adds no "?" of its own. Login pairs come first, each
     * followed by "&". The bean's own sorted pairs follow, skipping any entry whose text contains
     * "requestUrl". Example, logged out, bean {a:"x y", b:"2"}: the pairs sort to ["a=x+y",
     * "b=2"], and the result is BaseUrl + Method + "a=x+y&b=2".
     */
    private static String ForGetUrl(String Method, String Params) throws Exception {
        String[] arrays = getSortKeyValues(Params);
        StringBuilder builder = new StringBuilder();
        if (getInstance().isLogin()) {//追加用户信息
            String[] login = getSortKeyValues(getInstance().getUserInfo());
            for (String str : login) {
                builder.append(str + "&");
            }
        }
        for (String str : arrays) {
            if (!str.contains("requestUrl")) {
                builder.append(str);
                if (arrays.length > 0) {
                    // Compares by reference with the last array element, so "&" is left out only
                    // after the final pair.
                    if (str != arrays[arrays.length - 1]) {
                        builder.append("&");
                    }
                }
            }
        }
        String path = ApiUrl.BaseUrl + Method + builder;
        return path;
    }

    private static final Map<String,String> ForGetPost(String Params)throws Exception{
        return getSortKeyValuesPost(Params);
    }

    /**
     * Whole "key=value" strings, with the value URL-encoded, are sorted, so the order is by key and
     * then by value. An empty JSON object yields an empty array.
     */
    private static String[] getSortKeyValues(String params) throws Exception {
        JSONObject jsonObject = new JSONObject(params);
        Iterator<String> it = jsonObject.keys();
        ArrayList<String> keyValues = new ArrayList<>();
        while (it.hasNext()) {
            String key = it.next();
            keyValues.add(key + "=" + URLEncoder.encode(jsonObject.getString(key), "UTF-8"));
        }
        String[] arrays = new String[keyValues.size()];
        for (int i = 0; i < keyValues.size(); i++) {
            arrays[i] = keyValues.get(i);
        }
        Arrays.sort(arrays);
        return arrays;
    }

    /**
     * Unlike getSortKeyValues, values stay raw (not URL-encoded) and the HashMap keeps no order;
     * JSONObject keys are unique, so no entry is overwritten.
     */
    private static Map<String,String> getSortKeyValuesPost(String params)throws Exception{
        JSONObject jsonObject = new JSONObject(params);
        Iterator<String> it = jsonObject.keys();
        Map<String,String> hashMaps=new HashMap<String, String>();
        while (it.hasNext()) {
            String key = it.next();
            hashMaps.put(key,jsonObject.getString(key));
        }
        return hashMaps;
    }

    // 自定义toast
    public void toast(String string) {
        Toasty.info(app, string, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * 自定义toast
     *
     * @param string 内容
     * @param type   类型 error success warning normal info
     */
    public void toast(String string, String type) {
        // Matches by suffix, so any type ending in one of the names selects it (for example
        // "myerror" shows an error toast); a type matching none shows nothing, and a null type
        // throws NullPointerException.
        if (type.endsWith(ToastType.error)) {
            Toasty.error(app, string, Toast.LENGTH_SHORT, true).show();
        } else if (type.endsWith(ToastType.success)) {
            Toasty.success(app, string, Toast.LENGTH_SHORT, true).show();
        } else if (type.endsWith(ToastType.warning)) {
            Toasty.warning(app, string, Toast.LENGTH_SHORT, true).show();
        } else if (type.endsWith(ToastType.normal)) {
            // The normal style is called without the duration and icon arguments, so Toasty's
            // defaults apply.
            Toasty.normal(app, string).show();
        } else if (type.endsWith(ToastType.info)) {
            Toasty.info(app, string, Toast.LENGTH_SHORT, true).show();
        }
    }

    /**
     * toast类型
     *
     */
    public static class ToastType {
        public static String error = "error";
        public static String success = "success";
        public static String warning = "warning";
        public static String normal = "normal";
        public static String info = "info";
    }

    /**
     * Writes under the same cache key that getLoginInfo, isLogin and getUserInfo read, so saving
     * here is what makes isLogin true.
     */
    public void saveLoginInfo(Object loginInResponse){
        CacheData.saveObject(loginInResponse, "LoginInResponse");
    }

    public LoginInResponse getLoginInfo(){
        return (LoginInResponse) CacheData.readObject("LoginInResponse");
    }

    /**
     * Returns "" when logged out. Otherwise returns the Gson JSON of five identity fields from the
     * cached login data; Gson drops null fields by default, so missing values never reach the
     * query built in ForGetUrl.
     */
    public String getUserInfo(){
        String userinfo="";
        if(isLogin()){
            LoginInResponse responseLoginIn = (LoginInResponse) CacheData.readObject("LoginInResponse");
            LoginUserInfoResponse loginUserInfoResponse=new LoginUserInfoResponse();
            loginUserInfoResponse.userid=responseLoginIn.data.userid;
            loginUserInfoResponse.username=responseLoginIn.data.username;
            loginUserInfoResponse.truename=responseLoginIn.data.truename;
            loginUserInfoResponse.unitid=responseLoginIn.data.unitid;
            loginUserInfoResponse.unitname=responseLoginIn.data.unitname;
            Gson g = new Gson();
            userinfo=g.toJson(loginUserInfoResponse);
        }
        return userinfo;
    }

    public boolean isLogin(){
        // Logged in means the cached object exists and its toString has at least three characters;
        // CacheData is read twice to check this.
        return CacheData.readObject("LoginInResponse") != null && CacheData.readObject("LoginInResponse").toString().length() >= 3;
    }

    public static final class Key {
        public static final String KEY_DATA = "com.dorrevex.bbt.KEY_DATA";
        public static final String KEY_TYPE = "com.dorrevex.bbt.KEY_TYPE";
        public static final String KEY_ID = "com.dorrevex.bbt.KEY_ID";
        public static final String KEY_ATTACH = "com.dorrevex.bbt.KEY_ATTACH";
        public static final String KEY_STATE = "com.dorrevex.bbt.KEY_STATE";
        public static final String KEY_ACTION_NOTICE_CLICK = "com.dorrevex.bbt.KEY_ACTION_NOTICE_CLICK";
    }

}
