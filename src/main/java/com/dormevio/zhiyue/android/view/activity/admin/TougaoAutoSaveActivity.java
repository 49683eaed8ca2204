/*
 * Builds the post editor from the intent's draft JSON, clip id and tag id, and falls back to a
 * fresh draft when the JSON is missing or unreadable. buildDraft copies the form back into that
 * same draft object, both for the upload and for the draft box. publish checks the content, then
 * runs the AdminOperation account check with request base 100 and TougaoSubmitCallback; uploadPost
 * starts the upload and closes the screen. finish decides whether the draft is stored.
 */
package com.dormevio.zhiyue.android.view.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.DraftManager;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.ImagePicker;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

/**
 * 发帖: a post into a clip, with a title, its text and up to nine images, from a new draft or one
 * of the draft box. Leaving it without publishing keeps what was written in the draft box; a
 * publish (after the account check) hands the post to VideoDraftUploadService.
 */
@NBSInstrumented
public class TougaoAutoSaveActivity extends ZhiyueSlideActivity {

    String clipId;
    String tagId;
    TougaoDraft draft;
    EditText titleEdit;
    EditText contentEdit;
    ImagePicker imagePicker;
    /**
     * Set by uploadPost before finish runs; otherwise finish would also store the uploaded post as
     * a draft.
     */
    boolean published;
    /**
     * Built once, so submit and onActivityResult share one AdminOperation that uses request codes
     * 100 and 101.
     */
    private AdminOperation postSubmitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tougao);
        // The flag is stored before any sliding menu exists, so a later initSlidingMenu starts
        // with sliding off.
        setSlideEnabled(false);
        titleEdit = (EditText) findViewById(R.id.et_at_title);
        contentEdit = (EditText) findViewById(R.id.et_at_content);
        // Holds at most 9 images in 60 dp cells; 10 and 11 are the picker's request codes, which
        // onActivityResult routes back to it.
        imagePicker = new ImagePicker(this, (GridView) findViewById(R.id.grid_post_img), 9,
                DisplayUtils.dpToPx(this, 60.0F), DisplayUtils.dpToPx(this, 60.0F), false, 10, 11, ImageDraftImpl.TYPE.IMAGE);
        findViewById(R.id.tv_at_album).setOnClickListener(new TougaoImageClickListener(this));
        findViewById(R.id.btn_header_right_0).setOnClickListener(new TougaoPublishClickListener(this));

        clipId = AdminPublishHelper.getClipId(getIntent());
        tagId = getIntent().getStringExtra("tagId");
        // A parse failure counts as a missing draft, so broken JSON opens an empty editor.
        try {
            String json = AdminPublishHelper.getDraftJson(getIntent());
            draft = StringUtils.isBlank(json) ? null : JsonParser.parseObject(json, TougaoDraft.class);
        } catch (ApiException e) {
            draft = null;
        }
        // Built with the current time and the intent's clipId.
        if (draft == null) {
            draft = new TougaoDraft(System.currentTimeMillis(), "", 0, clipId, "", null);
        }
        // A draft box post opened with an empty clip id keeps the clip its draft names.
        if (StringUtils.isBlank(clipId)) {
            clipId = draft.getClipId();
        }
        titleEdit.setText(draft.getTitle());
        contentEdit.setText(draft.getPostText());
        if (draft.getImages() != null) {
            imagePicker.setImageInfos(draft.getImages());
            imagePicker.refreshImages();
        }
    }

    /**
     * The draft with what the form holds.
     */
    TougaoDraft buildDraft() {
        draft.setClipId(clipId);
        draft.setTitle(titleEdit.getText().toString().trim());
        draft.setPostText(contentEdit.getText().toString().trim());
        // The images go into a new list, not the picker's own.
        draft.setImages(new ArrayList<ImageDraftImpl>(imagePicker.getImageInfos()));
        return draft;
    }

    boolean isEmpty() {
        // The text is tested untrimmed; finish uses this to skip saving an untouched form.
        return StringUtils.isBlank(titleEdit.getText().toString()) && StringUtils.isBlank(contentEdit.getText().toString())
                && imagePicker.getImageInfos().isEmpty();
    }

    /**
     * A post needs some text or an image; the account is checked before it goes.
     */
    final void publish() {
        // A title alone is not enough: only the text and the images are checked.
        if (StringUtils.isBlank(contentEdit.getText().toString()) && imagePicker.getImageInfos().isEmpty()) {
            notice("内容不能为空");
            return;
        }
        // While the service is still uploading, the user is told to wait and nothing is sent.
        if (VideoDraftUploadService.isUploading()) {
            notice("你的动作太快了，稍微等一下吧");
            return;
        }
        // submit may open login or phone binding first; that result returns through
        // onActivityResult, and an OK result submits again.
        getPostSubmitter().submit();
    }

    final void uploadPost() {
        Intent intent = new Intent();
        intent.putExtra("type", "Tougao");
        intent.putExtra("clipId", clipId);
        intent.putExtra("tagId", tagId);
        // buildDraft runs here, so the upload carries the form's trimmed content; tagId goes only
        // into the intent.
        VideoDraftUploadService.startUpload(this, buildDraft(), intent, true);
        published = true;
        setResult(RESULT_OK);
        finish();
    }

    private AdminOperation getPostSubmitter() {
        if (postSubmitter == null) {
            postSubmitter = new AdminOperation(this, 100, new TougaoSubmitCallback(this));
        }
        return postSubmitter;
    }

    /**
     * What was written and not published goes to the draft box, in place of the draft it was
     * opened from.
     */
    @Override
    public void finish() {
        // A published post or an empty form is never stored.
        if (!published && !isEmpty()) {
            DraftManager drafts = ZhiyueApplication.getInstance().getDraftManager();
            drafts.removeDraft(draft);
            drafts.addDraft(buildDraft());
            showToast("已存入草稿箱");
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes other than 10 and 11 go to AdminOperation, which ignores every code but 100 and
        // 101.
        if (requestCode == 10 || requestCode == 11) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
            imagePicker.refreshImages();
        } else {
            getPostSubmitter().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
