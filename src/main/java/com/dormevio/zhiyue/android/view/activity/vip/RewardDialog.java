/*
 * Shows one alert with the title and a line built from two label and number pairs. The dismiss
 * listener is handed to the dialog, so the caller learns when it closes.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells the user what an action earned: experience and points.
 */
public class RewardDialog {

    final Activity activity;
    final DialogInterface.OnDismissListener dismissListener;

    public RewardDialog(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    public void show(String title, String expLabel, int exp, String scoreLabel, int score) {
        // For example, the labels "Exp +" and "Points +" with 5 and 10 give "Exp +5  Points +10",
        // with two spaces between the pairs; the OK button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(expLabel + exp + "  " + scoreLabel + score)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dismissListener)
                .show();
    }
}
