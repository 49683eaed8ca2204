/*
 * Serializable splash settings: an image string, its width and height, a time value and a LinkBvo.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class AppResource implements Serializable {

	private String splash;
	/**
	 * The three int fields read 0 when never set, so an unset size or time cannot be told apart
	 * from a real zero.
	 */
	private int splashWidth;
	private int splashHeight;
	private int splashTime;
	private LinkBvo splashLink;

	public String getSplash() {
		return splash;
	}

	public void setSplash(String splash) {
		this.splash = splash;
	}

	public int getSplashWidth() {
		return splashWidth;
	}

	public void setSplashWidth(int splashWidth) {
		this.splashWidth = splashWidth;
	}

	public int getSplashHeight() {
		return splashHeight;
	}

	public void setSplashHeight(int splashHeight) {
		this.splashHeight = splashHeight;
	}

	public int getSplashTime() {
		return splashTime;
	}

	public void setSplashTime(int splashTime) {
		this.splashTime = splashTime;
	}

	public LinkBvo getSplashLink() {
		return splashLink;
	}

	public void setSplashLink(LinkBvo splashLink) {
		this.splashLink = splashLink;
	}
}
