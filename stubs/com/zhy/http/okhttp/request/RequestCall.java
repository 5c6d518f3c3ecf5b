// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: the built request; execute()
// sends it over OkHttp 3 on OkHttp's threads and delivers the callback's result on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestCall {
    private final String mUrl;
    private final int mId;
    private final Map<String, String> mParams;
    private final List<FileInput> mFiles;
    private Call mCall;

    public RequestCall(String url, int id, Map<String, String> params, List<FileInput> files) {
        mUrl = url;
        mId = id;
        mParams = new LinkedHashMap<String, String>(params);
        mFiles = new ArrayList<FileInput>(files);
    }

    /**
     * Sends the request asynchronously. A non-2xx status, a network failure or a failure of
     * parseNetworkResponse gives onError; otherwise onResponse gets the parsed value. Both run on
     * the main thread.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        Request request;
        try {
            request = new Request.Builder().url(mUrl).post(buildBody()).build();
        } catch (final RuntimeException e) {
            // A bad url or an unreadable part: reported like a failed call.
            utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, e, mId);
                    }
                }
            });
            return;
        }
        mCall = utils.getOkHttpClient().newCall(request);
        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, new IOException("request failed, response code is "
                                + response.code()), callback);
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, mId);
                    utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, mId);
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    private <T> void deliverError(final Call call, final Exception e, final Callback<T> callback) {
        if (callback == null) {
            return;
        }
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, mId);
            }
        });
    }

    private RequestBody buildBody() {
        if (mParams.isEmpty() && mFiles.isEmpty()) {
            // A multipart body needs at least one part.
            return new FormBody.Builder().build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            builder.addPart(disposition("form-data; name=" + quote(entry.getKey())), partOf(value));
        }
        for (FileInput input : mFiles) {
            MediaType type = MediaType.parse(guessMimeType(input.mFilename));
            builder.addPart(disposition("form-data; name=" + quote(input.mName)
                    + "; filename=" + quote(input.mFilename)), RequestBody.create(type, input.mFile));
        }
        return builder.build();
    }

    /** Built by hand so that a non-ASCII name is sent as UTF-8 instead of refused. */
    private static Headers disposition(String value) {
        return new Headers.Builder().addUnsafeNonAscii("Content-Disposition", value).build();
    }

    private static RequestBody partOf(String value) {
        return RequestBody.create(null, value.getBytes(Charset.forName("UTF-8")));
    }

    private static String guessMimeType(String filename) {
        String type = null;
        if (filename != null) {
            try {
                type = URLConnection.getFileNameMap().getContentTypeFor(filename);
            } catch (RuntimeException e) {
                type = null;
            }
        }
        return type == null ? "application/octet-stream" : type;
    }

    private static String quote(String value) {
        StringBuilder sb = new StringBuilder("\"");
        String text = value == null ? "" : value;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                sb.append("%0A");
            } else if (c == '\r') {
                sb.append("%0D");
            } else if (c == '"') {
                sb.append("%22");
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** One file part: its part name, the file name sent and the file. */
    public static class FileInput {
        final String mName;
        final String mFilename;
        final File mFile;

        public FileInput(String name, String filename, File file) {
            mName = name;
            mFilename = filename;
            mFile = file;
        }
    }
}
