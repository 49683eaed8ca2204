package com.dormevio.zhiyue.android.utils.http;

/**
 * The headers and signing parameters that go with every request: an AuthHandler.
 */
public interface RequestHeaders extends AuthHandler {
}
