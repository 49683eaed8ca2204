/*
 * Takes a loaded list of id/name entries, uses the owner's current pager position as an index into
 * it, and loads the feed for that entry through the owner's loader.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.IdNameMeta;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.ArrayList;

class IdNameListCallback implements AsyncQueryTask.AsyncLoadCallback {

 final IdNameListLoader owner;

 IdNameListCallback(IdNameListLoader owner) {
  this.owner = owner;
 }

 @Override
 public void handle(Exception ex, Object result, int position) {
  onIdNamesLoaded(ex, (ArrayList<IdNameMeta>) result, position);
 }

 @Override
 public void onBegin() {
 }

 public void onIdNamesLoaded(Exception ex, ArrayList<IdNameMeta> result,
  int position) {
  // The size check keeps get() in range. A null list, an index past the end or a null entry loads
  // nothing, and the exception argument is not looked at.
  if (result != null
    && owner.host.pager.getCurrentItem() < result.size()) {
   final IdNameMeta idName = result.get(owner.host.pager
     .getCurrentItem());
   if (idName != null) {
    // Example: with the pager on item 2 and a 3-entry list, the third entry's id is loaded.
    final String feedId = idName.getId();
    owner.host.loader.loadById(feedId, new FeedLoadCallback(this));
   }
  }
 }

}
