/*
 * Ties the Url_FaultList path to FaultListResponse parsing. The page and pageSize values are held
 * as strings, not numbers.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.FaultListResponse;

public class FaultListResquest extends BaseBeanRequest<FaultListResponse> {

    public String page;

    public String pageSize;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_FaultList;
    }

    @Override
    public TypeReference<FaultListResponse> myTypeReference() {
        // Each call builds a new anonymous TypeReference, which records FaultListResponse as its
        // generic argument.
        return new TypeReference<FaultListResponse>() {
        };
    }
}
