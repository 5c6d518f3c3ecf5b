/*
 * Names the Url_yhPj endpoint, a relative path that BaseRequest.getRequestUrl would prefix with
 * ApiUrl.BaseUrl, and carries the string fields gzbh, pjzt and yj.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.DeviceRepairEvaResponse;

public class DeviceRepairEvaRequest extends BaseBeanRequest<DeviceRepairEvaResponse> {

    public String gzbh;

    public String pjzt;

    public String yj;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_yhPj;
    }

    @Override
    public TypeReference<DeviceRepairEvaResponse> myTypeReference() {
        // The anonymous subclass keeps the response type readable to fastjson at runtime.
        return new TypeReference<DeviceRepairEvaResponse>() {
        };
    }
}
