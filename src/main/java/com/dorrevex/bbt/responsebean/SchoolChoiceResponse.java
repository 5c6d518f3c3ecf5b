/*
 * Server answer listing one district's schools, each as an id and a name, under data.xxlist.
 */
package com.dorrevex.bbt.responsebean;

import java.util.List;

/**
 * The schools of one district.
 */
public class SchoolChoiceResponse {

    public String code;
    public String msg;
    public Data data;

    public static class Data {
        public List<School> xxlist;
    }

    public static class School {
        public String xxid;
        public String xxmc;
    }
}
