package com.chuanglan.shanyan_sdk.callback;

/**
 * Receives a validation outcome as a validation code and a message.
 */
public interface ValidateCallback {
    void onValidated(int validationCode, String message);
}
