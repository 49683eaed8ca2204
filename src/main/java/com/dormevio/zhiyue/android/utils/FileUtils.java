/*
 * Moves bytes between files, streams and bitmaps: the reads and copies stream through copy with an
 * 8 KB buffer, text is encoded and decoded as UTF-8, and deletes and sizes recurse through
 * directories. Every stream these methods open is closed in a finally block, so an exception still
 * releases the file.
 */
package com.dormevio.zhiyue.android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: text in UTF-8, bitmaps as JPEG, folder sizes and filtered deletes.
 */
public class FileUtils {

    public static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole file is buffered before decoding, so a multi-byte character split across
            // two reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeText(String text, File file) throws IOException {
        File parent = file.getParentFile();
        // Missing parent folders are made first; if that fails, opening the stream below throws.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90 of 100; this format keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    public static void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        saveBitmap(bitmap, file);
    }

    public static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            // The output is opened inside the input's try, so a failure to open it still closes
            // the input.
            OutputStream out = new FileOutputStream(to);
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static boolean deleteFile(File file) throws IOException {
        // A null or missing file gives false without throwing.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // Children go first because File.delete removes only an empty directory; a null list
            // leaves the directory's delete to fail.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * Deletes the children of dir that the filter accepts (a directory with all it holds); dir
     * itself stays.
     */
    public static void deleteFiltered(File dir, FileFilter filter) throws IOException {
        File[] children = dir.listFiles(filter);
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A false result counts as failure only while the child still exists, so a file
            // removed meanwhile is passed over.
            if (!deleteFile(child) && child.exists()) {
                throw new IOException("cannot delete " + child.getPath());
            }
        }
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Directories add only the lengths of what they hold, never their own entry.
                size += child.isDirectory() ? getFolderSize(child) : child.length();
            }
        }
        return size;
    }

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read gives -1 only at the end of the stream, and n may be less than the buffer, so just
        // n bytes are written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
