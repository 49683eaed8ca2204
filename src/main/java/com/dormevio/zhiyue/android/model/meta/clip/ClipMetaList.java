package com.dormevio.zhiyue.android.model.meta.clip;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's clips, with the request parameters they were loaded with.
 */
public class ClipMetaList extends ArrayList<ClipMeta> {

	/**
	 * Both strings are only set by the three-argument constructor and have no setters, so a list
	 * built empty keeps them null.
	 */
	private String param;
	private String extraParam;

	public ClipMetaList() {
	}

	/**
	 * Copies the given clips into this list, so later changes to the source list do not show here;
	 * a null list throws NullPointerException.
	 */
	public ClipMetaList(List<ClipMeta> clips, String param, String extraParam) {
		super(clips);
		this.param = param;
		this.extraParam = extraParam;
	}

	public String getParam() {
		return param;
	}

	public String getExtraParam() {
		return extraParam;
	}

	/** The clip with the given id, or null. */
	public ClipMeta getClip(String id) {
		// Null entries are skipped, and when ids repeat the first match in list order wins.
		for (ClipMeta clip : this) {
			if (clip != null && StringUtils.equals(clip.getId(), id)) {
				return clip;
			}
		}
		return null;
	}

	/** The first clip of the mutual-help type, or null. */
	public ClipMeta getMutualClip() {
		return firstOfType(ClipMeta.TYPE_MUTUAL);
	}

	/** The first clip of the dating type, or null. */
	public ClipMeta getJiaoYouClip() {
		return firstOfType(ClipMeta.TYPE_JIAOYOU);
	}

	/**
	 * Scans in list order and skips null entries, so the first non-null clip of the type is
	 * returned.
	 */
	private ClipMeta firstOfType(int type) {
		for (ClipMeta clip : this) {
			if (clip != null && clip.getType() == type) {
				return clip;
			}
		}
		return null;
	}
}
