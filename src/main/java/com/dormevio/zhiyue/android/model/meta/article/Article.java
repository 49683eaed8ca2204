/*
 * Holds the article fields that detail screens read, as plain mutable properties on top of
 * ArticleMeta, with the body's images grouped in the nested Content class. No method computes
 * anything: each getter returns its field as last set, and each setter overwrites it without
 * checks. List and map fields are stored by reference, so changing a list obtained from a getter
 * changes the article.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * An article as the detail screens show it, built from the backend's ArticleBvo.
 */
public class Article extends ArticleMeta {

	/**
	 * id and itemId are separate fields; neither is derived from the other here.
	 */
	private String id;
	private String itemId;
	private String clipId;
	private String title;
	private String imageId;
	private ImageInfo mainImageInfo;
	private Content content;
	/**
	 * The list reference is stored as given, so changes made through the getter's result show in
	 * the article.
	 */
	private List<VideoBvo> videos;
	private ArticleStat stat;
	/**
	 * creator holds a full user object and creater a plain string. They are set independently, and
	 * nothing here keeps them in agreement.
	 */
	private UserInfo creator;
	private String creater;
	private SubjectArticleInfo subjectInfo;
	private String sourceName;
	private String sourceImageId;
	/**
	 * The share text and the cuttURL link are stored as given; nothing here builds them.
	 */
	private String shareText;
	private String cuttURL;
	/**
	 * The score is an int and its display text a separate string; updating one leaves the other as
	 * it was.
	 */
	private int shareExtScore;
	private String shareExtScoreText;
	private String enrollUrl;
	/**
	 * A long that stays 0 until set.
	 */
	private long updateTime;
	/**
	 * action, href, share, cmtAble and likeAble are plain ints that default to 0; no method here
	 * interprets their values.
	 */
	private int action;
	private int href;
	private int share;
	private int cmtAble;
	private int likeAble;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public ImageInfo getMainImageInfo() {
		return mainImageInfo;
	}

	public void setMainImageInfo(ImageInfo mainImageInfo) {
		this.mainImageInfo = mainImageInfo;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public List<VideoBvo> getVideos() {
		return videos;
	}

	public void setVideos(List<VideoBvo> videos) {
		this.videos = videos;
	}

	public ArticleStat getStat() {
		return stat;
	}

	public void setStat(ArticleStat stat) {
		this.stat = stat;
	}

	public UserInfo getCreator() {
		return creator;
	}

	public void setCreator(UserInfo creator) {
		this.creator = creator;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public SubjectArticleInfo getSubjectInfo() {
		return subjectInfo;
	}

	public void setSubjectInfo(SubjectArticleInfo subjectInfo) {
		this.subjectInfo = subjectInfo;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceImageId() {
		return sourceImageId;
	}

	public void setSourceImageId(String sourceImageId) {
		this.sourceImageId = sourceImageId;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getCuttURL() {
		return cuttURL;
	}

	public void setCuttURL(String cuttURL) {
		this.cuttURL = cuttURL;
	}

	public int getShareExtScore() {
		return shareExtScore;
	}

	public void setShareExtScore(int shareExtScore) {
		this.shareExtScore = shareExtScore;
	}

	public String getShareExtScoreText() {
		return shareExtScoreText;
	}

	public void setShareExtScoreText(String shareExtScoreText) {
		this.shareExtScoreText = shareExtScoreText;
	}

	public String getEnrollUrl() {
		return enrollUrl;
	}

	public void setEnrollUrl(String enrollUrl) {
		this.enrollUrl = enrollUrl;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getHref() {
		return href;
	}

	public void setHref(int href) {
		this.href = href;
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

	public int getLikeAble() {
		return likeAble;
	}

	public void setLikeAble(int likeAble) {
		this.likeAble = likeAble;
	}

	/**
	 * The body's images in three forms: a map by string key, a list of ImageInfo and a list of
	 * URLs. They are set separately, so nothing here keeps their sizes or order in step.
	 */
	public static class Content implements Serializable {

		/**
		 * Declared as HashMap rather than Map, so the setter accepts only a HashMap.
		 */
		private HashMap<String, ImageInfo> images;
		private List<ImageInfo> imageInfos;
		private List<String> imageUrls;

		public HashMap<String, ImageInfo> getImages() {
			return images;
		}

		public void setImages(HashMap<String, ImageInfo> images) {
			this.images = images;
		}

		public List<ImageInfo> getImageInfos() {
			return imageInfos;
		}

		public void setImageInfos(List<ImageInfo> imageInfos) {
			this.imageInfos = imageInfos;
		}

		public List<String> getImageUrls() {
			return imageUrls;
		}

		public void setImageUrls(List<String> imageUrls) {
			this.imageUrls = imageUrls;
		}
	}
}
