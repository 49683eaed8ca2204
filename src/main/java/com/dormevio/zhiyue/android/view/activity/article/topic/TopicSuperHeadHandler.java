/*
 * Fills the pinned block of the topic header from one feed item and is handed to the item's
 * typeSwitch by TopicHeadView.bind. anyHandle shows the block, adds a click handler when there is
 * link data, and sets the portrait and title from the show data. invalidTypeHandle hides the
 * block. SuperLinkClickListener reads feedItem and headView back from this handler when tapped.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.text.TextUtils;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ShowBvo;
import com.dormevio.zhiyue.android.view.commen.TypeSwitchHandler;

import java.util.Random;

class TopicSuperHeadHandler extends TypeSwitchHandler {
     final TopicHeadView headView;
     final MixFeedItemBvo feedItem;

    TopicSuperHeadHandler(TopicHeadView headView, MixFeedItemBvo feedItem) {
        this.headView = headView;
        this.feedItem = feedItem;
    }

    @Override
    public void anyHandle(ShowBvo showBean, LinkBvo linkBvo, FeedInfoBvo feedBvo) {
        super.anyHandle(showBean, linkBvo, feedBvo);

        headView.rootView.findViewById(R.id.ll_htb_fix_container).setVisibility(View.VISIBLE);
        if (linkBvo != null) {
            // Only items with link data get a click handler here.
            headView.rootView.findViewById(R.id.ll_htb_fix_container).setOnClickListener(new SuperLinkClickListener(this));
        }
        if (showBean != null) {
            String imageId = showBean.getImageId();
            // An empty image id or "0" is treated as having no picture, so a coloured placeholder
            // is used and labelled with the clip name.
            if (TextUtils.isEmpty(imageId) || TextUtils.equals("0", imageId)) {
                // nextInt(3) returns 0, 1 or 2, so exactly one of the three placeholders is set.
                int i = new Random().nextInt(3);
                if (i == 0) {
                    headView.descPortraitImage.setImageResource(R.drawable.cffce5f);
                } else if (i == 1) {
                    headView.descPortraitImage.setImageResource(R.drawable.c68b7ff);
                } else if (i == 2) {
                    headView.descPortraitImage.setImageResource(R.drawable.cff955d);
                }
                if (showBean != null) {
                    String clipName = showBean.getClipName();
                    if (!TextUtils.isEmpty(clipName)) {
                        // Keeps the first four characters; for example "ABCDEF" becomes "ABCD".
                        if (clipName.length() > 4) {
                            clipName = clipName.substring(0, 4);
                        }
                        headView.portraitText.setText(clipName);
                    }
                }
            } else {
                ImageLoaderHolder.getInstance().displayImage(showBean.getImageId(), headView.descPortraitImage);
            }
            // The title is set on both paths; without show data, the portrait and title keep what
            // they held before.
            headView.fixDescText.setText(showBean.getTitle());
        }
    }

    @Override
    public void invalidTypeHandle() {
        headView.rootView.findViewById(R.id.ll_htb_fix_container).setVisibility(View.GONE);
    }
}
