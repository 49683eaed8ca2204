/*
 * An envelope holding an int code, a message and a JobResumeData payload, each at its default
 * until its setter runs.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;

public class JobResumeBean implements Serializable {

	private int code;
	private String message;
	private JobResumeData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JobResumeData getData() {
		return data;
	}

	public void setData(JobResumeData data) {
		this.data = data;
	}
}
