/*
 * Part of the backend stand-in (see BackendServer): the feeds. A clip's feed as cards (articles or
 * little videos), in pages over the items that ClipArea holds; the feeds of a keyword (category),
 * of an area and of a push group, in pages ("-1" after the last); following a keyword; an
 * article's details and its page (its link); and the article views and feed taps that the app records.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedArea implements Area {

    static final int PAGE = 10;
    /** The latest comments that a feed's article carries. */
    static final int LATEST_COMMENTS = 3;

    /**
     * The feeds that are not a clip's: a keyword's (category's), an area's and a push group's
     * items; who follows which keyword; and what the app recorded.
     */
    public static class FeedState {
        public final Map<String, List<Map<String, Object>>> categories = new HashMap<>();
        public final Map<String, List<Map<String, Object>>> areas = new HashMap<>();
        public final Map<String, List<Map<String, Object>>> groups = new HashMap<>();
        public final Map<String, String> groupTitles = new HashMap<>();
        public final Map<String, Set<String>> keywordFollowers = new HashMap<>();
        /** The article views recorded (trace/viewArticle), each with its parameters. */
        public final List<Map<String, String>> views = new ArrayList<>();
        /** The taps on feed items recorded (trace/feedView). */
        public final List<Map<String, String>> feedViews = new ArrayList<>();

        public void addCategoryItem(String categoryId, Map<String, Object> item) {
            categories.computeIfAbsent(categoryId, id -> new ArrayList<>()).add(item);
        }

        public void addAreaItem(String areaId, Map<String, Object> item) {
            item.put("areaId", areaId);
            areas.computeIfAbsent(areaId, id -> new ArrayList<>()).add(item);
        }

        public void addGroupItem(String msgId, String title, Map<String, Object> item) {
            groupTitles.put(msgId, title);
            groups.computeIfAbsent(msgId, id -> new ArrayList<>()).add(item);
        }
    }

    /**
     * An item (an article) as the feeds hold it: its item id and title; the other fields
     * ("imageId", "width", "height", "images" (their count), "mp4" (a video), "comments", "share", "pin", "hot",
     * "userId", "userName", "clipId", "clipName", "summary", "time", "topic", "subjectId", "position",
     * "deleted", "littleVideos") may be added.
     */
    public static Map<String, Object> item(String itemId, String title) {
        return Json.obj("itemId", itemId, "title", title);
    }

    @Override
    public void register(Router router) {
        router.on("clip/cards", this::cards)
                .on("article/detail", this::detail)
                .on("article/page", this::page)
                .on("category/items", request -> mixFeed(request, state(request).categories.get(request.param("categoryId"))))
                .on("category/following", this::following)
                .on("category/follow", this::follow)
                .on("area/feed", request -> mixFeed(request, state(request).areas.get(request.param("areaId"))))
                .on("message/group", this::group)
                .on("trace/viewArticle", request -> record(request, state(request).views))
                .on("trace/feedView", request -> record(request, state(request).feedViews));
    }

    static FeedState state(Request request) {
        return request.data.state(FeedState.class);
    }

    static String string(Map<String, Object> item, String key, String defaultValue) {
        Object value = item.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    static int number(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    static String articleId(Map<String, Object> item) {
        return string(item, "id", "a" + item.get("itemId"));
    }

    /** The article's link (cuttURL): its page, which article/page serves. */
    static String link(Request request, Map<String, Object> item) {
        return "http://" + request.header("host") + "/api/article/page?articleId=" + articleId(item);
    }

    static Map<String, Object> creator(Map<String, Object> item) {
        return Json.obj("userId", string(item, "userId", ""), "name", string(item, "userName", ""), "avatar", "");
    }

    /**
     * The item as the backend's article (ArticleBvo), which may be commented on and shared (with its
     * link), with its comment count and latest comments.
     */
    static Map<String, Object> articleBvo(Request request, Map<String, Object> item, String clipId) {
        List<Object> imageIds = new ArrayList<>();
        if (item.get("imageId") != null) {
            imageIds.add(item.get("imageId"));
        }
        long time = item.get("time") instanceof Number ? ((Number) item.get("time")).longValue() : 0L;
        List<Object> videos = new ArrayList<>();
        if (item.get("mp4") != null) {
            videos.add(Json.obj("image", item.get("imageId"), "mp4", item.get("mp4")));
        }
        return withComments(request, Json.obj("videos", videos, "share", 1, "cuttURL", link(request, item), "cmtAble", 1, "id", articleId(item), "itemId", item.get("itemId"), "clipId", string(item, "clipId", clipId),
                "clipName", string(item, "clipName", ""), "title", item.get("title"), "summary", string(item, "summary", ""),
                "articleTime", time, "updateTime", time, "imageIds", imageIds, "pin", Boolean.TRUE.equals(item.get("pin")) ? 1 : 0,
                "creator", creator(item), "deleted", Boolean.TRUE.equals(item.get("deleted"))));
    }

    /** Adds to the article its comment count (its stat) and its latest comments, from the comments held. */
    static Map<String, Object> withComments(Request request, Map<String, Object> article) {
        List<Object> comments = CommentArea.latest(request, String.valueOf(article.get("id")));
        article.put("stat", Json.obj("comments", comments.size(), "shares", 0));
        article.put("comments", comments.subList(0, Math.min(LATEST_COMMENTS, comments.size())));
        return article;
    }

    /**
     * The item as a card's atom (its article as the screens show it, and as a feed's article, or
     * the little videos of an item with "littleVideos", its items with their "mp4").
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> atom(Request request, Map<String, Object> item, String clipId) {
        Map<String, Object> article = Json.obj("share", 1, "cuttURL", link(request, item), "cmtAble", 1, "id", articleId(item), "itemId", item.get("itemId"), "clipId", clipId,
                "title", item.get("title"), "stat", Json.obj("commentCount", number(item, "comments")),
                "creator", creator(item), "sourceName", string(item, "userName", ""));
        List<Object> imageInfos = new ArrayList<>();
        if (item.get("imageId") != null) {
            Map<String, Object> image = Json.obj("imageId", item.get("imageId"), "width", number(item, "width"),
                    "height", number(item, "height"));
            article.put("imageId", item.get("imageId"));
            article.put("mainImageInfo", image);
            imageInfos.add(image);
        }
        for (int i = 1; !imageInfos.isEmpty() && i < number(item, "images"); i++) {
            imageInfos.add(imageInfos.get(0));
        }
        article.put("content", Json.obj("imageInfos", imageInfos));
        article.put("shareExtScore", number(item, "share"));
        if (item.get("mp4") != null) {
            article.put("videos", Json.list(Json.obj("image", item.get("imageId"), "mp4", item.get("mp4"))));
        }
        article.put("updateTime", item.get("time") instanceof Number ? item.get("time") : 0);
        Map<String, Object> mixFeedItem = Json.obj("type", "article", "article", articleBvo(request, item, clipId));
        if (item.get("littleVideos") instanceof List) {
            List<Object> videos = new ArrayList<>();
            for (Object video : (List<?>) item.get("littleVideos")) {
                videos.add(mixItem(request, (Map<String, Object>) video));
            }
            mixFeedItem = Json.obj("type", "littleVideo", "videoFeedItemBvo", videos);
        }
        return Json.obj("itemId", item.get("itemId"), "article", article,
                "clip", Json.obj("meta", Json.obj("id", clipId, "itemId", clipId)),
                "pin", Boolean.TRUE.equals(item.get("pin")), "hotCount", number(item, "hot"), "mixFeedItemBvo", mixFeedItem);
    }

    /** A page of a clip's items as cards, from the offset; "next" is blank after the last. */
    private Object cards(Request request) {
        String clipId = request.param("clipId");
        List<Map<String, Object>> all = request.data.state(ClipArea.ClipState.class).items.get(clipId);
        if (all == null) {
            all = new ArrayList<>();
        }
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        int to = Math.min(from + PAGE, all.size());
        List<Object> metas = new ArrayList<>();
        for (Map<String, Object> item : all.subList(from, to)) {
            metas.add(Json.obj("type", 0, "atoms", Json.list(atom(request, item, clipId))));
        }
        return Json.obj("clipId", clipId, "metas", metas, "next", to < all.size() ? String.valueOf(to) : "");
    }

    /** An article of any clip, by its id or its item's id. */
    private Object detail(Request request) throws BackendError {
        for (Map.Entry<String, List<Map<String, Object>>> clip : request.data.state(ClipArea.ClipState.class).items.entrySet()) {
            for (Map<String, Object> item : clip.getValue()) {
                if (articleId(item).equals(request.param("articleId")) || String.valueOf(item.get("itemId")).equals(request.param("itemId"))) {
                    return articleBvo(request, item, clip.getKey());
                }
            }
        }
        throw new BackendError(404, "no such article");
    }

    /** An article's page (its link): its title and text. */
    private Object page(Request request) throws BackendError {
        @SuppressWarnings("unchecked")
        Map<String, Object> article = (Map<String, Object>) detail(request);
        String title = SearchArea.escape(String.valueOf(article.get("title")));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + SearchArea.escape(String.valueOf(article.get("summary"))) + "</p></body></html>";
    }

    /** A page of a feed's items (MixFeedBvo), from the offset "next"; "-1" after the last page. */
    private Object mixFeed(Request request, List<Map<String, Object>> all) {
        if (all == null) {
            all = new ArrayList<>();
        }
        int from = Math.min(Math.max(request.intParam("next", 0), 0), all.size());
        int to = Math.min(from + PAGE, all.size());
        List<Object> articles = new ArrayList<>();
        for (Map<String, Object> item : all.subList(from, to)) {
            articles.add(mixItem(request, item));
        }
        return Json.obj("articles", articles, "next", to < all.size() ? String.valueOf(to) : "-1");
    }

    /**
     * The item as a feed item: a topic's article (the feeds' rows show topics' articles).
     */
    static Map<String, Object> mixItem(Request request, Map<String, Object> item) {
        String clipId = string(item, "clipId", "");
        Map<String, Object> subject = Json.obj("subjectId", string(item, "subjectId", "s" + item.get("itemId")),
                "clipId", clipId, "title", string(item, "topic", ""), "articleBvo", articleBvo(request, item, clipId));
        Map<String, Object> mixItem = Json.obj("type", "subjectArticle", "subject", subject,
                "feedInfo", Json.obj("feedId", "f" + item.get("itemId"), "position", number(item, "position")));
        if (item.get("areaId") != null) {
            mixItem.put("areaDesc", Json.obj("areaId", item.get("areaId"), "close", false));
        }
        return mixItem;
    }

    /** Whether the session's user follows the keyword: the message "1" or "0". */
    private Object following(Request request) {
        Users.User user = request.user();
        Set<String> followers = state(request).keywordFollowers.get(request.param("categoryId"));
        boolean following = user != null && followers != null && followers.contains(user.id);
        return Json.action(0, following ? "1" : "0");
    }

    /** Follows (state 1) or unfollows the keyword; a user who is not logged in gets code 1. */
    private Object follow(Request request) {
        Users.User user = request.user();
        if (user == null || user.anonymous) {
            return Json.action(1, "请先登录");
        }
        Set<String> followers = state(request).keywordFollowers.computeIfAbsent(request.param("categoryId"), id -> new HashSet<>());
        if ("1".equals(request.param("state"))) {
            followers.add(user.id);
        } else {
            followers.remove(user.id);
        }
        return Json.action(0, "ok");
    }

    /** A page of a push group's messages at the cursor, with its name. */
    @SuppressWarnings("unchecked")
    private Object group(Request request) {
        String msgId = request.param("msgId");
        Map<String, Object> page = (Map<String, Object>) mixFeed(request, state(request).groups.get(msgId));
        page.put("title", state(request).groupTitles.getOrDefault(msgId, ""));
        return page;
    }

    private Object record(Request request, List<Map<String, String>> into) {
        into.add(new HashMap<>(request.params));
        return Json.action(0, "ok");
    }
}
