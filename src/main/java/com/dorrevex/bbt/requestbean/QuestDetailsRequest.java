/*
 * Links the Url_questionDetails path with QuestDetailsResponse parsing, carrying one string field,
 * gzxh.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.QuestDetailsResponse;

public class QuestDetailsRequest extends BaseBeanRequest<QuestDetailsResponse>{

    public String gzxh;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_questionDetails;
    }

    @Override
    public TypeReference<QuestDetailsResponse> myTypeReference() {
        // The empty anonymous body exists only so fastjson can read QuestDetailsResponse from the
        // superclass type.
        return new TypeReference<QuestDetailsResponse>(){
        };
    }
}
