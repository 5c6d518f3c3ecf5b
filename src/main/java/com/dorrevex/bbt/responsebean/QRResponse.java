package com.dorrevex.bbt.responsebean;

/**
 * A device's QR code: a = device id, b = device type, c = model, d = warranty.
 */
public class QRResponse {

    public String a;
    public String b;
    public String c;
    public String d;
}
