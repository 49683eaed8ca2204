/*
 * Part of the backend stand-in (see BackendServer): the launch area. The privacy consent of a
 * device, the app's activation from a channel, and the push tokens that a device commits.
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

public class LaunchArea implements Area {

    /** What the launch area holds, by device (the "device" header). */
    public static class LaunchState {
        /** The privacy policy version that each device accepted. */
        public final Map<String, String> consents = new LinkedHashMap<>();
        /** The channel of each activation, in order. */
        public final List<String> activations = new ArrayList<>();
        /** The push token of each push type, by the user id or the device that committed it. */
        public final Map<String, Map<String, String>> pushTokens = new LinkedHashMap<>();
    }

    @Override
    public void register(Router router) {
        router.on("app/privacyPolicyUpload", this::privacyPolicyUpload)
                .on("app/active", this::active)
                .on("push/commitToken", this::commitToken);
    }

    private static LaunchState state(Request request) {
        return request.data.state(LaunchState.class);
    }

    private Object privacyPolicyUpload(Request request) {
        String content = request.param("content");
        if (content.isEmpty()) {
            return Json.obj("result", 1, "message", "缺少隐私政策版本");
        }
        state(request).consents.put(String.valueOf(request.header("device")), content);
        return Json.obj("result", 0, "message", "ok");
    }

    private Object active(Request request) {
        state(request).activations.add(request.param("channel"));
        return Json.action(0, "ok");
    }

    private Object commitToken(Request request) {
        String token = request.param("token");
        String type = request.param("type");
        if (token.isEmpty() || type.isEmpty()) {
            return Json.action(1, "缺少推送令牌");
        }
        Users.User user = request.user();
        String owner = user != null ? user.id : String.valueOf(request.header("device"));
        state(request).pushTokens.computeIfAbsent(owner, key -> new LinkedHashMap<>()).put(type, token);
        return Json.action(0, "ok");
    }
}
