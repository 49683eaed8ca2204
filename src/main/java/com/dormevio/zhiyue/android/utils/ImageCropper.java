package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an image to the system's crop screen; the cropped image is written to the output file and
 * the activity hears of it under the request code.
 */
public class ImageCropper {

    public static void crop(Activity activity, File source, File output, int outputWidth, int outputHeight,
                            int aspectX, int aspectY, int requestCode) {
        // An implicit intent. startActivityForResult throws ActivityNotFoundException on a device
        // with no crop screen.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        // The crop screen expects this flag as the string "true".
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        // With no bitmap in the result intent, a large image stays out of it; the cropped image
        // goes to the output file.
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }
}
