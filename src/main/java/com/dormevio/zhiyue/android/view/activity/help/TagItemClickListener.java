/*
 * Handles a tap on one child tag cell and updates selection state kept on the adapter's activity.
 * In multi-select mode it toggles the tag in three parallel collections (views, tag ids and names)
 * and caps the selection at three. In single-select mode it keeps one activated tag view and its
 * tagId. Every branch that changes the selection also updates the confirm control, which is
 * enabled only while something is selected. The NBS enter and exit calls wrap the whole handler.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagItemClickListener implements View.OnClickListener {
   final HelpTagSelectorActivity.TagChildAdapter adapter;
   final HelpTagSelectorActivity.TagChildAdapter.ChildItemHolder holder;
   final ClipTagFilterMeta meta;

   TagItemClickListener(HelpTagSelectorActivity.TagChildAdapter adapter, HelpTagSelectorActivity.TagChildAdapter.ChildItemHolder holder, ClipTagFilterMeta meta) {
      this.adapter = adapter;
      this.holder = holder;
      this.meta = meta;
   }

   @Override
   public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      if (!adapter.activity.isSingleSelect) {
         // Multi-select mode: toggle this tag, at most three selected
         if (adapter.activity.selectedViews.get(view) == view) {
            this.holder.tagView.setActivated(false);
            adapter.activity.selectedTagIds.remove(this.meta.getTagId());
            adapter.activity.selectedTagNames.remove(this.meta.getName());
            adapter.activity.selectedViews.remove(view);
            // Confirm stays enabled only while at least one tag id remains selected.
            if (adapter.activity.selectedTagIds.size() == 0) {
               adapter.activity.setConfirmEnabled(false);
            } else {
               adapter.activity.setConfirmEnabled(true);
            }
         } else if (adapter.activity.selectedTagIds.size() > 2) {
            ToastUtils.showMessage(this.adapter.activity, "最多只能选三个标签");
         } else {
            this.holder.tagView.setActivated(true);
            // Removing before adding keeps the view, id and name from being stored twice.
            adapter.activity.selectedViews.remove(view);
            adapter.activity.selectedTagIds.remove(this.meta.getTagId());
            adapter.activity.selectedTagNames.remove(this.meta.getName());
            adapter.activity.selectedViews.put(view, view);
            adapter.activity.selectedTagIds.add(this.meta.getTagId());
            adapter.activity.selectedTagNames.add(this.meta.getName());
            adapter.activity.setConfirmEnabled(true);
         }
      } else if (this.adapter.activity.selectedTagView == null) {
         this.adapter.activity.selectedTagView = this.holder.tagView;
         this.holder.tagView.setActivated(true);
         this.adapter.activity.tagId = this.meta.getTagId();
         this.adapter.activity.setConfirmEnabled(true);
      } else if (this.adapter.activity.selectedTagView != this.holder.tagView) {
         this.adapter.activity.selectedTagView.setActivated(false);
         this.holder.tagView.setActivated(true);
         this.adapter.activity.selectedTagView = this.holder.tagView;
         this.adapter.activity.tagId = this.meta.getTagId();
         this.adapter.activity.setConfirmEnabled(true);
      } else {
         // Tapping the selected cell again clears it, resets tagId to an empty string and disables
         // confirm.
         this.holder.tagView.setActivated(false);
         this.adapter.activity.selectedTagView = null;
         this.adapter.activity.tagId = "";
         this.adapter.activity.setConfirmEnabled(false);
      }
      NBSActionInstrumentation.onClickEventExit();
   }
}
