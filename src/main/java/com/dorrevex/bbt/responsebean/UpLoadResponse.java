/*
 * Status-only answer to an upload: code and msg, nothing else.
 */
package com.dorrevex.bbt.responsebean;

public class UpLoadResponse {

    public String code;
    public String msg;
}
