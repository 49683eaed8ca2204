package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class AppStartup implements Serializable {

	private BuildParam buildParam;
	private int auth;
	private int homeBanner;
	private List<ABTestMeta> abTest;
	private List<Object> scoreTaskList;

	public BuildParam getBuildParam() {
		return buildParam;
	}

	public void setBuildParam(BuildParam buildParam) {
		this.buildParam = buildParam;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public int getHomeBanner() {
		return homeBanner;
	}

	public void setHomeBanner(int homeBanner) {
		this.homeBanner = homeBanner;
	}

	public List<ABTestMeta> getAbTest() {
		return abTest;
	}

	public void setAbTest(List<ABTestMeta> abTest) {
		this.abTest = abTest;
	}

	public List<Object> getScoreTaskList() {
		return scoreTaskList;
	}

	public void setScoreTaskList(List<Object> scoreTaskList) {
		this.scoreTaskList = scoreTaskList;
	}
}
