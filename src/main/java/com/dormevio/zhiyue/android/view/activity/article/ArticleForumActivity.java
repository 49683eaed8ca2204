/*
 * Shows one article from the card atom in the launch intent: its title, its creator's card, its
 * images, a comment count that opens the comment screen, and a share button. The intent's extras
 * decide whether comments and sharing show and whether comments open at once. The comment screen
 * is started for a result, and the count it returns replaces the shown one. imageUrls() feeds both
 * the image row and share(), so both see the same addresses.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.feed.ArticleRenderer;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.utils.share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfoItem;
import com.dormevio.zhiyue.android.view.activity.creator.CreatorViewHolder;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.intent.CommentIntents;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An article's screen: its title, its creator's card (follow, contact, message), its images (a
 * tap shows them full screen), its comment count that opens its comments (at once when it is
 * opened at its comments) and a share entry, the last two when the launcher's extras allow them.
 */
public class ArticleForumActivity extends ZhiyueSlideActivity {

    /**
     * Request code for the comment screen, checked in onActivityResult.
     */
    static final int REQUEST_COMMENTS = 11;

    /**
     * Read from the intent in initViews; every later method relies on it and its article being
     * non-null.
     */
    CardMetaAtom atom;
    /**
     * The tip that asks to follow the creator; a follow that carries an action hides it.
     */
    public View followTipView;
    /**
     * Kept so openComments can pass the current count and a returned count can replace it.
     */
    int commentCount;
    TextView commentsView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        atom = ArticleLauncher.getAtom(getIntent());
        // Finishing before setContentView leaves no views, so nothing after this line runs on a
        // missing article.
        if (atom == null || atom.getArticle() == null) {
            finish();
            return;
        }
        setContentView(R.layout.article_forum);
        ((TextView) findViewById(R.id.article_forum_title)).setText(atom.getArticle().getTitle());
        UserInfo creator = atom.getArticle().getCreator();
        View creatorView = findViewById(R.id.article_forum_creator);
        if (creator == null) {
            creatorView.setVisibility(View.GONE);
        } else {
            // The update time is multiplied by 1000, treating it as seconds and giving the
            // milliseconds the formatter receives.
            new CreatorViewHolder(creatorView, atom).bindCreator(this, false,
                    DateUtils.formatDateTime(atom.getArticle().getUpdateTime() * 1000), creator, null);
        }
        final Article article = atom.getArticle();
        // Read once and used both for the image viewer's share option and for the share button.
        final boolean canShare = getIntent().getBooleanExtra(ArticleLauncher.EXTRA_CAN_SHARE, false);
        final List<String> imageUrls = imageUrls(article);
        // A null list adds no image views.
        if (imageUrls != null) {
            ViewGroup images = (ViewGroup) findViewById(R.id.article_forum_images);
            for (int i = 0; i < imageUrls.size(); i++) {
                // The loop index is copied to a final local so each image's lambda opens the
                // viewer at its own index.
                final int offset = i;
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                ZhiyueApplication.getInstance().getImageLoader().displayImage(imageUrls.get(i), 0, 0, image);
                // A tap opens the viewer over the whole list at this image, not at the first one.
                image.setOnClickListener(v -> ImgViewerIntents.startImages(this, imageUrls, offset, article.getId(),
                        article.getTitle(), article.getShareText(), canShare));
                images.addView(image);
            }
        }
        commentsView = (TextView) findViewById(R.id.article_forum_comments);
        if (getIntent().getBooleanExtra(ArticleLauncher.EXTRA_ENABLE_COMMENT, false)) {
            // A missing stat counts as 0 comments.
            commentCount = article.getStat() == null ? 0 : article.getStat().getCommentCount();
            commentsView.setText(getString(R.string.article_forum_comments, commentCount));
            commentsView.setOnClickListener(v -> openComments());
            // Only on a fresh start, so a recreated screen does not open the comments a second
            // time.
            if (savedInstanceState == null
                    && getIntent().getIntExtra(ArticleLauncher.EXTRA_ACTION, 0) == ArticleRenderer.ACTION_COMMENTS) {
                openComments();
            }
        } else {
            commentsView.setVisibility(View.GONE);
        }
        View shareView = findViewById(R.id.article_forum_share);
        // The click listener is set even when hidden, but a hidden view takes no taps.
        shareView.setVisibility(canShare ? View.VISIBLE : View.GONE);
        shareView.setOnClickListener(v -> share());
    }

    /**
     * The article's image addresses: its URLs, or those of its image infos (a card's article), made
     * as VideoListShowActivity makes them.
     */
    static List<String> imageUrls(Article article) {
        // The URLs are returned as they are when content is null (giving null), when there are no
        // image infos, or when the URL list is non-empty. Addresses are built from the infos only
        // when URLs are null or empty and infos exist; for example, an empty URL list with two
        // infos gives two built addresses.
        Article.Content content = article.getContent();
        if (content == null || content.getImageInfos() == null
                || (content.getImageUrls() != null && !content.getImageUrls().isEmpty())) {
            return content == null ? null : content.getImageUrls();
        }
        List<String> urls = new ArrayList<String>();
        for (ImageInfo info : content.getImageInfos()) {
            urls.add(ZhiyueApplication.getInstance().getArticleContentTransform().getImageUrl(info.getImageId(), info));
        }
        return urls;
    }

    void openComments() {
        // A new stat that carries only the current comment count.
        ArticleStat stat = new ArticleStat();
        stat.setCommentCount(commentCount);
        // An empty comment list and a new UserStat are passed, so the comment screen starts
        // without preloaded comments.
        CommentIntents.startCommentForResult(this, new ArrayList<ArticleComment>(), new UserStat(),
                atom.getArticle().getId(), atom.getArticle().getItemId(), stat, false, REQUEST_COMMENTS);
    }

    /**
     * The share panel with the article's targets, the article shared as an article's share (type
     * 0) with its link, as VideoListShowActivity shares its article.
     */
    void share() {
        Article article = atom.getArticle();
        List<String> imageUrls = imageUrls(article);
        // Shared with an empty first argument and type 0, with the article's link and the
        // application's id.
        ShareInfo shareInfo = new ShareInfoItem("", article.getTitle(), article.getId(), article.getItemId(),
                article.getShareText(), 0, article.getCuttURL(), null, null, ZhiyueApplication.getInstance().getAppId());
        // The first image, if any, becomes the share image; without images none is set.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            shareInfo.setImageUrl(imageUrls.get(0));
        }
        DialogHelper.showShareDialog(ZhiyueApplication.getInstance(), this, getLayoutInflater(),
                new ShareTargetList(this).buildArticleShareTargets(), shareInfo, 0, null, null, 1, false, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the comment screen changes the count; a cancel keeps the
        // old one.
        if (requestCode == REQUEST_COMMENTS && resultCode == RESULT_OK) {
            commentCount = CommentIntents.getCommentCount(data);
            commentsView.setText(getString(R.string.article_forum_comments, commentCount));
        }
    }
}
