/*
 * Part of the backend stand-in (see BackendServer): contributions and the small parts beside them.
 * A user's contributions and the editors' messages about them, the users blocked from
 * contributing; a user's messages by type (those about a clip's posts stay unread until the
 * user reads them); public-account groups (the group, its members,
 * joining, leaving, its push URL); the app's own tracking (each click, view, call and history
 * record is kept as sent); buying an article; and the job categories of the exact push. Lists come a page at a time from the offset.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContribArea implements Area {

    static final int PAGE = 20;

    /** A public-account group. */
    public static class Group {
        public final String id;
        public final String name;
        public String pushUrl = "";
        public final Set<String> members = new LinkedHashSet<>();

        public Group(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** An article that a user buys before reading it in full. */
    public static class PaidArticle {
        public final String itemId;
        public final String title;
        public final String content;
        public final Set<String> buyers = new LinkedHashSet<>();

        public PaidArticle(String itemId, String title, String content) {
            this.itemId = itemId;
            this.title = title;
            this.content = content;
        }
    }

    public static class ContribState {
        /** Contributions by user id; type "0" are notices, "1" the user's posts. */
        public final Map<String, List<Map<String, Object>>> contributions = new HashMap<>();
        /** The editors' messages about contributions, by user id. */
        public final Map<String, List<Map<String, Object>>> contribMessages = new HashMap<>();
        /** The users that each user blocked from contributing. */
        public final Map<String, Set<String>> blocked = new HashMap<>();
        /** A user's messages, by user id and type. */
        public final Map<String, Map<String, List<Map<String, Object>>>> messages = new HashMap<>();
        public final Map<String, Group> groups = new HashMap<>();
        /** Every tracking record: "action" (the endpoint), "userId", and the parameters sent. */
        public final List<Map<String, String>> traces = new ArrayList<>();
        public final Map<String, PaidArticle> articles = new HashMap<>();

        public void addContribution(String userId, String type, String id, String title) {
            contributions.computeIfAbsent(userId, u -> new ArrayList<>())
                    .add(Json.obj("id", id, "type", type, "title", title, "time", System.currentTimeMillis()));
        }

        public void addContribMessage(String userId, String id, String text) {
            contribMessages.computeIfAbsent(userId, u -> new ArrayList<>())
                    .add(Json.obj("id", id, "text", text, "time", System.currentTimeMillis()));
        }

        public Map<String, Object> addMessage(String userId, String type, String id, String text) {
            Map<String, Object> message = Json.obj("id", id, "type", type, "text", text, "time", System.currentTimeMillis());
            messages.computeIfAbsent(userId, u -> new HashMap<>()).computeIfAbsent(type, t -> new ArrayList<>()).add(message);
            return message;
        }

        /** A message about a comment (CommentArea's): who wrote it, and the article and comment that a reply answers. */
        public Map<String, Object> addMessage(String userId, String type, String id, String text, String name, String articleId, String commentId) {
            Map<String, Object> message = addMessage(userId, type, id, text);
            message.putAll(Json.obj("name", name, "articleId", articleId, "commentId", commentId));
            return message;
        }

        /** The records of one tracking endpoint, in the order sent. */
        public List<Map<String, String>> traces(String action) {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> trace : traces) {
                if (action.equals(trace.get("action"))) {
                    found.add(trace);
                }
            }
            return found;
        }
    }

    /** The job categories (name, url, type, children) that the exact push is chosen by. */
    public static class JobCategoryState {
        public final List<Map<String, Object>> categories = new ArrayList<>();

        public Map<String, Object> add(String name, String... children) {
            List<Object> subs = new ArrayList<>();
            for (String child : children) {
                subs.add(Json.obj("name", child, "url", "", "type", 1));
            }
            Map<String, Object> category = Json.obj("name", name, "url", "", "type", 0, "children", subs);
            categories.add(category);
            return category;
        }
    }

    @Override
    public void register(Router router) {
        router.on("job/category", request -> request.data.state(JobCategoryState.class).categories)
                .on("contrib/list", this::contribList)
                .on("contrib/messages", this::contribMessages)
                .on("contrib/block", this::block)
                .on("contrib/removeBlock", this::removeBlock)
                .on("contrib/blockedUsers", this::blockedUsers)
                .on("message/list", this::messages)
                .on("message/unread", this::unread)
                .on("message/read", this::read)
                .on("mp/group", this::group)
                .on("mp/apply", this::apply)
                .on("mp/delete", this::leave)
                .on("mp/setPushUrl", this::setPushUrl)
                .on("mp/members", this::members)
                .on("article/trade", this::trade);
        for (String trace : new String[] {"trace/userClick", "trace/userClick1", "trace/userClick2",
                "trace/clickCommit", "trace/userShow"}) {
            router.on(trace, this::trace);
        }
    }

    private static ContribState state(Request request) {
        return request.data.state(ContribState.class);
    }

    /** A page of the list from the offset: {"items": [...], "next": the next offset or ""}. */
    private static Map<String, Object> page(Request request, List<?> all, int size) {
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        int to = Math.min(from + size, all.size());
        return Json.obj("items", new ArrayList<>(all.subList(from, to)), "next", to < all.size() ? String.valueOf(to) : "");
    }

    private Object contribList(Request request) throws BackendError {
        String userId = request.param("userId").isEmpty() ? request.requireUser().id : request.param("userId");
        List<Map<String, Object>> ofType = new ArrayList<>();
        for (Map<String, Object> contribution : state(request).contributions.getOrDefault(userId, new ArrayList<>())) {
            if (contribution.get("type").equals(request.param("type"))) {
                ofType.add(contribution);
            }
        }
        return page(request, ofType, PAGE);
    }

    private Object contribMessages(Request request) throws BackendError {
        Users.User user = request.requireUser();
        return page(request, state(request).contribMessages.getOrDefault(user.id, new ArrayList<>()), request.intParam("size", PAGE));
    }

    private Object block(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (request.data.users.byId(request.param("userId")) == null) {
            return Json.action(1, "用户不存在");
        }
        state(request).blocked.computeIfAbsent(user.id, u -> new LinkedHashSet<>()).add(request.param("userId"));
        return Json.action(0, "已屏蔽");
    }

    private Object removeBlock(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Set<String> blocked = state(request).blocked.get(user.id);
        if (blocked == null || !blocked.remove(request.param("userId"))) {
            return Json.action(1, "该用户未被屏蔽");
        }
        return Json.action(0, "已取消屏蔽");
    }

    private Object blockedUsers(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : state(request).blocked.getOrDefault(user.id, new LinkedHashSet<>())) {
            Users.User blocked = request.data.users.byId(id);
            users.add(Json.obj("userId", id, "name", blocked.name, "avatar", blocked.avatar));
        }
        return page(request, users, PAGE);
    }

    /** The messages of the session's user, who must be the userId asked about, by type. */
    private static Map<String, List<Map<String, Object>>> own(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (!user.id.equals(request.param("userId"))) {
            throw new BackendError(403, "not your messages");
        }
        return state(request).messages.getOrDefault(user.id, new HashMap<>());
    }

    private Object messages(Request request) throws BackendError {
        return page(request, own(request).getOrDefault(request.param("type"), new ArrayList<>()), request.intParam("size", PAGE));
    }

    /** The user's messages about the clipId's posts (CommentArea's likes and comments). */
    private static List<Map<String, Object>> ofClip(Request request) throws BackendError {
        List<Map<String, Object>> found = new ArrayList<>();
        for (List<Map<String, Object>> ofType : own(request).values()) {
            for (Map<String, Object> message : ofType) {
                if (request.param("clipId").equals(message.get("clipId"))) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    /** The type of the latest unread message about the clip's posts, "" when there is none. */
    private Object unread(Request request) throws BackendError {
        String type = "";
        for (Map<String, Object> message : ofClip(request)) {
            type = Boolean.TRUE.equals(message.get("read")) ? type : (String) message.get("type");
        }
        return Json.obj("type", type);
    }

    private Object read(Request request) throws BackendError {
        for (Map<String, Object> message : ofClip(request)) {
            message.put("read", true);
        }
        return Json.action(0, "ok");
    }

    private static Map<String, Object> groupJson(Group group, Users.User user) {
        return Json.obj("id", group.id, "name", group.name, "pushUrl", group.pushUrl, "memberCount", group.members.size(),
                "joined", user != null && group.members.contains(user.id));
    }

    private Object group(Request request) {
        Group group = state(request).groups.get(request.param("taskId"));
        return group == null ? Json.obj("error", "群组不存在") : groupJson(group, request.user());
    }

    private Object apply(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Group group = state(request).groups.get(request.param("taskId"));
        if (group == null) {
            return Json.action(1, "群组不存在");
        }
        return group.members.add(user.id) ? Json.action(0, "已加入") : Json.action(1, "已在群组中");
    }

    private Object leave(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Group group = state(request).groups.get(request.param("taskId"));
        if (group == null || !group.members.remove(user.id)) {
            return Json.action(1, "不在该群组中");
        }
        return Json.action(0, "已退出");
    }

    private Object setPushUrl(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Group group = state(request).groups.get(request.param("taskId"));
        if (group == null || !group.members.contains(user.id)) {
            return Json.action(1, "不在该群组中");
        }
        group.pushUrl = request.param("url");
        return Json.action(0, "已设置");
    }

    private Object members(Request request) {
        Group group = state(request).groups.get(request.param("groupId"));
        if (group == null) {
            return Json.obj("error", "群组不存在");
        }
        List<Map<String, Object>> users = new ArrayList<>();
        for (String id : group.members) {
            users.add(request.data.users.byId(id).toJson());
        }
        int size = request.intParam("size", PAGE);
        int from = Math.min(request.intParam("offset", 0) * size, users.size());
        int to = Math.min(from + size, users.size());
        return Json.obj("items", new ArrayList<>(users.subList(from, to)), "more", to < users.size());
    }

    private Object trace(Request request) {
        Map<String, String> trace = new HashMap<>(request.params);
        trace.put("action", request.action);
        Users.User user = request.user();
        trace.put("userId", user == null ? "" : user.id);
        state(request).traces.add(trace);
        return Json.action(0, "ok");
    }

    /** Buys the article for the user; its full text comes back. */
    private Object trade(Request request) throws BackendError {
        Users.User user = request.requireUser();
        PaidArticle article = state(request).articles.get(request.param("itemId"));
        if (article == null) {
            return Json.obj("error", "文章不存在");
        }
        article.buyers.add(user.id);
        return Json.obj("itemId", article.itemId, "title", article.title, "content", article.content, "paid", true);
    }
}
