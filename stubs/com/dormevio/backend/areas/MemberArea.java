/*
 * Part of the backend stand-in (see BackendServer): the member area. Logins (password, one-tap
 * token of the carrier login, SMS code), logout, SMS codes and their checks, registration, binding
 * a phone and the password. An SMS code goes to the phone's inbox (MemberState.inbox), where a
 * test reads it as the user would.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MemberArea implements Area {

    /**
     * The SMS codes sent, by phone, the one-tap tokens that the carrier issued (with the phone of
     * each), and the app id of the app's one-key login, whose key opens the one-key SDK's tokens.
     */
    public static class MemberState {
        final Map<String, String> codes = new HashMap<>();
        public final Map<String, List<String>> inbox = new HashMap<>();
        public final Map<String, String> flashTokens = new HashMap<>();
        public String oneKeyAppId = "zhiyue-one-key";

        /** The last code sent to the phone, or null. */
        public String lastCode(String phone) {
            List<String> received = inbox.get(phone);
            return received == null || received.isEmpty() ? null : received.get(received.size() - 1);
        }
    }

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router router) {
        router.on("member/login", this::login)
                .on("member/flashLogin", this::flashLogin)
                .on("member/logout", this::logout)
                .on("member/sendSms", this::sendSms)
                .on("member/codeLogin", this::codeLogin)
                .on("member/verify", this::verify)
                .on("member/create", this::create)
                .on("member/confirm", this::confirm)
                .on("member/bind", this::bind)
                .on("member/setPwd", this::setPassword)
                .on("member/chgPwd", this::changePassword)
                .on("member/changePhone", this::changePhone)
                .on("member/check", this::check)
                .on("member/checkPhone", this::checkPhone)
                .on("trace/sms", request -> Json.action(0, "ok"));
    }

    private static MemberState state(Request request) {
        return request.data.state(MemberState.class);
    }

    private static Map<String, Object> error(String message) {
        return Json.obj("error", message);
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private Map<String, Object> session(Request request, Users.User user) {
        request.data.users.closeSession(request.token());
        return Startups.of(request.data, user, request.data.users.openSession(user));
    }

    private Object login(Request request) {
        String name = request.param("username");
        String password = request.param("password");
        if (name.isEmpty() || password.isEmpty()) {
            return error("请输入用户名和密码");
        }
        Users.User user = request.data.users.byLogin(name);
        if (user == null || !password.equals(user.password)) {
            return error("用户名或密码错误");
        }
        return session(request, user);
    }

    private Object flashLogin(Request request) {
        String phone = state(request).flashTokens.remove(carrierToken(state(request), request.param("token")));
        if (phone == null) {
            return error("一键登录失败，请使用其他方式登录");
        }
        return session(request, memberOf(request, phone));
    }

    /**
     * The carrier's token in a one-key SDK token ("A", the carrier's digit, the app id or not, "-",
     * then the URL-safe Base64 of its payload, AES/CBC under the MD5 of the app id: 16 characters
     * of key, 16 of IV), when the payload is of this app; a carrier's token stands as it is.
     */
    private static String carrierToken(MemberState state, String token) {
        if (!token.matches("A\\d.*-.+")) {
            return token;
        }
        String cipherText = token.substring(2);
        cipherText = cipherText.substring(cipherText.startsWith(state.oneKeyAppId + "-") ? state.oneKeyAppId.length() + 1 : 1);
        try {
            String key = md5(state.oneKeyAppId);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(key.substring(16).getBytes(StandardCharsets.UTF_8)));
            JSONObject payload = new JSONObject(new String(cipher.doFinal(Base64.getUrlDecoder().decode(cipherText)),
                    StandardCharsets.UTF_8));
            return state.oneKeyAppId.equals(payload.optString("ap")) ? payload.optString("tk") : "";
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return "";
        }
    }

    private Users.User memberOf(Request request, String phone) {
        Users.User user = request.data.users.byPhone(phone);
        if (user == null) {
            user = request.data.users.create(phone, phone, "");
            user.nickStatus = 0;
        }
        return user;
    }

    private Object logout(Request request) throws BackendError {
        request.requireUser();
        request.data.users.closeSession(request.token());
        return Startups.anonymous(request.data);
    }

    private Object sendSms(Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return error("手机号格式不正确");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        MemberState state = state(request);
        state.codes.put(phone, code);
        state.inbox.computeIfAbsent(phone, p -> new ArrayList<>()).add(code);
        Users.User user = request.user();
        if (user != null && phone.equals(user.phone)) {
            return Json.obj("phone", phone, "codeMd5", md5(code + code));
        }
        return Json.obj("phone", phone);
    }

    /** The check of a code that the owner of the phone gets with it (the app's cash withdrawal). */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the code is the one last sent to the phone; consume uses it up. */
    private static boolean codeMatches(Request request, String phone, boolean consume) {
        String code = request.param("code");
        MemberState state = state(request);
        boolean matches = !code.isEmpty() && code.equals(state.codes.get(phone));
        if (matches && consume) {
            state.codes.remove(phone);
        }
        return matches;
    }

    private Object codeLogin(Request request) {
        String phone = request.param("phone");
        if (!codeMatches(request, phone, true)) {
            return error("验证码错误");
        }
        return session(request, memberOf(request, phone));
    }

    private Object verify(Request request) {
        String phone = request.param("phone");
        if (!codeMatches(request, phone, false)) {
            return error("验证码错误");
        }
        return Json.obj("phone", phone);
    }

    private Object create(Request request) {
        String phone = request.param("phone");
        String password = request.param("password");
        if (password.isEmpty()) {
            return error("请设置密码");
        }
        if (request.data.users.byPhone(phone) != null) {
            return error("该手机号已注册");
        }
        if (!codeMatches(request, phone, true)) {
            return error("验证码错误");
        }
        String nick = request.param("nick");
        Users.User user = request.data.users.create(nick.isEmpty() ? phone : nick, phone, password);
        user.avatar = request.param("avatar");
        return session(request, user);
    }

    /** Registers the phone, or logs in its member, once the code checks. */
    private Object confirm(Request request) {
        String phone = request.param("phone");
        if (!codeMatches(request, phone, true)) {
            return error("验证码错误");
        }
        Users.User user = request.data.users.byPhone(phone);
        if (user == null) {
            user = request.data.users.create(phone, phone, request.param("password"));
        }
        return session(request, user);
    }

    private Object bind(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String phone = request.param("phone");
        Users.User holder = request.data.users.byPhone(phone);
        if (holder != null && holder != user) {
            return Json.action(1, "该手机号已绑定其他账号");
        }
        if (!codeMatches(request, phone, true)) {
            return Json.action(1, "验证码错误");
        }
        user.phone = phone;
        user.anonymous = false;
        if (user.name == null || user.name.isEmpty()) {
            user.name = phone;
        }
        if (!request.param("password").isEmpty()) {
            user.password = request.param("password");
        }
        request.data.users.closeSession(request.token());
        Map<String, Object> answer = Json.action(0, "绑定成功");
        answer.put("token", request.data.users.openSession(user));
        return answer;
    }

    private Object setPassword(Request request) {
        String phone = request.param("phone");
        Users.User user = request.data.users.byPhone(phone);
        if (user == null) {
            return Json.action(1, "该手机号未注册");
        }
        if (request.param("password").isEmpty()) {
            return Json.action(1, "请设置密码");
        }
        if (!codeMatches(request, phone, true)) {
            return Json.action(1, "验证码错误");
        }
        user.password = request.param("password");
        return Json.action(0, "密码已设置");
    }

    private Object changePassword(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (user.anonymous || !user.phone.equals(request.param("phone"))) {
            return Json.action(1, "请先绑定手机号");
        }
        if (request.param("password").isEmpty()) {
            return Json.action(1, "请设置密码");
        }
        user.password = request.param("password");
        return Json.action(0, "密码已修改");
    }

    private Object changePhone(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String phone = request.param("phone");
        if (request.data.users.byPhone(phone) != null) {
            return error("该手机号已绑定其他账号");
        }
        if (!codeMatches(request, phone, true)) {
            return error("验证码错误");
        }
        user.phone = phone;
        return Startups.of(request.data, user, request.token());
    }

    private Object check(Request request) {
        return request.data.users.byPhone(request.param("phone")) != null
                ? Json.action(0, "已注册") : Json.action(1, "未注册");
    }

    private Object checkPhone(Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return Json.action(2, "手机号格式不正确");
        }
        return request.data.users.byPhone(phone) == null
                ? Json.action(0, "可以注册") : Json.action(1, "该手机号已注册");
    }
}
