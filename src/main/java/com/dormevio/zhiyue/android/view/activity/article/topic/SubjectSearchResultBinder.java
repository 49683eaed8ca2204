/*
 * Fills one recycled row of the subject search list from a TopicListBean, reading the row's views
 * from the SearchResultHolder stored in the view tag. It loads the cover image and type icon, and
 * sets the title, description, participant count and post count. It then attaches a fresh
 * SubjectSearchResultClickListener so that a tap returns this row's subject.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

/**
 * data binder for subject search results
 */
class SubjectSearchResultBinder implements ListAdapter.ItemBinder {
    final SubjectSearchActivity activity;

    SubjectSearchResultBinder(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bind(View view, Object rawItem, ListAdapter.FeedPosition position) {
        // A null item leaves the row unchanged.
        if (rawItem == null) {
            return;
        }
        // 专题
        TopicListBean bean = (TopicListBean) rawItem;
        if (bean == null) {
            return;
        }
        // The holder must already be set as the view's tag; the cast throws for a row whose tag is
        // not a SearchResultHolder.
        SubjectSearchActivity.SearchResultHolder tag = (SubjectSearchActivity.SearchResultHolder) view.getTag();
        // Blank fields clear the previous content of a recycled view.
        ImageLoaderHolder.getImageLoader().displayImage(bean.getImageId(), tag.portraitView, ImageLoaderHolder.getDefaultOptions());
        if (StringUtils.isNotBlank(bean.getTitle())) {
            tag.titleText.setText(bean.getTitle());
            tag.titleLayout.setVisibility(View.VISIBLE);
        } else {
            tag.titleText.setText("");
            tag.titleLayout.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(bean.getTypeIconId())) {
            ImageLoaderHolder.getImageLoader().displayIcon(bean.getTypeIconId(), tag.typeIconView);
            tag.typeIconView.setVisibility(View.VISIBLE);
        } else {
            tag.typeIconView.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(bean.getContent())) {
            tag.descText.setText(bean.getContent());
        } else {
            tag.descText.setText("");
        }
        // The counts get fixed suffixes: an action count of 3 shows as "3人参与" and a dynamic count
        // of 5 as "5条动态".
        tag.joinCountText.setText(bean.getActionCount() + "人参与");
        tag.dynamicCountText.setText(bean.getDynamicCount() + "条动态");
        // A new listener on each bind keeps the click tied to the bean now shown, not the one the
        // view held before it was recycled.
        view.setOnClickListener(new SubjectSearchResultClickListener(this, tag, bean));
        view.setTag(tag);
    }
}
