package com.dormevio.zhiyue.android.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard: copies a text to it, and reads the text on it.
 */
public class ClipboardHelper {

    private final Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    private ClipboardManager getManager() {
        // The manager is looked up on each call rather than kept.
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copyText(String text) {
        getManager().setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The text on the clipboard, or null when it holds none.
     */
    public String getText() {
        ClipData clip = getManager().getPrimaryClip();
        // No primary clip and a clip with no items both give null.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read. coerceToText also turns a non-text item, such as a URI,
        // into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}
