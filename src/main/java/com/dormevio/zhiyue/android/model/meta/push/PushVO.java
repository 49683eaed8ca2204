/*
 * Holds the fields of one push as plain values with getters and setters and no logic of its own:
 * pid, type, pushType and sub as ints, aid and qmid as longs, and title, msg, media, taskid,
 * articleContent and ct as strings, each null or 0 until set.
 */
package com.dormevio.zhiyue.android.model.meta.push;

import java.io.Serializable;

public class PushVO implements Serializable {

	private int pid;
	/**
	 * A long, unlike the int pid, so values beyond the int range fit here but would not fit in
	 * pid.
	 */
	private long aid;
	private long qmid;
	private int type;
	private int pushType;
	private int sub;
	private String title;
	private String msg;
	private String media;
	private String taskid;
	private String articleContent;
	/**
	 * Kept as a String, not a number, so a caller that needs a number must parse it.
	 */
	private String ct;

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}

	public long getQmid() {
		return qmid;
	}

	public void setQmid(long qmid) {
		this.qmid = qmid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public int getSub() {
		return sub;
	}

	public void setSub(int sub) {
		this.sub = sub;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}
}
