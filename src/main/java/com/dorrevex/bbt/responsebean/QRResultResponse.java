/*
 * Server answer for a scanned device: a status code and message plus a Data record whose field
 * names match the JSON keys.
 */
package com.dorrevex.bbt.responsebean;

/**
 * The record of a scanned device.
 */
public class QRResultResponse {

    public String code;
    public String msg;
    public Data data;

    /**
     * Every value is a String, counts and price included.
     */
    public static class Data {
        public String addtime;
        public String dw;
        public String fjnum;
        public String fjnumall;
        public String ggxh;
        public String name;
        public String num;
        public String ordernum;
        public String price;
        public String tmlb;
        public String xmmc;
        public String ywjssj;
        public String zbq;
    }
}
