/*
 * Lets the user write a post under a #topic# tag, with optional images, location and link, then
 * hands the finished draft to the draft upload service and returns a result code to the caller.
 * Callers open it through the static start overloads, which pack every option into intent extras.
 * onCreate builds the views in initView before initData reads those extras, restores any draft
 * passed in and pre-fills pictures. setText is the shared path for placing tag text: it parses
 * every #...# tag, makes the first one the current subject, colours each tag and records the tag's
 * range on the edit text. Publishing runs submitPost and the admin operation;
 * onAdminOperationSuccess then calls publish, which validates and builds the draft through
 * getDraft before starting the upload. Fields such as subject, topicPrefix, pendingText and
 * tougaoDraft are shared state that is written while editing and read when the draft is built.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.api.model.meta.TougaoActionMessage;
import com.dormevio.zhiyue.android.api.model.parser.MetaParser;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.utils.AsyncLoader;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.DraftAreaManager;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.dormevio.zhiyue.android.utils.LocationHelper;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.UserPreferences;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapRecycler;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.utils.statistics.ErrorReporter;
import com.dormevio.zhiyue.android.utils.share.ShareResult;
import com.dormevio.zhiyue.android.utils.share.ShareSNSManager;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.ImagePicker;
import com.dormevio.zhiyue.android.view.activity.admin.AdminOperation;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.coupon.ArticleEditTextLoader;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;
import com.dormevio.zhiyue.android.view.widget.ChangeLineView;
import com.dormevio.zhiyue.android.view.widget.ChoiceLocationView;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.LinkPreviewBar;
import com.dormevio.zhiyue.android.view.widget.TopicEditText;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class SubjectPostActivity extends FrameActivity {
    /**
     * Created lazily by startLocation, then released and cleared in onDestroy.
     */
    private LocationHelper locationHelper;
    /**
     * Share choice stored per user: read from user settings in initData and written back in
     * publish before the upload starts.
     */
    int userPostShareType;
    TextView titleView;
    AsyncLoader asyncLoader;
    ImagePicker imagePicker;
    ChoiceLocationView choiceLocationView;
    private AdminOperation adminOperation;
    private ViewGroup albumLayout;
    private ViewGroup linkLayout;
    private ViewGroup linkBarLayout;
    MetaParser metaParser;
    LinkPreviewBar linkPreviewBar;
    /**
     * Picture paths from the intent; readIntent turns them into image drafts, and publish also
     * passes them out as the "pics" extra.
     */
    ArrayList<CharSequence> subjectPics;
    /**
     * Post text after the topic tag, filled in by buildDraft and sent as the "postStr" extra.
     * Example: content "#food# yum" with subject "#food#" gives " yum".
     */
    String pendingText;
    private ImageView hintRightIcon;
    /**
     * Draft being edited. It is non-null once readIntent has run, and buildDraft fills it with the
     * current text, images, topic id and entry.
     */
    TougaoDraft tougaoDraft;
    /**
     * When false, setText only appends the tag, and buildDraft and onSaveInstanceState use entry
     * "20003" instead of "20001".
     */
    boolean subjectModifiable;
    String entryType;
    /**
     * Tag that was current before the latest setText call; setText looks for it in the content so
     * it can replace it with the new tag.
     */
    String oldSubject;
    ArrayList<String> subjectList;
    /**
     * Start and end of the highlighted tag in postContent, kept equal to the edit text's own copy
     * through setTopicRange.
     */
    int topicStart;
    int topicEnd;
    /**
     * Emptied when the activity opens without a subject. When non-blank, buildDraft strips the
     * content up to it, and validateInput rejects content equal to it.
     */
    String topicPrefix;
    TougaoActionMessage.Data article;
    Button publishButton;
    int editPaddingTop;
    TextView chooseTopicView;
    TopicEditText postContent;
    GridViewForEmbed imageGrid;
    TextView hintView;
    ChangeLineView changeLineView;
    View topicLayout;
    Map<String, LinearLayout> topicLayouts;
    /**
     * When true, validateInput refuses to publish without at least one picture; a topic chosen
     * from search can switch it.
     */
    boolean subjectPic;
    private boolean needList;
    private LinearLayout hintLayout;
    private TextView hintDesView;
    private ImageView hintLeftIcon;
    ClipMeta clipMeta;
    /**
     * Screen density truncated to an int, so a density of 2.75 is stored as 2.
     */
    int density;
    Handler handler;
    CommentPlaceholder postNoticeholder;
    ShareSNSManager shareSNSManager;
    private String showType;
    /**
     * Current tag including its # marks, such as "#food#"; setText replaces it with the first tag
     * it parses.
     */
    String subject;
    String subjectId;
    UserPreferences userSettings;
    ZhiyueApplication zhiyueApplication;
    private ZhiyueModel zhiyueModel;
    /**
     * Clip id; readIntent overwrites this default with the INTENT_CLIP_ID extra, which may be
     * null.
     */
    String targetId = "";

    /**
     * 进入
     *
     * @param activity  上下文
     * @param subject   话题标签
     * @param subjectId 对应话题Id
     * @param requestId request id
     * @param modify    话题是否可编辑
     * @param needPic   是否必须选择图片
     */
    public static void start(Activity activity, String subject, String subjectId, String clipId, boolean modify, int requestId,
                             boolean needPic) {
        // Delegates with no pictures, no topic list, an empty entry and no notice.
        start(activity, subject, subjectId, clipId, modify, requestId, needPic, null, false, "");
    }

    /**
     * Opens with no preset subject, an editable topic, the given entry type and no required
     * pictures.
     */
    public static void start(Activity activity, String clipId, String entry, int requestId) {
        start(activity, null, null, clipId, true, requestId, false, null, false, entry);
    }

    public static void start(Activity activity, String subject, String subjectId, String clipId, boolean modify, int requestId,
                             boolean needPic, CommentPlaceholder postNotice) {
        // Same defaults as the first overload, plus a post notice and an empty show type.
        start(activity, subject, subjectId, clipId, modify, requestId, needPic, null, false, "", "", postNotice);
    }

    public static void start(Activity activity, String subject, String subjectId, String clipId, boolean modify, int requestId,
                             boolean needPic, ArrayList<CharSequence> pics, boolean needList, String entry) {
        start(activity, subject, subjectId, clipId, modify, requestId, needPic, pics, needList, entry, "", null);
    }

    /**
     * Picture, entry, show type and notice extras are only written when present, so readIntent
     * gets null for any that were left out. The result reaches the caller's onActivityResult under
     * requestId.
     */
    public static void start(Activity activity, String subject, String subjectId, String clipId, boolean modify, int requestId,
                             boolean needPic, ArrayList<CharSequence> pics, boolean needList, String entry, String showType, CommentPlaceholder postNotice) {
        Intent intent = new Intent(activity, SubjectPostActivity.class);
        intent.putExtra("INTENT_SUBJECT", subject);
        intent.putExtra("INTENT_SUBJECT_ID", subjectId);
        intent.putExtra("INTENT_CLIP_ID", clipId);
        intent.putExtra("INTENT_SUBJECT_MODIFIABLE", modify);
        intent.putExtra("INTENT_SUBJECT_PIC", needPic);
        if (pics != null)
            intent.putCharSequenceArrayListExtra("INTENT_SUBJECT_PICS", pics);
        intent.putExtra("INTENT_SUBJECT_NEED_LIST", needList);
        if (StringUtils.isNotBlank(entry)) {
            intent.putExtra("INTENT_ENTRY_TYPE", entry);
        }
        if (StringUtils.isNotBlank(showType)) {
            intent.putExtra("INTENT_SHOW_TYPE", showType);
        }
        if (postNotice != null) {
            intent.putExtra("INTENT_COMMENTPLACEHOLDER", postNotice);
        }
        activity.startActivityForResult(intent, requestId); // 需要对返回结果进行判断
    }

    /**
     * Colour of the span that setText puts on every topic tag.
     */
    static final int TOPIC_COLOR = Color.parseColor("#3ca1fe");

    /**
     * Only shows a toast and blocks nothing; publish repeats the same upload check before it
     * starts a new upload.
     */
    private void showVideoUploadBusy() {
        if (VideoDraftUploadService.isUploading()) {
            ToastUtils.showToastWithGravity(this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The location lookup with city lookup starts only when the model reports a city app, but the
     * helper is created either way.
     */
    private void startLocation() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(getActivity());
        }
        if (ZhiyueApplication.getApplication().getZhiyueModel().isCity()) {
            locationHelper.setCallback(new SubjectLocationListener(this));
            locationHelper.startLocationWithCityLookup(true);
        }
    }

    /**
     * Each time the window regains focus, clipboard text holding a URL is offered in the link
     * dialog. Storing that text in user settings stops the same link from being offered again on
     * later focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            String link = new ClipboardHelper(getActivity()).getText();
            if (StringUtils.containsUrl(link) && !StringUtils.equals(link, userSettings.getLinkUrlCopy())) {
                showLinkInputDialog(link);
                userSettings.setLinkUrlCopy(link);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starting the trace here and calling activityCreateEndIns at the end brackets the whole
        // creation for the instrumentation library.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_subject);
        super.configStatusBar(false);
        // initView must run first, because initData and readIntent use postContent, imageGrid and
        // the other views it looks up.
        initView();
        initData(savedInstanceState);
        startLocation();
        showVideoUploadBusy();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData(Bundle savedInstanceState) {
        density = (int) getResources().getDisplayMetrics().density;
        metaParser = new MetaParser(new JsonParser());

        // The model, settings and parser must be set before readIntent, which reads clips from
        // zhiyueModel and parses drafts with metaParser.
        zhiyueApplication = ZhiyueApplication.getApplication();
        zhiyueModel = zhiyueApplication.getZhiyueModel();
        userSettings = zhiyueApplication.getUserSettings();
        shareSNSManager = zhiyueApplication.getZhiyueModel().getShareSNSManager();

        handler = new Handler();
        // Read after initView, which is why onCreate calls initView first.
        editPaddingTop = postContent.getPaddingTop();

        subjectList = new ArrayList<String>();

        titleView.setText(getString(R.string.title_text_post_activity_topic));

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        readIntent(intent);

        // Needs zhiyueModel, so it stays after the model is fetched above.
        userPostShareType = userSettings.getTopicUserPostShareType(zhiyueModel.getUserId());

        // With no subject, hot topics are loaded, the topic chooser is hidden, the prefix is
        // emptied, and the hint is placed 50 px from the left and 20 dp down, with an empty topic
        // range of (0, 0).
        if (StringUtils.isBlank(subject)) {
            loadData();
            chooseTopicView.setVisibility(View.INVISIBLE);
            topicPrefix = "";
            postContent.setText("");
            // 输入框自适应
            android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            DisplayMetrics dm = getResources().getDisplayMetrics();

            params1.leftMargin = 50;
            params1.topMargin = (int) (20.0F * dm.density);
            hintView.setLayoutParams(params1);
            setTopicRange(0, "".length());
        } else {
            // With a subject, the topic list is loaded only when needList was asked for; otherwise
            // the soft keyboard is kept open.
            if (needList) {
                loadData();
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            chooseTopicView.setVisibility(View.GONE);
            // Puts the subject into the edit box, colours it and moves the cursor after it.
            setText(subject);
        }

        // Listeners are added after the initial text is set, so setting that text does not reach
        // the watcher.
        postContent.setOnKeyListener(new SubjectBackspaceKeyListener(this));
        postContent.setOnTouchListener(new SubjectTextTouchListener(this));
        postContent.addTextChangedListener(new SubjectTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        // The loader and the location helper are stopped before the activity is torn down.
        if (asyncLoader != null)
            asyncLoader.destory();
        if (null != locationHelper) {
            locationHelper.release();
            locationHelper = null;
        }
        super.onDestroy();
    }

    /**
     * True only for a draft tied to an existing item that has no text and no images. In that case
     * readIntent fetches the article text from the server instead of using the draft.
     */
    private boolean isEmptyDraft() {
        return tougaoDraft != null && StringUtils.isNotBlank(tougaoDraft.getItemId())
                && StringUtils.isBlank(tougaoDraft.getPostText()) && (tougaoDraft.getImages() == null || tougaoDraft.getImages().size() == 0);
    }

    private void readIntent(Intent intent) {
        subject = intent.getStringExtra("INTENT_SUBJECT");
        subjectId = intent.getStringExtra("INTENT_SUBJECT_ID");
        targetId = intent.getStringExtra("INTENT_CLIP_ID");
        subjectModifiable = intent.getBooleanExtra("INTENT_SUBJECT_MODIFIABLE", true);
        entryType = intent.getStringExtra("INTENT_ENTRY_TYPE");
        subjectPic = intent.getBooleanExtra("INTENT_SUBJECT_PIC", false);
        subjectPics = intent.getCharSequenceArrayListExtra("INTENT_SUBJECT_PICS");
        needList = intent.getBooleanExtra("INTENT_SUBJECT_NEED_LIST", false);
        showType = intent.getStringExtra("INTENT_SHOW_TYPE");
        postNoticeholder = (CommentPlaceholder) intent.getSerializableExtra("INTENT_COMMENTPLACEHOLDER");

        // The picker's media type follows the clip: video for a video clip, otherwise image, which
        // also covers a missing clip or clip list.
        ImageDraftImpl.TYPE type = ImageDraftImpl.TYPE.IMAGE;
        ClipMetaList list = zhiyueModel.getAppClips();
        if (null != list) {
            clipMeta = list.getClip(targetId);
            if (null != clipMeta) {
                if (clipMeta.getIsVideoClip() == 1) {
                    type = ImageDraftImpl.TYPE.VIDEO;
                } else {
                    type = ImageDraftImpl.TYPE.IMAGE;
                }
                showClipPostTip();
            }
        }
        // The picker allows up to 9 items with 60 dp thumbnails and uses request codes 10 and 11,
        // which onActivityResult routes back to it.
        imagePicker = new ImagePicker(getActivity(), imageGrid, 9, DisplayUtils.dpToPx(getActivity(), 60.0F), DisplayUtils.dpToPx(getActivity(), 60.0F),
                false, 10, 11, type);
        // A draft passed as JSON either loads its text from the server (when it is empty) or
        // restores its images and text into the editor.
        String draftIntent = AdminPublishHelper.getDraftJson(intent);
        if (draftIntent != null) {
            try {
                tougaoDraft = metaParser.parseTougaoDraft(draftIntent);
                if (tougaoDraft != null) {
                    if (isEmptyDraft()) {
                        // Publishing stays disabled until ArticleTextLoadCallback receives the
                        // text.
                        setLoading(true);
                        new ArticleEditTextLoader(zhiyueApplication.getZhiyueModel()).loadArticleEditText(tougaoDraft.getItemId(),
                                new ArticleTextLoadCallback(SubjectPostActivity.this));
                    } else {
                        imagePicker.setImageInfos(tougaoDraft.getImages());
                        imagePicker.refreshImages();
                        tougaoDraft.getTitle();

                        String text = tougaoDraft.getPostText();
                        // Blank draft text leaves the editor untouched.
                        if (StringUtils.isNotBlank(text)) {
                            setText(text);
                        }
                    }
                } else {
                    tougaoDraft = new TougaoDraft();
                }
            } catch (ApiException e) {
            }
        }
        // A new, empty draft is used only when no draft was parsed above.
        if (tougaoDraft == null) {
            tougaoDraft = new TougaoDraft();
        }
        // 附带图片跳转
        if (subjectPics != null && subjectPics.size() > 0) {
            List<ImageDraftImpl> imageInfos = new ArrayList<ImageDraftImpl>();
            // Every path in subjectPics is turned into an image draft.
            for (int i = 0; i < subjectPics.size(); i++) {
                CharSequence charSequence = subjectPics.get(i);
                if (charSequence != null) {
                    // Each image records its EXIF rotation; null entries are skipped.
                    final ImageDraftImpl imageDraft = new ImageDraftImpl(charSequence.toString(),
                            getImageRotation(charSequence.toString()), true, 0, 0);
                    imageInfos.add(imageDraft);
                }
            }
            imagePicker.setImageInfos(imageInfos);
            imagePicker.refreshImages();
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: 90, 180 or 270 for the three rotate values. It
     * returns 0 for a blank path, for any other orientation, or for a file that can't be read,
     * which is also reported.
     */
    private int getImageRotation(String path) {
        int rotate = 0;
        try {
            if (StringUtils.isBlank(path)) {
                return rotate;
            }
            ExifInterface exif = new ExifInterface(path);

            int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ErrorReporter.report("rotate " + path);
        }
        return rotate;
    }

    /**
     * While loading, the publish button is hidden and disabled, contact insertion is disabled and
     * the header spinner is shown; passing false reverses each step.
     */
    final void setLoading(boolean set) {
        findViewById(R.id.btn_header_right_0).setEnabled(!set);
        if (set)
            findViewById(R.id.btn_header_right_0).setVisibility(View.INVISIBLE);
        else
            findViewById(R.id.btn_header_right_0).setVisibility(View.VISIBLE);
        findViewById(R.id.text_insert_contact).setEnabled(!set);
        if (set)
            findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.header_progress).setVisibility(View.INVISIBLE);
    }

    /**
     * Example: on empty content, "#food# yum" parses to ["#food#"] and makes the subject "#food#".
     * The whole text is appended, characters 0 to 6 are coloured, and the cursor goes to 6. Blank
     * text changes nothing.
     */
    final void setText(String text) {
        if (StringUtils.isBlank(text))
            return;

        subjectList.clear();
        subjectList.addAll(parseTopics(text));
        // The previous subject is kept before it is overwritten, so it can be found in the content
        // and replaced.
        if (StringUtils.isNotBlank(subject)) {
            oldSubject = subject;
        }
        if (subjectList != null && subjectList.size() > 0) {
            subject = subjectList.get(0);
        }
        Editable editable = postContent.getText();
        // With a modifiable topic, empty content takes the whole text. Otherwise the old tag is
        // deleted and the new one inserted at the start, or the new tag is appended if the old one
        // is not found.
        if (subjectModifiable) {
            if (TextUtils.isEmpty(editable)) {
                editable.append(text);
            } else {
                if (StringUtils.isNotBlank(oldSubject)) {
                    int oldPos = editable.toString().indexOf(oldSubject);
                    if (oldPos != -1) {
                        // The old tag is removed at the index where it was found.
                        editable.delete(oldPos, oldPos + oldSubject.length());
                        editable.insert(0, subject);
                    } else {
                        editable.append(subject);
                    }
                } else {
                    editable.insert(0, subject);
                }
            }
        } else {
            // A fixed topic is always appended to whatever text is already there.
            editable.append(subject);
        }
        Editable spannable = postContent.getText();
        // 每个话题从上一个话题结束处继续查找
        int searchStart = 0;
        int subjectSize = subjectList.size();
        for (int i = 0; i < subjectSize; i++) {
            String topic = subjectList.get(i);

            // The hint is placed at the measured width of the tag plus 65 px. With several tags
            // the last one decides, since each pass overwrites the layout params.
            Paint p = postContent.getPaint();
            int textWidth = (int) p.measureText(topic);

            // 输入框自适应
            android.widget.RelativeLayout.LayoutParams params1 = new android.widget.RelativeLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            DisplayMetrics dm = getResources().getDisplayMetrics();

            params1.leftMargin = textWidth + 65;
            params1.topMargin = (int) (20.0F * dm.density);
            hintView.setLayoutParams(params1);

            // Searching from searchStart lets a repeated tag match its next occurrence rather than
            // the first one again.
            int pos = spannable.toString().indexOf(topic, searchStart);
            if (pos != -1) {

                // The last tag found sets the topic range and the cursor, while every tag found
                // gets its own colour span.
                setTopicRange(pos, pos + topic.length());
                postContent.setSelection(pos + topic.length());

                ForegroundColorSpan span = new ForegroundColorSpan(TOPIC_COLOR);
                searchStart = pos + topic.length();
                // Exclusive-exclusive spans don't grow when text is typed at either edge of the
                // tag.
                spannable.setSpan(span, pos, searchStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                searchStart = pos;
            }
        }
    }

    /**
     * Keeps the activity's range and the edit text's copy equal; both must change together.
     */
    private void setTopicRange(int start, int end) {
        topicStart = start;
        topicEnd = end;
        postContent.setTopicPos(topicStart, topicEnd);
    }


    /**
     * Looks up every view and wires the album, link-settings and publish clicks to their listener
     * classes. It only finds views, so it must run before anything reads them.
     */
    private void initView() {
        publishButton = (Button) findViewById(R.id.btn_header_right_0);
        titleView = (TextView) findViewById(R.id.header_title);
        postContent = (TopicEditText) findViewById(R.id.post_content);
        chooseTopicView = (TextView) findViewById(R.id.btn_choose_post_topic);
        imageGrid = (GridViewForEmbed) findViewById(R.id.grid_post_img);
        choiceLocationView = (ChoiceLocationView) findViewById(R.id.clView_aps);
        hintView = (TextView) findViewById(R.id.tv_aps_hint);
        albumLayout = (ViewGroup) findViewById(R.id.rl_lpeb_album);
        linkLayout = (ViewGroup) findViewById(R.id.rl_lpeb_link);

        linkBarLayout = (ViewGroup) findViewById(R.id.rl_aps_link_bar);

        // The link preview lives inside the link bar layout, which resolveLink makes visible.
        linkPreviewBar = new LinkPreviewBar(getActivity(), linkBarLayout);

        hintLayout = (LinearLayout) findViewById(R.id.ll_aps_open_hint);

        hintDesView = (TextView) findViewById(R.id.tv_aps_hint_des);
        hintLeftIcon = (ImageView) findViewById(R.id.iv_aps_hint_left);
        hintRightIcon = (ImageView) findViewById(R.id.iv_aps_hint_right);

        albumLayout.setOnClickListener(new ImagePickClickListener(this));
        linkLayout.setOnClickListener(new PostSettingClickListener(this));

        publishButton.setOnClickListener(new PublishClickListener(this));

        changeLineView = (ChangeLineView) findViewById(R.id.clv_aps);
        topicLayout = findViewById(R.id.ll_aps_topic);
    }

    /**
     * Source and feed sort names come from the sticky statistics event if one was posted;
     * otherwise both default to "other".
     */
    final void trackTopicEvent(String action, String type) {
        StickyStatInfo stickyStatInfo = EventBus.getDefault().getStickyEvent(StickyStatInfo.class);
        String identify = "other";
        String entry = "other";
        if (stickyStatInfo != null) {
            identify = stickyStatInfo.getSourceName();
            entry = stickyStatInfo.getFeedSortNameExt();
        }
        new ClickTracker().track(type, identify, action, entry);
    }

    /**
     * Publishing is asked for: the topic's post is tracked, then the account is checked
     * (AdminOperation) before the post goes (onAdminOperationSuccess).
     */
    final void submitPost(String issueId, String entry) {
        trackTopicEvent(issueId, entry);
        getAdminOperation().submit();
    }

    final void onAdminOperationSuccess() {
        publish();
    }

    /**
     * The dialog is pre-filled with the link, and LinkInputCallback receives the user's input.
     */
    final void showLinkInputDialog(String link) {
        DialogHelper.showInputDialog(getActivity(), "输入网页链接", link,
                new LinkInputCallback(this), null);
    }

    /**
     * Shows the bar at once with placeholder text and no picture; LinkParseCallback fills in the
     * result when resolveUrl returns.
     */
    final void resolveLink(String link) {
        linkBarLayout.setVisibility(View.VISIBLE);
        linkPreviewBar.setInfo("链接解析中...", null);
        linkPreviewBar.setPic(null);

        zhiyueModel.resolveUrl(SubjectPostActivity.this, link, new LinkParseCallback(this));
    }

    /**
     * Stops at the first failing check, in this order: network, input validation, show type,
     * blacklist, then network again. It then saves the share choice and starts the upload unless
     * another upload is already running.
     */
    final void publish() {
        ZhiyueModel model = zhiyueApplication.getZhiyueModel();
        if (!zhiyueApplication.getSystemManager().isNetworkAvailable()) {
            noticeResource(R.string.error_network_disable);
            return;
        }
        TougaoDraft draft = getDraft();
        if (draft == null)
            return;
        if (!TextUtils.isEmpty(showType)) {
            draft.setShowType(showType);
        }
        if (VendorLoader.rejectBlacklisted(model.getUser(), this)) {
            return;
        }
        if (!zhiyueApplication.getSystemManager().isNetworkAvailable()) {
            noticeResource(R.string.error_network_disable);
            return;
        }
        userSettings.setTopicUserPostShareType(model.getUserId(), userPostShareType);

        // While an upload runs, only a toast appears and the activity stays open with the draft.
        if (VideoDraftUploadService.isUploading()) {
            ToastUtils.showToastWithGravity(SubjectPostActivity.this, "你的动作太快了，稍微等一下吧", Gravity.CENTER, 0, 0);
        } else {
            draft.setAtUserIds(postContent.getAtUserIds());
            model.setDraftAreaManager(new DraftAreaManager());
            // After setClickable(false), later taps on publish do nothing.
            publishButton.setClickable(false);
            // Any running service is stopped before the upload starts with this draft and the
            // extras below.
            VideoDraftUploadService.stopService(SubjectPostActivity.this);
            Intent intent = new Intent();
            intent.putExtra("postStr", pendingText);
            intent.putExtra("targetId", targetId);
            intent.putExtra("pics", subjectPics);
            intent.putExtra("type", "Subject");
            // Location extras come from the location view: coordinates, location type and address.
            if (null != choiceLocationView) {
                intent.putExtra("lbs", choiceLocationView.getLbs());
                intent.putExtra("locationType", choiceLocationView.getLocationType());
                intent.putExtra("address", choiceLocationView.getAddress());
            }
            VideoDraftUploadService.startUpload(SubjectPostActivity.this, draft, intent, true);
            // Callers get RESULT_OK, or RESULT_CANCELED when the user's code is blacklisted; the
            // activity closes in both cases.
            if (!model.getUser().getCodeBlackList()) {
                if (ZhiyueApplication.getApplication().getZhiyueModel().isCity()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } else {
                // 进入黑名单
                setResult(RESULT_CANCELED);
                finish();
            }

        }
    }

    /**
     * Recycles the picker grid's bitmaps and hides the keyboard on every normal close. The
     * SubjectPostActivity.super.finish() calls elsewhere skip both steps.
     */
    @Override
    public void finish() {
        // 清理资源
        BitmapRecycler.recycle(findViewById(R.id.grid_post_img));
        KeyboardUtils.hideSoftInput(SubjectPostActivity.this);
        super.finish();
    }

    /**
     * Returns null when validation fails, after validateInput has shown the reason.
     */
    protected TougaoDraft getDraft() {
        return validateInput() ? buildDraft() : null;
    }

    /**
     * The post text keeps the tag, while pendingText holds only what follows it. Example: "#food#
     * yum" with subject "#food#" gives a pendingText of " yum". With no prefix and no subject,
     * pendingText is the whole text.
     */
    private TougaoDraft buildDraft() {
        String text = postContent.getText().toString();
        if (StringUtils.isNotBlank(topicPrefix)) {
            if (text.indexOf(topicPrefix) != -1) {
                text = text.substring(text.indexOf(topicPrefix) + topicPrefix.length());
                pendingText = text;
            }
        }
        if (TextUtils.isEmpty(topicPrefix) && TextUtils.isEmpty(subject)) {
            pendingText = text;
        }
        if (StringUtils.isNotBlank(subject)) {
            if (text.indexOf(subject) != -1) {
                // The subject strip runs last, so it overrides the prefix result when both apply.
                pendingText = text.substring(text.indexOf(subject) + subject.length());
            }
        }

        if (tougaoDraft != null) {
            tougaoDraft.setImages(imagePicker.getImageInfos());
            tougaoDraft.setPostText(text);
            tougaoDraft.setIssueId(subjectId);
            // The entry is the intent's entry type if there is one, otherwise "20001" for an
            // editable topic or "20003" for a fixed one.
            if (StringUtils.isNotBlank(entryType)) {
                tougaoDraft.setEntry(entryType);
            } else {
                if (subjectModifiable) {
                    tougaoDraft.setEntry("20001");
                } else {
                    tougaoDraft.setEntry("20003");
                }
            }
        }
        return tougaoDraft;
    }

    /**
     * Checks run in order and the first failure shows its notice: required picture missing,
     * trimmed text over 10000 characters, blank text with no images, or text that is only the tag,
     * such as "#food#".
     */
    final boolean validateInput() {
        if (subjectPic && (imagePicker == null || imagePicker.getImageInfos() == null || imagePicker.getImageInfos().size() == 0)) {
            notice("请选择图片");
            return false;
        }
        // Trimmed, so "#food#  " still counts as just the tag.
        String text = postContent.getText().toString().trim();
        if (text.length() > 10000) {
            notice("内容长度不能大于10000字");
            return false;
        }
        // Images alone are enough to post.
        if (StringUtils.isBlank(text) && imagePicker.isEmpty()) {
            notice("内容不能为空");
            return false;
        }
        if (StringUtils.isNotBlank(topicPrefix)) {
            if (StringUtils.equals(text, topicPrefix)) {
                notice("内容不能为空");
                return false;
            }
        }
        if (StringUtils.isNotBlank(subject)) {
            if (StringUtils.equals(text, subject)) {
                notice("内容不能为空");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (choiceLocationView != null) {
            choiceLocationView.onActivityResult(requestCode, resultCode, intent);
        }
        KeyboardUtils.hideKeyboard(findViewById(R.id.body), getApplicationContext(), true);
        // Codes 10 and 11 belong to the picker; an OK result on 11 turns append mode off before
        // the picker handles it.
        if (requestCode == 11 || requestCode == 10) {
            if (requestCode == 11 && resultCode == RESULT_OK) {
                imagePicker.setAppendMode(false);
            }
            imagePicker.onActivityResult(requestCode, resultCode, intent);
            imagePicker.refreshImages();

        } else if (requestCode == 1) {
            // Code 1 returns a searched topic: its id, whether it needs pictures, and its name,
            // which is wrapped in # marks and placed through setText.
            if (resultCode == RESULT_OK && intent != null) {
                String subject = intent.getStringExtra("RESULT_SEARCH_SUBJECT");
                subjectId = intent.getStringExtra("RESULT_SEARCH_SUBJECT_ID");
                subjectPic = intent.getIntExtra("RESULT_SEARCH_SUBJECT_PIC", 0) != 0;
                chooseTopicView.setVisibility(View.GONE);
                setText("#" + subject + "#");
                if (topicLayouts != null) {
                    // The matching row in topicLayouts, looked up by subject id, gets a click as
                    // if it had been tapped.
                    LinearLayout topicLayout = topicLayouts.get(subjectId);
                    if (topicLayout != null) {
                        topicLayout.performClick();
                    }
                }
            }
        } else if (requestCode >= 100) {
            // Codes of 100 and above go to the admin operation, which was created with base code
            // 100.
            getAdminOperation().onActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == 10104) {
            setResult(RESULT_OK);
            SubjectPostActivity.super.finish();
        } else if (requestCode == 4) {
            // Code 4 closes the screen with RESULT_OK whatever the share result was; only a
            // successful share shows a notice.
            if (resultCode == RESULT_OK) {
                notice("分享成功");
            }
            setResult(RESULT_OK);
            SubjectPostActivity.super.finish();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // A finished share (status "1") of the current article clears that share record and closes
        // the screen with RESULT_OK.
        if (article != null && shareSNSManager != null && StringUtils.isNotBlank(article.getArticleId())) {
            ShareResult shareResult = shareSNSManager.findLastByArticle(article.getArticleId());
            if (shareResult != null && StringUtils.equals(shareResult.getStatus(), "1")) {
                shareSNSManager.clear(article.getArticleId());
                setResult(RESULT_OK);
                SubjectPostActivity.super.finish();
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the trimmed text, picture JSON, address, subject, subject id, a small draft with
        // text and entry, modifiability and share type, leaving blank values out. A serialization
        // error skips the rest, but super is still called.
        try {
            TougaoDraft draft = new TougaoDraft();
            String textContent = postContent.getText().toString().trim();
            String address = choiceLocationView.getText();
            String imgJson = JsonWriter.toJson(imagePicker.getImageInfos());

            if (StringUtils.isNotBlank(textContent)) {
                outState.putString("BOUNDLE_SUBJECT_CONTENT", textContent);
                draft.setPostText(textContent);
            }

            if (StringUtils.isNotBlank(entryType)) {
                draft.setEntry(entryType);
            } else {
                if (subjectModifiable) {
                    draft.setEntry("20001");
                } else {
                    draft.setEntry("20003");
                }
            }

            if (StringUtils.isNotBlank(imgJson)) {
                outState.putString("BOUNDLE_SUBJECT_IMGS", imgJson);
            }

            if (StringUtils.isNotBlank(address)) {
                outState.putString("BOUNDLE_SUBJECT_ADDRESS", address);
            }
            if (StringUtils.isNotBlank(subject)) {
                outState.putString("BOUNDLE_SUBJECT", subject);
            }
            if (StringUtils.isNotBlank(subjectId)) {
                outState.putString("BOUNDLE_SUBJECT_ID", subjectId);
            }
            outState.putString("BOUNDLE_SUBJECT_DRAFT", JsonWriter.toJson(draft));
            outState.putBoolean("BOUNDLE_SUBJECT_MODIFIABLE", subjectModifiable);

            outState.putInt("BOUNDLE_SUBJECT_SHARE_TYPE", userPostShareType);
        } catch (ApiSerializeException e) {
            // ignore
        }

        super.onSaveInstanceState(outState);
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

    /**
     * Returns each #...# match with its marks, in order. Example: "#a# x #b#" gives ["#a#",
     * "#b#"]. "##" gives nothing because at least one non-# character is needed, and "#a#b#" gives
     * only "#a#" because the middle # is used up by the first match.
     */
    public static ArrayList<String> parseTopics(String text) {
        Pattern p = Pattern.compile("#([^#]+?)#");
        Matcher m = p.matcher(text);

        ArrayList<String> topics = new ArrayList<String>();

        while (m.find()) {
            topics.add(m.group());
        }

        return topics;
    }

    private void loadData() {
        // Queries hot topics; SubjectLabelLoader receives the result.
        new HotSubjectQueryTask(SubjectPostActivity.this).setCallback(new SubjectLabelLoader(SubjectPostActivity.this)).execute();
    }

    final AdminOperation getAdminOperation() {
        // Built once, on first use, with request code base 100 and SubjectPostCallback.
        if (adminOperation == null)
            adminOperation = new AdminOperation(getActivity(), 100, new SubjectPostCallback(this));
        return adminOperation;
    }

    @Override
    public void initImmersionBar() {
        // Only on devices that support a dark status bar font: white bar, dark font, keyboard mode
        // 0.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .keyboardMode(0)
                    .init();
        }
    }

    /**
     * Picks one tip source: the intent's notice if it has text, else the clip's post tip, else the
     * hint is hidden. The right icon is only ever shown for a clip tip.
     */
    private void showClipPostTip() {
        if (null != postNoticeholder && StringUtils.isNotBlank(postNoticeholder.getText())) {
            hintLayout.setVisibility(View.VISIBLE);
            hintDesView.setText(postNoticeholder.getText());
            if (StringUtils.isNotBlank(postNoticeholder.getFrontIcon())) {
                hintLeftIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(postNoticeholder.getFrontIcon(), hintLeftIcon);
            } else {
                hintLeftIcon.setVisibility(View.GONE);
            }
            hintRightIcon.setVisibility(View.GONE);
        } else if (null != clipMeta && clipMeta.getPostTip() != null && StringUtils.isNotBlank(clipMeta.getPostTip().getText())) {
            hintLayout.setVisibility(View.VISIBLE);
            hintDesView.setText(clipMeta.getPostTip().getText());
            if (StringUtils.isNotBlank(clipMeta.getPostTip().getFrontIcon())) {
                hintLeftIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(clipMeta.getPostTip().getFrontIcon(), hintLeftIcon);
            } else {
                hintLeftIcon.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(clipMeta.getPostTip().getRearIcon())) {
                hintRightIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(clipMeta.getPostTip().getRearIcon(), hintRightIcon);
            } else {
                hintRightIcon.setVisibility(View.GONE);
            }
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A given notice is shown with its text and front icon. Null falls back to showClipPostTip,
     * which may still show the notice stored from the intent.
     */
    final void showPostNotice(CommentPlaceholder postNoticeholder) {
        if (null == postNoticeholder) {
            showClipPostTip();
        } else {
            hintLayout.setVisibility(View.VISIBLE);
            hintDesView.setText(postNoticeholder.getText());
            if (StringUtils.isNotBlank(postNoticeholder.getFrontIcon())) {
                hintLeftIcon.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().displayImage(postNoticeholder.getFrontIcon(), hintLeftIcon);
            } else {
                hintLeftIcon.setVisibility(View.GONE);
            }
            hintRightIcon.setVisibility(View.GONE);
        }
    }
}
