// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils): the entry point that hands out
// request builders.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    /** A builder for a multipart/form-data POST. */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
