/*
 * Plain holder of a token, uid and operator string, each null until set.
 */
package com.chuanglan.shanyan_sdk.auth;

// 这是一个包含 token、uid 和 operator 的类
public class TokenInfo {
    private String token;
    private String uid;
    private String operator;

    // 使用 getters 和 setters 访问和设置属性

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
