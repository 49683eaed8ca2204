/*
 * Part of the backend stand-in (see BackendServer): everything the backend holds, in memory. The
 * users and their sessions are here; each area keeps its own state in a class of its own, made on
 * first use by state(Type.class).
 */
package com.dormevio.backend;

import java.util.HashMap;
import java.util.Map;

public class BackendData {

    public final Users users = new Users();

    private final Map<Class<?>, Object> states = new HashMap<>();

    public synchronized <T> T state(Class<T> type) {
        Object state = states.get(type);
        if (state == null) {
            try {
                state = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            states.put(type, state);
        }
        return type.cast(state);
    }
}
