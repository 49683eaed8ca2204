/*
 * Gzips a whole file into memory by reading it in 100-byte chunks, and returns the compressed
 * bytes. A null file returns null. On IOException the error is logged, and the bytes buffered so
 * far are returned instead of null; these may be empty.
 */
package com.dormevio.zhiyue.android.utils.http;

import com.dormevio.zhiyue.android.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

public class FileGzipper {

    public static byte[] compress(File file) {
        if (file == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(out);
            byte[] bArr = new byte[100];
            InputStream fileInputStream = new FileInputStream(file);
            int read;
            // only the bytes actually read belong to the file
            while ((read = fileInputStream.read(bArr)) != -1) {
                gZIPOutputStream.write(bArr, 0, read);
            }
            fileInputStream.close();
            // Closing the gzip stream writes its trailer into the buffer, which has to happen
            // before toByteArray to get a complete gzip stream.
            gZIPOutputStream.close();
        } catch (IOException e) {
            LogUtils.logErrorWithTrace("GZipUtil", "gzip compress error.", e);
        }
        return out.toByteArray();
    }
}
