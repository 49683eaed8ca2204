package com.dormevio.zhiyue.android.model.exception;

/**
 * A clip was asked for without naming one.
 */
public class GetClipFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public GetClipFailedException(String message) {
        super(message);
    }
}
