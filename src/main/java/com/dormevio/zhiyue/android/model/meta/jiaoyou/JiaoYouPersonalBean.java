/*
 * Wraps one DataBean under data, null until set.
 */
package com.dormevio.zhiyue.android.model.meta.jiaoyou;

import java.io.Serializable;

public class JiaoYouPersonalBean implements Serializable {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Holds name, age and intro, all as strings. Age is a string too, so any numeric use needs
	 * parsing by the caller.
	 */
	public static class DataBean implements Serializable {

		private String name;
		private String age;
		private String intro;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}
	}
}
