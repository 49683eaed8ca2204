/*
 * A serializable pair: a subject's id and the id of its clip, each with a plain getter and setter.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.io.Serializable;

public class SubjectArticleInfo implements Serializable {

	private String subjectId;
	private String clipId;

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
}
