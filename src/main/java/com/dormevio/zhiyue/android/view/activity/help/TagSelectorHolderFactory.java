/*
 * List adapter for the tag selector rows. Each holder keeps the row view, its tag name label and
 * its child-tag grid, so the item binder can fill them without looking the views up again.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;

class TagSelectorHolderFactory extends ListAdapter<ClipTagFilterMeta> {
   final HelpTagSelectorActivity hostActivity;

   /**
    * hostActivity owns the holder type, while activity is the context given to the base adapter.
    */
   TagSelectorHolderFactory(HelpTagSelectorActivity hostActivity, Activity activity, int layoutId, View headerView, View footerView, ListView listView, ListAdapter.ItemBinder itemBinder) {
      super(activity, layoutId, headerView, footerView, listView, itemBinder);
      this.hostActivity = hostActivity;
   }

   @Override
   public ListAdapter.FeedItemHolder createHolder(View itemView) {
      // TagItemHolder is an inner class of the activity, so it must be created through the host
      // instance.
      HelpTagSelectorActivity.TagItemHolder holder = this.hostActivity.new TagItemHolder();
      holder.itemView = itemView;
      holder.tagName = (TextView)itemView.findViewById(R.id.tv_hutsi_tag_name);
      holder.tagGrid = (GridView)itemView.findViewById(R.id.gv_hutsi_tag);
      return holder;
   }
}
