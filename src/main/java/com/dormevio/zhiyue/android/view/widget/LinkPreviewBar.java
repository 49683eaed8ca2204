package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;

/**
 * The card of a link in a post being written: the page's title (or how its parsing went), its
 * picture and its kind, in the bar that the screen hands in.
 */
public class LinkPreviewBar {

    final Activity activity;
    final ViewGroup bar;
    final TextView titleView;
    final ImageView picView;
    String url;
    String linkType;

    public LinkPreviewBar(Activity activity, ViewGroup bar) {
        this.activity = activity;
        this.bar = bar;
        this.titleView = (TextView) bar.findViewById(R.id.tv_aps_link_title);
        this.picView = (ImageView) bar.findViewById(R.id.iv_aps_link_pic);
    }

    /**
     * The title shown on the card and the link it opens (null while the link is being parsed or
     * when it failed).
     */
    public void setInfo(String title, String url) {
        // url stays null while the link is parsing or after parsing fails, and getUrl then gives
        // null.
        this.url = url;
        titleView.setText(title);
    }

    /**
     * The page's picture; none hides it.
     */
    public void setPic(String image) {
        // A blank or null image hides the view, so an earlier picture is not shown.
        if (StringUtils.isBlank(image)) {
            picView.setVisibility(View.GONE);
        } else {
            // The view is made visible again, since an earlier call may have hidden it.
            picView.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getInstance().displayImage(image, picView);
        }
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getUrl() {
        return url;
    }
}
