/*
 * Login answer parsed from JSON; it and its nested Data are both Serializable so the whole object
 * can be written out.
 */
package com.dorrevex.bbt.responsebean;

import java.io.Serializable;

/**
 * Login answer; the whole object is cached (CacheData) as the logged-in user.
 */
public class LoginInResponse implements Serializable {

    /**
     * A fixed version id lets a cached object read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public String code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {

        private static final long serialVersionUID = 1L;

        public String userid;
        public String username;
        public String truename;
        public String unitid;
        public String unitname;
        public String unitpname;
        public String phone;
    }
}
