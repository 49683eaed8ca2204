/*
 * Serializable record of one article, which a FeedItemBvo holds. It has ids for the article, its
 * item and its clip, a category int, text fields, two times, the creator, images, videos,
 * comments, statistics, a SellItem, several int flags, share texts, a cuttURL string, social-share
 * data and a deleted flag. All fields are set and read through plain accessors that make no
 * checks.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.SellItem;

import java.io.Serializable;
import java.util.List;

public class ArticleBvo implements Serializable {

	/**
	 * id and itemId are separate strings; nothing here links one to the other, so set both
	 * wherever both are needed.
	 */
	private String id;
	private String itemId;
	private String clipId;
	private String clipName;
	/**
	 * cat is an int and reads 0 when never set.
	 */
	private int cat;
	private String title;
	private String summary;
	/**
	 * Both times are longs that read 0 when never set; this class does not fix their unit.
	 */
	private long articleTime;
	private long updateTime;
	private UserInfo creator;
	/**
	 * The single imageId sits beside the imageIds and images lists, and no accessor keeps the
	 * three in step.
	 */
	private String imageId;
	/**
	 * Unlike the items list in AgreeUsersMeta, every list field here starts null, so callers must
	 * check before iterating.
	 */
	private List<String> imageIds;
	private List<ImageInfo> images;
	private List<VideoBvo> videos;
	private List<CommentBvo> comments;
	/**
	 * stat may be null, so read its counts only after checking it.
	 */
	private ArticleStatBvo stat;
	private SellItem sellItem;
	/**
	 * pin, share, cmtAble and shareExtScore are ints, not booleans, and an unset value reads 0.
	 */
	private int pin;
	private int share;
	private int cmtAble;
	private int shareExtScore;
	private String shareText;
	private String weiboShareText;
	private String cuttURL;
	private SocialShare socialShare;
	/**
	 * Defaults to false when never set.
	 */
	private boolean deleted;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getClipId() {
		return clipId;
	}

	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	public String getClipName() {
		return clipName;
	}

	public void setClipName(String clipName) {
		this.clipName = clipName;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getArticleTime() {
		return articleTime;
	}

	public void setArticleTime(long articleTime) {
		this.articleTime = articleTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public UserInfo getCreator() {
		return creator;
	}

	public void setCreator(UserInfo creator) {
		this.creator = creator;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	public List<ImageInfo> getImages() {
		return images;
	}

	public void setImages(List<ImageInfo> images) {
		this.images = images;
	}

	public List<VideoBvo> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoBvo> videos) {
		this.videos = videos;
	}

	public List<CommentBvo> getComments() {
		return comments;
	}

	public void setComments(List<CommentBvo> comments) {
		this.comments = comments;
	}

	public ArticleStatBvo getStat() {
		return stat;
	}

	public void setStat(ArticleStatBvo stat) {
		this.stat = stat;
	}

	public SellItem getSellItem() {
		return sellItem;
	}

	public void setSellItem(SellItem sellItem) {
		this.sellItem = sellItem;
	}

	public int getPin() {
		return pin;
	}

	public void setPin(int pin) {
		this.pin = pin;
	}

	public int getShare() {
		return share;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public int getCmtAble() {
		return cmtAble;
	}

	public void setCmtAble(int cmtAble) {
		this.cmtAble = cmtAble;
	}

	public int getShareExtScore() {
		return shareExtScore;
	}

	public void setShareExtScore(int shareExtScore) {
		this.shareExtScore = shareExtScore;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getWeiboShareText() {
		return weiboShareText;
	}

	public void setWeiboShareText(String weiboShareText) {
		this.weiboShareText = weiboShareText;
	}

	public String getCuttURL() {
		return cuttURL;
	}

	public void setCuttURL(String cuttURL) {
		this.cuttURL = cuttURL;
	}

	public SocialShare getSocialShare() {
		return socialShare;
	}

	public void setSocialShare(SocialShare socialShare) {
		this.socialShare = socialShare;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
}
