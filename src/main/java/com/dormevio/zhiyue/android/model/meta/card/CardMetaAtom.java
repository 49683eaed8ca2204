/*
 * Wraps one card item: an item id, an optional Article, the Clip it came under and an int type,
 * with pin, hot count, subject id and a MixFeedItemBvo set later through setters. The article
 * getters fall back when article is null: getArticleId and getArticleTitle return null.
 * getArticleItemId returns the atom's own itemId, the value CardLink.removeAtom compares against.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import java.io.Serializable;

/**
 * One card item: an article, or a feed item such as an ad, with how it was reached.
 */
public class CardMetaAtom implements Serializable {

	/**
	 * A public field with no accessor; callers assign and read it directly, and it stays null
	 * unless set.
	 */
	public LinkParam linkParam;
	private String itemId;
	private Article article;
	private Clip clip;
	private int type;
	private boolean pin;
	private int hotCount;
	private String subjectId;
	private MixFeedItemBvo mixFeedItemBvo;

	public CardMetaAtom() {
	}

	public CardMetaAtom(String itemId, Article article, Clip clip, int type) {
		this.itemId = itemId;
		this.article = article;
		this.clip = clip;
		this.type = type;
	}

	public String getItemId() {
		return itemId;
	}

	public Article getArticle() {
		return article;
	}

	public Clip getClip() {
		return clip;
	}

	public int getType() {
		return type;
	}

	public String getArticleId() {
		return article == null ? null : article.getId();
	}

	public String getArticleItemId() {
		// Example: an atom built with itemId "a1" and no article returns "a1"; with an article it
		// returns the article's item id and ignores itemId.
		return article == null ? itemId : article.getItemId();
	}

	public String getArticleTitle() {
		return article == null ? null : article.getTitle();
	}

	public boolean isPin() {
		return pin;
	}

	public void setPin(boolean pin) {
		this.pin = pin;
	}

	public int getHotCount() {
		return hotCount;
	}

	public void setHotCount(int hotCount) {
		this.hotCount = hotCount;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public MixFeedItemBvo getMixFeedItemBvo() {
		return mixFeedItemBvo;
	}

	public void setMixFeedItemBvo(MixFeedItemBvo mixFeedItemBvo) {
		this.mixFeedItemBvo = mixFeedItemBvo;
	}

	/**
	 * The clip a card was listed under.
	 */
	public static class Clip implements Serializable {

		private ClipMeta meta;

		public ClipMeta getMeta() {
			return meta;
		}

		public void setMeta(ClipMeta meta) {
			this.meta = meta;
		}
	}

	/**
	 * How an article was reached: the entry fields go with its view and share reports.
	 */
	public static class LinkParam implements Serializable {

		public boolean isLinkMoChuang;
		public String extLink;
		public String entry;
		public String entryId;
		public String subEntry;
		public String shareEntry;
		public String commentEntry;
		/**
		 * A primitive long, so it reads 0 when never assigned.
		 */
		public long atCommentId;
	}
}
