/*
 * Holds kind, type and task strings, which the constructor takes in that order and which are
 * readable only through getters.
 */
package com.dormevio.zhiyue.android.model.ref;

public class PushTaskParams {
	String kind;
	String type;
	String task;

	public PushTaskParams(String kind, String type, String task) {
		this.kind = kind;
		this.type = type;
		this.task = task;
	}

	public String getKind() {
		return kind;
	}

	public String getType() {
		return type;
	}

	public String getTask() {
		return task;
	}

}
