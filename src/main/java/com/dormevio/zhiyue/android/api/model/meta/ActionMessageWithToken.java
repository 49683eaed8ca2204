/*
 * ActionMessage that also carries a token string, which stays null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ActionMessageWithToken extends ActionMessage {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
