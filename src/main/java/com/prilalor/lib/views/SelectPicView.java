/*
 * Runs a two-step image pick. showPic opens an action sheet that starts the camera or the gallery
 * for a result. onActivityResult turns that result into a Bitmap, writes it to external storage as
 * JPEG if a name is set, then reports to the ClickPic callback. The request codes link the two
 * steps. For each accepted result one callback method is called: the bitmap, an exception message,
 * or a fixed failure string.
 */
package com.prilalor.lib.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.prilalor.lib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择图片: 拍照或从相册选取，把取到的图片交给 ClickPic.getPic(Bitmap)；
 * 设了图片名时先存为 外部存储/imagesPath/imagesName (JPEG)。取不到图片时回调 getPic(String 原因)。
 * 页面须在 onActivityResult 中转交给本类的 onActivityResult。
 */
public class SelectPicView {

    /**
     * These request codes let onActivityResult pick out its own results from any others the
     * activity receives.
     */
    private static final int REQUEST_CAMERA = 0x3301;
    private static final int REQUEST_ALBUM = 0x3302;

    private final Activity activity;
    private ClickPic clickPic;
    /**
     * Folder below the external storage root; the empty default puts the file at the root.
     */
    private String imagesPath = "";
    /**
     * Null by default, and then the picked image is not written to disk.
     */
    private String imagesName;

    public SelectPicView(Activity activity) {
        this.activity = activity;
    }

    public void showPic() {
        VActionSheet.createBuilder(activity, null)
                .setOtherButtonTitles(activity.getString(R.string.views_take_photo), activity.getString(R.string.views_pick_photo))
                .setCancelableOnTouchOutside(true)
                .setListener(new VActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(VActionSheet actionSheet, int index) {
                        // Index 0 is the first title passed to setOtherButtonTitles, the
                        // take-photo entry; any other index opens the gallery.
                        if (index == 0) {
                            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                        }
                    }

                    @Override
                    public void onDismiss(VActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or an unrelated request returns without any callback.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) || resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
                // The camera intent gives no output location, so only the small thumbnail the
                // camera app puts in the "data" extra is available.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode, which ends in the
                // failure-string callback below.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap != null && imagesName != null) {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator
                        + imagesPath + File.separator + imagesName);
                // Creates the folder chain first so the output stream can open the file; an
                // existing folder is left as it is.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // Always JPEG at quality 90 out of 100, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            }
        } catch (Exception e) {
            clickPic.getPic(e.getMessage());
            return;
        }
        if (bitmap == null) {
            clickPic.getPic(activity.getString(R.string.views_pic_fail));
        } else {
            clickPic.getPic(bitmap);
        }
    }

    public void setClickPic(ClickPic clickPic) {
        this.clickPic = clickPic;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public void setImagesName(String imagesName) {
        this.imagesName = imagesName;
    }

    /**
     * An abstract class rather than an interface, so callers need override only the bitmap method;
     * the failure method does nothing by default.
     */
    public static abstract class ClickPic {
        public abstract void getPic(Bitmap bitmap);

        /**
         * 取图失败的原因
         */
        public void getPic(String ex) {
        }
    }
}
