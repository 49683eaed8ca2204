/*
 * Stores the tapped tab index on the header, then passes it to handleTagView, which looks up its
 * area type.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

class TagSelectListener implements NormalListTagView.Callback {
    final TopicHeadView head;

    TagSelectListener(TopicHeadView head) {
        this.head = head;
    }

    @Override
    public void onTagSelected(int index, String ZdsTabTypes) {
        head.selectedTabIndex = index;
        head.handleTagView(head.multiTagView, index);
    }
}
