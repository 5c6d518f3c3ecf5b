package com.dorrevex.bbt.responsebean;

import java.util.List;

/**
 * Start of a report: the reserved report id (gzxh), whether the user is a repair engineer
 * (isWxgcs "1"), the fault types and the districts.
 */
public class UpLoadIdResponse {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public String gzxh;
        public String isWxgcs;
        public List<Gzlx> gzlx;
        public List<Xq> xqlist;
    }

    public static class Gzlx {
        public String name;
        public String dm;
    }

    public static class Xq {
        public String xqid;
        public String xqmc;
    }
}
