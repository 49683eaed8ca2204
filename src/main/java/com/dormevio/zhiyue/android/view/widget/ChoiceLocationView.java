package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * Where a post is written from: the place that the location found (setLocation), shown with the
 * post unless the user taps it away; a tap shows it again. Location type -1 is "not shown".
 */
public class ChoiceLocationView extends LinearLayout implements View.OnClickListener {

    private final TextView textView;
    private String address;
    private String lbs;
    /**
     * The type is -1 until setLocation, and getLocationType also reports -1 while the place is
     * hidden.
     */
    private int locationType = -1;
    private boolean hidden;

    public ChoiceLocationView(Context context) {
        this(context, null);
    }

    public ChoiceLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setText(R.string.location_hidden);
        addView(textView);
        setOnClickListener(this);
    }

    /**
     * The place found (its name), its type and its "latitude,longitude".
     */
    public void setLocation(String address, int locationType, String lbs) {
        this.address = address;
        this.locationType = locationType;
        this.lbs = lbs;
        // The hidden flag is kept, so a new place found while hidden stays hidden.
        show();
    }

    @Override
    public void onClick(View v) {
        // With no place there is nothing to show, so a tap changes nothing.
        if (StringUtils.isNotBlank(address)) {
            hidden = !hidden;
            show();
        }
    }

    private void show() {
        textView.setText(hidden || StringUtils.isBlank(address) ? getContext().getString(R.string.location_hidden) : address);
    }

    /**
     * The place shown with the post, or "" when none is.
     */
    public String getText() {
        // A null address gives "", so this never returns null.
        return hidden || address == null ? "" : address;
    }

    public String getAddress() {
        return getText();
    }

    public String getLbs() {
        // Unlike getText, this returns lbs as stored, null included, when the place is not hidden.
        return hidden ? "" : lbs;
    }

    public int getLocationType() {
        return hidden ? -1 : locationType;
    }

    /**
     * The view starts no screen of its own, so no result is its.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
