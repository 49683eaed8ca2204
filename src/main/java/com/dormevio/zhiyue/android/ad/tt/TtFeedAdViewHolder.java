/*
 * Binds one pooled feed ad to a reused list row that has three alternative layouts: small image,
 * large image and a group of up to three images. The constructor looks up every view once. setData
 * hides all three layouts, shows the one matching the ad's image mode and sizes its images from
 * the screen width. It then registers the whole row with the SDK for clicks, and rows with any
 * other image mode hide the container.
 */
package com.dormevio.zhiyue.android.ad.tt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TtFeedAdViewHolder extends ListAdapter.FeedItemHolder {
    private View itemView;
    private Activity activity;

    private final View containerView;
    private final View moreLayout;
    private final View largeLayout;
    private final View smallLayout;

    private TextView moreTitle;
    private TextView moreDesc;
    private ImageView moreImageOne;
    private ImageView moreImageTwo;
    private ImageView moreImageThree;
    private final View moreImages;

    private TextView largeTitle;
    private TextView largeDesc;
    private ImageView largeImage;

    private TextView smallTitle;
    private TextView smallDesc;
    private ImageView smallImage;

    /**
     * itemView must contain the container and all three layouts with their child ids; otherwise
     * the chained findViewById calls fail with a null pointer.
     */
    public TtFeedAdViewHolder(View itemView, Activity activity) {
        this.itemView = itemView;
        this.activity = activity;
        containerView = this.itemView.findViewById(R.id.ll_itai_container);

        moreLayout = this.itemView.findViewById(R.id.ll_itai_more);
        moreTitle = moreLayout.findViewById(R.id.tv_itai_more_title);
        moreDesc = moreLayout.findViewById(R.id.tv_itai_more_desc);
        moreImageOne = moreLayout.findViewById(R.id.iv_itai_more_one);
        moreImageTwo = moreLayout.findViewById(R.id.iv_itai_more_two);
        moreImageThree = moreLayout.findViewById(R.id.iv_itai_more_three);
        moreImages = moreLayout.findViewById(R.id.ll_itai_more_images);

        largeLayout = this.itemView.findViewById(R.id.ll_itai_large);
        largeTitle = largeLayout.findViewById(R.id.tv_itai_large_title);
        largeDesc = largeLayout.findViewById(R.id.tv_itai_large_desc);
        largeImage = largeLayout.findViewById(R.id.iv_itai_large);


        smallLayout = this.itemView.findViewById(R.id.ll_itai_small);
        smallTitle = smallLayout.findViewById(R.id.tv_itai_small_title);
        smallDesc = smallLayout.findViewById(R.id.tv_itai_small_desc);
        smallImage = smallLayout.findViewById(R.id.iv_itai_small);
    }

    /**
     * Returns without touching any view when the item or its ad is null, so a reused row keeps
     * whatever it showed before.
     */
    public void setData(MixFeedItemBvo feedItemBvo) {
        if (feedItemBvo == null) return;
        TTFeedAd nativeAd = feedItemBvo.getTtFeedAd();
        if (nativeAd == null) return;
        nativeAd.getAdLogo();
        String titles = nativeAd.getTitle();
        String descs = nativeAd.getDescription();
        TTImage icon = nativeAd.getIcon();
        int imageMode = nativeAd.getImageMode();

        // The row is recycled, so every layout is hidden first and only the one for the current
        // mode is shown again.
        moreLayout.setVisibility(View.GONE);
        smallLayout.setVisibility(View.GONE);
        largeLayout.setVisibility(View.GONE);

        // Horizontal margin in pixels, subtracted on both sides to get the usable row width for
        // sizing images.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        if (imageMode == TTAdConstant.IMAGE_MODE_SMALL_IMG) {//小图
            containerView.setVisibility(View.VISIBLE);
            smallLayout.setVisibility(View.VISIBLE);
            // Small mode shows the ad icon rather than an entry from the image list, so it relies
            // on getIcon returning non-null.
            ImageLoaderHolder.getInstance().displayImage(icon.getImageUrl(), smallImage, ImageLoaderHolder.getDefaultOptions());
            smallDesc.setText(StringUtils.isNotBlank(descs) ? descs : "");
            smallTitle.setText(StringUtils.isNotBlank(titles) ? titles : "");
        } else if (imageMode == TTAdConstant.IMAGE_MODE_LARGE_IMG) { //大图
            containerView.setVisibility(View.VISIBLE);
            largeLayout.setVisibility(View.VISIBLE);
            // Placeholder shown until the loader replaces it.
            largeImage.setImageResource(R.drawable.image_loading_square);

            largeDesc.setText(StringUtils.isNotBlank(descs) ? descs : "");
            largeTitle.setText(StringUtils.isNotBlank(titles) ? titles : "");
            List<TTImage> imageList = nativeAd.getImageList();
            if (imageList != null && imageList.size() > 0 && imageList.get(0) != null) {
                TTImage ttImage = imageList.get(0);
                String imageUrl = ttImage.getImageUrl();
                int height = ttImage.getHeight();
                int width = ttImage.getWidth();

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) largeImage.getLayoutParams();
                // Height keeps the image's aspect ratio across the usable width. With a screen
                // width of 1080, a margin of 30 and a 640 by 320 image, the height is 1020 * 0.5 =
                // 510.
                layoutParams.height = (int) ((DisplayUtils.width - margin * 2) * (height * 1.0 / width));
                ImageLoaderHolder.getInstance().displayImage(imageUrl, largeImage, ImageLoaderHolder.getDefaultOptions());
            } else {
                ImageLoaderHolder.getInstance().displayImage(icon.getImageUrl(), largeImage, ImageLoaderHolder.getDefaultOptions());
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) largeImage.getLayoutParams();
                // Without a usable image list, the icon is shown in a box half as tall as the
                // usable width, for example 510 for a row 1020 wide.
                layoutParams.height = (DisplayUtils.width - margin * 2) / 2;
            }
        } else if (imageMode == TTAdConstant.IMAGE_MODE_GROUP_IMG) {//组图
            containerView.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            moreDesc.setText(StringUtils.isNotBlank(descs) ? descs : "");
            moreTitle.setText(StringUtils.isNotBlank(titles) ? titles : "");
            List<TTImage> imageList = nativeAd.getImageList();
            // All three thumbnails start INVISIBLE rather than GONE, so missing images keep their
            // slot and the present ones stay in place.
            moreImageOne.setVisibility(View.INVISIBLE);
            moreImageTwo.setVisibility(View.INVISIBLE);
            moreImageThree.setVisibility(View.INVISIBLE);
            // With no images at all, the whole image row is removed.
            if (imageList == null || imageList.size() == 0) {
                moreImages.setVisibility(View.GONE);
            } else {
                moreImages.setVisibility(View.VISIBLE);
                if (imageList.size() > 0) {
                    TTImage ttImage = imageList.get(0);
                    if (ttImage != null) {
                        ImageLoaderHolder.getInstance().displayImage(ttImage.getImageUrl(), moreImageOne, ImageLoaderHolder.getDefaultOptions());
                        moreImageOne.setVisibility(View.VISIBLE);
                    }
                }
                if (imageList.size() > 1) {
                    TTImage ttImage = imageList.get(1);
                    if (ttImage != null) {
                        ImageLoaderHolder.getInstance().displayImage(ttImage.getImageUrl(), moreImageTwo, ImageLoaderHolder.getDefaultOptions());
                        moreImageTwo.setVisibility(View.VISIBLE);
                    }
                }
                if (imageList.size() > 2) {
                    TTImage ttImage = imageList.get(2);
                    if (ttImage != null) {
                        ImageLoaderHolder.getInstance().displayImage(ttImage.getImageUrl(), moreImageThree, ImageLoaderHolder.getDefaultOptions());
                        moreImageThree.setVisibility(View.VISIBLE);
                    }
                }
                // The usable width minus a 10dp gap is split into three square thumbnails. At
                // width 1080, margin 30 and a density where 10dp is 30px, 1080 - 60 - 30 = 990
                // gives 330 by 330.
                int all = DisplayUtils.width - margin * 2 - DisplayUtils.dip2px(activity, 10.0F);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) moreImageOne.getLayoutParams();
                layoutParams1.width = all / 3;
                layoutParams1.height = all / 3;

                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) moreImageTwo.getLayoutParams();
                layoutParams2.width = all / 3;
                layoutParams2.height = all / 3;

                LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) moreImageThree.getLayoutParams();
                layoutParams3.width = all / 3;
                layoutParams3.height = all / 3;
            }

        } else {
            // Unknown image modes leave the row empty, but the row is still registered for
            // interaction below.
            containerView.setVisibility(View.GONE);
        }

        List<View> creatives = new ArrayList<>();
        // The whole row is passed as both the click view list and the creative click view list,
        // and this holder is given to the interaction listener.
        creatives.add(itemView);
        nativeAd.registerViewForInteraction((ViewGroup) itemView, creatives, creatives, new TtAdInteractionListener(this));
        // Download-type ads are also given the hosting activity for their download flow.
        if (nativeAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            nativeAd.setActivityForDownloadApp(activity);
        }

    }
}
