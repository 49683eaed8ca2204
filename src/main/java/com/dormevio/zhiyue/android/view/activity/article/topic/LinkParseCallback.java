/*
 * Handles the server's answer to a link-resolve request. A successful response carrying an
 * ItemLink fills the link preview bar, may seed the post text with the link title, and stores the
 * link in the draft, creating the draft if needed. A failed or null response marks the preview as
 * failed and toasts the server message when there is one.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.model.meta.draft.ItemLink;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.okhttplib.HttpResponse;
import com.okhttplib.callback.JsonHttpCallback;

import java.io.IOException;

/**
 * link parse callback
 */
class LinkParseCallback extends JsonHttpCallback<ItemLink> {
    final SubjectPostActivity activity;

    LinkParseCallback(SubjectPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse response) throws IOException {
        // The base class handles the response first, before it is inspected here.
        super.onResponse(response);
        if (response != null && response.isSuccessful()) {
            if (response.getData() != null && response.getData() instanceof ItemLink) {
                ItemLink result = (ItemLink) response.getData();
                if (result != null) {
                    activity.linkPreviewBar.setInfo(result.getLinkTitle(), result.getLinkUrl());
                    activity.linkPreviewBar.setPic(result.getLinkImg());
                    activity.linkPreviewBar.setLinkType(result.getLinkType());
                    String text = activity.postContent.getText().toString();
                    // Blank text becomes the link title. Text that starts and ends with "#", such
                    // as "#Food#", becomes "#Food#" followed by the title. Any other text is left
                    // as the user wrote it.
                    if (StringUtils.isBlank(text)) {
                        activity.postContent.setText(result.getLinkTitle());
                    } else if (text.startsWith("#") && text.endsWith("#")) {
                        text += result.getLinkTitle();
                        activity.postContent.setText(text);
                    }
                    // The draft is created on demand so the link is kept even if no draft existed
                    // when the response arrived.
                    if (activity.tougaoDraft == null) {
                        activity.tougaoDraft = new TougaoDraft();
                    }
                    activity.tougaoDraft.setItemLink(result);
                }
            }
        } else {
            // With a null response only the preview label changes, since there is no message to
            // show.
            activity.linkPreviewBar.setInfo("链接解析失败", null);
            if (response != null) {
                activity.showToast(response.getMessage());
            }
        }
    }

    @Override
    public Class<ItemLink> parserResultBean() {
        return ItemLink.class;
    }
}
