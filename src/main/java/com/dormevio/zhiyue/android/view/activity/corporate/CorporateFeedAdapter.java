/*
 * List adapter for the corporate home page that puts a fixed header row at position 0 and one feed
 * row per MixFeedItemBvo after it. getItemViewType maps each item's type string to a view type.
 * createItemView inflates a matching layout and stores a BaseItemView binder as the view's tag.
 * getView reuses a recycled view only when that tag matches the type, and marks every bound item
 * as coming from the profile page before binding it. setData refills the list in place and
 * refreshes through notifyDataSetChanged.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.jzvd.JZVideoPlayer;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.feed.AgreeCommentItemView;
import com.dormevio.zhiyue.android.feed.AgreeItemView;
import com.dormevio.zhiyue.android.feed.BaseItemView;
import com.dormevio.zhiyue.android.feed.CommentItemView;
import com.dormevio.zhiyue.android.feed.ItemViewBinder;
import com.dormevio.zhiyue.android.feed.PostItemView;
import com.dormevio.zhiyue.android.feed.TopicItemView;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.List;

public class CorporateFeedAdapter extends BaseAdapter {
  VoCorporateProfile profile;
  Context context;
  List<MixFeedItemBvo> data;
  private final CorporateHomeHeaderView headerView;
  private final LayoutInflater inflater;

  public CorporateFeedAdapter(Context context2, List<MixFeedItemBvo> list, CorporateHomeHeaderView corporateHomeHeaderView, VoCorporateProfile voCorporateProfile) {
    this.context = context2;
    this.data = list;
    this.profile = voCorporateProfile;
    this.inflater = LayoutInflater.from(context2);
    this.headerView = corporateHomeHeaderView;
  }

  /**
   * The count is one more than the list size so the header always occupies row 0; with a null list
   * only the header is counted.
   */
  @Override
  public int getCount() {
    if (this.data != null) {
      return this.data.size() + 1;
    }
    return 1;
  }

  @Override
  public Object getItem(int position) {
    if (this.data != null) {
      return this.data.get(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    return (long) position;
  }

  /**
   * Row 0 is the header, type 0. For any other row the item at position - 1 decides, so position 3
   * reads data.get(2). A null item or an unknown type string yields -1, which createItemView turns
   * into the invalid layout.
   */
  @Override
  public int getItemViewType(int position) {
    int itemViewType = -1;
    if (position == 0) {
      return 0;
    }
    String type = this.data.get(position - 1) == null ? null : this.data.get(position - 1).getType();
    if (StringUtils.equals(type, "article")) {
      return 1;
    }
    if (StringUtils.equals(type, "comment")) {
      return 2;
    }
    if (StringUtils.equals(type, "agree")) {
      itemViewType = 4;
    } else if (StringUtils.equals(type, "subjectArticle")) {
      itemViewType = 3;
    } else if (StringUtils.equals(type, "agreeComment")) {
      itemViewType = 5;
    }
    return itemViewType;
  }

  @Override
  public int getViewTypeCount() {
    return 7;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    int itemViewType = getItemViewType(i);
    if (itemViewType == 0) {
      view = this.headerView.getHeaderView();
    } else {
      // A recycled view is kept only when its tag is a binder of the right class; a null tag,
      // which the invalid layout always has, forces a fresh inflate.
      if (view == null || view.getTag() == null || !isViewTypeMatch(view.getTag(), itemViewType)) {
        view = createItemView(itemViewType);
      }
      ItemViewBinder binder = (ItemViewBinder) view.getTag();
      // The invalid layout carries no binder, so such rows are shown without binding.
      if (binder != null) {
        MixFeedItemBvo mixFeedItemBvo = this.data.get(i - 1);
        // The position written to the item is its index in data, one less than the row position.
        mixFeedItemBvo.setPostion(i - 1);
        mixFeedItemBvo.setFrom("profile");
        mixFeedItemBvo.isFromProfile = true;
        binder.prepare(this.context, null);
        binder.bind(this.context, mixFeedItemBvo, null);
      }
    }
    return view;
  }

  private View createItemView(int type) {
    View view;
    BaseItemView itemView = null;
    switch (type) {
      case -1:
        view = this.inflater.inflate(R.layout.feed_item_invalid, null);
        break;
      case 1:
        view = this.inflater.inflate(R.layout.layout_item_list_posts, null);
        itemView = new PostItemView(view);
        break;
      case 2:
        view = this.inflater.inflate(R.layout.layout_item_list_comment, null);
        itemView = new CommentItemView(view);
        break;
      case 3:
        view = this.inflater.inflate(R.layout.layout_item_list_subject, null);
        itemView = new TopicItemView(view);
        break;
      case 4:
        view = this.inflater.inflate(R.layout.layout_item_list_comment, null);
        itemView = new AgreeItemView(view);
        break;
      case 5:
        view = this.inflater.inflate(R.layout.layout_item_list_comment, null);
        itemView = new AgreeCommentItemView(view);
        break;
      default:
        view = null;
        break;
    }
    // The tag set here is what getView later reads as the ItemViewBinder and what isViewTypeMatch
    // checks.
    view.setTag(itemView);
    return view;
  }

  private boolean isViewTypeMatch(Object tag, int type) {
    return (type == 1 && (tag instanceof PostItemView)) || ((type == 4 && (tag instanceof AgreeItemView)) || ((type == 2 && (tag instanceof CommentItemView)) || ((type == 3 && (tag instanceof TopicItemView)) || (type == 5 && (tag instanceof AgreeCommentItemView)))));
  }

  /**
   * A null argument is ignored. Otherwise the adapter's own list is cleared and refilled rather
   * than replaced, so data keeps referring to the same list object.
   */
  public void setData(List<MixFeedItemBvo> data2) {
    if (data2 != null) {
      this.data.clear();
      this.data.addAll(data2);
      notifyDataSetChanged();
    }
  }

  @Override // android.widget.BaseAdapter
  public void notifyDataSetChanged() {
    // Every refresh, including the one from setData, calls JZVideoPlayer.releaseAllVideos() before the rows
    // rebind.
    JZVideoPlayer.releaseAllVideos();
    super.notifyDataSetChanged();
  }
}
