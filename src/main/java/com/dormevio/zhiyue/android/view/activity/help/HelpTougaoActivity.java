/*
 * Lets the user compose a help post: a title capped at 50 characters, a description capped at 2000
 * and a grid of images, then choose a tag in HelpTagSelectorActivity before the post is handed to
 * an AdminOperation. The shared draft field is filled from the saved-instance bundle, from draft
 * JSON in the launching intent, or from a database record that TougaoHandler receives on the UI
 * thread. On onSaveInstanceState the draft is written back to the bundle, and a background
 * runnable also saves it to the draft store. checkContactPhoneThenSubmit leads to submitToService,
 * which starts VideoDraftUploadService with the draft plus an extras intent and closes this
 * screen.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.event.NavigationEvent;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.DraftAreaManager;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.AdminOperation;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.ImagePicker;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.coupon.ContactLoader;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.MentionEditText;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@NBSInstrumented
public class HelpTougaoActivity extends ZhiyueSlideActivity {

    private UserPreferences userSettings;
    private ZhiyueModel zhiyueModel; // 数据层模型

    private NotificationManager notificationManager;

    /**
     * Database record handed over by TougaoHandler when a stored draft holds content; recoverData
     * copies it into the editors.
     */
    com.dormevio.zhiyue.android.database.model.DraftRecord recoveredDraft;

    private LinearLayout postTipLayout;
    private TextView postTipText;
    private ImageView postTipFrontIcon;
    private ImageView postTipRearIcon;

    /**
     * Parses draft JSON and image lists for the intent-load and database-recovery paths; built in
     * initData.
     */
    private MetaParser draftApi;

    private String tagId; // 话题Id
    String clipId; // 剪辑Id

    /**
     * A second, separate parse of the same intent JSON, so edits to draft do not change this
     * baseline; isDraftModified compares against it.
     */
    private TougaoDraft originalDraft; // 原来的草稿,有可能是文章详情编辑

    /**
     * Working draft; stays null until a restore, intent load, recoverData or buildDraft creates
     * it.
     */
    TougaoDraft draft;
    /**
     * Draft table access scoped to the userId read in initData.
     */
    com.dormevio.zhiyue.android.database.dao.DraftDao draftStore;

    ImagePicker imagePicker; // 头图 进行图片选择展示的部件

    String lbs; // 地理位置信息
    String address; // 地理位置的详细地址

    AutoHideSoftInputEditView titleEdit; // 标题输入部件
    MentionEditText descriptionEdit; // 内容输入部件

    /**
     * Receives messages on the UI thread; what 1 carries a DraftRecord.
     */
    TougaoHandler handler;

    TextView titleCountText; // 字数统计部件
    TextView descriptionCountText; // 字数统计部件

    /**
     * Created lazily by getPostSubmitter; use that method rather than the field.
     */
    private AdminOperation postSubmitter;

    /**
     * Set true once TougaoHandler finds a non-empty stored record; buildDraft then flags the draft
     * as saved, and saveDraftToDb replaces rows for the clip instead of adding one.
     */
    private boolean isSavedDB;

    /**
     * Order matters: initView must run before initData, because the restore and intent paths write
     * into titleEdit and descriptionEdit and bindPostTip uses the tip views. imagePicker is only
     * created at the end of initData, so images from a saved bundle are restored later in
     * onRestoreInstanceState.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);

        setContentView(R.layout.layout_help_user_tougao);

        setSlideEnabled(false);

        // Created before initData so the handler exists before initData can start a
        // ClipLoadRunnable thread.
        handler = new TougaoHandler(this);

        initView();
        initData(savedInstanceState);
        initLocation(); // 初始化定位
        showBusyToast();
    }

    /**
     * Warns when an upload is still running; submitToService checks the same condition and refuses
     * to submit.
     */
    private void showBusyToast() {
        if (VideoDraftUploadService.isRunning()) {
            ToastUtils.showToastWithGravity(this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.i_want_to_ask_question);

        titleEdit = (AutoHideSoftInputEditView) findViewById(R.id.ev_lhut_title);
        descriptionEdit = (MentionEditText) findViewById(R.id.ev_lhut_description);
        postTipLayout = (LinearLayout) findViewById(R.id.ll_acp_open_hint);
        postTipText = (TextView) findViewById(R.id.tv_acp_hint_des);
        postTipFrontIcon = (ImageView) findViewById(R.id.iv_acp_hint_left);
        postTipRearIcon = (ImageView) findViewById(R.id.iv_acp_hint_right);

        KeyboardUtils.setMaxLength(titleEdit, 50);

        Button okBtn = (Button) findViewById(R.id.btn_header_right_0);
        okBtn.setTextColor(getResources().getColor(R.color.iOS7_b));
        okBtn.setText("下一步");
        // The button starts unclickable and is handed to the title watcher along with the
        // activity.
        okBtn.setClickable(false);
        titleEdit.addTextChangedListener(new TougaoTitleWatcher(this, okBtn));

        KeyboardUtils.setMaxLength(descriptionEdit, 2000);
        descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));

        findViewById(R.id.ll_lhut_take_photo).setOnClickListener(new TougaoPrimaryClickListener(this));
        findViewById(R.id.ll_lhut_photo_album).setOnClickListener(new TougaoSecondaryClickListener(this));
        findViewById(R.id.tv_lhut_desc).setOnClickListener(new HideDescClickListener(this));

        titleCountText = ((TextView) findViewById(R.id.tv_lhut_title_num));
        descriptionCountText = ((TextView) findViewById(R.id.tv_lhut_desc_num));
    }

    /**
     * 点击右上角的"下一步"
     */
    public void btnActionHeaderRight0(View view) {
        // A blank title shows a notice and stops here; otherwise the tag selector opens with
        // request code 111, which onActivityResult handles.
        if (checkTitle()) {
            HelpTagSelectorActivity.start(getActivity(), 111);
        }
    }

    /**
     * 用户事件统计
     */
    private void reportPostEvent(String postClipId, String entry) {
        // Tab and navi come from the last sticky NavigationEvent; when none has been posted, both
        // are reported as "other".
        NavigationEvent stickyEvent = EventBus.getDefault()
                .getStickyEvent(NavigationEvent.class);
        String tab;
        String navi;
        if (stickyEvent != null) {
            tab = stickyEvent.getTab();
            navi = stickyEvent.getNavi();
        } else {
            tab = navi = "other";
        }

        ClickTracker clickTracker = new ClickTracker();
        clickTracker.reportPost(entry, tab, postClipId, navi);
    }

    /**
     * Reads clipId, builds the model-backed helpers, loads a draft, then picks the image mode and
     * post tip from the clip's metadata.
     */
    private void initData(Bundle savedInstanceState) {
        clipId = AdminPublishHelper.getClipId(getIntent());

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        userSettings = ZhiyueApplication.getInstance().getUserSettings();
        userId = zhiyueModel.getUserId();
        // userId has to be set on the line above first, because the draft store is opened per
        // user.
        draftStore = new com.dormevio.zhiyue.android.database.dao.DraftDao(getApplicationContext(), userId);
        draftApi = new MetaParser(new JsonParser());

        // Saved state takes priority; the intent's draft JSON is read only on a fresh start.
        if (savedInstanceState != null) {
            restoreDraft(savedInstanceState);
        } else {
            if (getIntent() != null) {
                loadDraftFromIntent();
            }
        }
        // Defaults to IMAGE and becomes VIDEO only when clipId is found in the app clips with
        // isVideoClip equal to 1. A clipId missing from the list keeps IMAGE and shows no post
        // tip.
        ImageDraftImpl.TYPE draftType = ImageDraftImpl.TYPE.IMAGE;
        ClipMetaList clips = zhiyueModel.getAppClips();
        if (clips != null) {
            ClipMeta clipMeta = clips.getClip(clipId);
            if (clipMeta != null) {
                draftType = clipMeta.getIsVideoClip() == 1 ? ImageDraftImpl.TYPE.VIDEO : ImageDraftImpl.TYPE.IMAGE;
                bindPostTip(clipMeta);
            }
        }
        // 10 and 11 are the request codes that onActivityResult routes back to this picker.
        imagePicker = new ImagePicker(this, (GridViewForEmbed) findViewById(R.id.grid_post_img), 9,
                DisplayUtils.dip2px(getActivity(), 60.0F), DisplayUtils.dip2px(getActivity(), 60.0F), false, 10, 11, draftType);
    }

    /**
     * Reads the draft serialized under "DRAFT" by onSaveInstanceState; a blank title or blank text
     * leaves that editor untouched.
     */
    private void restoreDraft(Bundle savedInstanceState) {
        draft = (TougaoDraft) savedInstanceState.getSerializable("DRAFT");

        if (draft != null) {
            if (StringUtils.isNotBlank(draft.getTitle())) {
                titleEdit.setText(draft.getTitle());
            }
            if (StringUtils.isNotBlank(draft.getPostText())) {
                descriptionEdit.setText(draft.getPostText());
            }

            // 图片部件尚未创建时，由 onRestoreInstanceState 再次恢复
            if (imagePicker != null) {
                imagePicker.setImageInfos(draft.getImages());
                imagePicker.refreshImages();
            }
        }
    }

    /**
     * Parses the intent's draft JSON and fills the editors; blank or missing JSON leaves draft
     * unset.
     */
    private void loadDraftFromIntent() {
        String draftJson = AdminPublishHelper.getDraftJson(getIntent());

        // 首次加载时
        // 创建草稿
        if (StringUtils.isNotBlank(draftJson)) {
            try {
                draft = draftApi.parseTougaoDraft(draftJson);
                if (draft != null) {
                    if (draft.isFromArticleDetailEdit()) {
                        // Parsed a second time instead of copied, so the baseline is an
                        // independent object.
                        originalDraft = draftApi.parseTougaoDraft(draftJson);
                    }
                    if (StringUtils.isNotBlank(draft.getTitle())) {
                        titleEdit.setText(draft.getTitle());
                    }

                    if (StringUtils.isNotBlank(draft.getPostText())) {
                        descriptionEdit.setText(draft.getPostText());
                    }

                    if (draft.getContact() != null) {
                        draft.getContact();
                    }

                    // A draft with no title, text, images, link or contact counts as empty: the
                    // baseline is dropped and a ClipLoadRunnable is started on a new thread.
                    if (StringUtils.isBlank(draft.getTitle()) && StringUtils.isBlank(draft.getPostText())
                            && draft.getImages() == null && draft.getItemLink() == null && draft.getContact() == null) {
                        originalDraft = null;
                        new Thread(new ClipLoadRunnable(this)).start();
                    }
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证标题
     *
     * @return 标题是否有效
     */
    protected boolean checkTitle() {
        // The title is trimmed, so a title made only of spaces counts as empty.
        boolean flag = true;
        String subject = titleEdit.getText().toString().trim();
        if (StringUtils.isBlank(subject)) {
            flag = false;
            notice("标题为空");
        }
        return flag;
    }

    /**
     * Requires originalDraft to be non-null; submitPost checks this first. Title, text and the
     * contact's name, address and phone are compared, and a contact that is added or removed also
     * counts. Images are not compared, so a change that only touches images returns false.
     */
    protected boolean isDraftModified() {
        return !StringUtils.equals(originalDraft.getTitle(), draft.getTitle())
                || !StringUtils.equals(originalDraft.getPostText(), draft.getPostText())
                || (originalDraft.getContact() == null && draft.getContact() != null)
                || (originalDraft.getContact() != null && draft.getContact() == null)
                || (originalDraft.getContact() != null && draft.getContact() != null
                && (!StringUtils.equals(originalDraft.getContact().getName(), draft.getContact().getName())
                || !StringUtils.equals(originalDraft.getContact().getAddress(),
                draft.getContact().getAddress())
                || !StringUtils.equals(originalDraft.getContact().getPhone(), draft.getContact().getPhone())));
    }

    /**
     * 添加发帖标签后提交草稿
     */
    protected void submitPost(String tagId) {
        // Keeps the chosen tag, rebuilds the draft from the editors and submits it, except for an
        // unchanged article-detail edit.
        this.tagId = tagId;
        if (checkTitle()) { // 重新检测
            draft = buildDraft();
            if (originalDraft != null && originalDraft.isFromArticleDetailEdit()) {
                if (isDraftModified()) {
                    getPostSubmitter().submit();
                } else {
                    notice("未重新编辑过的文章不能重新发布");
                }
            } else {
                getPostSubmitter().submit();
            }
        }
        // Runs whether or not the title check passed; the entry is "" when there is no draft.
        String entry = draft != null ? draft.getEntry() : "";
        reportPostEvent(clipId, entry);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes from 100 up, including the tag selector's 111, are passed to the submitter, which
        // was created with base code 100.
        if (requestCode >= 100) {
            getPostSubmitter().onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 11 || requestCode == 10) {
            // A successful result for code 11 takes the picker out of append mode before it
            // handles the result.
            if (requestCode == 11 && resultCode == RESULT_OK) {
                imagePicker.setAppendMode(false);
            }
            imagePicker.onActivityResult(requestCode, resultCode, data);
            imagePicker.refreshImages();
            // Keeps the draft's image list in step with the grid when a draft already exists.
            if (draft != null) {
                draft.setImages(imagePicker.getImageInfos());
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            tagId = HelpTagSelectorActivity.getTagId(data);
        }
    }

    /**
     * Reuses the existing draft, so fields such as contact, link and entry from the intent are
     * kept; only title, text and images are overwritten. The saved flag is only ever set to true
     * here.
     */
    private TougaoDraft buildDraft() {
        String content = descriptionEdit.getText().toString();
        String title = titleEdit.getText().toString();

        if (draft == null) {
            draft = new TougaoDraft();
        }

        draft.setTitle(title);
        draft.setPostText(content);
        draft.setImages(imagePicker.getImageInfos());
        if (isSavedDB) {
            draft.setSavedDB(isSavedDB);
        }
        return draft;
    }

    /**
     * Copies a stored DraftRecord into the editors and also takes its clipId. If the images JSON
     * fails to parse, the picker and the draft images stay as they were.
     */
    private void recoverData() {
        if (recoveredDraft != null) {
            titleEdit.setText(recoveredDraft.title);
            descriptionEdit.setText(recoveredDraft.content);
            clipId = recoveredDraft.clipId;

            if (draft == null) {
                draft = new TougaoDraft();
            }
            try {
                if (StringUtils.isNotBlank(recoveredDraft.imagesJson)) {
                    imagePicker.setImageInfos(draftApi.parseImageDraftImplList(recoveredDraft.imagesJson));
                    imagePicker.refreshImages();
                    draft.setImages(imagePicker.getImageInfos());
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The AdminOperation is created once per activity with base request code 100 and a save-result
     * listener.
     */
    private AdminOperation getPostSubmitter() {
        if (postSubmitter == null) {
            postSubmitter = new AdminOperation(getActivity(), 100, new TougaoSaveResultListener(this));
        }
        return postSubmitter;
    }

    /**
     * Runs TougaoRefreshRunnable on a new thread, so the draft save happens off the UI thread.
     */
    private void saveDraftAsync() {
        new Thread(new TougaoRefreshRunnable(this)).start();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreDraft(savedInstanceState);
        }
    }

    /**
     * The draft goes into the bundle for restoreDraft, and a database save is also started on each
     * call.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (draft != null) {
            outState.putSerializable("DRAFT", draft);
        }
        saveDraftAsync();
    }

    /**
     * 草稿
     */
    protected void saveDraftToDb() {
        if (draft != null) {
            com.dormevio.zhiyue.android.database.model.DraftRecord draftRecord = new com.dormevio.zhiyue.android.database.model.DraftRecord();
            draftRecord.content = draft.getPostText();
            draftRecord.title = draft.getTitle();
            try {
                if (draft.getImages() != null && draft.getImages().size() > 0) {
                    draftRecord.imagesJson = JsonWriter.toJson(draft.getImages());
                }
            } catch (ApiSerializeException e) {
                e.printStackTrace();
            }
            if (draft.getContact() != null) {
                Contact contact = draft.getContact();
                if (StringUtils.isNotBlank(contact.getName())) {
                    draftRecord.contactName = contact.getName();
                }
                if (StringUtils.isNotBlank(contact.getAddress())) {
                    draftRecord.contactAddress = contact.getAddress();
                }
                if (StringUtils.isNotBlank(contact.getPhone())) {
                    draftRecord.contactPhone = contact.getPhone();
                }
                draftRecord.hasContact = 1;// 有联系人信息
            } else {
                draftRecord.hasContact = 0;// 无联系人信息
            }
            draftRecord.clipId = clipId;
            draftRecord.userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
            draftRecord.timeStamp = String.valueOf(System.currentTimeMillis());
            draftRecord.postType = String.valueOf(3);

            // Once a stored draft exists, rows with the same clipId are deleted before saving, so
            // the clip keeps a single row.
            if (isSavedDB) {
                draftStore.deleteByClipId(draftRecord.clipId);
                draftStore.save(draftRecord);
            } else {
                draftStore.save(draftRecord);
            }
        }
    }

    @Override
    public void finish() {
        if (ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {
            super.finish();
        } else {
            super.finish();
        }
    }

    /**
     * Requires a non-null draft. When the contact has a non-blank phone, it first updates the
     * contact with only that phone (name and address empty) and lets ContactSaveCallback continue;
     * otherwise it submits at once.
     */
    final void checkContactPhoneThenSubmit() {
        if (draft.getContact() != null && StringUtils.isNotBlank(draft.getContact().getPhone())) {
            ContactLoader contactLoader = new ContactLoader(zhiyueModel);
            contactLoader.updateContact("", draft.getContact().getPhone(), "",
                    new ContactSaveCallback(this));
        } else {
            submitToService();
        }
    }

    /**
     * 进行提交，后台去执行。
     */
    final void submitToService() {
        // While an upload is running, the user is only warned and nothing is submitted.
        if (VideoDraftUploadService.isRunning()) {
            ToastUtils.showToastWithGravity(this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
        } else {
            draft.setAtUserIds(descriptionEdit.getAtUserIds());

            // Installs a fresh DraftAreaManager on the model for the new upload.
            zhiyueModel.setDraftAreaManager(new DraftAreaManager());

            // Any running upload service is stopped before the new one starts with this draft.
            VideoDraftUploadService.stopService(this);

            // "targetId" is put twice, and the later tagId value is the one that stays in the
            // extras.
            final Intent helpIntent = new Intent();
            helpIntent.putExtra("postStr", "");
            helpIntent.putExtra("targetId", "");
            helpIntent.putExtra("pics", new ArrayList<String>());
            helpIntent.putExtra("targetId", tagId);
            helpIntent.putExtra("clipId", clipId);
            helpIntent.putExtra("type", "Help");
            helpIntent.putExtra("lbs", lbs);
            helpIntent.putExtra("locationType", locationType);
            helpIntent.putExtra("address", address);

            VideoDraftUploadService.start(this, draft, helpIntent, true);
            // Closes the tag selector too if it is still the top activity.
            Activity top = AppActivityManager.getInstance().getTopActivity();
            if (top instanceof HelpTagSelectorActivity) {
                top.finish();
            }
            // 用户被封
            if (zhiyueModel.getUser().getCodeBlackList()) {
                // A blacklisted user gets RESULT_CANCELED; everyone else gets RESULT_OK.
                // super.finish skips this class's finish override.
                setResult(Activity.RESULT_CANCELED);
                super.finish();
            } else {
                if (locationType == -1 && zhiyueModel.isCity()) {
                    setResult(Activity.RESULT_OK);
                    super.finish();
                } else {
                    setResult(Activity.RESULT_OK);
                    super.finish();
                }
            }
        }
    }

    private LocationHelper locationHelper;
    /**
     * Starts at -1 and is sent with the upload as "locationType".
     */
    int locationType = -1;

    /**
     * Location lookup with city resolution starts only when the model is a city; otherwise lbs and
     * address stay unset.
     */
    private void initLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getActivity());
        }
        if (ZhiyueApplication.getInstance().getZhiyueModel().isCity()) {
            locationHelper.setCallback(new TougaoLocationListener(this));
            locationHelper.startLocationWithCityLookup(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper and clears the field before the superclass tears the activity down.
        if (locationHelper != null) {
            locationHelper.release();
            locationHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Empty until initData replaces it with the model's user id.
     */
    private String userId = "";

    /**
     * Keeps a direct reference to the activity and updates its fields on the UI thread.
     */
    static class TougaoHandler extends Handler {

        HelpTougaoActivity activity;

        public TougaoHandler(HelpTougaoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // ui线程来执行UI操作
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //数据库存在数据
                    com.dormevio.zhiyue.android.database.model.DraftRecord draftRecord = (com.dormevio.zhiyue.android.database.model.DraftRecord) msg.obj;

                    // A record counts as holding content when any of title, content, imagesJson,
                    // linkUrl or contactName is non-blank; empty records are ignored.
                    if ((StringUtils.isNotBlank(draftRecord.title) || StringUtils.isNotBlank(draftRecord.content)
                            || StringUtils.isNotBlank(draftRecord.imagesJson) || StringUtils.isNotBlank(draftRecord.linkUrl)
                            || StringUtils.isNotBlank(draftRecord.contactName))) {
                        activity.isSavedDB = true;
                        activity.recoveredDraft = draftRecord;
                        // Fields are only copied into the editors for post types other than "1"
                        // and "3"; saveDraftToDb writes "3".
                        if (!StringUtils.equals(draftRecord.postType, "1") && !StringUtils.equals(draftRecord.postType, "3")) {
                            activity.recoverData();
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void initImmersionBar() {
        boolean isSupportStatusBarDarkFont = ImmersionBar.isSupportStatusBarDarkFont();
        // 初始化沉浸式状态栏
        if (isSupportStatusBarDarkFont) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).init();
        }
    }

    /**
     * Shows the tip row only when the clip has a tip with non-blank text. Each icon is made
     * visible and loaded only when its URL is non-blank, and is hidden otherwise.
     */
    private void bindPostTip(ClipMeta clipMeta) {
        if (clipMeta != null && clipMeta.getPostTip() != null
                && StringUtils.isNotBlank(clipMeta.getPostTip().getText())) {
            postTipLayout.setVisibility(View.VISIBLE);
            postTipText.setText(clipMeta.getPostTip().getText());
            if (StringUtils.isNotBlank(clipMeta.getPostTip().getFrontIcon())) {
                postTipFrontIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(clipMeta.getPostTip().getFrontIcon(), postTipFrontIcon);
            } else {
                postTipFrontIcon.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(clipMeta.getPostTip().getRearIcon())) {
                postTipRearIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(clipMeta.getPostTip().getRearIcon(), postTipRearIcon);
            } else {
                postTipRearIcon.setVisibility(View.GONE);
            }
        } else {
            postTipLayout.setVisibility(View.GONE);
        }
    }

    // ------------------------------NBS Code
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    // ---------------------------------------------------

}
