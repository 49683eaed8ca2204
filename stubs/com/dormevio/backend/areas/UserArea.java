/*
 * Part of the backend stand-in (see BackendServer): the user area. A user's record, own record,
 * extension, contact and corporate profile, the posts a user wrote and the clips a user liked.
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

public class UserArea implements Area {

    /** The posts and liked clips of each user, by user id. */
    public static class UserState {
        public final Map<String, List<Map<String, Object>>> posts = new HashMap<>();
        public final Map<String, List<Map<String, Object>>> likes = new HashMap<>();

        public void addPost(String userId, String itemId, String title) {
            posts.computeIfAbsent(userId, id -> new ArrayList<>()).add(Json.obj("itemId", itemId, "title", title));
        }

        public void addLike(String userId, String clipId, String name) {
            likes.computeIfAbsent(userId, id -> new ArrayList<>()).add(Json.obj("id", clipId, "name", name));
        }
    }

    @Override
    public void register(Router router) {
        router.on("user/query", this::query)
                .on("user/me", this::me)
                .on("user/ext", CorporateArea::ext)
                .on("user/contact", this::contact)
                .on("user/corporateProfile", CorporateArea::profile)
                .on("user/posts", this::posts)
                .on("user/likedClips", this::likes)
                .on("user/likedClipsByTag", this::likes);
    }

    private static UserState state(Request request) {
        return request.data.state(UserState.class);
    }

    /** The user that userId names, else the session's user. */
    private Users.User target(Request request) throws BackendError {
        String userId = request.param("userId");
        if (userId.isEmpty()) {
            return request.requireUser();
        }
        Users.User user = request.data.users.byId(userId);
        if (user == null) {
            throw new BackendError(404, "no user " + userId);
        }
        return user;
    }

    /**
     * Another signed-in user's look at a user's record is kept as a browse record (AccountArea); the
     * record says whether the viewer follows the user (CommentArea).
     */
    private Object query(Request request) throws BackendError {
        Users.User target = target(request);
        Users.User viewer = request.user();
        if (viewer != null && !viewer.id.equals(target.id)) {
            request.data.state(AccountArea.BrowseState.class).record(target.id, viewer.id);
        }
        Map<String, Object> json = target.toJson();
        json.put("following", viewer != null && request.data.state(CommentArea.CommentState.class).isFollowing(viewer.id, target.id));
        return json;
    }

    private Object me(Request request) throws BackendError {
        Users.User user = request.requireUser();
        return Json.obj("userId", user.id, "name", user.name, "avatar", user.avatar);
    }

    /** The contact that the user saved (TopicArea's user/contactUpdate), else the account's name and phone. */
    private Object contact(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, Object> saved = request.data.state(TopicArea.TopicState.class).contacts.get(user.id);
        return saved != null ? saved : Json.obj("name", user.name, "phone", user.phone);
    }

    private Object posts(Request request) throws BackendError {
        List<Map<String, Object>> posts = state(request).posts.get(target(request).id);
        return Json.obj("items", posts == null ? Json.list() : posts);
    }

    private Object likes(Request request) throws BackendError {
        List<Map<String, Object>> likes = state(request).likes.get(target(request).id);
        return Json.obj("items", likes == null ? Json.list() : likes);
    }
}
