/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric does not have:
 * it indexes the image files on external storage into an SQLite table of MediaStore.Images
 * columns and answers query, insert, update and delete on it with their selections. The start and
 * the tests register it with Robolectric.setupContentProvider(MediaProvider.class, "media").
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The index lives in an in-memory database rebuilt by scanning the files whenever the
        // provider is created, unlike the device's provider, which keeps its database on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER,"
                + " date_modified INTEGER, _size INTEGER)");
        // the root that holds the public folders (Robolectric keeps it apart from getExternalStorageDirectory)
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile());
        return true;
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isDirectory()) {
                scan(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, file.getAbsolutePath());
                values.put(Media.DATE_MODIFIED, file.lastModified() / 1000);
                values.put(Media.DATE_ADDED, file.lastModified() / 1000);
                insert(Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        String byId = "_id = " + Long.parseLong(last);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every URI reaches the one images table, a trailing number only narrowing to that _id,
        // whereas the device's provider routes by volume and media type.
        Cursor cursor = db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(Media.DATA));
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (!values.containsKey(Media.DISPLAY_NAME)) {
            values.put(Media.DISPLAY_NAME, file.getName());
        }
        if (!values.containsKey(Media.MIME_TYPE)) {
            values.put(Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        values.put(Media.BUCKET_ID, String.valueOf(file.getParent().toLowerCase(Locale.ROOT).hashCode()));
        values.put(Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(Media.SIZE, file.length());
        long id = db.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = db.update("images", values, where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = db.delete("images", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }
}
