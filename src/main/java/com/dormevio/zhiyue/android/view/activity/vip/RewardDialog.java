package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The reward of an action (experience and points), in its plainest form: a dialog with the
 * title and the two amounts.
 */
public class RewardDialog extends Dialog {

    final Object extra;

    public RewardDialog(Context context, Object extra) {
        super(context);
        this.extra = extra;
    }

    public void show(String title, String expLabel, int exp, String scoreLabel, int score) {
        setTitle(title);
        TextView text = new TextView(getContext());
        text.setText(expLabel + exp + "  " + scoreLabel + score);
        setContentView(text);
        show();
    }
}
