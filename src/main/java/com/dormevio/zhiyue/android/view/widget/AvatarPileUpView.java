/*
 * Shows a horizontal row of round avatars. setAvatars copies the given URLs and calls
 * refreshAvatars, which rebuilds every child from that copy; the image loader fills each one.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of some users in a row, each partly over the one before.
 */
public class AvatarPileUpView extends LinearLayout {

    static final int AVATAR_DP = 24;
    static final int OVERLAP_DP = 8;

    /**
     * The view's own copy, so changes to the caller's list show only after setAvatars is called
     * again.
     */
    private final List<String> avatars = new ArrayList<String>();

    public AvatarPileUpView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AvatarPileUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAvatars(List<String> avatars) {
        this.avatars.clear();
        if (avatars != null) {
            this.avatars.addAll(avatars);
        }
        refreshAvatars();
    }

    /**
     * Shows the avatars anew.
     */
    public void refreshAvatars() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Converted from dp: at density 2.0, 24 dp gives 48 px, and the overlap is 16 px.
        int size = (int) (AVATAR_DP * density);
        for (int i = 0; i < avatars.size(); i++) {
            RoundImageView avatar = new RoundImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                // A negative margin pulls each avatar after the first over its left neighbour.
                params.leftMargin = -(int) (OVERLAP_DP * density);
            }
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderHolder.getInstance().displayAvatar(avatars.get(i), avatar);
            addView(avatar, params);
        }
    }
}
