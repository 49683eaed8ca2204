/*
 * Binds one top-level tag to a row by setting its name and filling the row's grid with the tag's
 * children through a TagChildAdapter, together with the parent tag id. The adapter is cached on
 * the grid as a view tag, so a recycled row reuses it instead of creating a new one on every bind.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.commen.CommentItemRenderer;

class TagSelectorItemBinder extends CommentItemRenderer<ClipTagFilterMeta> {
   final HelpTagSelectorActivity hostActivity;

   TagSelectorItemBinder(HelpTagSelectorActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void bindView(View view, ClipTagFilterMeta meta) {
      if(meta != null) {
         HelpTagSelectorActivity.TagItemHolder holder = (HelpTagSelectorActivity.TagItemHolder)view.getTag();
         holder.tagName.setText(meta.getName());
         // R.drawable.key_ico serves only as the key for the cached adapter in the grid's tags.
         HelpTagSelectorActivity.TagChildAdapter cachedAdapter = (HelpTagSelectorActivity.TagChildAdapter)holder.tagGrid.getTag(R.drawable.key_ico);
         Object adapter = cachedAdapter;
         if(cachedAdapter == null) {
            adapter = this.hostActivity.new TagChildAdapter(this.hostActivity.getActivity());
            holder.tagGrid.setTag(R.drawable.key_ico, adapter);
         }

         // The grid adapter is set on every bind, even when it was taken from the cache.
         holder.tagGrid.setAdapter((HelpTagSelectorActivity.TagChildAdapter)adapter);
         ((HelpTagSelectorActivity.TagChildAdapter)adapter).setData(meta.getChildren(), meta.getTagId());
         DisplayMetrics metrics = view.getResources().getDisplayMetrics();
         Context context = view.getContext();
         // A third of the screen width left after two 16dp margins
         float spacing = (metrics.widthPixels - DisplayUtils.dpToPx(context, 16.0F) * 2) / 3;
         // Spacing is applied only when it is below 6.6dp, so a 328px result leaves the grid's
         // spacing unchanged.
         if(spacing < DisplayUtils.dpToPx(context, 6.6F)) {
            holder.tagGrid.setHorizontalSpacing((int)spacing);
         }

         ((HelpTagSelectorActivity.TagChildAdapter)adapter).notifyDataSetChanged();
      }

   }
}
