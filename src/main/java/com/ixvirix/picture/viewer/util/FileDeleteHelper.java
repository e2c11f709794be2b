/*
 * Removes a picture from both the media store and the disk, and copies a file into the app's save
 * folder and registers it with the media store. delete drops the media-store rows whose DATA
 * column equals the path before it removes the file. saveToAlbum registers the picture only after
 * the copy succeeds, and returns quietly on an IOException.
 */
package com.ixvirix.picture.viewer.util;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.ixvirix.picture.viewer.App;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 删除图片文件及其媒体库记录，保存图片到相册
 */
public class FileDeleteHelper {

    public static void delete(Activity activity, String path) {
        if (path == null) {
            return;
        }
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
        FileUtils.deleteFile(path);
    }

    public static void saveToAlbum(Activity activity, File file, String name) {
        File target = new File(App.getContext().getSavePicturesPath(), name);
        try {
            // When the source file already is the target, nothing is copied and only the
            // media-store record is added.
            if (!target.getAbsolutePath().equals(file.getAbsolutePath())) {
                Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The MediaStore date columns take seconds, so the millisecond clock is divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // The test is case-sensitive: "a.png" becomes image/png, but "a.PNG" and every other name
        // become image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, now);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
