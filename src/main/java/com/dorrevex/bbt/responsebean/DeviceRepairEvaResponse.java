/*
 * Answer with only a status code and message, no data payload.
 */
package com.dorrevex.bbt.responsebean;

public class DeviceRepairEvaResponse {

    public String code;
    public String msg;
}
