/*
 * Extends Draft with the fields of a TougaoDraft. The constructors fill only the core ones (time,
 * text, entry, status, clip, page, images), and the rest, such as title, link and contact, are set
 * later through setters. SecondHandTougaoDraft builds on this class.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.model.meta.user.Contact;

import java.util.List;

/**
 * A post to a clip or subject, with its title, images, link and contact.
 */
public class TougaoDraft extends Draft {

	/**
	 * Separate from CommentDraft's status; the two hierarchies share only Draft.
	 */
	private int status;
	private String clipId;
	private String page;
	private String title;
	private String itemId;
	private String issueId;
	private String atUserIds;
	private String showType;
	private List<ImageDraftImpl> images;
	private ItemLink itemLink;
	private Contact contact;
	/**
	 * Changed only through setSavedDB; nothing here sets it, so a new draft starts false.
	 */
	private boolean savedDB;
	private boolean fromArticleDetailEdit;

	public TougaoDraft() {
	}

	/**
	 * Delegates with page set to null; use the seven-argument form when the page matters.
	 */
	public TougaoDraft(long createTime, String postText, int status, String clipId, String entry,
			List<ImageDraftImpl> images) {
		this(createTime, postText, status, clipId, entry, null, images);
	}

	/**
	 * Sets the inherited time, text and entry through Draft's setters, then stores images without
	 * copying, so later changes to that list show up in the draft.
	 */
	public TougaoDraft(long createTime, String postText, int status, String clipId, String entry,
			String page, List<ImageDraftImpl> images) {
		setCreateTime(createTime);
		setPostText(postText);
		setEntry(entry);
		this.status = status;
		this.clipId = clipId;
		this.page = page;
		this.images = images;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getClipId() {
		return clipId;
	}

	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public String getAtUserIds() {
		return atUserIds;
	}

	public void setAtUserIds(String atUserIds) {
		this.atUserIds = atUserIds;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public List<ImageDraftImpl> getImages() {
		return images;
	}

	public void setImages(List<ImageDraftImpl> images) {
		this.images = images;
	}

	public ItemLink getItemLink() {
		return itemLink;
	}

	public void setItemLink(ItemLink itemLink) {
		this.itemLink = itemLink;
	}

	public Contact getContact() {
		return contact;
	}

	public void setContact(Contact contact) {
		this.contact = contact;
	}

	public boolean isSavedDB() {
		return savedDB;
	}

	public void setSavedDB(boolean savedDB) {
		this.savedDB = savedDB;
	}

	public boolean isFromArticleDetailEdit() {
		return fromArticleDetailEdit;
	}

	public void setFromArticleDetailEdit(boolean fromArticleDetailEdit) {
		this.fromArticleDetailEdit = fromArticleDetailEdit;
	}
}
