/*
 * Launches ImgViewerActivity over a list of images, each wrapped as an ImageRef that marks it as a
 * local file or a remote URL. The list is serialized to JSON under imgUrls together with a start
 * offset, and getImageRefs parses it back; article id, title and share text are written only when
 * not blank, while the stamp variant carries a Serializable ViewArticleParams instead. Every
 * public starter converts its input to refs, builds the intent and opens the viewer with a fade
 * transition, which requires the context to be an Activity.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.ImgViewerActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

import java.util.ArrayList;
import java.util.List;

public class ImgViewerIntents {
    private static Intent buildImgViewerIntent(Context context, List<ImageRef> imgUrls, int imgOffset,
                                               String articleId, String title, String shareText, boolean needShare) {
        // If the list cannot be serialized the error is printed and null returned, and the
        // starters that check for null then skip launching.
        try {
            Intent intent = new Intent(context, ImgViewerActivity.class);
            intent.putExtra("imgUrls", JsonWriter.toJson(imgUrls));
            intent.putExtra("imgOffset", imgOffset);
            if (StringUtils.isNotBlank(articleId))
                intent.putExtra("articleId", articleId);
            if (StringUtils.isNotBlank(title))
                intent.putExtra("title", title);
            if (StringUtils.isNotBlank(shareText))
                intent.putExtra("shareText", shareText);
            intent.putExtra("needShare", needShare);
            return intent;
        } catch (ApiSerializeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Intent buildStampIntent(Context context, List<ImageRef> imgUrls, int imgOffset,
                                           ArticleViewTask.ViewArticleParams stamp, boolean needShare) {
        try {
            Intent intent = new Intent(context, ImgViewerActivity.class);
            intent.putExtra("imgUrls", JsonWriter.toJson(imgUrls));
            intent.putExtra("imgOffset", imgOffset);
            intent.putExtra("needShare", needShare);
            if (stamp != null)
                intent.putExtra("stamp", stamp);
            return intent;
        } catch (ApiSerializeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cast expects the extra written by buildStampIntent; the result is null when no stamp was
     * passed.
     */
    public static ArticleViewTask.ViewArticleParams getStamp(Intent intent) {
        return (ArticleViewTask.ViewArticleParams) intent.getSerializableExtra("stamp");
    }

    public static boolean isNeedShare(Intent intent) {
        // needShare defaults to true when the extra is absent.
        return intent.getBooleanExtra("needShare", true);
    }

    public static String getShareText(Intent intent) {
        return intent.getStringExtra("shareText");
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    public static String getArticleId(Intent intent) {
        return intent.getStringExtra("articleId");
    }

    public static List<ImageRef> getImageRefs(Intent intent) {
        // Stays null when parsing throws ApiException, so readers must handle a null list as well
        // as an empty one.
        List<ImageRef> imgUrls = null;
        String imgUrlsJson = intent.getStringExtra("imgUrls");
        try {
            imgUrls = JsonParser.parseList(imgUrlsJson, ImageRef.class);
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return imgUrls;
    }

    public static int getImgOffset(Intent intent) {
        return intent.getIntExtra("imgOffset", 0);
    }

    /**
     * @param imageUrl 图片地址
     */
    public static void startSingleImage(Context context, String imageUrl, String articleId,
                                        String title, String shareText, boolean needShare) {
        // Wraps the single URL in a one-element list shown at offset 0.
        List<String> list = new ArrayList<String>(1);
        list.add(imageUrl);
        startImages(context, list, 0, articleId, title, shareText, needShare);
    }

    public static void startArticleImages(Context context, Article article, int offset, boolean needShare) {
        // The article's content image URLs are used as given, without resizing through
        // ApiConfig.getImageUrl.
        Intent intent = buildImgViewerIntent(context, toUrlRefs(article.getContent().getImageUrls()),
                offset, article.getId(), article.getTitle(), article.getShareText(),
                needShare);
        if (intent != null) {
            startWithFade(context, intent);
        }
    }

    public static void startImages(Context context, List<String> imageUrls, int offset,
                                   String articleId, String title, String shareText, boolean needShare) {
        Intent intent = buildImgViewerIntent(context, toUrlRefs(imageUrls), offset, articleId,
                title, shareText, needShare);
        if (intent != null) {
            startWithFade(context, intent);
        }
    }

    public static void startImagesWithStamp(Context context, List<String> imageUrls, int offset,
                                            ArticleViewTask.ViewArticleParams stamp, boolean needShare) {
        Intent intent = buildStampIntent(context, toUrlRefs(imageUrls), offset, stamp, needShare);
        if (intent != null) {
            startWithFade(context, intent);
        }
    }

    public static void startDraftImages(Context context, List<ImageDraftImpl> imageUrls, int offset,
                                        String articleId, String title, String shareText, boolean needShare, int width) {
        Intent intent = buildImgViewerIntent(context, toDraftRefs(imageUrls, width), offset,
                articleId, title, shareText, needShare);
        if (intent != null) {
            startWithFade(context, intent);
        }
    }

    private static void startWithFade(Context context, Intent intent) {
        // The cast means context must be an Activity; any other context throws ClassCastException
        // after startActivity has already been called.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void startImagesAt(Context context, List<String> imageUrls, int offset, int width) {
        // Empty strings count as blank, so no article id, title or share text extras are added,
        // and sharing is turned off.
        Intent intent = buildImgViewerIntent(context, toUrlRefsWithWidth(imageUrls, width), offset, "",
                "", "", false);
        if (intent != null) {
            startWithFade(context, intent);
        }
    }

    public static void startImagesAtForResult(Activity context, List<String> imageUrls, int offset,
                                              int width, int requestCode) {
        Intent intent = buildImgViewerIntent(context, toUrlRefsWithWidth(imageUrls, width),
                offset, "", "", "", false);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private static List<ImageRef> toUrlRefs(List<String> imgUrls) {
        return toRefs(imgUrls, ImageSource.URL);
    }

    private static List<ImageRef> toDraftRefs(List<ImageDraftImpl> imgDrafts, int width) {
        // Local drafts keep their raw path as a FILE ref; remote ones become URL refs whose
        // address ApiConfig.getImageUrl builds from the path, the given width and 0. In both cases
        // the location goes into img, not into the path field.
        List<ImageRef> refs = new ArrayList<ImageRef>(imgDrafts.size());
        for (ImageDraftImpl draft : imgDrafts) {
            if (draft.isLocal()) {
                refs.add(new ImageRef(ImageSource.FILE, draft.getPath()));
            } else {
                refs.add(new ImageRef(ImageSource.URL, ApiConfig.getImageUrl(draft.getPath(), width, 0)));
            }
        }
        return refs;
    }

    public enum ImageSource {

        /**
         * FILE marks img as a local file path, as toDraftRefs sets it for local drafts.
         */
        FILE,

        /**
         * 必须是云端图片，图片URL放在{@link ImageRef#img}里
         */
        URL,
    }

    public static class ImageRef {
        public String path;
        public ImageSource source;
        public String img;
        public int rotate;

        public ImageRef() {
        }

        /**
         * Sets rotate to 0 and leaves path null; the no-argument constructor leaves every field at
         * its default.
         */
        public ImageRef(ImageSource source, String img) {
            super();
            this.source = source;
            this.img = img;
            this.rotate = 0;
        }

        @Override
        public String toString() {
            // A ref prints as its file path or URL.
            return img;
        }

    }

    private static List<ImageRef> toRefs(List<String> clips, ImageSource source) {
        // Wraps each string unchanged, one ref per entry in the same order; a null list throws on
        // size().
        List<ImageRef> refs = new ArrayList<ImageRef>(clips.size());
        for (String img : clips)
            refs.add(new ImageRef(source, img));

        return refs;
    }

    private static List<ImageRef> toUrlRefsWithWidth(List<String> imgUrls, int width) {
        // Works like toRefs with URL, except that each address first goes through
        // ApiConfig.getImageUrl with the given width and 0.
        List<ImageRef> refs = new ArrayList<ImageRef>(imgUrls.size());
        for (String img : imgUrls)
            refs.add(new ImageRef(ImageSource.URL, ApiConfig.getImageUrl(img, width, 0)));

        return refs;
    }
}
