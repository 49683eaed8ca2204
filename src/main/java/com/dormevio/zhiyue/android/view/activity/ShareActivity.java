/*
 * Shows a composer for a share: an editable text, the link, and a preview image taken from the
 * image list, else from a plain image URL. One of three entry points packs the share's fields into
 * an Intent through buildIntent, and initViews reads them back into fields. Send hands the text to
 * UserSignActions, as an app share or as an article share, with ShareSendCallback handling the
 * answer. selectedImageId is the shared state: send prefers it to imageUrl whenever it is not
 * blank.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.UserSignActions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The share composer for an account platform that the backend posts to (a bound Sina Weibo): the
 * text to post with the link, and one of the share's images, chosen from a strip of them. Send
 * reports the share through the backend on the platform; once it went out the screen says so,
 * answers RESULT_OK to the scene that opened it, and closes.
 */
public class ShareActivity extends ZhiyueActivity {

    /**
     * Null when the Intent carried no list, because buildIntent only puts the extra for a non-null
     * list.
     */
    List<ImageInfo> imageInfos;
    View imageSelector;
    /**
     * The image id of the first ImageInfo, set by initViews; when not blank, send turns it into a
     * URL with ApiConfig.getImageUrl.
     */
    String selectedImageId;

    String platform;
    String articleId;
    String articleItemId;
    /**
     * Read with a default of 0; startAppShare always passes 98.
     */
    int shareSource;
    String imageUrl;
    String areaId;
    /**
     * True only for starts through startAppShare; it decides which UserSignActions call send
     * makes.
     */
    boolean appShare;
    EditText textView;

    /**
     * Opened for a result under the scene's request code.
     */
    public static void startWithScene(Activity activity, String platform, String articleId, String articleItemId,
                                      int shareSource, String text, String linkUrl, List<ImageInfo> imageInfos,
                                      String imageUrl, int scene, String areaId) {
        // The scene doubles as the request code, and ShareSendCallback sets RESULT_OK only after a
        // share that went out.
        activity.startActivityForResult(buildIntent(activity, platform, articleId, articleItemId, shareSource, text,
                linkUrl, imageInfos, imageUrl, areaId), scene);
    }

    public static void start(Context context, String platform, String articleId, String articleItemId,
                             int shareSource, String text, String linkUrl, List<ImageInfo> imageInfos, String imageUrl,
                             String areaId) {
        context.startActivity(buildIntent(context, platform, articleId, articleItemId, shareSource, text, linkUrl,
                imageInfos, imageUrl, areaId));
    }

    /**
     * A post of the app itself, with the app's link.
     */
    public static void startAppShare(Context context, String platform, String text, String imageUrl, String appLink,
                                     String areaId) {
        // An app share has no article ids and no image list, so initViews falls back to imageUrl
        // for the preview.
        Intent intent = buildIntent(context, platform, null, null, 98, text, appLink, null, imageUrl, areaId);
        intent.putExtra("appShare", true);
        context.startActivity(intent);
    }

    static Intent buildIntent(Context context, String platform, String articleId, String articleItemId,
                              int shareSource, String text, String linkUrl, List<ImageInfo> imageInfos,
                              String imageUrl, String areaId) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("platform", platform);
        intent.putExtra("articleId", articleId);
        intent.putExtra("articleItemId", articleItemId);
        intent.putExtra("shareSource", shareSource);
        intent.putExtra("text", text);
        intent.putExtra("linkUrl", linkUrl);
        if (imageInfos != null) {
            // Copied into an ArrayList because the extra must be Serializable, which a plain List
            // is not; the ImageInfo elements must be serializable too, or writing the Intent
            // fails.
            intent.putExtra("imageInfos", new ArrayList<ImageInfo>(imageInfos));
        }
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("areaId", areaId);
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share);
        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        articleId = intent.getStringExtra("articleId");
        articleItemId = intent.getStringExtra("articleItemId");
        shareSource = intent.getIntExtra("shareSource", 0);
        imageUrl = intent.getStringExtra("imageUrl");
        areaId = intent.getStringExtra("areaId");
        appShare = intent.getBooleanExtra("appShare", false);
        Serializable images = intent.getSerializableExtra("imageInfos");
        // Unchecked cast; it yields null when the extra is missing, a case the check below covers.
        imageInfos = (List<ImageInfo>) images;

        textView = (EditText) findViewById(R.id.share_text);
        textView.setText(intent.getStringExtra("text"));
        ((TextView) findViewById(R.id.share_link)).setText(intent.getStringExtra("linkUrl"));
        findViewById(R.id.lay_share_root).setOnTouchListener(new ShareTouchListener(this));

        View preview = findViewById(R.id.lay_share_preview);
        ImageView imageView = (ImageView) findViewById(R.id.share_image);
        // The order of preference: with infos [a, b] and imageUrl u, a is shown and selected; with
        // no infos and u not blank, u is shown; with neither, the preview is hidden.
        if (imageInfos != null && !imageInfos.isEmpty()) {
            selectedImageId = imageInfos.get(0).getImageId();
            displayImage(imageView, selectedImageId);
        } else if (StringUtils.isNotBlank(imageUrl)) {
            displayImage(imageView, imageUrl);
        } else {
            preview.setVisibility(View.GONE);
        }
        // Set even when the preview was hidden above.
        imageView.setOnClickListener(new ShareImageClickListener(this, preview, imageView));
    }

    void displayImage(ImageView imageView, String imageId) {
        ImageLoaderHolder.getInstance().displayImageId(imageId, imageView);
    }

    /**
     * The send button: reports the post of the text (with the chosen image) on the platform.
     */
    public void send(View view) {
        // Disabled at once so a second tap cannot send twice; ShareSendCallback enables it again
        // only on failure.
        view.setEnabled(false);
        String text = textView.getText().toString();
        UserSignActions actions = new UserSignActions(ZhiyueApplication.getInstance().getZhiyueModel());
        ShareSendCallback callback = new ShareSendCallback(this, view);
        if (appShare) {
            actions.shareApp(text, platform, callback);
        } else {
            // A selected id a becomes ApiConfig.getImageUrl(a); with no selected id, the raw
            // imageUrl is sent, which may itself be null.
            String image = StringUtils.isNotBlank(selectedImageId) ? ApiConfig.getImageUrl(selectedImageId) : imageUrl;
            actions.shareArticleWithImage(articleId, articleItemId, platform, text, null, shareSource, image, callback,
                    areaId);
        }
    }
}
