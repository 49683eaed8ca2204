/*
 * Shows a post's draft, parsed from the "draft" JSON extra, and offers two ways on. edit hands the
 * draft to the post editor and closes the preview. publish checks the content, then runs the
 * AdminOperation account check at request base 100 with PreviewSubmitCallback, whose onSuccess
 * calls uploadPost. The parsed draft is the shared state of both paths.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * A post's draft before it is published: its title, text and how many images it has. It is
 * published from here (after the account check), or opened in the post editor to change it.
 */
public class TougaoPreviewActivity extends ZhiyueSlideActivity {

    String draftJson;
    TougaoDraft draft;
    private AdminOperation postSubmitter;

    public static void start(Activity activity, String draftJson) {
        Intent intent = new Intent(activity, TougaoPreviewActivity.class);
        intent.putExtra("draft", draftJson);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        draftJson = AdminPublishHelper.getDraftJson(getIntent());
        setContentView(R.layout.activity_tougao_preview);
        try {
            draft = JsonParser.parseObject(draftJson, TougaoDraft.class);
        } catch (ApiException e) {
            draft = null;
        }
        // An unreadable draft closes the screen at once; the return keeps the code below from
        // reading a null draft.
        if (draft == null) {
            showToast("草稿已损坏");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_atp_title)).setText(draft.getTitle());
        ((TextView) findViewById(R.id.tv_atp_text)).setText(draft.getPostText());
        // Example: a draft with 3 images shows "3张图片"; no images or a null list shows nothing.
        int images = draft.getImages() == null ? 0 : draft.getImages().size();
        ((TextView) findViewById(R.id.tv_atp_images)).setText(images == 0 ? "" : images + "张图片");
        findViewById(R.id.btn_atp_edit).setOnClickListener(new PreviewEditClickListener(this));
        findViewById(R.id.btn_header_right_0).setOnClickListener(new PreviewPublishClickListener(this));
    }

    final void edit() {
        try {
            // Passes request code 0, an empty tag and the draft's own clip. finish runs only if
            // the editor opened without a serialization error; otherwise the preview stays open.
            AdminPublishHelper.openTougaoPost(this, draft, draft.getClipId(), "", 0);
            finish();
        } catch (ApiSerializeException e) {
            showToast("草稿已损坏");
        }
    }

    final void publish() {
        // Same rule as the editor: a title alone does not count, only text or at least one image.
        if (StringUtils.isBlank(draft.getPostText()) && (draft.getImages() == null || draft.getImages().isEmpty())) {
            notice("内容不能为空");
            return;
        }
        getPostSubmitter().submit();
    }

    final void uploadPost() {
        Intent intent = new Intent();
        intent.putExtra("type", "Tougao");
        intent.putExtra("clipId", draft.getClipId());
        // The draft goes as it was parsed, and the upload intent carries no tagId.
        VideoDraftUploadService.startUpload(this, draft, intent, true);
        setResult(RESULT_OK);
        finish();
    }

    private AdminOperation getPostSubmitter() {
        if (postSubmitter == null) {
            postSubmitter = new AdminOperation(this, 100, new PreviewSubmitCallback(this));
        }
        return postSubmitter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; AdminOperation acts only on 100 and 101.
        getPostSubmitter().onActivityResult(requestCode, resultCode, data);
    }
}
