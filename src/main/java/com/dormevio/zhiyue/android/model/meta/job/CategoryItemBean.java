/*
 * Models a tree of categories: each node has a name, a url and an int type, and its children are
 * more nodes of this same class.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.List;

public class CategoryItemBean implements Serializable {

	private String name;
	private String url;
	private int type;
	/**
	 * Null until set, so code that walks the tree must treat null as no children.
	 */
	private List<CategoryItemBean> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<CategoryItemBean> getChildren() {
		return children;
	}

	public void setChildren(List<CategoryItemBean> children) {
		this.children = children;
	}
}
