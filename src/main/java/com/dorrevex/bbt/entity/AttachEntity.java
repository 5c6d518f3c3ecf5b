package com.dorrevex.bbt.entity;

import java.io.Serializable;

/**
 * A file to download: travels as a Serializable Intent extra.
 */
public class AttachEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String path;
}
