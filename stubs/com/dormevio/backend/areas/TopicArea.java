/*
 * Part of the backend stand-in (see BackendServer): topics and publishing, help requests and
 * carpool. It keeps the topics (subjects) of each clip with their posts, who follows a topic (in
 * CommentArea's follows, beside the users one follows), the clips a user may publish into, the
 * pages a pasted link can name, the help tags, the contacts that the help form updates, what a user
 * can help with and each user's carpool entry; it lists the help requests that wait for a user's
 * answer or that the user answered. A post is stored here and also listed as the user's post
 * (UserArea) and as an item of its clip (ClipArea).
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicArea implements Area {

    public static class Subject {
        public final String id;
        public final String clipId;
        public final String title;
        public String content = "";
        public String imageId = "";
        public String typeIconId = "";
        public int canContribute = 1;
        public int mustHaveImage;
        /** The hint over the post form, and the publish entry's text on the topic's page. */
        public String postNotice = "";
        public String postPlaceholder = "";
        /** The area tabs: name, areaType (matched against a post's address), isDefault. */
        public final List<Map<String, Object>> tabs = new ArrayList<>();
        public final List<Post> posts = new ArrayList<>();

        Subject(String id, String clipId, String title) {
            this.id = id;
            this.clipId = clipId;
            this.title = title;
        }

        /** The users who posted in the topic, in the order of their first post. */
        Set<String> posters() {
            Set<String> posters = new LinkedHashSet<>();
            for (Post post : posts) {
                posters.add(post.userId);
            }
            return posters;
        }

        public void addTab(String name, String areaType, boolean isDefault) {
            tabs.add(Json.obj("name", name, "areaType", areaType, "isDefault", isDefault ? 1 : 0));
        }
    }

    public static class Post {
        public final String itemId;
        public final String userId;
        public final String type;
        public String clipId = "";
        public String subjectId = "";
        public String title = "";
        public String text = "";
        public final List<String> images = new ArrayList<>();
        public String linkUrl = "";
        public String address = "";
        public String lbs = "";
        public String tagId = "";
        public String entry = "";
        public String atUserIds = "";
        public final long createTime = System.currentTimeMillis();

        Post(String itemId, String userId, String type) {
            this.itemId = itemId;
            this.userId = userId;
            this.type = type;
        }
    }

    /** What this area holds. */
    public static class TopicState {
        public final Map<String, Subject> subjects = new LinkedHashMap<>();
        public final List<Post> posts = new ArrayList<>();
        /** The clips that a user may publish into: clipId, name, icon, type, template. */
        public final List<Map<String, Object>> publishClips = new ArrayList<>();
        /** The pages that a pasted link can name: url -> linkTitle, linkImg, linkType. */
        public final Map<String, Map<String, Object>> pages = new HashMap<>();
        /** The help tags' groups, each with its tags. */
        public final List<Map<String, Object>> helpTagGroups = new ArrayList<>();
        public final Map<String, Map<String, Object>> contacts = new HashMap<>();
        /** Each user's carpool entry. */
        public final Map<String, Map<String, Object>> carpool = new LinkedHashMap<>();
        private int nextId = 1;

        public Subject addSubject(String clipId, String title) {
            Subject subject = new Subject("s" + nextId++, clipId, title);
            subjects.put(subject.id, subject);
            return subject;
        }

        public void addPublishClip(String clipId, String name, int type, String template) {
            publishClips.add(Json.obj("clipId", clipId, "name", name, "icon", "", "type", type, "template", template));
        }

        public void addPage(String url, String title, String image) {
            pages.put(url, Json.obj("linkUrl", url, "linkTitle", title, "linkImg", image, "linkType", "web"));
        }

        /** A group of help tags; tags are id/name pairs. */
        public void addHelpTagGroup(String groupId, String name, String... tags) {
            List<Object> children = new ArrayList<>();
            for (int i = 0; i + 1 < tags.length; i += 2) {
                children.add(Json.obj("tagId", tags[i], "name", tags[i + 1], "children", Json.list()));
            }
            helpTagGroups.add(Json.obj("tagId", groupId, "name", name, "children", children));
        }

        /** A post of the user in the topic, as the post form would make it. */
        public Post addPost(Subject subject, String userId, String text) {
            Post post = new Post(newItemId(), userId, "Subject");
            post.clipId = subject.clipId;
            post.subjectId = subject.id;
            post.text = text;
            posts.add(post);
            subject.posts.add(post);
            return post;
        }

        /** A help request of the user in the clip, as the help form would make it. */
        public Post addHelpRequest(String clipId, String userId, String title) {
            Post post = new Post(newItemId(), userId, "Help");
            post.clipId = clipId;
            post.title = title;
            posts.add(post);
            return post;
        }

        String newItemId() {
            return "p" + nextId++;
        }
    }

    @Override
    public void register(Router router) {
        router.on("subject/list", this::subjectList)
                .on("subject/topics", this::topics)
                .on("subject/follows", this::follows)
                .on("subject/follow", request -> follow(request, true))
                .on("subject/unfollow", request -> follow(request, false))
                .on("subject/head", this::head)
                .on("subject/joinUsers", this::joinUsers)
                .on("subject/items", this::items)
                .on("article/clip", request -> state(request).publishClips)
                .on("article/resolveUrl", this::resolveUrl)
                .on("article/save", this::save)
                .on("help/tags", request -> Json.list(Json.obj("tagId", "0", "name", "",
                        "children", state(request).helpTagGroups)))
                .on("help/waiting", request -> helpRequests(request, false))
                .on("help/replied", request -> helpRequests(request, true))
                .on("user/updateSkill", this::updateSkill)
                .on("user/contactUpdate", this::contactUpdate)
                .on("pc/info", this::pcInfo)
                .on("pc/saveInfo", this::pcSave)
                .on("pc/recommendItem", this::pcRecommend);
    }

    private static TopicState state(Request request) {
        return request.data.state(TopicState.class);
    }

    private static CommentArea.CommentState commentState(Request request) {
        return request.data.state(CommentArea.CommentState.class);
    }

    private static Users.User writer(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (user.anonymous) {
            throw new BackendError(401, "login first");
        }
        return user;
    }

    private static Map<String, Object> placeholder(String text) {
        return text.isEmpty() ? null : Json.obj("text", text, "frontIcon", "", "rearIcon", "");
    }

    private static Map<String, Object> toJson(Subject subject) {
        return Json.obj("subjectId", subject.id, "clipId", subject.clipId, "title", subject.title,
                "content", subject.content, "imageId", subject.imageId, "typeIconId", subject.typeIconId,
                "actionCount", subject.posters().size(), "dynamicCount", subject.posts.size(),
                "canContribute", subject.canContribute, "mustHaveImage", subject.mustHaveImage,
                "postNoticeholder", placeholder(subject.postNotice));
    }

    /** A page of the subjects from offset; next is the following offset, -1 on the last page. */
    private static Map<String, Object> page(Request request, List<Subject> all) {
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        int to = Math.min(from + Math.max(request.intParam("size", 20), 1), all.size());
        List<Object> items = new ArrayList<>();
        for (Subject subject : all.subList(from, to)) {
            items.add(toJson(subject));
        }
        return Json.obj("items", items, "next", to < all.size() ? to : -1);
    }

    private static List<Subject> ofClip(Request request, String clipId) {
        List<Subject> subjects = new ArrayList<>();
        for (Subject subject : state(request).subjects.values()) {
            if (clipId.isEmpty() || clipId.equals(subject.clipId)) {
                subjects.add(subject);
            }
        }
        return subjects;
    }

    private static int followedCount(Request request) {
        Users.User user = request.user();
        Set<String> targets = user == null ? null : commentState(request).follows.get(user.id);
        int count = 0;
        if (targets != null) {
            for (String target : targets) {
                count += state(request).subjects.containsKey(target) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * The clip's subjects (every clip's when it is blank): type "hot" by their posts, "ranking"
     * by the users who posted, most first; "recommend" those that the user does not follow, by
     * their posts.
     */
    private Object subjectList(Request request) {
        List<Subject> subjects = ofClip(request, request.param("clipId"));
        Users.User user = request.user();
        if ("recommend".equals(request.param("type")) && user != null) {
            subjects.removeIf(subject -> commentState(request).isFollowing(user.id, subject.id));
        }
        Comparator<Subject> order = "ranking".equals(request.param("type"))
                ? Comparator.comparingInt(subject -> -subject.posters().size())
                : Comparator.comparingInt(subject -> -subject.posts.size());
        subjects.sort(order);
        Map<String, Object> answer = page(request, subjects);
        answer.put("followedCnt", followedCount(request));
        return answer;
    }

    /** The clip's subjects in the order made, those whose title holds the keyword when one is sent. */
    private Object topics(Request request) {
        String keyword = request.param("keyword").trim();
        List<Subject> subjects = new ArrayList<>();
        for (Subject subject : ofClip(request, request.param("clipId"))) {
            if (subject.title.contains(keyword)) {
                subjects.add(subject);
            }
        }
        return page(request, subjects);
    }

    /** The subjects that the user (userId, else the session's user) follows. */
    private Object follows(Request request) throws BackendError {
        String userId = request.param("userId");
        if (userId.isEmpty()) {
            userId = writer(request).id;
        }
        Set<String> targets = commentState(request).follows.get(userId);
        List<Subject> subjects = new ArrayList<>();
        if (targets != null) {
            for (String target : targets) {
                Subject subject = state(request).subjects.get(target);
                if (subject != null) {
                    subjects.add(subject);
                }
            }
        }
        Map<String, Object> answer = page(request, subjects);
        answer.put("followedCnt", subjects.size());
        return answer;
    }

    private Object follow(Request request, boolean follow) throws BackendError {
        Users.User user = writer(request);
        String subjectId = request.param("subjectId");
        if (!state(request).subjects.containsKey(subjectId)) {
            return Json.obj("result", 1, "message", "no subject " + subjectId);
        }
        Set<String> targets = commentState(request).follows.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
        if (follow) {
            targets.add(subjectId);
        } else {
            targets.remove(subjectId);
        }
        return Json.obj("result", 0, "message", "ok");
    }

    /** The head of a subject's page: its counts, whether the user follows it, who posted, its tabs. */
    private Object head(Request request) throws BackendError {
        Subject subject = state(request).subjects.get(request.param("subjectId"));
        if (subject == null) {
            throw new BackendError(404, "no subject " + request.param("subjectId"));
        }
        Users.User user = request.user();
        List<Object> users = new ArrayList<>();
        for (String userId : subject.posters()) {
            Users.User poster = request.data.users.byId(userId);
            users.add(Json.obj("avatar", poster == null ? "" : poster.avatar));
        }
        Map<String, Object> head = toJson(subject);
        head.put("followed", user != null && commentState(request).isFollowing(user.id, subject.id) ? 1 : 0);
        head.put("actionUsers", users);
        head.put("postPlaceholder", placeholder(subject.postPlaceholder));
        head.put("socialShare", Json.obj("title", "#" + subject.title + "#", "desc", subject.content, "weiboDesc", subject.content,
                "image", subject.imageId, "url", "http://" + request.header("host") + "/subject/" + subject.id));
        head.put("tabs", subject.tabs.isEmpty() ? null : subject.tabs);
        return head;
    }

    /** Who posted in the subject, a page of size from offset. */
    private Object joinUsers(Request request) throws BackendError {
        Subject subject = state(request).subjects.get(request.param("subjectId"));
        if (subject == null) {
            throw new BackendError(404, "no subject " + request.param("subjectId"));
        }
        return CommentArea.usersPage(request, new ArrayList<>(subject.posters()));
    }

    /** The post as a feed item, with its comment count (its stat) and latest comments. */
    private static Map<String, Object> feedItem(Request request, Post post) {
        Users.User author = request.data.users.byId(post.userId);
        Map<String, Object> article = FeedArea.withComments(request, Json.obj("id", post.itemId, "itemId", post.itemId, "clipId", post.clipId,
                "title", post.title, "summary", post.text, "articleTime", post.createTime,
                "imageIds", post.images, "imageId", post.images.isEmpty() ? "" : post.images.get(0),
                "creator", Json.obj("userId", post.userId, "name", author == null ? "" : author.name,
                        "avatar", author == null ? "" : author.avatar)));
        Subject subject = request.data.state(TopicState.class).subjects.get(post.subjectId);
        if (subject == null) {
            return Json.obj("type", "article", "article", article);
        }
        Map<String, Object> topic = toJson(subject);
        topic.put("articleBvo", article);
        return Json.obj("type", "subjectArticle", "subject", topic);
    }

    /**
     * A page of the posts of a subject, or of every subject of the clip when subjectId is blank:
     * newest first, or with sort "hot" the most commented first; a tab's areaType keeps the posts
     * whose address holds it.
     */
    private Object items(Request request) {
        String subjectId = request.param("subjectId");
        String areaType = request.param("areaType");
        List<Post> posts = new ArrayList<>();
        for (Subject subject : state(request).subjects.values()) {
            if (subjectId.isEmpty() ? subject.clipId.equals(request.param("clipId")) : subject.id.equals(subjectId)) {
                for (Post post : subject.posts) {
                    if (areaType.isEmpty() || post.address.contains(areaType)) {
                        posts.add(post);
                    }
                }
            }
        }
        List<Post> all = state(request).posts;
        Comparator<Post> newest = Comparator.comparingInt(post -> -all.indexOf(post));
        posts.sort("hot".equals(request.param("sort")) ? Comparator.comparingInt((Post post) -> -commentCount(request, post))
                .thenComparing(newest) : newest);
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), posts.size());
        int to = Math.min(from + Math.max(request.intParam("size", 20), 1), posts.size());
        List<Object> items = new ArrayList<>();
        for (Post post : posts.subList(from, to)) {
            items.add(feedItem(request, post));
        }
        return Json.obj("items", items, "next", to < posts.size() ? String.valueOf(to) : "-1", "inform", "");
    }

    private static int commentCount(Request request, Post post) {
        int count = 0;
        for (CommentArea.Comment comment : commentState(request).comments) {
            count += post.itemId.equals(comment.articleId) ? 1 : 0;
        }
        return count;
    }

    private Object resolveUrl(Request request) throws BackendError {
        Map<String, Object> page = state(request).pages.get(request.param("url").trim());
        if (page == null) {
            throw new BackendError(404, "no page at " + request.param("url"));
        }
        return page;
    }

    /**
     * A post: text, images (ids joined with ","), a title, and where it goes: clipId, issueId
     * ("clip_subject" or a subject's id), tagId (a help request's tags, joined with ","). The
     * answer's message is the new post's id.
     */
    private Object save(Request request) throws BackendError {
        Users.User user = writer(request);
        if (user.blacklisted) {
            return Json.action(1, "blacklisted");
        }
        String text = request.param("text");
        String images = request.param("imageId");
        if (text.trim().isEmpty() && images.isEmpty() && request.param("title").trim().isEmpty()) {
            return Json.action(1, "empty post");
        }
        String issueId = request.param("issueId");
        String subjectId = issueId.contains("_") ? issueId.substring(issueId.indexOf('_') + 1) : issueId;
        Subject subject = state(request).subjects.get(subjectId);
        if (!subjectId.isEmpty() && subject == null) {
            return Json.action(1, "no subject " + subjectId);
        }
        if (subject != null && subject.mustHaveImage != 0 && images.isEmpty()) {
            return Json.action(1, "the topic needs an image");
        }
        Post post = new Post(state(request).newItemId(), user.id, request.param("type"));
        post.clipId = request.param("clipId");
        post.subjectId = subjectId;
        post.title = request.param("title");
        post.text = text;
        if (!images.isEmpty()) {
            post.images.addAll(Arrays.asList(images.split(",")));
        }
        post.linkUrl = request.param("linkUrl");
        post.address = request.param("address");
        post.lbs = request.param("lbs");
        post.tagId = request.param("tagId");
        post.entry = request.param("entry");
        post.atUserIds = request.param("atUserIds");
        state(request).posts.add(post);
        if (subject != null) {
            subject.posts.add(post);
            if (post.clipId.isEmpty()) {
                post.clipId = subject.clipId;
            }
        }
        String title = post.title.isEmpty() ? post.text : post.title;
        request.data.state(UserArea.UserState.class).addPost(user.id, post.itemId, title);
        if (!post.clipId.isEmpty()) {
            request.data.state(ClipArea.ClipState.class).addItem(post.clipId, post.itemId, title);
        }
        return Json.action(0, post.itemId);
    }

    /**
     * The help requests (posts of type "Help") of others: those that the user answered (a comment
     * of the user's on the request), newest first; or those in the clip (every clip's when it is
     * blank) that still wait for the user's answer.
     */
    private Object helpRequests(Request request, boolean replied) throws BackendError {
        Users.User user = writer(request);
        String clipId = request.param("clipId");
        List<Object> rows = new ArrayList<>();
        List<Post> posts = state(request).posts;
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post post = posts.get(i);
            boolean answered = false;
            for (CommentArea.Comment comment : commentState(request).comments) {
                answered |= post.itemId.equals(comment.articleId) && comment.parentId.isEmpty() && user.id.equals(comment.userId);
            }
            if ("Help".equals(post.type) && !post.userId.equals(user.id) && answered == replied
                    && (replied || clipId.isEmpty() || clipId.equals(post.clipId))) {
                rows.add(Json.obj("id", post.itemId, "itemId", post.itemId, "title", post.title,
                        "creator", Json.obj("userId", post.userId)));
            }
        }
        return rows;
    }

    /** What the user can help with (the user's skillDesc). */
    private Object updateSkill(Request request) throws BackendError {
        Users.User user = writer(request);
        String skillDesc = request.param("skillDesc").trim();
        if (skillDesc.isEmpty()) {
            return Json.action(1, "请写下你能帮忙的事");
        }
        user.profile.put("skillDesc", skillDesc);
        return Json.action(0, skillDesc);
    }

    private Object contactUpdate(Request request) throws BackendError {
        Users.User user = writer(request);
        String mobile = request.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendError(400, "bad phone " + mobile);
        }
        Map<String, Object> contact = Json.obj("name", request.param("name"), "phone", mobile,
                "address", request.param("address"));
        state(request).contacts.put(user.id, contact);
        return contact;
    }

    private Object pcInfo(Request request) throws BackendError {
        Users.User user = writer(request);
        return Json.obj("code", 0, "message", "", "data", state(request).carpool.get(user.id));
    }

    /**
     * The user's carpool entry: type 2 a driver looking for people, 1 a passenger looking for a
     * car; status 1 is published (and listed as a post of the clip), 0 kept off.
     */
    private Object pcSave(Request request) throws BackendError {
        Users.User user = writer(request);
        int type = request.intParam("type", 0);
        if (type != 1 && type != 2) {
            return Json.obj("code", 1, "message", "类型错误");
        }
        if (request.param("starting").trim().isEmpty() || request.param("destination").trim().isEmpty()) {
            return Json.obj("code", 1, "message", "起点和终点不能为空");
        }
        if (!request.param("phone").matches("1\\d{10}")) {
            return Json.obj("code", 1, "message", "电话格式错误");
        }
        Map<String, Object> entry = state(request).carpool.get(user.id);
        String itemId = entry == null ? state(request).newItemId() : (String) entry.get("itemId");
        int status = "1".equals(request.param("saveMode")) ? 1 : 0;
        entry = Json.obj("itemId", itemId, "type", type, "status", status, "starting", request.param("starting"),
                "destination", request.param("destination"), "time", request.param("time"),
                "phone", request.param("phone"), "comment", request.param("comment"), "clipId", request.param("clipId"));
        state(request).carpool.put(user.id, entry);
        String title = (type == 2 ? "车找人：" : "人找车：") + request.param("starting") + "到" + request.param("destination");
        List<Map<String, Object>> posts = request.data.state(UserArea.UserState.class).posts
                .computeIfAbsent(user.id, id -> new ArrayList<>());
        posts.removeIf(post -> itemId.equals(post.get("itemId")));
        for (List<Map<String, Object>> items : request.data.state(ClipArea.ClipState.class).items.values()) {
            items.removeIf(item -> itemId.equals(item.get("itemId")));
        }
        if (status == 1) {
            request.data.state(UserArea.UserState.class).addPost(user.id, itemId, title);
            request.data.state(ClipArea.ClipState.class).addItem(request.param("clipId"), itemId, title);
        }
        return Json.obj("code", 0, "message", "", "data", entry);
    }

    /** The published entries of the other kind (drivers for a passenger and so on), newest first. */
    private Object pcRecommend(Request request) throws BackendError {
        Users.User user = writer(request);
        Map<String, Object> mine = state(request).carpool.get(user.id);
        List<Object> articles = new ArrayList<>();
        if (mine != null) {
            List<Map.Entry<String, Map<String, Object>>> entries = new ArrayList<>(state(request).carpool.entrySet());
            for (int i = entries.size() - 1; i >= 0; i--) {
                Map<String, Object> entry = entries.get(i).getValue();
                if (!entries.get(i).getKey().equals(user.id) && Integer.valueOf(1).equals(entry.get("status"))
                        && !entry.get("type").equals(mine.get("type"))) {
                    Users.User author = request.data.users.byId(entries.get(i).getKey());
                    articles.add(Json.obj("type", "article", "article", Json.obj("id", entry.get("itemId"),
                            "itemId", entry.get("itemId"), "title", entry.get("starting") + "到" + entry.get("destination"),
                            "summary", entry.get("time") + " " + entry.get("comment"),
                            "creator", Json.obj("userId", entries.get(i).getKey(), "name", author == null ? "" : author.name))));
                }
            }
        }
        return Json.obj("data", Json.obj("articles", articles, "next", "-1"));
    }
}
