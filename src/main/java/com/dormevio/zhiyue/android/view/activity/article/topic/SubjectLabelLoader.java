/*
 * Builds the row of subject labels on the posting screen from a TopicAttentionMain result, acting
 * as the load callback of a query task such as HotSubjectQueryTask. Each label view gets a
 * SubjectLabelClickListener and is recorded in the activity's topicLayouts map by subject id. The
 * label area is shown only when at least one label was added, and the "more" button is wired to
 * SubjectSearchClickListener.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicAttentionMain;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.HashMap;
import java.util.List;

/**
 * load subject labels
 */
class SubjectLabelLoader implements AsyncQueryTask.AsyncLoadCallback<TopicAttentionMain> {
    final SubjectPostActivity activity;

    SubjectLabelLoader(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, TopicAttentionMain result, int totalCount) {
        showSubjectLabels(e, result, totalCount);
    }

    /**
     * @param ex         异常
     * @param subjects   结果
     */
    public void showSubjectLabels(Exception ex, TopicAttentionMain subjects, int totalCount) {
        // A finishing activity is skipped so no views are inflated into a screen that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // An error and a null result both hide the label area instead of showing a message.
        if (ex != null || subjects == null) {
            // 隐藏专题标签
            activity.topicLayout.setVisibility(View.GONE);
            return;
        }

        List<TopicListBean> subjectList = subjects.getItems();
        if (subjectList != null && subjectList.size() > 0) {
            int size = subjectList.size();
            // The map is reused when present, so entries from an earlier call are dropped before
            // new ones are recorded.
            if (activity.topicLayouts != null) {
                activity.topicLayouts.clear();
            } else {
                activity.topicLayouts = new HashMap<>(size);
            }
            for (int i = 0; i < size; i++) {
                // The cap counts list positions, not labels added. Items skipped because
                // canContribute is 0 still use up one of the first ten slots, so fifteen items
                // with three non-contributable ones among the first ten yield seven labels.
                if (i >= 10) {
                    break;
                }
                final TopicListBean bean = subjectList.get(i);
                if (bean.getCanContribute() == 0) {
                    continue;
                }

                // The view is inflated without a parent and attached later through
                // changeLineView.addView.
                View layout = activity.getActivity().getLayoutInflater().inflate(R.layout.layout_article_subject_label, null);
                LinearLayout ll_fain_subject_container = (LinearLayout) layout.findViewById(R.id.ll_fain_subject_container);
                TextView tv_fain_subject_title = (TextView) layout.findViewById(R.id.tv_fain_subject_title);
                ImageView iv_fain_subject_icon = (ImageView) layout.findViewById(R.id.iv_fain_subject_icon);

                ll_fain_subject_container.setVisibility(View.VISIBLE);
                tv_fain_subject_title.setText(bean.getTitle());
                ll_fain_subject_container.setOnClickListener(new SubjectLabelClickListener(this, bean));
                if (StringUtils.isNotBlank(bean.getTypeIconId())) {
                    ImageLoaderHolder.getImageLoader().displayIcon(bean.getTypeIconId(), iv_fain_subject_icon);
                    iv_fain_subject_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_fain_subject_icon.setVisibility(View.GONE);
                }
                // If two items share a subject id, only the later container stays in the map,
                // though both views are added.
                activity.topicLayouts.put(bean.getSubjectId(), ll_fain_subject_container);
                activity.changeLineView.addView(layout);
            }

            // The area is shown when the map has entries, which after the loop means at least one
            // item passed the canContribute check.
            if (!(activity.topicLayouts == null || activity.topicLayouts.size() <= 0)) {
                activity.topicLayout.setVisibility(View.VISIBLE);
            } else {
                activity.topicLayout.setVisibility(View.GONE);
            }

            // 查看所有专题
            activity.findViewById(R.id.tv_aps_more).setOnClickListener(new SubjectSearchClickListener(this));
        } else {
            // 隐藏专题标签
            activity.topicLayout.setVisibility(View.GONE);
        }
    }
}
