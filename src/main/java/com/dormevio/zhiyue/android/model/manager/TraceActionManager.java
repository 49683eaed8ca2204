package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.login.LoginRequest;

/**
 * The trace of the login steps in progress: each step's request is merged into the one held.
 */
public class TraceActionManager extends ModelManager {

    private LoginRequest current;

    public TraceActionManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * Merges the step into the trace (its stamp and the fields it sets win) and returns the trace.
     */
    public synchronized LoginRequest upDataTraceActionStamp(LoginRequest request) {
        // The first request is held itself, so its caller's object changes as later steps merge
        // in. Nothing here resets the trace.
        if (current == null) {
            current = request;
        } else {
            current.mergeFrom(request);
        }
        return current;
    }
}
