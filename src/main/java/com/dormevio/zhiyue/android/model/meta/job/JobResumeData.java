package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;

public class JobResumeData implements Serializable {

	private Resume resume;

	public Resume getResume() {
		return resume;
	}

	public void setResume(Resume resume) {
		this.resume = resume;
	}

	public static class Resume implements Serializable {

		private String status;

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
