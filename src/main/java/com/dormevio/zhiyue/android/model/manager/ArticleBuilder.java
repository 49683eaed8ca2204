package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the article that a screen shows from the backend's article.
 */
public class ArticleBuilder {

    /**
     * The clip, when given, names the article's clip if the article does not; the images are
     * fetched no wider than maxImageWidth.
     */
    public static Article make(ArticleBvo vo, CardMetaAtom.Clip clip, ArticleContentTransform transform, int maxImageWidth) {
        if (vo == null) {
            return null;
        }
        Article article = new Article();
        article.setId(vo.getId());
        article.setItemId(vo.getItemId());
        article.setClipId(StringUtils.isBlank(vo.getClipId()) && clip != null && clip.getMeta() != null
                ? clip.getMeta().getId() : vo.getClipId());
        article.setTitle(vo.getTitle());
        article.setImageId(vo.getImageId());
        article.setCreator(vo.getCreator());
        article.setVideos(vo.getVideos());
        article.setShare(vo.getShare());
        article.setCmtAble(vo.getCmtAble());
        if (vo.getStat() != null) {
            ArticleStat stat = new ArticleStat();
            stat.setCommentCount(vo.getStat().getComments());
            article.setStat(stat);
        }
        article.setShareText(vo.getShareText());
        article.setCuttURL(vo.getCuttURL());
        article.setShareExtScore(vo.getShareExtScore());
        article.setUpdateTime(vo.getUpdateTime());
        article.setCat(vo.getCat());
        article.setSellItem(vo.getSellItem());
        List<String> imageUrls = new ArrayList<String>();
        if (vo.getImageIds() != null) {
            for (String imageId : vo.getImageIds()) {
                imageUrls.add(ApiConfig.getImageUrl(transform.getImageUrl(imageId, null), maxImageWidth, 0));
            }
        }
        Article.Content content = new Article.Content();
        content.setImageUrls(imageUrls);
        article.setContent(content);
        return article;
    }

    /**
     * A comment of a feed item as an article's comment: its id, text and its writer.
     */
    public static ArticleComment transform(CommentBvo comment) {
        ArticleComment articleComment = new ArticleComment();
        articleComment.setId(comment.getId());
        articleComment.setText(comment.getText());
        articleComment.setCreater(comment.getUserId());
        articleComment.setUserName(comment.getName());
        articleComment.setUserImageId(comment.getImage());
        return articleComment;
    }
}
