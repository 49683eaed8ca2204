/*
 * Part of the backend stand-in (see BackendServer): the share area. The app's own share data (its
 * title, text and download link; no image, as this stand-in serves none), and the shares that the
 * app reports: each one is kept with its kind, channel and ids, and earns the session's user the
 * score of the app's "share" score rule, which the answer hands back as its reward.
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

public class ShareArea implements Area {

    /** The app's share data and the shares reported, with the score each user earned by them. */
    public static class ShareState {
        public String title = "Zhiyue";
        public String desc = "下载 Zhiyue，看身边的新鲜事";
        public String weiboDesc = "下载 Zhiyue，看身边的新鲜事";
        public String image = "";
        public final List<Map<String, String>> shares = new ArrayList<>();
        public final Map<String, Integer> scores = new HashMap<>();

        /** The shares of that kind (app, article, coupon, user), in the order reported. */
        public List<Map<String, String>> sharesOf(String kind) {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> share : shares) {
                if (kind.equals(share.get("kind"))) {
                    found.add(share);
                }
            }
            return found;
        }

        public int scoreOf(String userId) {
            Integer score = scores.get(userId);
            return score == null ? 0 : score;
        }
    }

    @Override
    public void register(Router router) {
        router.on("share/appInfo", this::appInfo)
                .on("share/app", request -> report(request, "app", "text", "target"))
                .on("share/article", request -> report(request, "article", "articleId", "categoryId", "target", "text",
                        "socialData", "task", "evaluation", "image", "referId"))
                .on("share/coupon", request -> report(request, "coupon", "couponId", "target", "text", "socialData", "task"))
                .on("share/user", request -> report(request, "user", "text", "userId", "recipientId", "socialData"));
    }

    private static ShareState state(Request request) {
        return request.data.state(ShareState.class);
    }

    /** The download link is the app's APK on this backend. */
    private Object appInfo(Request request) {
        ShareState share = state(request);
        return Json.obj("title", share.title, "desc", share.desc, "weiboDesc", share.weiboDesc, "image", share.image,
                "url", "http://" + request.header("host") + "/api/app/apk");
    }

    /** Keeps the share with the named parameters and rewards the user; a share names its channel. */
    private Object report(Request request, String kind, String... names) throws BackendError {
        Users.User user = request.requireUser();
        if (request.param("target").isEmpty() && request.param("socialData").isEmpty()) {
            return Json.action(1, "分享渠道不能为空");
        }
        Map<String, String> share = new HashMap<>();
        share.put("kind", kind);
        share.put("user", user.id);
        for (String name : names) {
            share.put(name, request.param(name));
        }
        ShareState state = state(request);
        state.shares.add(share);
        int score = shareScore(request);
        state.scores.put(user.id, state.scoreOf(user.id) + score);
        return Json.obj("code", 0, "message", "分享成功", "reward", Json.obj("exp", 0, "score", score));
    }

    private static int shareScore(Request request) {
        for (Map<String, Object> rule : request.data.state(AppArea.AppState.class).scoreRules) {
            if ("share".equals(rule.get("name"))) {
                return ((Number) rule.get("score")).intValue();
            }
        }
        return 0;
    }
}
