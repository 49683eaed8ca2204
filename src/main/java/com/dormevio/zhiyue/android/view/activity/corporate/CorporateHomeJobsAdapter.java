/*
 * Shows a list of mixed feed items as job rows in a list view. getView reuses a recycled row when
 * its tag holds a ViewHolder and otherwise inflates a new one. It takes an ArticleBvo from the
 * item, fills the title, summary, date and at most one preview picture, and sets a row click
 * listener. setData replaces the contents of the shared list and then calls notifyDataSetChanged,
 * which this class overrides.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import java.util.List;

public class CorporateHomeJobsAdapter extends BaseAdapter {

    /**
     * Stored by reference from the constructor, so setData clears and refills the caller's own
     * list. A null list makes getCount return 0 and getItem return null.
     */
    List<MixFeedItemBvo> data;
    Activity activity;

    /**
     * Built once from the activity and reused for every row inflation.
     */
    private final LayoutInflater inflater;

    public CorporateHomeJobsAdapter(Activity activity, List<MixFeedItemBvo> data) {
        this.activity = activity;
        this.data = data;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (data != null) {
            // Positions come from getCount, so they fall in 0..size-1. An out-of-range index
            // throws, following the List contract.
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int pos) {
        // The id is simply the position, so ids change whenever setData reorders or replaces the
        // items.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder = null;
        // Any exception while binding, including a null title or data list, is caught and logged
        // below. The row is then returned in whatever state it had reached.
        try {
            // A recycled view whose tag is missing or is not a ViewHolder is not reused, and a
            // fresh row is inflated instead.
            if (rowView == null || rowView.getTag() == null
                    || !(rowView.getTag() instanceof ViewHolder)) {
                rowView = inflater.inflate(R.layout.layout_corporate_home_job_item, null);

                holder = new ViewHolder();

                holder.titleView = (TextView) rowView.findViewById(R.id.item_iv_job_name);
                holder.summaryView = (TextView) rowView.findViewById(R.id.item_iv_job_desc);
                holder.dateView = (TextView) rowView.findViewById(R.id.item_iv_job_date);
                holder.picContainer = (FrameLayout) rowView.findViewById(R.id.item_fl_job_pic_container);
                holder.picView = (RoundImageView) rowView.findViewById(R.id.item_iv_job_pic);
                holder.videoIcon = (ImageView) rowView.findViewById(R.id.item_iv_job_video);

                // Caching the holder in the tag lets later calls skip the findViewById lookups for
                // a reused row.
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            MixFeedItemBvo itemBvo = data.get(position);
            // The item is marked with its position and a profile origin before binding, so these
            // values travel with it into the click listener created below.
            itemBvo.setPostion(position);
            itemBvo.setFrom("profile");
            itemBvo.isFromProfile = true;
            if (itemBvo == null) {
                return rowView;
            }

            // Only article and subjectArticle items yield an ArticleBvo. Other types get an
            // emptied row with no click listener.
            ArticleBvo articleBvo = null;
            if (StringUtils.equals(itemBvo.getType(), "article")) {
                if (itemBvo.getArticle() != null) {
                    articleBvo = itemBvo.getArticle();
                }
            }

            if (StringUtils.equals(itemBvo.getType(), "subjectArticle")) {
                if (itemBvo.getSubject() != null) {
                    articleBvo = itemBvo.getSubject().getArticleBvo();
                }
            }

            if (articleBvo != null) {
                // getTitle is assumed non-null here. An empty title hides the view rather than
                // leaving an empty line.
                if (articleBvo.getTitle().length() > 0) {
                    holder.titleView.setText(articleBvo.getTitle());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                holder.summaryView.setText(articleBvo.getSummary());
                // Article time is multiplied by 1000 before formatting, taking seconds to
                // milliseconds. For example, 1500000000 becomes 1500000000000.
                holder.dateView.setText(DateUtils.formatDate(articleBvo.getArticleTime() * 1000L));

                // Every picture view is hidden first so a recycled row does not keep the previous
                // item's image. Only one of the branches below turns them back on.
                holder.picContainer.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);

                List<VideoBvo> videos = articleBvo.getVideos();
                // A first video takes precedence over image ids. If that video has an empty image
                // URL, no picture is shown at all, because the else-if stops the image ids from
                // being consulted.
                if (videos != null && videos.size() > 0 && videos.get(0) != null) {
                    String imageUrl = videos.get(0).getImage();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        holder.picContainer.setVisibility(View.VISIBLE);
                        holder.videoIcon.setVisibility(View.VISIBLE);
                        holder.picView.setVisibility(View.VISIBLE);

                        ImageLoaderHolder.getImageLoader().displayImage(imageUrl, holder.picView, ImageLoaderHolder.getDefaultOptions());
                    }
                } else if (StringUtils.isNotBlank(articleBvo.getImageId())
                        || (articleBvo.getImageIds() != null && articleBvo.getImageIds()
                        .size() > 0)) {
                    // Static-image case: the container and picture are shown but the video icon
                    // stays hidden.
                    holder.picContainer.setVisibility(View.VISIBLE);
                    holder.videoIcon.setVisibility(View.GONE);
                    holder.picView.setVisibility(View.VISIBLE);

                    String imageId;
                    // A non-blank single image id wins over the list. For example, an imageId of
                    // "a" with imageIds ["b"] loads "a".
                    if (StringUtils.isNotBlank(articleBvo.getImageId())) {
                        imageId = articleBvo.getImageId();
                    } else if (articleBvo.getImageIds() != null
                            && articleBvo.getImageIds().size() > 0) {
                        imageId = articleBvo.getImageIds().get(0);
                    } else {
                        imageId = null;
                    }
                    ImageLoaderHolder.getImageLoader().displayImage(imageId, holder.picView, ImageLoaderHolder.getDefaultOptions());
                }

                boolean deleted = articleBvo.isDeleted();
                String itemId = articleBvo.getItemId();
                // The listener captures this adapter, the item, its deleted flag and its item id
                // at bind time.
                rowView.setOnClickListener(new ViewOriginalClickListener(this, itemBvo, deleted, itemId));
            } else {
                // Non-article items, or article items whose article is missing, clear every field
                // and drop the click listener so a reused row shows nothing stale.
                holder.titleView.setVisibility(View.GONE);
                holder.summaryView.setText("");
                holder.dateView.setText("");
                holder.picContainer.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                holder.videoIcon.setVisibility(View.GONE);
                rowView.setOnClickListener(null);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("CorporateHomeJobsAdapter", " getView error :", e);
        }
        return rowView;
    }

    public void setData(List<MixFeedItemBvo> articleBvos) {
        if (articleBvos != null) {
            data.clear();
            data.addAll(articleBvos);
            notifyDataSetChanged();
        }
    }


    /**
     * Holds the six child views of one inflated row and is stored in that row's tag.
     */
    public class ViewHolder {
        TextView titleView;
        TextView summaryView;
        TextView dateView;
        FrameLayout picContainer;
        RoundImageView picView;
        ImageView videoIcon;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every data change, including setData, calls JZVideoPlayer.releaseAllVideos() before the normal notify.
        JZVideoPlayer.releaseAllVideos();
        super.notifyDataSetChanged();
    }

}
