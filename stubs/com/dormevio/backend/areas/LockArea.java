/*
 * Part of the backend stand-in (see BackendServer): the lock library's key server, under
 * /api/lock/<action> (the library's LibraryConfig.SERVER_URL), and the app's user/asInfo that
 * hands an app user the account (accId, token) on it. It keeps the accounts, the locks and card
 * readers it knows by cipher id (with their operation keys and who may operate them), each
 * account's keys, the card ids it hands out, the rooms' card ids and the unlock records. Its
 * answers are {code, msg, data}; code 200 is success.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LockArea implements Area {

    /** An account on the key server. */
    public static class Account {
        public final String accId;
        public final String token;

        Account(String accId, String token) {
            this.accId = accId;
            this.token = token;
        }
    }

    /** A lock or card reader that the server knows. */
    public static class Lock {
        public final String cipherId;
        public final String mac;
        public final String model;
        final byte[] operationKey;
        final Set<String> operators = new HashSet<>();

        Lock(String cipherId, String mac, String model, byte[] operationKey) {
            this.cipherId = cipherId;
            this.mac = mac;
            this.model = model;
            this.operationKey = operationKey;
        }
    }

    public static class LockState {
        final Map<String, Account> accountsByUser = new HashMap<>();
        final Map<String, Account> accounts = new HashMap<>();
        final Map<String, Lock> locks = new HashMap<>();
        final Map<String, List<Map<String, Object>>> keys = new HashMap<>();
        public final Map<String, String> roomIds = new HashMap<>();
        public final List<Map<String, String>> unlockRecords = new ArrayList<>();
        int nextCardId = 1;

        /** The account of the app's user, made on first use. */
        public Account account(String userId) {
            Account account = accountsByUser.get(userId);
            if (account == null) {
                account = new Account("as" + userId, UUID.randomUUID().toString().replace("-", ""));
                accountsByUser.put(userId, account);
                accounts.put(account.accId, account);
            }
            return account;
        }

        public Lock addLock(String cipherId, String mac, String model, byte[] operationKey) {
            Lock lock = new Lock(cipherId, mac, model, operationKey);
            locks.put(cipherId, lock);
            return lock;
        }

        /** Lets the account operate the card reader. */
        public void addOperator(Lock lock, Account account) {
            lock.operators.add(account.accId);
        }

        /** Gives the account a key to the lock, valid between two times (seconds; 0 is open). */
        public void addKey(Account account, Lock lock, String keyId, byte[] aesKey, String name, long validBegin, long validEnd) {
            Map<String, Object> key = Json.obj("id", keyId, "mac", lock.mac, "cipherId", lock.cipherId,
                    "aeskey", Base64.getEncoder().encodeToString(aesKey), "rssi", -70, "name", name,
                    "createdAt", System.currentTimeMillis() / 1000, "validBegin", validBegin, "validEnd", validEnd,
                    "model", lock.model);
            List<Map<String, Object>> list = keys.get(account.accId);
            if (list == null) {
                list = new ArrayList<>();
                keys.put(account.accId, list);
            }
            list.add(key);
        }
    }

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Router router) {
        router.on("user/asInfo", this::asInfo)
                .on("lock/syncUserKeys", this::syncUserKeys)
                .on("lock/getOperationKey", this::getOperationKey)
                .on("lock/fetchCardReaderModeKey", this::fetchCardReaderModeKey)
                .on("lock/getCardId", this::getCardId)
                .on("lock/getCardUniqueIds", this::getCardUniqueIds)
                .on("lock/uploadUnlockRecord", this::uploadUnlockRecord);
    }

    private static LockState state(Request request) {
        return request.data.state(LockState.class);
    }

    private static Map<String, Object> answer(int code, String msg, Object data) {
        return Json.obj("code", code, "msg", msg, "data", data);
    }

    private Object asInfo(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Account account = state(request).account(user.id);
        return Json.obj("accId", account.accId, "token", account.token);
    }

    private Object syncUserKeys(Request request) {
        Account account = state(request).accounts.get(request.param("userId"));
        if (account == null || !account.token.equals(request.param("token"))) {
            return answer(401, "账号或token无效", null);
        }
        List<Map<String, Object>> keys = state(request).keys.get(account.accId);
        return answer(200, "成功", keys == null ? new ArrayList<>() : keys);
    }

    /** The card reader, when the account may operate it; else null. */
    private static Lock operated(Request request) {
        Lock lock = state(request).locks.get(request.param("cipherId"));
        return lock != null && lock.operators.contains(request.param("userId")) ? lock : null;
    }

    private Object getOperationKey(Request request) {
        Lock lock = operated(request);
        if (lock == null) {
            return answer(403, "无权操作该设备", null);
        }
        return answer(200, "成功", Json.obj("aeskey", Base64.getEncoder().encodeToString(lock.operationKey)));
    }

    /**
     * The reader's challenge comes signed: eight bytes and the CRC of the answer that carried
     * them. A good one gets its answer, the challenge under the reader's operation key.
     */
    private Object fetchCardReaderModeKey(Request request) {
        Lock lock = operated(request);
        if (lock == null) {
            return answer(403, "无权操作该设备", null);
        }
        byte[] signed;
        try {
            signed = Base64.getDecoder().decode(request.param("euiKey"));
        } catch (IllegalArgumentException e) {
            signed = new byte[0];
        }
        if (signed.length != 10) {
            return answer(400, "服务器数据验证错误", null);
        }
        byte[] plain = new byte[16];
        plain[0] = 0x08;
        plain[1] = 0x02;
        System.arraycopy(signed, 0, plain, 3, 8);
        int crc = crc16(plain);
        if (signed[8] != (byte) (crc >> 8) || signed[9] != (byte) crc) {
            return answer(400, "服务器数据验证错误", null);
        }
        byte[] resKey = Arrays.copyOf(aes(lock.operationKey, Arrays.copyOf(Arrays.copyOf(signed, 8), 16)), 8);
        return answer(200, "成功", Json.obj("resKey", Base64.getEncoder().encodeToString(resKey)));
    }

    private Object getCardId(Request request) {
        if (!state(request).accounts.containsKey(request.param("userId"))) {
            return answer(401, "账号无效", null);
        }
        return answer(200, "成功", Json.obj("cardId", String.valueOf(state(request).nextCardId++)));
    }

    /** A card id for each room ("101,102"), the same each time for the same room. */
    private Object getCardUniqueIds(Request request) {
        Lock lock = operated(request);
        if (lock == null) {
            return answer(403, "无权操作该设备", null);
        }
        List<Object> ids = new ArrayList<>();
        for (String room : request.param("rooms").split(",")) {
            String id = state(request).roomIds.get(room);
            if (id == null) {
                byte[] bytes = new byte[8];
                random.nextBytes(bytes);
                id = Base64.getEncoder().encodeToString(bytes);
                state(request).roomIds.put(room, id);
            }
            ids.add(Json.obj("uniqueId", id));
        }
        return answer(200, "成功", ids);
    }

    private Object uploadUnlockRecord(Request request) {
        Account account = state(request).accounts.get(request.param("userId"));
        if (account == null || !account.token.equals(request.param("token"))) {
            return answer(401, "账号或token无效", null);
        }
        Map<String, String> record = new HashMap<>();
        for (String name : new String[]{"userId", "deviceId", "keyId", "time"}) {
            record.put(name, request.param(name));
        }
        state(request).unlockRecords.add(record);
        return answer(200, "成功", null);
    }

    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    static byte[] aes(byte[] key, byte[] block) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return cipher.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
