package com.dorrevex.bbt.responsebean;

import java.util.List;

/**
 * One page of the user's fault reports; toalcount is the number of all of them.
 */
public class FaultListResponse {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public int toalcount;
        public List<Flist> flist;
    }

    public static class Flist {
        public String gzxh;
        public String gzlx;
        public String sbsj;
        public String gzbx;
        public String zt;
        public String ztmc;
        public String wxgcsmc;
        public String wxgcslxdh;
    }
}
