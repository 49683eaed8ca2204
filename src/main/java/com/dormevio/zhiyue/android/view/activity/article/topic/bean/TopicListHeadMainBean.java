/*
 * A serializable model of a subject page's head. It holds the text and image of the head, its
 * counts and a followed flag, and the avatars of users who joined. It also has two comment
 * placeholders, sharing data, a lead feed item and the tabs under the head. Every field has a
 * plain getter and setter; nothing is computed or checked, and lists and objects stay null until
 * set.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a subject page.
 */
public class TopicListHeadMainBean implements Serializable {

	private String clipId;
	private String title;
	private String content;
	private String imageId;
	private int actionCount;
	private int dynamicCount;
	/**
	 * An int, not a boolean; nothing here limits its values.
	 */
	private int followed;
	private int mustHaveImage;
	/**
	 * Only avatars are held for each user; the list may be null or empty.
	 */
	private List<TopicListHeadUserBean> actionUsers;
	private CommentPlaceholder postNoticeholder;
	/**
	 * A second CommentPlaceholder, separate from postNoticeholder; each is set on its own.
	 */
	private CommentPlaceholder postPlaceholder;
	private SocialShare socialShare;
	/**
	 * A single MixFeedItemBvo, the same item type that the subject's feed pages hold.
	 */
	private MixFeedItemBvo superBvo;
	/**
	 * The tabs in the order given; nothing here picks the default one.
	 */
	private List<Tab> tabs;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public int getActionCount() {
		return actionCount;
	}

	public void setActionCount(int actionCount) {
		this.actionCount = actionCount;
	}

	public int getDynamicCount() {
		return dynamicCount;
	}

	public void setDynamicCount(int dynamicCount) {
		this.dynamicCount = dynamicCount;
	}

	public int getFollowed() {
		return followed;
	}

	public void setFollowed(int followed) {
		this.followed = followed;
	}

	public int getMustHaveImage() {
		return mustHaveImage;
	}

	public void setMustHaveImage(int mustHaveImage) {
		this.mustHaveImage = mustHaveImage;
	}

	public List<TopicListHeadUserBean> getActionUsers() {
		return actionUsers;
	}

	public void setActionUsers(List<TopicListHeadUserBean> actionUsers) {
		this.actionUsers = actionUsers;
	}

	public CommentPlaceholder getPostNoticeholder() {
		return postNoticeholder;
	}

	public void setPostNoticeholder(CommentPlaceholder postNoticeholder) {
		this.postNoticeholder = postNoticeholder;
	}

	public CommentPlaceholder getPostPlaceholder() {
		return postPlaceholder;
	}

	public void setPostPlaceholder(CommentPlaceholder postPlaceholder) {
		this.postPlaceholder = postPlaceholder;
	}

	public SocialShare getSocialShare() {
		return socialShare;
	}

	public void setSocialShare(SocialShare socialShare) {
		this.socialShare = socialShare;
	}

	public MixFeedItemBvo getSuperBvo() {
		return superBvo;
	}

	public void setSuperBvo(MixFeedItemBvo superBvo) {
		this.superBvo = superBvo;
	}

	public List<Tab> getTabs() {
		return tabs;
	}

	public void setTabs(List<Tab> tabs) {
		this.tabs = tabs;
	}

	/**
	 * One tab of the head: a name, an int default flag and an area type string.
	 */
	public static class Tab implements Serializable {

		private String name;
		/**
		 * Kept as an int; more than one tab may carry a nonzero value, since nothing checks it.
		 */
		private int isDefault;
		private String areaType;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIsDefault() {
			return isDefault;
		}

		public void setIsDefault(int isDefault) {
			this.isDefault = isDefault;
		}

		public String getAreaType() {
			return areaType;
		}

		public void setAreaType(String areaType) {
			this.areaType = areaType;
		}
	}
}
