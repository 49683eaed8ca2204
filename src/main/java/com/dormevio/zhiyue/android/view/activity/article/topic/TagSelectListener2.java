/*
 * Forwards a tag selection to the fragment, which updates its parameters from the tag view and the
 * selected index. The tag text is ignored.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

class TagSelectListener2
  implements NormalListTagView.Callback {
  final TopicListController fragment;

  TagSelectListener2(TopicListController fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTagSelected(int index, String tag) {
    fragment.setParams(fragment.tagView, index);
  }
}
