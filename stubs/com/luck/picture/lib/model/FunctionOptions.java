// Stand-in for the old PictureSelector's com.luck.picture.lib.model.FunctionOptions: the picker's
// options, made with its Builder. This stand-in keeps them but picks one image without compressing
// or cropping whatever they say.
package com.luck.picture.lib.model;

public class FunctionOptions {
    private int mType;
    private boolean mCompress;
    private int mCompressFlag;
    private boolean mEnableCrop;
    private int mCropMode;
    private boolean mEnablePreview;
    private boolean mCheckNumMode;

    private FunctionOptions() {
    }

    public static class Builder {
        private final FunctionOptions mOptions = new FunctionOptions();

        public Builder setType(int type) {
            mOptions.mType = type;
            return this;
        }

        public Builder setCompress(boolean compress) {
            mOptions.mCompress = compress;
            return this;
        }

        public Builder setCompressFlag(int compressFlag) {
            mOptions.mCompressFlag = compressFlag;
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            mOptions.mEnableCrop = enableCrop;
            return this;
        }

        public Builder setCropMode(int cropMode) {
            mOptions.mCropMode = cropMode;
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            mOptions.mEnablePreview = enablePreview;
            return this;
        }

        public Builder setCheckNumMode(boolean checkNumMode) {
            mOptions.mCheckNumMode = checkNumMode;
            return this;
        }

        public FunctionOptions create() {
            FunctionOptions options = new FunctionOptions();
            options.mType = mOptions.mType;
            options.mCompress = mOptions.mCompress;
            options.mCompressFlag = mOptions.mCompressFlag;
            options.mEnableCrop = mOptions.mEnableCrop;
            options.mCropMode = mOptions.mCropMode;
            options.mEnablePreview = mOptions.mEnablePreview;
            options.mCheckNumMode = mOptions.mCheckNumMode;
            return options;
        }
    }
}
