/*
 * Fills a topic row from a TopicListBean through the holder kept in the row's tag. It loads the
 * portrait, colours the first match of the current search text in the title, shows or hides the
 * title row and type icon depending on whether their data is blank, sets the description and both
 * count labels, and attaches a click listener that hands the chosen topic back to the caller.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class TopicItemBinder implements ListAdapter.ItemBinder {
    final SubjectSearchActivity activity;

    TopicItemBinder(SubjectSearchActivity activity) {
        this.activity = activity;
    }

    // 填充模板
    @Override
    public void bind(View view, Object itemData, ListAdapter.FeedPosition position) {
        if (itemData != null) {
            TopicListBean topicListBean = (TopicListBean) itemData;
            if (topicListBean != null) {
                // The view's tag must already hold a holder of this type, or this cast fails.
                SubjectSearchActivity.SearchResultHolder holder = (SubjectSearchActivity.SearchResultHolder) view.getTag();
                // 头像
                ImageLoaderHolder.getInstance().displayImage(topicListBean.getImageId(), holder.portraitView, ImageLoaderHolder.getDefaultOptions());
                // 标签
                if (StringUtils.isNotBlank(topicListBean.getTitle())) {
                    // The search text is trimmed before matching, so surrounding spaces never
                    // prevent a match.
                    String item = activity.searchEdit.getText().toString().trim();
                    String title = topicListBean.getTitle();
                    if (StringUtils.isNotBlank(item)) {
                        if (title.indexOf(item) != -1) {
                            // Only the first occurrence is coloured. For title "campus food" and
                            // search "food", start is 7 and end is 11, so characters 7 to 10 take
                            // the colour.
                            int start_position = title.indexOf(item);
                            int end_position = item.length() + start_position;
                            SpannableStringBuilder builder = new SpannableStringBuilder(title);
                            ForegroundColorSpan color = new ForegroundColorSpan(activity.getActivity()
                                    .getResources().getColor(R.color.iOS7_d__district));
                            // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the match
                            // pick up the colour, while text inserted before it stays plain.
                            builder.setSpan(color, start_position, end_position, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            holder.titleText.setText(builder);
                        } else {
                            holder.titleText.setText(title);
                        }
                    } else {
                        holder.titleText.setText(title);
                    }
                    // The title row is shown only when there is a title and hidden otherwise.
                    holder.titleLayout.setVisibility(View.VISIBLE);
                } else {
                    // The text is cleared as well as hidden so a reused row keeps no title from an
                    // earlier topic.
                    holder.titleText.setText("");
                    holder.titleLayout.setVisibility(View.GONE);
                }
                // 话题类型图
                if (StringUtils
                        .isNotBlank(topicListBean.getTypeIconId())) {
                    ImageLoaderHolder.getInstance().displayIcon(topicListBean.getTypeIconId(), holder.typeIconView);
                    holder.typeIconView.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the icon when its id is blank stops a reused row from showing an
                    // earlier topic's icon.
                    holder.typeIconView.setVisibility(View.GONE);
                }
                // 描述
                if (StringUtils.isNotBlank(topicListBean.getContent())) {
                    // A blank description clears the text view.
                    holder.descText.setText(topicListBean.getContent());
                } else {
                    holder.descText.setText("");
                }
                // 参与人数
                holder.joinCountText.setText(topicListBean.getActionCount() + "人参与");
                // 动态数
                holder.dynamicCountText.setText(topicListBean.getDynamicCount() + "条动态");

                // A new listener is attached on every bind, so a click always carries the bean and
                // holder of the row's current topic.
                view.setOnClickListener(new TopicItemClickListener(this, holder, topicListBean));
                view.setTag(holder);
            }

        }
    }
}
