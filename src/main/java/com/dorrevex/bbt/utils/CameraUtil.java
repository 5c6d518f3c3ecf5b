/*
 * Opens the picture library's gallery picker or camera and turns what the user picks into File
 * objects for a listener. Every entry point stores its listener in one static field and passes the
 * shared resultCallback, so if calls overlap only the most recent caller is notified. The context
 * must be an Activity because it is cast before launching.
 */
package com.dorrevex.bbt.utils;

import android.app.Activity;
import android.content.Context;

import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraUtil {
    /**
     * Default options for the overloads without a FunctionOptions argument; compression is on and
     * cropping is off.
     */
    private static FunctionOptions config = new FunctionOptions.Builder()
            .setType(1)
            .setCompress(true)
            .setCompressFlag(1)
            .setEnableCrop(false)
            .setCropMode(11)
            .setEnablePreview(true)
            .setCheckNumMode(true)
            .create();
    private static OnPhotoSelectorListener selectListener;
    /**
     * Both callbacks choose each file's path by the same priority: the compressed path if
     * compression ran, else the cropped path, else the original path.
     */
    private static PictureConfig.OnSelectResultCallback resultCallback = new PictureConfig.OnSelectResultCallback() {
        @Override
        public void onSelectSuccess(List<LocalMedia> resultList) {
            List<File> pathsFiles = new ArrayList<>();
            for (LocalMedia media : resultList) {
                String path = "";
                if (media.isCompressed()) {
                    path = media.getCompressPath();
                } else {
                    if (media.isCut()) {
                        path = media.getCutPath();
                    } else {
                        path = media.getPath();
                    }
                }
                pathsFiles.add(new File(path));
            }
            // If the caller passed a null listener, the built list is discarded.
            if (selectListener != null)
                selectListener.onCompletedCompressPhoto(pathsFiles);
        }

        @Override
        public void onSelectSuccess(LocalMedia localMedia) {
            List<File> pathsFiles = new ArrayList<>();
            String path = "";
            if (localMedia.isCompressed()) {
                path = localMedia.getCompressPath();
            } else {
                if (localMedia.isCut()) {
                    path = localMedia.getCutPath();
                } else {
                    path = localMedia.getPath();
                }
            }
            pathsFiles.add(new File(path));
            if (selectListener != null)
                selectListener.onCompletedCompressPhoto(pathsFiles);
        }
    };

    public static void openPhoto(Context context, OnPhotoSelectorListener listener) {
        selectListener = listener;
        PictureConfig.getInstance().init(config).openPhoto((Activity) context, resultCallback);
    }

    /**
     * Same as openPhoto above, but the library is initialised with the caller's options instead of
     * the default config.
     */
    public static void openPhoto(Context context, FunctionOptions config, OnPhotoSelectorListener listener) {
        selectListener = listener;
        PictureConfig.getInstance().init(config).openPhoto((Activity) context, resultCallback);
    }

    public static void startOpenCamera(Context context, OnPhotoSelectorListener listener) {
        selectListener = listener;
        // Launches the camera instead of the gallery; results come back through the same
        // resultCallback.
        PictureConfig.getInstance().init(config).startOpenCamera((Activity) context, resultCallback);
    }

    public static void startOpenCamera(Context context, FunctionOptions config, OnPhotoSelectorListener listener) {
        selectListener = listener;
        PictureConfig.getInstance().init(config).startOpenCamera((Activity) context, resultCallback);
    }

    public interface OnPhotoSelectorListener {
        void onCompletedCompressPhoto(List<File> files);

        void onCompressFailure(Throwable e);
    }
}
