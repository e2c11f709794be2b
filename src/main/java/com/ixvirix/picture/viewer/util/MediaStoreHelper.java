/*
 * Loads the device's images from the media store into albums, keeps the latest album list in a
 * shared static field, and reads and writes the EXIF data of pictures. loadAlbums fills that field
 * on a worker thread. writeExif and removePicture then change the same lists in place, so a screen
 * holding the list from getAlbums or from the callback sees those edits. getPictureInfo fills a
 * Picture from its file and builds the title and description rows that a screen lists.
 */
package com.ixvirix.picture.viewer.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.ixvirix.picture.viewer.entity.Album;
import com.ixvirix.picture.viewer.entity.Picture;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 读取媒体库中的相簿和图片，读写图片的EXIF
 */
public class MediaStoreHelper {
    /**
     * loadAlbums replaces this list as a whole. It starts empty, so writeExif and removePicture
     * find nothing to update until the first load has finished.
     */
    private static volatile ArrayList<Album> albums = new ArrayList<>();

    public interface AlbumsCallback {
        void onAlbumsLoaded(ArrayList<Album> albums);
    }

    /**
     * Pairs the filled Picture with its rows, where each row is a map with the keys "title" and
     * "des".
     */
    public static class PictureInfo {
        public final Picture picture;
        public final ArrayList<HashMap<String, String>> info;

        PictureInfo(Picture picture, ArrayList<HashMap<String, String>> info) {
            this.picture = picture;
            this.info = info;
        }
    }

    /**
     * 在子线程读取媒体库中的图片，按相簿分组（新的在前），结果交给callback
     */
    public static void loadAlbums(final Context context, final AlbumsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A LinkedHashMap keeps the buckets in the order they are first seen. Because the
                // rows arrive newest first, the albums end up ordered by their most recent
                // picture.
                LinkedHashMap<String, ArrayList<Picture>> buckets = new LinkedHashMap<>();
                String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                    // A null cursor yields no albums.
                    while (cursor != null && cursor.moveToNext()) {
                        // The column indexes follow the projection: 0 is DATA (the path), 1 is
                        // DISPLAY_NAME and 2 is BUCKET_DISPLAY_NAME.
                        String bucket = cursor.getString(2);
                        if (!buckets.containsKey(bucket)) {
                            buckets.put(bucket, new ArrayList<Picture>());
                        }
                        buckets.get(bucket).add(new Picture(cursor.getString(1), cursor.getString(0)));
                    }
                }
                ArrayList<Album> list = new ArrayList<>();
                for (String bucket : buckets.keySet()) {
                    list.add(new Album(bucket, buckets.get(bucket)));
                }
                // The field is set before the callback runs, so getAlbums inside the callback
                // already returns this list. The callback runs on this worker thread, not on the
                // main thread.
                albums = list;
                callback.onAlbumsLoaded(list);
            }
        }).start();
    }

    public static ArrayList<Album> getAlbums() {
        return albums;
    }

    /**
     * Flattens the albums in their order, and keeps each album's own order of pictures.
     */
    public static ArrayList<Picture> getAllPictures(ArrayList<Album> albums) {
        ArrayList<Picture> pictures = new ArrayList<>();
        for (Album album : albums) {
            pictures.addAll(album.getPictures());
        }
        return pictures;
    }

    public static HashMap<String, String> createInfoItem(String title, String des) {
        HashMap<String, String> item = new HashMap<>();
        item.put("title", title);
        item.put("des", des);
        return item;
    }

    /**
     * 读取图片文件和EXIF信息
     */
    public static PictureInfo getPictureInfo(Picture picture) {
        File file = new File(picture.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight give the size without loading the
        // pixels. A missing file skips the decode, and the size row then shows the unset values.
        options.inJustDecodeBounds = true;
        if (file.exists()) {
            BitmapFactory.decodeFile(file.getPath(), options);
        }
        // The fields are cleared first, so a file without EXIF, or a read that throws, leaves
        // empty strings rather than values from an earlier call.
        picture.setDate("");
        picture.setMake("");
        picture.setModel("");
        picture.setLatitude("");
        picture.setLongitude("");
        try {
            ExifInterface exif = new ExifInterface(file.getPath());
            picture.setDate(valueOf(exif.getAttribute(ExifInterface.TAG_DATETIME)));
            picture.setMake(valueOf(exif.getAttribute(ExifInterface.TAG_MAKE)));
            picture.setModel(valueOf(exif.getAttribute(ExifInterface.TAG_MODEL)));
            // getLatLong gives null when the GPS tags are absent, and both coordinates then stay
            // empty.
            double[] latLong = exif.getLatLong();
            if (latLong != null) {
                picture.setLatitude(String.valueOf(latLong[0]));
                picture.setLongitude(String.valueOf(latLong[1]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<HashMap<String, String>> info = new ArrayList<>();
        info.add(createInfoItem("名称：", picture.getName()));
        info.add(createInfoItem("路径：", picture.getPath()));
        info.add(createInfoItem("大小：", FileUtils.convertFileSize(FileUtils.getFileSize(file))));
        // For example, a 4000 by 3000 image gives "4000×3000".
        info.add(createInfoItem("尺寸：", options.outWidth + "×" + options.outHeight));
        info.add(createInfoItem("时间：", picture.getDate()));
        info.add(createInfoItem("厂商：", picture.getMake()));
        info.add(createInfoItem("型号：", picture.getModel()));
        // Only the latitude is checked here, and a set location reads, for example, "31.2, 121.5".
        String location = TextUtils.isEmpty(picture.getLatitude()) ? ""
                : picture.getLatitude() + ", " + picture.getLongitude();
        info.add(createInfoItem("经纬度：", location));
        return new PictureInfo(picture, info);
    }

    /**
     * 写入日期、厂商、型号和位置：0 未找到图片，1 无法修改EXIF，2 保存成功
     */
    public static int savePictureExif(Context context, Picture picture) {
        return writeExif(picture, true);
    }

    /**
     * 只写入位置，返回值同 savePictureExif
     */
    public static int saveLocation(Context context, Picture picture) {
        return writeExif(picture, false);
    }

    private static int writeExif(Picture picture, boolean all) {
        // Code 0 covers both a null picture and a path with no file.
        if (picture == null || !new File(picture.getPath()).exists()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(picture.getPath());
            if (all) {
                for (String tag : new String[]{ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL,
                        ExifInterface.TAG_DATETIME_DIGITIZED}) {
                    // The same date goes into all three date tags. An empty field becomes null,
                    // which ExifInterface treats as removing the tag.
                    exif.setAttribute(tag, emptyToNull(picture.getDate()));
                }
                exif.setAttribute(ExifInterface.TAG_MAKE, emptyToNull(picture.getMake()));
                exif.setAttribute(ExifInterface.TAG_MODEL, emptyToNull(picture.getModel()));
            }
            // If either coordinate is empty, all four GPS tags are removed, so a location is
            // written only when both are set. Text that is not a number throws
            // NumberFormatException, and the method then returns 1.
            if (TextUtils.isEmpty(picture.getLatitude()) || TextUtils.isEmpty(picture.getLongitude())) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, null);
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, null);
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, null);
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, null);
            } else {
                exif.setLatLong(Double.parseDouble(picture.getLatitude()), Double.parseDouble(picture.getLongitude()));
            }
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        // After a save, each cached entry with the same path is replaced by this Picture object,
        // so the album lists show the new values.
        for (Album album : albums) {
            ArrayList<Picture> pictures = album.getPictures();
            for (int i = 0; i < pictures.size(); i++) {
                if (pictures.get(i).getPath().equals(picture.getPath())) {
                    pictures.set(i, picture);
                }
            }
        }
        return 2;
    }

    /**
     * 从相簿中移除图片，返回 [相簿列表, 图片所在相簿（相簿已空时为null）]
     */
    public static Object[] removePicture(Picture picture) {
        Album owner = null;
        for (Album album : albums) {
            for (Picture item : album.getPictures()) {
                // The loops are left right after remove, so the for-each iterator is never used on
                // the changed list.
                if (item.getPath().equals(picture.getPath())) {
                    album.getPictures().remove(item);
                    owner = album;
                    break;
                }
            }
            if (owner != null) {
                break;
            }
        }
        // An album that the removal empties is dropped from the list and reported as null. null is
        // also the result when no album held the path.
        if (owner != null && owner.getPictures().isEmpty()) {
            albums.remove(owner);
            owner = null;
        }
        return new Object[]{albums, owner};
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }
}
