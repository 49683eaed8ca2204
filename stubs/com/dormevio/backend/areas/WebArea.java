/*
 * Part of the backend stand-in (see BackendServer): the requests of the app's web pages' calls.
 * Dating users by type and the dating profiles that users save, a user's job resume, the subjects (topics) of the posts, and the logs
 * and videos that a page uploads (a video is kept under a key, with a token for its upload). WebState holds them; a test puts what a user has there.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class WebArea implements Area {

    /** The dating profiles by type, resumes by user id, subjects by id and uploaded logs by name. */
    public static class WebState {
        public final Map<String, List<Map<String, Object>>> datingUsers = new HashMap<>();
        /** The dating profiles that users saved, by user id. */
        public final Map<String, Map<String, Object>> datingProfiles = new HashMap<>();
        public final Map<String, Map<String, Object>> resumes = new HashMap<>();
        public final Map<String, Map<String, Object>> subjects = new HashMap<>();
        public final Map<String, byte[]> logs = new HashMap<>();
        public final Map<String, byte[]> videos = new HashMap<>();
        public final Map<String, String> videoTokens = new HashMap<>();

        public void addDatingUser(String type, String userId, String name) {
            datingUsers.computeIfAbsent(type, t -> new ArrayList<>()).add(Json.obj("userId", userId, "name", name));
        }
    }

    @Override
    public void register(Router router) {
        router.on("jiaoyou/user", this::datingUser)
                .on("jiaoyou/info", request -> Json.obj("data", state(request).datingProfiles.get(request.requireUser().id)))
                .on("jiaoyou/save", this::saveDatingProfile)
                .on("job/resume", this::resume)
                .on("job/resumeSave", this::saveResume)
                .on("subject/detail", this::subject)
                .on("log/upload", this::uploadLog)
                .on("video/upload", this::uploadVideo);
    }

    private static WebState state(Request request) {
        return request.data.state(WebState.class);
    }

    /** A dating user of the type other than the one asking, with the dating profile that the user saved. */
    private Object datingUser(Request request) throws BackendError {
        Users.User user = request.requireUser();
        for (Map<String, Object> person : state(request).datingUsers.getOrDefault(request.param("type"), new ArrayList<>())) {
            if (!user.id.equals(person.get("userId"))) {
                Map<String, Object> found = new HashMap<>(person);
                found.putAll(state(request).datingProfiles.getOrDefault(person.get("userId"), new HashMap<>()));
                return Json.obj("data", found);
            }
        }
        return Json.obj("data", null);
    }

    /** The user's dating profile in the dating clip: an age and a declaration (needed). */
    private Object saveDatingProfile(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (request.param("intro").trim().isEmpty()) {
            return Json.action(1, "请填写交友宣言");
        }
        state(request).datingProfiles.put(user.id, Json.obj("userId", user.id, "name", user.name, "clipId", request.param("clipId"),
                "age", request.param("age").trim(), "intro", request.param("intro").trim()));
        return Json.action(0, "");
    }

    private Object resume(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, Object> resume = state(request).resumes.get(user.id);
        return Json.obj("code", 0, "message", "", "data", Json.obj("resume", resume));
    }

    /** Keeps the user's resume (a name and a phone needed), which is then complete (status "1"). */
    private Object saveResume(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (request.param("name").trim().isEmpty() || request.param("phone").trim().isEmpty()) {
            return Json.obj("code", 1, "message", request.param("name").trim().isEmpty() ? "请填写姓名" : "请填写联系电话");
        }
        state(request).resumes.put(user.id, Json.obj("status", "1", "name", request.param("name").trim(),
                "phone", request.param("phone").trim(), "job", request.param("job").trim(), "summary", request.param("summary").trim()));
        return resume(request);
    }

    private Object subject(Request request) throws BackendError {
        Map<String, Object> subject = state(request).subjects.get(request.param("id"));
        if (subject == null) {
            throw new BackendError(404, "no subject " + request.param("id"));
        }
        return subject;
    }

    private Object uploadLog(Request request) throws BackendError {
        request.requireUser();
        String name = request.param("name");
        if (name.isEmpty() || request.body == null || request.body.length == 0) {
            return Json.action(1, "no log");
        }
        state(request).logs.put(name, request.body);
        return Json.action(0, name);
    }

    private Object uploadVideo(Request request) {
        if (request.body == null || request.body.length == 0) {
            return Json.action(1, "视频为空");
        }
        WebState state = state(request);
        String key = "video" + (state.videos.size() + 1);
        String token = UUID.randomUUID().toString();
        state.videos.put(key, request.body);
        state.videoTokens.put(token, key);
        return Json.obj("code", 0, "message", key, "extra", token);
    }
}
