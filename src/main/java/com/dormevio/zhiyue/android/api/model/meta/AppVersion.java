/*
 * Serializable version record with version, minVer, url and changes, all of them strings.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class AppVersion implements Serializable {

	private String version;
	/**
	 * Kept as text; nothing in this class parses or compares version strings.
	 */
	private String minVer;
	private String url;
	private String changes;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getMinVer() {
		return minVer;
	}

	public void setMinVer(String minVer) {
		this.minVer = minVer;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getChanges() {
		return changes;
	}

	public void setChanges(String changes) {
		this.changes = changes;
	}
}
