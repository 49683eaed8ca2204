/*
 * Part of the backend stand-in (see BackendServer): the startup answer (the app's AppStartup) of a
 * session, which every login, logout and start hands out.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.BackendData;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;

import java.util.Map;

public final class Startups {

    private Startups() {
    }

    /** The startup of the user's session with that token; auth 0 is an accepted session. */
    public static Map<String, Object> of(BackendData data, Users.User user, String token) {
        AppArea.AppState app = data.state(AppArea.AppState.class);
        return Json.obj("auth", 0,
                "buildParam", Json.obj("id", app.buildParamId, "runtime", app.runtime),
                "homeBanner", app.homeBanner ? 1 : 0,
                "abTest", Json.list(),
                "scoreTaskList", Json.list(),
                "user", user.toJson(),
                "token", token,
                "appKey", user.appKey,
                "salt", user.salt);
    }

    /** A session for a new anonymous user. */
    public static Map<String, Object> anonymous(BackendData data) {
        Users.User user = data.users.createAnonymous();
        return of(data, user, data.users.openSession(user));
    }
}
