/*
 * Serializable bundle holding a BuildParam, the auth and homeBanner ints, the abTest entries, a
 * score task list, and the user, token, app key and salt.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

import com.dormevio.zhiyue.android.model.meta.user.User;

public class AppStartup implements Serializable {

	private BuildParam buildParam;
	/**
	 * auth and homeBanner are plain ints and read 0 when never set.
	 */
	private int auth;
	private int homeBanner;
	/**
	 * The list fields have no default value and stay null until set, so readers must check for
	 * null before iterating.
	 */
	private List<ABTestMeta> abTest;
	/**
	 * Elements are typed only as Object, so a reader must test each element's class before casting
	 * it.
	 */
	private List<Object> scoreTaskList;
	private User user;
	private String token;
	private String appKey;
	private String salt;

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

	/** The session's user. */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** The session token that the following requests send. */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/** The key and salt that the session's requests are signed with. */
	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}
}
