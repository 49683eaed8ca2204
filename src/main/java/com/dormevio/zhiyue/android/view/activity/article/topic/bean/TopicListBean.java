/*
 * A serializable record of one topic as the square, search and ranking lists hold it. It carries
 * ids, text, image and icon ids, two counts, two int flags, a post placeholder and a leading
 * ArticleBvo. Each field has a plain getter and setter and no checks.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;

import java.io.Serializable;

/**
 * A subject (topic) as the lists show it, with its leading article.
 */
public class TopicListBean implements Serializable {

	private String subjectId;
	private String clipId;
	private String title;
	private String content;
	private String imageId;
	private String typeIconId;
	/**
	 * Kept as a String, as it stands; nothing here parses it.
	 */
	private String sort;
	/**
	 * Plain ints with no range check; a value that is never set stays 0.
	 */
	private int actionCount;
	private int dynamicCount;
	/**
	 * Flags kept as ints; nothing here limits them to 0 or 1.
	 */
	private int canContribute;
	private int mustHaveImage;
	/**
	 * Stays null until set; readers must allow for that.
	 */
	private CommentPlaceholder postNoticeholder;
	/**
	 * The topic's leading article; null until set.
	 */
	private ArticleBvo articleBvo;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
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

	public String getTypeIconId() {
		return typeIconId;
	}

	public void setTypeIconId(String typeIconId) {
		this.typeIconId = typeIconId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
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

	public int getCanContribute() {
		return canContribute;
	}

	public void setCanContribute(int canContribute) {
		this.canContribute = canContribute;
	}

	public int getMustHaveImage() {
		return mustHaveImage;
	}

	public void setMustHaveImage(int mustHaveImage) {
		this.mustHaveImage = mustHaveImage;
	}

	public CommentPlaceholder getPostNoticeholder() {
		return postNoticeholder;
	}

	public void setPostNoticeholder(CommentPlaceholder postNoticeholder) {
		this.postNoticeholder = postNoticeholder;
	}

	public ArticleBvo getArticleBvo() {
		return articleBvo;
	}

	public void setArticleBvo(ArticleBvo articleBvo) {
		this.articleBvo = articleBvo;
	}
}
