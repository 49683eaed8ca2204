/*
 * Wraps one Resume under resume.
 */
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

	/**
	 * Only status has a setter; the other fields have getters alone, so nothing here assigns them
	 * and they can only be filled by serialization or reflection.
	 */
	public static class Resume implements Serializable {

		private String status;
		private String name;
		private String phone;
		private String job;
		private String summary;

		public String getStatus() {
			return status;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		/** The job the user looks for. */
		public String getJob() {
			return job;
		}

		public String getSummary() {
			return summary;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
