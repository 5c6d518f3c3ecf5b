/*
 * Pairs an endpoint path with the fastjson type its reply parses into.
 */
package com.dorrevex.bbt.network;

import com.alibaba.fastjson.TypeReference;

public abstract class BaseBeanRequest<T> {

    public abstract String getRequestUrl();

    public abstract TypeReference<T> myTypeReference();
}
