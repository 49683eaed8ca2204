package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * Dialogs that offer a list of choices.
 */
public class DialogUtils {

    /**
     * A dialog with a title over the items; a tap on an item tells the listener its index. It is
     * not shown yet.
     */
    public static Dialog createListDialog(Activity activity, LayoutInflater inflater, String title, CharSequence[] items,
                                          DialogInterface.OnClickListener listener,
                                          DialogInterface.OnCancelListener cancelListener) {
        // The dialog can be cancelled by back or an outside tap, which calls cancelListener; a tap
        // on an item closes it.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, listener)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
