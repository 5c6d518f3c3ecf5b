// Stand-in for the old PictureSelector's own picker screens: an invisible activity that starts the
// system's image picker (ACTION_GET_CONTENT, image/*) or camera (ACTION_IMAGE_CAPTURE, thumbnail in
// the "data" extra), stores the image as a file in the app's cache dir, hands it to the callback
// held by PictureConfig and finishes. The result never reaches the calling activity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.model.PictureConfig;
import com.yalantis.ucrop.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureRequestActivity extends Activity {
    /** Extra (int) saying what to open: MODE_ALBUM or MODE_CAMERA. */
    public static final String EXTRA_MODE = "com.luck.picture.lib.EXTRA_MODE";
    public static final int MODE_ALBUM = 1;
    public static final int MODE_CAMERA = 2;
    private static final int REQUEST_ALBUM = 0x5a1;
    private static final int REQUEST_CAMERA = 0x5a2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the system screen is open: its result still comes here.
            return;
        }
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_ALBUM);
        try {
            if (mode == MODE_CAMERA) {
                // No EXTRA_OUTPUT is passed, so the camera app returns only a small preview
                // bitmap, not a full-size photo saved to a file. The library's own camera screen,
                // by contrast, gives the full photo.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PictureConfig.OnSelectResultCallback callback = PictureConfig.getResultCallback();
        if (resultCode == RESULT_OK && data != null && callback != null) {
            try {
                if (requestCode == REQUEST_ALBUM) {
                    List<LocalMedia> result = copyPicked(data);
                    if (!result.isEmpty()) {
                        callback.onSelectSuccess(result);
                    }
                } else if (requestCode == REQUEST_CAMERA) {
                    LocalMedia media = saveThumbnail(data);
                    if (media != null) {
                        callback.onSelectSuccess(media);
                    }
                }
            } catch (IOException | SecurityException e) {
                // A failed pick just ends here, like a cancelled one.
            }
        }
        finish();
    }

    private List<LocalMedia> copyPicked(Intent data) throws IOException {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<LocalMedia>();
        for (Uri uri : uris) {
            File file = newImageFile(extensionOf(typeOf(uri)));
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            result.add(new LocalMedia(file.getAbsolutePath()));
        }
        return result;
    }

    private LocalMedia saveThumbnail(Intent data) throws IOException {
        Object extra = data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(extra instanceof Bitmap)) {
            return null;
        }
        File file = newImageFile(".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        return new LocalMedia(file.getAbsolutePath());
    }

    private File newImageFile(String extension) throws IOException {
        File dir = new File(getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", extension, dir);
    }

    private String typeOf(Uri uri) {
        try {
            return getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            // Some providers refuse to say; the stream is still copied.
            return null;
        }
    }

    private static String extensionOf(String mimeType) {
        if ("image/png".equals(mimeType)) {
            return ".png";
        } else if ("image/gif".equals(mimeType)) {
            return ".gif";
        } else if ("image/webp".equals(mimeType)) {
            return ".webp";
        }
        return ".jpg";
    }
}
