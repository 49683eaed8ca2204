package com.dormevio.zhiyue.android.utils.share;

import android.content.Context;

/**
 * A share cell of the contribution (tougao) screens, with their own icons and a caller-given
 * size.
 */
public class ContributeShareTarget extends ShareItem {
    public ContributeShareTarget(Context context, int iconRes, String text, int width, int height, int bottomMargin,
                                 int type) {
        // Adds no behaviour of its own; the icon, text, sizes, margin and type all go straight to
        // ShareItem.
        super(context, iconRes, text, width, height, bottomMargin, type);
    }
}
