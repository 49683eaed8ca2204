/*
 * A content provider whose query answers any URI from two static row lists: the image rows when
 * the path contains "/images/", and the video rows otherwise. Rows go into a MatrixCursor built on
 * the caller's projection, so each row's values must match the projection's columns in order and
 * count. The lists are static, so their entries stay across tests unless a test clears them.
 * insert, update and delete change nothing.
 */
package com.dormevio.zhiyue.android.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store as the album reads it: the images (path, orientation) and videos (path,
 * duration) that a test puts in, under the "media" authority.
 */
public class FakeMediaStore extends ContentProvider {

    static final List<Object[]> images = new ArrayList<Object[]>();
    static final List<Object[]> videos = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : uri.getPath().contains("/images/") ? images : videos) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
