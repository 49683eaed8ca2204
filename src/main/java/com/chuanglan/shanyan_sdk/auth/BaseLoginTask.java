/*
 * Declares the abstract preparation step that login tasks receive a context through.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;

public abstract class BaseLoginTask {
    public abstract void prepare(Context context);
}
