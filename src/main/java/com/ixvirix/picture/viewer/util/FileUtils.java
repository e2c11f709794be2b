/*
 * Small file helpers for creating folders, reading and formatting sizes, deleting files, sharing a
 * picture with other apps and choosing a path from a picker result.
 */
package com.ixvirix.picture.viewer.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtils {

    public static void createPathIfAbsent(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static long getFileSize(File file) {
        // A missing file gives a size of 0.
        return file.exists() ? file.length() : 0;
    }

    public static String convertFileSize(long size) {
        // The thresholds step by 1024. For example, 1023 gives "1023 B", 1536 gives "1.5 KB" and
        // 3145728 gives "3.0 MB". Locale.CHINA keeps '.' as the decimal mark.
        if (size >= 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1f MB", size / 1024f / 1024f);
        } else if (size >= 1024) {
            return String.format(Locale.CHINA, "%.1f KB", size / 1024f);
        }
        return size + " B";
    }

    /**
     * 分享图片，通过媒体库的Uri交给其他应用
     */
    public static void shareFile(Context context, String path) {
        // A file Uri is the fallback when the media store has no row for this path. Otherwise the
        // row's _ID becomes a content Uri that the receiving app reads through the granted read
        // permission.
        Uri uri = Uri.fromFile(new File(path));
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static boolean deleteFile(String path) {
        // A null path, a missing file or a failed delete all give false.
        return path != null && new File(path).delete();
    }

    /**
     * 相册选中图片的文件路径
     */
    public static String getGalleryMediaPath(LocalMedia media) {
        // Prefers the real path when the picker filled it in, and otherwise uses the media's own
        // path.
        return TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
    }
}
