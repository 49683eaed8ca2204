/*
 * Handles a tap on a blank add slot in the upload grid while the grid has no images. It enforces
 * the grid's image limit and otherwise opens the photo-or-album picker, with the click wrapped in
 * instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dormevio.zhiyue.android.utils.ToastUtils;

@NBSInstrumented
class AddImageClickListener implements View.OnClickListener {
    final ImageUploadGrid.ImageGridAdapter adapter;

    AddImageClickListener(ImageUploadGrid.ImageGridAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // At the limit, for example maxSize 9 with 9 already selected, a toast naming the limit
        // appears. This early return must call onClickEventExit itself so the earlier enter call
        // stays matched.
        if (adapter.imageUploadGrid.selectedImageInfos.size() >= adapter.imageUploadGrid.maxSize) {
            ToastUtils.showMessage(adapter.activity, "图片不能大于" + adapter.imageUploadGrid.maxSize + "张");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Multi-select is asked for only when the limit is above one, so maxSize 1 gives a single
        // pick. The current selection and the option labels are passed through as they are.
        adapter.imageUploadGrid.optionsDialogHelper.showImagePicker(adapter.imageUploadGrid.maxSize > 1, adapter.imageUploadGrid.maxSize,
                adapter.imageUploadGrid.selectedImageInfos, adapter.imageUploadGrid.options);
        NBSActionInstrumentation.onClickEventExit();
    }
}
