/*
 * Part of the backend stand-in (see BackendServer): the media area. An image upload keeps the
 * image's bytes under a new id, which the answer carries (an empty upload is refused), and serves
 * them at the image's address; a user's avatar is set to an uploaded image's id.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.LinkedHashMap;
import java.util.Map;

public class MediaArea implements Area {

    /** The uploaded images, by id, in upload order. */
    public static class MediaState {
        public final Map<String, byte[]> images = new LinkedHashMap<>();
        int lastId;
    }

    @Override
    public void register(Router router) {
        router.on("image/upload", this::upload)
                .on("img", this::image)
                .on("user/updateAvatar", this::updateAvatar);
    }

    private static MediaState state(Request request) {
        return request.data.state(MediaState.class);
    }

    private Object upload(Request request) {
        if (request.body == null || request.body.length == 0) {
            return Json.action(1, "图片为空");
        }
        MediaState state = state(request);
        String id = "img" + (++state.lastId);
        state.images.put(id, request.body);
        return Json.action(0, id);
    }

    /** An uploaded image's bytes, at its address /img/<id>. */
    private Object image(Request request) throws BackendError {
        byte[] image = state(request).images.get(request.param("id"));
        if (image == null) {
            throw new BackendError(404, "no image " + request.param("id"));
        }
        return image;
    }

    private Object updateAvatar(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String avatar = request.param("avatar");
        if (!state(request).images.containsKey(avatar)) {
            return Json.obj("result", 1, "message", "图片不存在");
        }
        user.avatar = avatar;
        return Json.obj("result", 0, "message", "");
    }
}
