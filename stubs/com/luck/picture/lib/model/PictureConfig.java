// Stand-in for the old PictureSelector's com.luck.picture.lib.model.PictureConfig: opens the
// system's image picker or camera through PictureRequestActivity and holds the callback that gets
// the image back as a file.
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureRequestActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

public class PictureConfig {
    private static PictureConfig sInstance;
    /** Held statically: PictureRequestActivity reads it when the system returns the image. */
    private static OnSelectResultCallback sResultCallback;

    private PictureConfig() {
    }

    public static synchronized PictureConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PictureConfig();
        }
        return sInstance;
    }

    /** The options change nothing here (see FunctionOptions). */
    public PictureConfig init(FunctionOptions options) {
        return this;
    }

    /** Lets the user pick an image; the result comes to onSelectSuccess(List). */
    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        start(activity, callback, PictureRequestActivity.MODE_ALBUM);
    }

    /** Lets the user take a photo; the result comes to onSelectSuccess(LocalMedia). */
    public void startOpenCamera(Activity activity, OnSelectResultCallback callback) {
        start(activity, callback, PictureRequestActivity.MODE_CAMERA);
    }

    /** The callback of the last openPhoto / startOpenCamera. */
    public static OnSelectResultCallback getResultCallback() {
        return sResultCallback;
    }

    private static void start(Activity activity, OnSelectResultCallback callback, int mode) {
        sResultCallback = callback;
        Intent intent = new Intent(activity, PictureRequestActivity.class);
        intent.putExtra(PictureRequestActivity.EXTRA_MODE, mode);
        activity.startActivity(intent);
    }

    public interface OnSelectResultCallback {
        /** The images picked from the album. */
        void onSelectSuccess(List<LocalMedia> resultList);

        /** The photo taken with the camera. */
        void onSelectSuccess(LocalMedia media);
    }
}
