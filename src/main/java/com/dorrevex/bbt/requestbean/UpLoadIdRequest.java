/*
 * Declares no fields of its own, only the Url_UpLoadId path and a type reference for
 * UpLoadIdResponse parsing.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.UpLoadIdResponse;

public class UpLoadIdRequest extends BaseBeanRequest<UpLoadIdResponse> {



    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_UpLoadId;
    }

    @Override
    public TypeReference<UpLoadIdResponse> myTypeReference() {
        // The braces create the anonymous subclass that keeps the generic type.
        return new TypeReference<UpLoadIdResponse>() {};
    }
}
