package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;

/**
 * A pay channel that the app offers: its id ("101" Alipay, "102" WeChat Pay) and its name.
 */
public class AppPayItem implements Serializable {

	/**
	 * id is a String, so compare it with equals, not ==.
	 */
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
