/*
 * Shows one image in a plain dialog, loading it with Glide from a value stored in the fragment's
 * arguments. The two factories store either a String or an int under the same key. onCreateDialog
 * reads that key back untyped, so either kind is passed to Glide as is.
 */
package com.dorrevex.bbt.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrevex.bbt.R;

public class ImageSingleBrowseDialog extends DialogFragment {

    public static ImageSingleBrowseDialog newInstance(String path){
       ImageSingleBrowseDialog f = new ImageSingleBrowseDialog();
        Bundle data = new Bundle();
        data.putString("image.path",path);
        f.setArguments(data);
        return f;
    }

    public static ImageSingleBrowseDialog newInstance(int path){
        ImageSingleBrowseDialog f = new ImageSingleBrowseDialog();
        Bundle data = new Bundle();
        data.putInt("image.path", path);
        f.setArguments(data);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.activity_imagebrowse_single_layout);
        final ImageView mImageView = (ImageView) dialog.findViewById(R.id.gesture_imageview);
        // get returns whichever type a factory stored, a String or a boxed Integer. It is null if
        // the key is absent, and then the image view is left without a load.
        Object path = getArguments().get("image.path");
        if (path!=null){
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            // The bitmap is decoded to at most the screen's pixel size. The same drawable shows
            // while loading and on failure.
            Glide.with(ImageSingleBrowseDialog.this)
                    .load(path)
                    .asBitmap()
                    .placeholder(R.drawable.empty_picture)
                    .error(R.drawable.empty_picture)
                    .override(outMetrics.widthPixels, outMetrics.heightPixels)
                    .into(mImageView);
        }
        return dialog;
    }
}
