/*
 * Part of the backend stand-in (see BackendServer): one request, with its query and form
 * parameters merged, its headers, its body and the session user that its token names.
 */
package com.dormevio.backend;

import java.util.Map;

public class Request {
    public final String method;
    public final String action;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final byte[] body;
    public final BackendData data;

    Request(String method, String action, Map<String, String> params, Map<String, String> headers, byte[] body, BackendData data) {
        this.method = method;
        this.action = action;
        this.params = params;
        this.headers = headers;
        this.body = body;
        this.data = data;
    }

    /** The parameter, or "" when it was not sent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int defaultValue) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Header names are matched without case. */
    public String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    /** The session token that the app sends in its "token" header. */
    public String token() {
        return header("token");
    }

    /** The user whose session the token names, or null. */
    public Users.User user() {
        return data.users.bySession(token());
    }

    /** The session's user; a 401 when there is none. */
    public Users.User requireUser() throws BackendError {
        Users.User user = user();
        if (user == null) {
            throw new BackendError(401, "no session");
        }
        return user;
    }
}
