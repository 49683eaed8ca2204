/*
 * Pairs a ShowBvo with a LinkBvo, each null until set; both types are Serializable, so a HeadLine
 * serializes with both parts.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class HeadLine implements Serializable {

	private ShowBvo show;
	private LinkBvo link;

	public ShowBvo getShow() {
		return show;
	}

	public void setShow(ShowBvo show) {
		this.show = show;
	}

	public LinkBvo getLink() {
		return link;
	}

	public void setLink(LinkBvo link) {
		this.link = link;
	}
}
