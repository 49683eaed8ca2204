/*
 * Part of the backend stand-in (see BackendServer): the search area. It searches what the stand-in
 * holds: the clips' articles (ClipArea), the users, and the experts that it keeps here. The hot
 * words are the words searched most, and a suggestion is an article title, an expert or a hot word
 * that holds the typed text. An empty word finds nothing.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SearchArea implements Area {

    static final int PAGE = 10;
    static final int HOT_WORDS = 10;
    static final int SUGGESTIONS = 10;

    /** The experts, and how often each word was searched (in the order first searched). */
    public static class SearchState {
        public final List<Map<String, Object>> experts = new ArrayList<>();
        public final Map<String, Integer> searches = new LinkedHashMap<>();

        /** approvals orders the experts by approval ("0"), time by time ("1"). */
        public void addExpert(String userId, String name, String title, int approvals, long time) {
            experts.add(Json.obj("userId", userId, "name", name, "title", title, "approvals", approvals, "time", time));
        }

        void searched(String word) {
            if (!word.isEmpty()) {
                searches.merge(word, 1, Integer::sum);
            }
        }
    }

    @Override
    public void register(Router router) {
        router.on("search/hotKeywords", this::hotKeywords)
                .on("search/suggest", this::suggest)
                .on("search/square", this::square)
                .on("search/articles", this::articles)
                .on("search/experts", this::experts)
                .on("search/expertSuggest", this::expertSuggest)
                .on("search/users", this::users);
    }

    private static SearchState state(Request request) {
        return request.data.state(SearchState.class);
    }

    private static boolean holds(Object text, String word) {
        return !word.isEmpty() && text != null && text.toString().toLowerCase().contains(word.toLowerCase());
    }

    /** The articles of all clips (by clip id) whose title holds the word, each with its clip's id. */
    private static List<Map<String, Object>> findArticles(Request request, String word) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> clip : new TreeMap<>(request.data.state(ClipArea.ClipState.class).items).entrySet()) {
            for (Map<String, Object> item : clip.getValue()) {
                if (holds(item.get("title"), word)) {
                    Map<String, Object> article = new LinkedHashMap<>(item);
                    article.put("clipId", clip.getKey());
                    article.putIfAbsent("id", item.get("itemId"));
                    found.add(article);
                }
            }
        }
        return found;
    }

    private Object hotKeywords(Request request) {
        List<Map.Entry<String, Integer>> counts = new ArrayList<>(state(request).searches.entrySet());
        counts.sort((a, b) -> b.getValue() - a.getValue());
        List<String> words = new ArrayList<>();
        for (int i = 0; i < counts.size() && i < HOT_WORDS; i++) {
            words.add(counts.get(i).getKey());
        }
        return words;
    }

    private Object suggest(Request request) {
        String word = request.param("keyword").trim();
        Set<String> suggestions = new LinkedHashSet<>();
        for (Map<String, Object> article : findArticles(request, word)) {
            suggestions.add(String.valueOf(article.get("title")));
        }
        for (String searched : state(request).searches.keySet()) {
            if (holds(searched, word)) {
                suggestions.add(searched);
            }
        }
        return new ArrayList<>(suggestions).subList(0, Math.min(SUGGESTIONS, suggestions.size()));
    }

    /** The square's results page: each article found links to the app's article screen. */
    private Object square(Request request) {
        String word = request.param("keyword").trim();
        state(request).searched(word);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(word)).append("</title></head><body><ul>");
        for (Map<String, Object> article : findArticles(request, word)) {
            page.append("<li><a href=\"jsapi://articleDetail4Search/").append(escape(String.valueOf(article.get("id"))))
                    .append("\">").append(escape(String.valueOf(article.get("title")))).append("</a></li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page of the articles found, as feed items, from the offset next. */
    private Object articles(Request request) {
        String word = request.param("q").trim();
        int from = request.intParam("next", 0);
        if (from == 0) {
            state(request).searched(word);
        }
        List<Map<String, Object>> found = findArticles(request, word);
        from = Math.min(Math.max(from, 0), found.size());
        int to = Math.min(from + PAGE, found.size());
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> article : found.subList(from, to)) {
            items.add(Json.obj("feedItem", Json.obj("article", article, "clip", Json.obj("clipId", article.get("clipId")))));
        }
        return Json.obj("items", items, "next", to < found.size() ? String.valueOf(to) : "");
    }

    private static List<Map<String, Object>> findExperts(Request request, String word) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> expert : state(request).experts) {
            if (holds(expert.get("name"), word) || holds(expert.get("title"), word)) {
                found.add(expert);
            }
        }
        return found;
    }

    /** A page of the experts found, by approval (sort "0") or the latest first (sort "1"). */
    private Object experts(Request request) {
        List<Map<String, Object>> found = findExperts(request, request.param("keyword").trim());
        String key = "1".equals(request.param("sort")) ? "time" : "approvals";
        found.sort(Comparator.comparing((Map<String, Object> expert) -> ((Number) expert.get(key)).longValue()).reversed());
        int from = Math.min(Math.max(request.intParam("next", 0), 0), found.size());
        int to = Math.min(from + PAGE, found.size());
        return Json.obj("data", Json.obj("experts", new ArrayList<>(found.subList(from, to)), "next", to < found.size() ? to : 0));
    }

    private Object expertSuggest(Request request) {
        Set<String> keys = new LinkedHashSet<>();
        String word = request.param("keyword").trim();
        for (Map<String, Object> expert : findExperts(request, word)) {
            keys.add(String.valueOf(holds(expert.get("name"), word) ? expert.get("name") : expert.get("title")));
        }
        return Json.obj("data", Json.obj("keys", new ArrayList<>(keys).subList(0, Math.min(SUGGESTIONS, keys.size()))));
    }

    /** The section of a name in the user list: its first letter, or "#". */
    static String sortKey(String name) {
        char first = Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** A page of the users whose name holds the word, by name, in sections by sort key. */
    private Object users(Request request) {
        String word = request.param("keyword").trim();
        List<Users.User> found = new ArrayList<>();
        for (Users.User user : request.data.users.all()) {
            if (!user.anonymous && holds(user.name, word)) {
                found.add(user);
            }
        }
        found.sort(Comparator.comparing((Users.User user) -> sortKey(user.name).replace("#", "~")).thenComparing(user -> user.name));
        int from = Math.min(Math.max(request.intParam("next", 0), 0), found.size());
        int to = Math.min(from + PAGE, found.size());
        Map<String, List<Object>> sections = new LinkedHashMap<>();
        for (Users.User user : found.subList(from, to)) {
            sections.computeIfAbsent(sortKey(user.name), key -> new ArrayList<>())
                    .add(Json.obj("userId", user.id, "icon", user.avatar, "head", user.name));
        }
        List<Object> data = new ArrayList<>();
        for (Map.Entry<String, List<Object>> section : sections.entrySet()) {
            data.add(Json.obj("sortkey", section.getKey(), "items", section.getValue()));
        }
        return Json.obj("next", to < found.size() ? String.valueOf(to) : "", "data", data);
    }
}
