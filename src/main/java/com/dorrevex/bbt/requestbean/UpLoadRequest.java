/*
 * Pairs the relative Url_UpLoad path with UpLoadResponse parsing, and holds twelve public string
 * fields, from deviceids to xqmc, with no defaults set.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.UpLoadResponse;

public class UpLoadRequest extends BaseBeanRequest<UpLoadResponse> {

    public String deviceids;

    public String dz;

    public String gzbx;

    public String gzlx;

    public String gzxh;

    public String gzzt;

    public String lxr;

    public String sbdw;

    public String sjhm;

    public String unitmc;

    public String xqcode;

    public String xqmc;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_UpLoad;
    }

    @Override
    public TypeReference<UpLoadResponse> myTypeReference() {
        // The anonymous subclass lets fastjson recover UpLoadResponse at runtime, and a new
        // instance is returned on every call.
        return new TypeReference<UpLoadResponse>(){
        };
    }


}
