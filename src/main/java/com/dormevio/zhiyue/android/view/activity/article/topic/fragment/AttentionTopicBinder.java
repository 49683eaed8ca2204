/*
 * Fills one followed-topic row from a TopicListBean using the holder kept in the row's tag, then
 * attaches a click listener that opens the topic and records the click.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.view.View;

import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class AttentionTopicBinder implements ListAdapter.ItemBinder<TopicListBean>{

    final AttentionTopicFragment fragment;
    AttentionTopicBinder(AttentionTopicFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void bind(View view, final TopicListBean data, final ListAdapter.FeedPosition itemPosition) {
        AttentionTopicFragment.AttentionItemHolder itemHolder = (AttentionTopicFragment.AttentionItemHolder) view.getTag();
        // A row without a holder or without data is left untouched and gets no click listener.
        if (itemHolder == null || data == null) {
            return;
        }

        ImageLoaderHolder.getInstance().display(data.getImageId(), itemHolder.avatar);
        String subjectTitle = data.getTitle();
        // Concatenating with an empty string shows a null title as the text "null" instead of
        // passing null to setText.
        itemHolder.title.setText("" + subjectTitle);
        itemHolder.desc.setText(data.getContent());
        // Counts get a suffix, e.g. 12 is shown as "12人参与".
        itemHolder.joinCount.setText(data.getActionCount() + "人参与");
        itemHolder.dynamicCount.setText(data.getDynamicCount() + "条动态");

        itemHolder.titleLayout.setVisibility(View.VISIBLE);

        // A new listener is attached on every bind, so a click uses the bean and position of the
        // latest bind.
        view.setOnClickListener(new FollowTopicClickListener(this, data, itemPosition));
    }
}
