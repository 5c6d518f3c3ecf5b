// Stand-in for the old PictureSelector's com.yalantis.ucrop.entity.LocalMedia: one picked or taken
// image, handed back as a file path. This stand-in neither compresses nor crops, so the path is the
// file to use.
package com.yalantis.ucrop.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String mPath;
    private String mCompressPath;
    private String mCutPath;
    private boolean mCompressed;
    private boolean mCut;

    public LocalMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public String getCutPath() {
        return mCutPath;
    }

    public boolean isCompressed() {
        return mCompressed;
    }

    public boolean isCut() {
        return mCut;
    }
}
