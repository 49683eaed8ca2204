/*
 * Holds a clip's settings as plain fields, with five type constants and one static check. The
 * fields cover ids, a name, two int types, a template string, ordering numbers, flags, a post tip,
 * tags and a parameter map. ClipMetaList compares getType against TYPE_MUTUAL and TYPE_JIAOYOU to
 * find its mutual and dating clips. The template string can be turned into a column number through
 * CardLink.getType, which falls back to the caller's default when the string is blank or not
 * numeric.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.model.meta.article.CommentPlaceholder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A clip (a column of the app) as the backend lists it.
 */
public class ClipMeta implements Serializable {

	/**
	 * The type values this class names; type 0, the plain clip, has no constant and is tested
	 * through userDefinedType instead.
	 */
	public static final int TYPE_CHATTING = 11;
	public static final int TYPE_SUBJECT_POST = 37;
	public static final int TYPE_IMAGE_POST = 38;
	public static final int TYPE_MUTUAL = 39;
	public static final int TYPE_JIAOYOU = 40;

	private String id;
	private String itemId;
	private String name;
	private int type;
	/**
	 * Separate from type; nothing here derives one from the other.
	 */
	private int columnType;
	/**
	 * Kept as text; CardLink.getType trims and parses it, so " 9 " gives 9, while "" or "abc"
	 * gives the default passed in.
	 */
	private String template;
	private int sub;
	private int hpos;
	private int showOrder;
	private String other;
	private boolean lbs;
	private boolean noneAll;
	/**
	 * An int rather than a boolean, so callers compare it with a number instead of testing it
	 * directly.
	 */
	private int isVideoClip;
	private CommentPlaceholder postTip;
	private String firstTag;
	private String firstTagR;
	/**
	 * Each Tag pairs an id with a name; the list is null until setTags is called.
	 */
	private List<Tag> tags;
	/**
	 * Null until set; getParams returns the stored map itself, so a caller must check for null
	 * before reading keys.
	 */
	private Map<String, String> params;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getColumnType() {
		return columnType;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public int getSub() {
		return sub;
	}

	public void setSub(int sub) {
		this.sub = sub;
	}

	public int getHpos() {
		return hpos;
	}

	public void setHpos(int hpos) {
		this.hpos = hpos;
	}

	public int getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public boolean isLbs() {
		return lbs;
	}

	public void setLbs(boolean lbs) {
		this.lbs = lbs;
	}

	public boolean isNoneAll() {
		return noneAll;
	}

	public void setNoneAll(boolean noneAll) {
		this.noneAll = noneAll;
	}

	public int getIsVideoClip() {
		return isVideoClip;
	}

	public void setIsVideoClip(int isVideoClip) {
		this.isVideoClip = isVideoClip;
	}

	public CommentPlaceholder getPostTip() {
		return postTip;
	}

	public void setPostTip(CommentPlaceholder postTip) {
		this.postTip = postTip;
	}

	public String getFirstTag() {
		return firstTag;
	}

	public void setFirstTag(String firstTag) {
		this.firstTag = firstTag;
	}

	public String getFirstTagR() {
		return firstTagR;
	}

	public void setFirstTagR(String firstTagR) {
		this.firstTagR = firstTagR;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Plain clips (type 0) are the ones an app sets up itself; every other type is a preset
	 * function of the platform, such as posting to a subject (37).
	 */
	public static boolean userDefinedType(int type) {
		// Example: userDefinedType(0) is true, while userDefinedType(11) and userDefinedType(38)
		// are false.
		return type == 0;
	}

	public static class Tag implements Serializable {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Declares no members; it exists only as a named Serializable type.
	 */
	public static class Tab implements Serializable {

	}
}
