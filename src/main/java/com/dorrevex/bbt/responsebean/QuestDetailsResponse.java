package com.dorrevex.bbt.responsebean;

import java.util.List;

/**
 * One repair record: the record itself (f), its devices, its photos and its child records.
 */
public class QuestDetailsResponse {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public F f;
        public List<DeviceInfo> devicelist;
        public List<FileList> filelist;
        public List<ChildInfo> zdlist;
    }

    /**
     * The record; fdxh is set only on a child record.
     */
    public static class F {
        public String fdxh;
        public String cgzlx;
        public String gzbx;
        public String zt;
        public String czt;
        public String fdzt;
        public String yj;
        public String ywbm;
        public String ccwxgcs;
        public String wxgcslxdh;
        public String swxsj;
        public String zjyy;
        public String csjgzlx;
        public String xjjl;
        public String wxsm;
        public String tdsm;
        public String zdflag;
        public String ssbsj;
        public String sqrsj;
        public String sslsj;
        public String spgsj;
    }

    public static class DeviceInfo {
        public String name;
        public String ggxh;
        public String bzq;
    }

    /**
     * filePath is relative to the base address (see MyUtils.changeAddBaseUrl).
     */
    public static class FileList {
        public String filePath;
    }

    public static class ChildInfo {
        public String wxdw;
        public String pdsj;
        public String pdms;
        public String wxgcsmc;
        public String ztmc;
        public String gzxh;
    }
}
