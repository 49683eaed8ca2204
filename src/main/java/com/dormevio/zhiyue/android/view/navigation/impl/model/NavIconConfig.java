/*
 * Carries one icon resource id per kind of navigation item, through plain getters and setters. The
 * split grid menu reads the home and discuss icons for preset and user-defined clips.
 */
package com.dormevio.zhiyue.android.view.navigation.impl.model;

import java.io.Serializable;

/**
 * The icon resource of each navigation item.
 */
public class NavIconConfig implements Serializable {

	/**
	 * A drawable resource id; each field stays 0 until set.
	 */
	private int home;
	private int discuss;
	private int postNew;
	private int like;
	private int order;
	private int chatting;
	/**
	 * The QR scan item's icon, which has no counterpart in the colour config.
	 */
	private int qrAppScan;

	public int getHome() {
		return home;
	}

	public void setHome(int home) {
		this.home = home;
	}

	public int getDiscuss() {
		return discuss;
	}

	public void setDiscuss(int discuss) {
		this.discuss = discuss;
	}

	public int getPostNew() {
		return postNew;
	}

	public void setPostNew(int postNew) {
		this.postNew = postNew;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getChatting() {
		return chatting;
	}

	public void setChatting(int chatting) {
		this.chatting = chatting;
	}

	public int getQrAppScan() {
		return qrAppScan;
	}

	public void setQrAppScan(int qrAppScan) {
		this.qrAppScan = qrAppScan;
	}
}
