package com.dorrevex.bbt.utils;

import com.dorrevex.bbt.network.ApiUrl;

public class MyUtils {

    /**
     * Turns a file path from the server (relative to the base address, no leading "/", e.g.
     * "upload/1/a.jpg") into a full URL on ApiUrl.BaseUrl.
     */
    public static String changeAddBaseUrl(String path) {
        return ApiUrl.BaseUrl + path;
    }
}
