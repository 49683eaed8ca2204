/*
 * Part of the backend stand-in (see BackendServer): the app area. The startup (the session's user
 * and the build parameters), the app's clips and score rules, the boot resources, and the latest
 * version with its APK to download.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppArea implements Area {

    /** What the app area holds; tests and areas change it through data.state(AppState.class). */
    public static class AppState {
        public long buildParamId = 1;
        public final Map<String, String> runtime = new LinkedHashMap<>();
        public boolean homeBanner;
        public final List<Map<String, Object>> clips = new ArrayList<>();
        public final List<Map<String, Object>> scoreRules = new ArrayList<>();
        public String latestVersion = "1.0";
        public String minVersion = "1.0";
        public String changes = "";
        public byte[] apk = new byte[0];
        public String splash = "";

        public AppState() {
            runtime.put("city", "1");
            runtime.put("shareOptions", "wx,wxpyq,qq,qzone,sinawb,copy,browser");
            runtime.put("wxKey", "wxapp1");
            runtime.put("qqKey", "qqapp1");
            runtime.put("wbKey", "wbapp1");
            clips.add(Json.obj("id", "101", "name", "头条", "type", 1));
            clips.add(Json.obj("id", "102", "name", "本地", "type", 1));
            scoreRules.add(Json.obj("name", "sign", "score", 5));
            scoreRules.add(Json.obj("name", "share", "score", 2));
        }

        /** A clip of the app's channel list. */
        public void addClip(String id, String name, int type) {
            clips.add(Json.obj("id", id, "name", name, "type", type));
        }
    }

    @Override
    public void register(Router router) {
        router.on("app/startup", this::startup)
                .on("app/version", this::version)
                .on("app/apk", request -> request.data.state(AppState.class).apk)
                .on("app/clips", request -> request.data.state(AppState.class).clips)
                .on("app/scoreRules", request -> request.data.state(AppState.class).scoreRules)
                .on("app/boot", this::boot);
    }

    /**
     * The session that the token names, or a new anonymous one.
     */
    private Object startup(Request request) {
        Users.User user = request.user();
        if (user == null) {
            return Startups.anonymous(request.data);
        }
        return Startups.of(request.data, user, request.token());
    }

    private Object version(Request request) {
        AppState app = request.data.state(AppState.class);
        String url = "http://" + request.header("host") + "/api/app/apk";
        return Json.obj("version", app.latestVersion, "minVer", app.minVersion, "url", url, "changes", app.changes);
    }

    private Object boot(Request request) {
        AppState app = request.data.state(AppState.class);
        return Json.obj("splash", app.splash, "splashWidth", 720, "splashHeight", 1280, "splashTime", 3);
    }
}
