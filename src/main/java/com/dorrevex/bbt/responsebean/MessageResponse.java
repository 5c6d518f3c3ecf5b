package com.dorrevex.bbt.responsebean;

import java.io.Serializable;

/**
 * A push message as the message tab keeps it: id is the report's gzxh, isread turns true when
 * the row is opened. The list is cached (CacheUtils), so this is Serializable.
 */
public class MessageResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String text;
    public boolean isread;
}
