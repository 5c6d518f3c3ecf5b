// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostFormBuilder: collects the url, form
// fields and files of a multipart/form-data POST; several files may share one part name.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder {
    private String mUrl;
    private int mId;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final List<RequestCall.FileInput> mFiles = new ArrayList<RequestCall.FileInput>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /** The id handed back to the callback. */
    public PostFormBuilder id(int id) {
        mId = id;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new RequestCall.FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        return new RequestCall(mUrl, mId, mParams, mFiles);
    }
}
