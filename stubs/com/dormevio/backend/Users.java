/*
 * Part of the backend stand-in (see BackendServer): the accounts and their sessions. A session is
 * a random token that a login hands out and a logout ends.
 */
package com.dormevio.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Users {

    public static class User {
        public final String id;
        public String name;
        public String phone;
        public String password;
        public String avatar = "";
        public boolean vip;
        public boolean anonymous;
        /** 0 while a member that a code login made has no nickname yet; "1" or "2" once chosen. */
        public int nickStatus = 1;
        public String gender = "";
        public boolean admin;
        public boolean blacklisted;
        /** The user's other fields, as the app's User bean reads them (for example isWarmUser). */
        public final Map<String, Object> profile = new HashMap<>();
        public final String appKey = UUID.randomUUID().toString().replace("-", "");
        public final String salt = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        /** The third-party accounts (id, name, binding page url, binded) that the user can bind. */
        public final List<Map<String, Object>> vendors = new ArrayList<>();
        /** The vendor that the account was made with ("" for a phone's account); it can't be unbound. */
        public String provider = "";

        User(String id) {
            this.id = id;
        }

        /** The user as the app's User bean reads it. */
        public Map<String, Object> toJson() {
            Map<String, Object> json = Json.obj("id", id, "name", name, "avatar", avatar, "phone", phone, "vip", vip, "anonymous", anonymous,
                    "binded", phone != null && !phone.isEmpty(), "admin", admin, "roleTitle", admin ? "admin" : "",
                    "codeBlackList", blacklisted, "vendors", vendors, "nickStatus", nickStatus, "gender", gender,
                    "provider", provider);
            json.putAll(profile);
            return json;
        }
    }

    private final List<User> users = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int nextId = 1000;

    /** The SNS accounts that a user can bind (ids as the app's Vender names them), unbound at first. */
    static final String[][] SNS_VENDORS = {{"sinawb", "新浪微博"}, {"tqq", "腾讯微博"}, {"qq", "QQ"}, {"renren", "人人网"}};

    /** A new account; name, phone and password may be empty. */
    public User create(String name, String phone, String password) {
        User user = new User(String.valueOf(nextId++));
        for (String[] vendor : SNS_VENDORS) {
            user.vendors.add(Json.obj("id", vendor[0], "name", vendor[1], "url", "page/bind?vendor=" + vendor[0],
                    "binded", false, "originalBinded", false, "expired", false, "needCookie", true));
        }
        user.name = name;
        user.phone = phone;
        user.password = password;
        users.add(user);
        return user;
    }

    /** Every account, in the order made. */
    public List<User> all() {
        return new ArrayList<>(users);
    }

    public User byId(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** The account whose name or phone this is. */
    public User byLogin(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (!user.anonymous && (login.equals(user.name) || login.equals(user.phone))) {
                return user;
            }
        }
        return null;
    }

    public User byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (!user.anonymous && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a session for the user and returns its token. */
    public String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.id);
        return token;
    }

    public boolean closeSession(String token) {
        return sessions.remove(token) != null;
    }

    /** A new anonymous user, for an app that starts without a session. */
    public User createAnonymous() {
        User user = create("", "", "");
        user.anonymous = true;
        return user;
    }

    public User bySession(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : byId(id);
    }
}
