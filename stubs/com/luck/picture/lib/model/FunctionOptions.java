// Stand-in for the old PictureSelector's com.luck.picture.lib.model.FunctionOptions: the picker's
// options, made with its Builder. This stand-in picks one image without compressing or cropping,
// whatever the options say, so it keeps none of them.
package com.luck.picture.lib.model;

public class FunctionOptions {

    private FunctionOptions() {
    }

    public static class Builder {

        public Builder setType(int type) {
            return this;
        }

        public Builder setCompress(boolean compress) {
            return this;
        }

        public Builder setCompressFlag(int compressFlag) {
            return this;
        }

        public Builder setEnableCrop(boolean enableCrop) {
            return this;
        }

        public Builder setCropMode(int cropMode) {
            return this;
        }

        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public Builder setCheckNumMode(boolean checkNumMode) {
            return this;
        }

        public FunctionOptions create() {
            return new FunctionOptions();
        }
    }
}
