/*
 * Holds a title, a body text and a list of image ids with plain accessors; getImageIds returns the
 * stored list itself, so edits through it change this object.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.List;

public class ArticleEditText implements Serializable {

	private String title;
	private String text;
	private List<String> imageIds;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}
}
