package com.dormevio.zhiyue.android.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard.
 */
public class ClipboardHelper {

    private final ClipboardManager clipboard;

    public ClipboardHelper(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copyToClipboard(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
