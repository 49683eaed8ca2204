/*
 * Requests the tag list, decoded as a List of ClipTagFilterMeta as the two parser methods declare.
 * On success it hands the children of the first entry to the host activity, which stores them and
 * then displays them. Any later entries in the list are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

class TagListCallback extends com.okhttplib.callback.JsonHttpCallback<ClipTagFilterMeta> {
   final HelpTagSelectorActivity hostActivity;

   TagListCallback(HelpTagSelectorActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public Class<ClipTagFilterMeta> parserResultBean() {
      return ClipTagFilterMeta.class;
   }

   @Override
   public Class parserResultListOrMap() {
      return List.class;
   }

   @Override
   public void onResponse(com.okhttplib.HttpResponse response) throws IOException {
      super.onResponse(response);
      // An unsuccessful response does nothing here.
      if(response.isSuccessful()) {
         List data = (List)response.getData();
         // A null or empty list shows a fetch-failure toast.
         if(data != null && data.size() > 0) {
            this.hostActivity.setTagChildren(((ClipTagFilterMeta)data.get(0)).getChildren());
            this.hostActivity.showTagChildren(((ClipTagFilterMeta)data.get(0)).getChildren());
         } else {
            ToastUtils.showMessage(this.hostActivity.getActivity(), this.hostActivity.getString(R.string.error_get_fail));
         }
      }

   }
}
