/*
 * Forms a tree of tag filters in which each node holds a tag id, a name and a list of child nodes
 * of the same type. A leaf may hold either a null or an empty children list, so code that walks
 * the tree must handle both.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.util.List;

public class ClipTagFilterMeta implements Serializable {

	private String tagId;
	private String name;
	private List<ClipTagFilterMeta> children;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ClipTagFilterMeta> getChildren() {
		return children;
	}

	public void setChildren(List<ClipTagFilterMeta> children) {
		this.children = children;
	}
}
