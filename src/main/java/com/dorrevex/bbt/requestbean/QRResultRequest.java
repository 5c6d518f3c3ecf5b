/*
 * Maps the Url_getWgDevice path to a QRResultResponse type reference, with a single string field
 * id.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.QRResultResponse;

public class QRResultRequest extends BaseBeanRequest<QRResultResponse> {


    public String id;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_getWgDevice;
    }

    @Override
    public TypeReference<QRResultResponse> myTypeReference() {
        // An anonymous subclass, so the generic argument survives erasure.
        return new TypeReference<QRResultResponse>() {
        };
    }
}
