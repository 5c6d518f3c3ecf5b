/*
 * Binds the relative Url_LoginIn path to a LoginInResponse type reference, and carries the
 * clienttype, password and username strings.
 */
package com.dorrevex.bbt.requestbean;

import com.alibaba.fastjson.TypeReference;
import com.dorrevex.bbt.network.ApiUrl;
import com.dorrevex.bbt.network.BaseBeanRequest;
import com.dorrevex.bbt.responsebean.LoginInResponse;

public class LoginInRequest extends BaseBeanRequest<LoginInResponse> {


    public String clienttype;

    public String password;

    public String username;

    @Override
    public String getRequestUrl() {
        return ApiUrl.Url_LoginIn;
    }

    @Override
    public TypeReference<LoginInResponse> myTypeReference() {
        // Subclassing TypeReference anonymously is what keeps LoginInResponse available to
        // fastjson despite erasure.
        return new TypeReference<LoginInResponse>() {
        };
    }
}
