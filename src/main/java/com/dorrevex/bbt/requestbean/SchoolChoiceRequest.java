/*
 * Associates the relative Url_shoolxx path with SchoolChoiceResponse, and carries a single string
 * field, xqid.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.SchoolChoiceResponse;

public class SchoolChoiceRequest extends BaseBeanRequest<SchoolChoiceResponse>  {


    public String xqid;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_shoolxx;
    }

    @Override
    public TypeReference<SchoolChoiceResponse> myTypeReference() {
        // A fresh anonymous TypeReference per call records SchoolChoiceResponse for fastjson.
        return new TypeReference<SchoolChoiceResponse>() {
        };
    }
}
