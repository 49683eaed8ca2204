package com.brarolia.library.http.model;

/**
 * The key server's answer: code 200 is success, msg its text, data its content.
 */
public class Resp<T> {

    /**
     * Only 200 is success, so test code before reading data. msg carries the server's text either
     * way.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
