package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;

/**
 * A user's verification mark (the "V" icon); it keeps the link that explains it.
 */
public class VImageView extends ImageView {

    String link;

    public VImageView(Context context) {
        super(context);
    }

    public VImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the icon (hidden without one).
     */
    public void setData(String icon, String link) {
        // The link is kept even when the icon is hidden.
        this.link = link;
        // A null or empty icon hides the view, so a reused view shows no stale mark.
        if (icon == null || icon.length() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            ImageLoaderHolder.getInstance().displayIcon(icon, this);
        }
    }

    public String getLink() {
        return link;
    }
}
