package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The soft keyboard, and the small view and intent helpers that go with input.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view still provides the window token needed to hide the
        // keyboard.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView(), activity, true);
    }

    public static void hideKeyboard(View view) {
        hideKeyboard(view, view.getContext(), true);
    }

    /**
     * clearFocus also takes the focus from the view.
     */
    public static void hideKeyboard(View view, Context context, boolean clearFocus) {
        setKeyboardShown(view, context, false);
        if (clearFocus) {
            // Focus is cleared only after the keyboard has been hidden.
            view.clearFocus();
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(View view, Context context, boolean clearFocus) {
        hideKeyboard(view, context, clearFocus);
    }

    /**
     * Shows the keyboard for the view (which takes the focus), or hides it.
     */
    public static void setKeyboardShown(View view, Context context, boolean shown) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without the input method service, the call does nothing.
        if (manager == null) {
            return;
        }
        if (shown) {
            // The view gets focus first, because the keyboard is shown for the view that has
            // focus.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // A view that is not attached has no window token, and then nothing is hidden.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setMaxLength(TextView view, int maxLength) {
        // Replaces every filter already on the view. The limit counts chars, not what the user
        // sees as characters.
        view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Drops what a recycled row's text view holds.
     */
    public static void release(TextView view) {
        if (view != null) {
            // The view then shows an empty text.
            view.setText(null);
        }
    }

    public static void openUri(Context context, String uri) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context has to be an activity. With no
        // matching app, an ActivityNotFoundException is thrown.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Opens the dialer with the number ("tel:...").
     */
    public static void dial(Context context, String uri) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
    }

    /**
     * Calls the number ("tel:...").
     */
    public static void callPhone(Context context, String uri) {
        // Needs the CALL_PHONE permission; without it, startActivity throws a SecurityException.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
    }
}
