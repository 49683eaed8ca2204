/*
 * Part of the backend stand-in (see BackendServer): comments, likes, follows and reports. It keeps
 * the comments of each article (text, images or a voice recording, replies to a comment), who liked
 * or disliked an article or liked a comment, who follows whom, the reports and the accepted answer
 * of a question; a post of the user's own can be deleted. Another user's like of a post in a clip
 * or comment on it leaves its author a message (ContribArea's). The images that comments carry are
 * uploaded to the media area (image/upload).
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentArea implements Area {

    static final int PAGE = 10;
    /** The replies that come with a comment; the rest are asked for (commentReplies). */
    static final int INLINE_REPLIES = 2;

    public static class Comment {
        public final String id;
        public final String articleId;
        public final String parentId;
        public final String userId;
        public final int type;
        public final String text;
        public final List<String> images = new ArrayList<>();
        public byte[] voice;
        public String voiceLength = "";
        public final Set<String> likers = new LinkedHashSet<>();
        public boolean accepted;
        public final long createTime = System.currentTimeMillis();

        Comment(String id, String articleId, String parentId, String userId, int type, String text) {
            this.id = id;
            this.articleId = articleId;
            this.parentId = parentId;
            this.userId = userId;
            this.type = type;
            this.text = text;
        }
    }

    public static class Report {
        public final String userId;
        public final String targetId;
        public final String type;
        public final String reason;
        public final String content;

        Report(String userId, String targetId, String type, String reason, String content) {
            this.userId = userId;
            this.targetId = targetId;
            this.type = type;
            this.reason = reason;
            this.content = content;
        }
    }

    /** What this area holds. */
    public static class CommentState {
        public final List<Comment> comments = new ArrayList<>();
        /** Article id -> user id -> 1 liked, -1 disliked. */
        public final Map<String, Map<String, Integer>> articleVotes = new HashMap<>();
        /** User id -> the ids of the users and other targets that the user follows. */
        public final Map<String, Set<String>> follows = new HashMap<>();
        public final List<Report> reports = new ArrayList<>();
        public final List<String> reasons = new ArrayList<>(Arrays.asList("广告", "色情", "诈骗"));
        private int nextId = 1;

        public Comment addComment(String articleId, String parentId, String userId, int type, String text) {
            Comment comment = new Comment("c" + nextId++, articleId, parentId, userId, type, text);
            comments.add(comment);
            return comment;
        }

        public Comment comment(String id) {
            for (Comment comment : comments) {
                if (comment.id.equals(id)) {
                    return comment;
                }
            }
            return null;
        }

        public boolean isFollowing(String userId, String targetId) {
            Set<String> targets = follows.get(userId);
            return targets != null && targets.contains(targetId);
        }

        List<Comment> children(String parentId) {
            List<Comment> children = new ArrayList<>();
            for (Comment comment : comments) {
                if (parentId.equals(comment.parentId)) {
                    children.add(comment);
                }
            }
            return children;
        }
    }

    @Override
    public void register(Router router) {
        router.on("article/comments", this::comments)
                .on("article/comment", this::comment)
                .on("article/audioComment", this::audioComment)
                .on("article/voice", this::voice)
                .on("article/removeComment", this::removeComment)
                .on("article/likeComment", this::likeComment)
                .on("article/acceptComment", this::acceptComment)
                .on("article/commentReplies", this::replies)
                .on("article/like", request -> vote(request, 1))
                .on("article/dislike", request -> vote(request, -1))
                .on("article/reset", request -> vote(request, 0))
                .on("article/agreeUsers", this::agreeUsers)
                .on("article/removeItem", this::removeItem)
                .on("article/informReasons", request -> state(request).reasons)
                .on("article/inform", this::inform)
                .on("user/follow", request -> follow(request, true))
                .on("user/unfollow", request -> follow(request, false))
                .on("user/followings", this::followings)
                .on("user/followers", this::followers);
    }

    private static CommentState state(Request request) {
        return request.data.state(CommentState.class);
    }

    private static Map<String, Object> userInfo(Request request, String userId) {
        Users.User user = request.data.users.byId(userId);
        return Json.obj("userId", userId, "name", user == null ? "" : user.name, "avatar", user == null ? "" : user.avatar);
    }

    private static Map<String, Object> toJson(Request request, Comment comment) {
        Users.User viewer = request.user();
        Users.User author = request.data.users.byId(comment.userId);
        List<Comment> children = state(request).children(comment.id);
        List<Object> replys = new ArrayList<>();
        for (Comment child : children.subList(0, Math.min(INLINE_REPLIES, children.size()))) {
            replys.add(toBvo(request, child));
        }
        String voice = comment.voice == null ? "" : "http://" + request.header("host") + "/api/article/voice?id=" + comment.id;
        return Json.obj("id", comment.id, "type", comment.type, "text", comment.text, "creater", comment.userId,
                "user", userInfo(request, comment.userId), "userName", author == null ? "" : author.name,
                "userImageId", author == null ? "" : author.avatar,
                "liked", viewer != null && comment.likers.contains(viewer.id) ? 1 : 0, "likes", comment.likers.size(),
                "images", comment.images, "voice", voice, "voiceLength", comment.voiceLength,
                "beUsed", comment.accepted ? 1 : 0, "replies", children.size(), "replys", replys);
    }

    private static Map<String, Object> toBvo(Request request, Comment comment) {
        Users.User author = request.data.users.byId(comment.userId);
        Comment parent = comment.parentId.isEmpty() ? null : state(request).comment(comment.parentId);
        Users.User quoted = parent == null ? null : request.data.users.byId(parent.userId);
        return Json.obj("id", comment.id, "userId", comment.userId, "name", author == null ? "" : author.name,
                "image", author == null ? "" : author.avatar, "text", comment.text, "createTime", comment.createTime,
                "helperType", 0, "quote", quoted == null ? null : Json.obj("name", quoted.name));
    }

    /** The article's comments and replies, the latest first (as a feed's article carries them). */
    static List<Object> latest(Request request, String articleId) {
        List<Object> latest = new ArrayList<>();
        for (Comment comment : state(request).comments) {
            if (comment.articleId.equals(articleId)) {
                latest.add(0, toBvo(request, comment));
            }
        }
        return latest;
    }

    /**
     * A page of an article's comments from maxId (an offset; "0" is the first page); next is "-1"
     * on the last page. With helper=1 only the answers (comments on the article) are listed, each
     * with its replies; else every comment and reply in the order written.
     */
    private Object comments(Request request) {
        String articleId = request.param("articleId");
        boolean answersOnly = "1".equals(request.param("helper"));
        List<Comment> all = new ArrayList<>();
        for (Comment comment : state(request).comments) {
            if (comment.articleId.equals(articleId) && (!answersOnly || comment.parentId.isEmpty())) {
                all.add(comment);
            }
        }
        int from = Math.min(Math.max(request.intParam("maxId", 0), 0), all.size());
        int to = Math.min(from + PAGE, all.size());
        List<Object> items = new ArrayList<>();
        for (Comment comment : all.subList(from, to)) {
            items.add(toJson(request, comment));
        }
        int likes = 0;
        Map<String, Integer> votes = state(request).articleVotes.get(articleId);
        if (votes != null) {
            for (int vote : votes.values()) {
                likes += vote == 1 ? 1 : 0;
            }
        }
        return Json.obj("items", items, "hot", Json.list(), "winners", Json.list(), "total", String.valueOf(all.size()),
                "next", to < all.size() ? String.valueOf(to) : "-1", "likes", likes);
    }

    private static Users.User writer(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (user.anonymous) {
            throw new BackendError(401, "login first");
        }
        return user;
    }

    private static String parentOf(Request request) throws BackendError {
        String parentId = request.param("commentId");
        if (!parentId.isEmpty() && !"0".equals(parentId) && state(request).comment(parentId) == null) {
            throw new BackendError(404, "no comment " + parentId);
        }
        return "0".equals(parentId) ? "" : parentId;
    }

    /** A text comment, with images (ids joined with ","), on an article or in reply to commentId. */
    private Object comment(Request request) throws BackendError {
        Users.User user = writer(request);
        if (user.blacklisted) {
            return Json.action(1, "blacklisted");
        }
        String text = request.param("text");
        String images = request.param("images");
        if (text.trim().isEmpty() && images.isEmpty()) {
            return Json.action(1, "empty comment");
        }
        Comment comment = state(request).addComment(request.param("articleId"), parentOf(request), user.id, 0, text);
        if (!images.isEmpty()) {
            comment.images.addAll(Arrays.asList(images.split(",")));
        }
        tellAuthor(request, user, "12", comment.articleId, comment);
        Map<String, Object> answer = Json.action(0, "ok");
        answer.put("articleComment", toJson(request, comment));
        return answer;
    }

    /** A voice comment: the body is the recording, len its length in seconds. */
    private Object audioComment(Request request) throws BackendError {
        Users.User user = writer(request);
        if (request.body.length == 0) {
            throw new BackendError(400, "no recording");
        }
        Comment comment = state(request).addComment(request.param("articleId"), parentOf(request), user.id, 1, request.param("text"));
        comment.voice = request.body;
        comment.voiceLength = request.param("len");
        tellAuthor(request, user, "12", comment.articleId, comment);
        return toJson(request, comment);
    }

    private Object voice(Request request) throws BackendError {
        Comment comment = state(request).comment(request.param("id"));
        if (comment == null || comment.voice == null) {
            throw new BackendError(404, "no recording");
        }
        return comment.voice;
    }

    /** The author or an admin removes a comment and its replies. */
    private Object removeComment(Request request) throws BackendError {
        Users.User user = writer(request);
        Comment comment = state(request).comment(request.param("commentId"));
        if (comment == null) {
            return Json.action(1, "no such comment");
        }
        if (!comment.userId.equals(user.id) && !user.admin) {
            return Json.action(1, "not your comment");
        }
        Iterator<Comment> each = state(request).comments.iterator();
        while (each.hasNext()) {
            Comment next = each.next();
            if (next == comment || comment.id.equals(next.parentId)) {
                each.remove();
            }
        }
        return Json.action(0, "ok");
    }

    /** action is the state the user saw: 0 (not liked) likes, 1 unlikes. */
    private Object likeComment(Request request) throws BackendError {
        Users.User user = writer(request);
        Comment comment = state(request).comment(request.param("commentId"));
        if (comment == null) {
            return Json.action(1, "no such comment");
        }
        if (request.intParam("action", 0) == 0) {
            comment.likers.add(user.id);
        } else {
            comment.likers.remove(user.id);
        }
        return Json.action(0, String.valueOf(comment.likers.size()));
    }

    /** The asker (userId names whose question it is) accepts an answer, or takes it back. */
    private Object acceptComment(Request request) {
        Comment comment = state(request).comment(request.param("commentId"));
        if (comment == null || !comment.parentId.isEmpty()) {
            return Json.obj("result", 1, "message", "no such answer");
        }
        comment.accepted = !"0".equals(request.param("accept"));
        return Json.obj("result", 0, "message", "ok", "data", Json.obj("comment", toJson(request, comment)));
    }

    private Object replies(Request request) {
        List<Comment> children = state(request).children(request.param("commentId"));
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), children.size());
        int to = Math.min(from + request.intParam("size", 20), children.size());
        List<Object> replies = new ArrayList<>();
        for (Comment child : children.subList(from, to)) {
            replies.add(toBvo(request, child));
        }
        return replies;
    }

    /** The article's vote of the user becomes state; the answer is the new state. */
    private Object vote(Request request, int vote) throws BackendError {
        Users.User user = writer(request);
        Map<String, Integer> votes = state(request).articleVotes.computeIfAbsent(request.param("articleId"), id -> new LinkedHashMap<>());
        if (vote == 0) {
            votes.remove(user.id);
        } else {
            votes.put(user.id, vote);
        }
        if (vote == 1) {
            tellAuthor(request, user, "11", request.param("articleId"), null);
        }
        return Json.obj("result", vote);
    }

    /**
     * Another user's like ("11", no comment) of a post in a clip (TopicArea's), or comment ("12")
     * on it, leaves the post's author an unread message of that type about the clip, listed with
     * the author's replies (ContribArea's).
     */
    private static void tellAuthor(Request request, Users.User user, String type, String articleId, Comment comment) {
        if (comment != null && !comment.parentId.isEmpty()) {
            return;
        }
        for (TopicArea.Post post : request.data.state(TopicArea.TopicState.class).posts) {
            if (post.itemId.equals(articleId) && !post.userId.equals(user.id) && !post.clipId.isEmpty()) {
                String id = comment == null ? type + "-" + articleId + "-" + user.id : comment.id;
                request.data.state(ContribArea.ContribState.class).addMessage(post.userId, "reply", id,
                        comment == null ? "赞了你的动态" : comment.text, user.name, articleId, comment == null ? null : comment.id)
                        .putAll(Json.obj("type", type, "clipId", post.clipId, "read", false));
            }
        }
    }

    /** Who liked the article (or the comment) that articleId names, a page of size from offset. */
    private Object agreeUsers(Request request) {
        String id = request.param("articleId");
        List<String> userIds = new ArrayList<>();
        Comment comment = state(request).comment(id);
        if (comment != null) {
            userIds.addAll(comment.likers);
        } else {
            Map<String, Integer> votes = state(request).articleVotes.get(id);
            if (votes != null) {
                for (Map.Entry<String, Integer> vote : votes.entrySet()) {
                    if (vote.getValue() == 1) {
                        userIds.add(vote.getKey());
                    }
                }
            }
        }
        return usersPage(request, userIds);
    }

    /** A page of the users, size from offset: {"items": [...], "next": the next offset or ""}. */
    static Object usersPage(Request request, List<String> userIds) {
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), userIds.size());
        int to = Math.min(from + request.intParam("size", 20), userIds.size());
        List<Object> users = new ArrayList<>();
        for (String userId : userIds.subList(from, to)) {
            users.add(request.data.users.byId(userId).toJson());
        }
        return Json.obj("items", users, "next", to < userIds.size() ? String.valueOf(to) : "");
    }

    /** The user's own post (an admin's: any item) leaves the user's posts and every clip. */
    private Object removeItem(Request request) throws BackendError {
        Users.User user = writer(request);
        String itemId = request.param("itemId");
        List<Map<String, Object>> posts = request.data.state(UserArea.UserState.class).posts.get(user.id);
        if ((posts == null || !posts.removeIf(post -> itemId.equals(post.get("itemId")))) && !user.admin) {
            return Json.action(1, "not your post");
        }
        for (List<Map<String, Object>> items : request.data.state(ClipArea.ClipState.class).items.values()) {
            items.removeIf(item -> itemId.equals(item.get("itemId")));
        }
        return Json.action(0, "ok");
    }

    private Object inform(Request request) throws BackendError {
        Users.User user = writer(request);
        if (request.param("reason").isEmpty()) {
            return Json.action(1, "no reason");
        }
        state(request).reports.add(new Report(user.id, request.param("id"), request.param("type"), request.param("reason"),
                request.param("content")));
        return Json.action(0, "ok");
    }

    private Object follow(Request request, boolean follow) throws BackendError {
        Users.User user = writer(request);
        String targetId = request.param("userId");
        if (request.data.users.byId(targetId) == null) {
            return Json.action(1, "no user " + targetId);
        }
        if (targetId.equals(user.id)) {
            return Json.action(1, "cannot follow oneself");
        }
        Set<String> targets = state(request).follows.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
        if (follow) {
            targets.add(targetId);
        } else {
            targets.remove(targetId);
        }
        return Json.action(0, "ok");
    }

    /** The users whom userId (else the session's user) follows, as the friends list reads them. */
    private Object followings(Request request) throws BackendError {
        String userId = request.param("userId").isEmpty() ? writer(request).id : request.param("userId");
        return users(request, state(request).follows.get(userId));
    }

    /** The users who follow userId. */
    private Object followers(Request request) {
        Set<String> followers = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> follows : state(request).follows.entrySet()) {
            if (follows.getValue().contains(request.param("userId"))) {
                followers.add(follows.getKey());
            }
        }
        return users(request, followers);
    }

    /** The users among the ids (other targets left out): userId, name as head, avatar as icon. */
    private static Object users(Request request, Set<String> ids) {
        List<Object> items = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                Users.User target = request.data.users.byId(id);
                if (target != null) {
                    items.add(Json.obj("userId", id, "head", target.name, "icon", target.avatar));
                }
            }
        }
        return Json.obj("items", items);
    }
}
