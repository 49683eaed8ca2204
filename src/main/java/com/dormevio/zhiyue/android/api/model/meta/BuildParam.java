/*
 * Serializable record that AppStartup carries: a long id and a String-to-String runtime map that
 * stays null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.Map;

public class BuildParam implements Serializable {

	private long id;
	private Map<String, String> runtime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Map<String, String> getRuntime() {
		return runtime;
	}

	public void setRuntime(Map<String, String> runtime) {
		this.runtime = runtime;
	}
}
