/*
 * Generic reply envelope: a numeric status, a description text and a payload of type DATA.
 */
package com.dorrevex.bbt.network;

public class BaseBeanResponse<DATA> {
    public int		status;
    public String	desc;
    public DATA		data;
}
