// Stand-in for the app's backend (http://api.app.example/api/): the in-memory account state —
// users, passwords, tokens, SMS codes, third-party bindings and uploaded files. Nothing is persisted.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {

    /** A token lives 30 days; an SMS code 10 minutes and is used once. */
    public static final int TOKEN_SECONDS = 30 * 24 * 3600;
    public static final int SMS_SECONDS = 10 * 60;
    public static final int SMS_CODE_LENGTH = 4;

    public static class User {
        public int id;
        public int uniqueId;
        public String mobile = "";
        String salt;
        String passwordHash;
        public String nickname = "";
        public String avatar = "";
        public int gender;
        public String birthday = "";
        public String age = "";
        public String constellation = "";
        public String city = "";
        public String work = "";
        public String bio = "";
        public String height = "";
        public String weight = "";
        public String wechat = "";
        public String qq = "";
        public String myVoice = "";
        public String channel = "";
        public int isHide;
        public int receiveMessage = 1;
        public int allowRoom = 1;
        public int onAddress;
        public String money = "0";
        public String score = "0";
        public String inviteUnid = "";
        /** Real-name verification: "-1" none, "0" under review, "1" verified, "2" rejected */
        public String verifyStatus = "-1";
        public long createtime;
    }

    public static class Token {
        public final String value;
        public final int userId;
        public final long created;
        public final long expires;

        Token(String value, int userId, long created) {
            this.value = value;
            this.userId = userId;
            this.created = created;
            this.expires = created + TOKEN_SECONDS;
        }
    }

    public static class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private static class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** A room type; type groups the types into the tabs of one room list (1: the party rooms). */
    public static class RoomType {
        public int id;
        public String name;
        public int type;
        /** 1 when the type is also a tab of the home page */
        public int indexNav;
        public long createtime;
    }

    /** A background a room owner can choose; image is a path served by GET. */
    public static class RoomBackground {
        public int id;
        public String name;
        public String image;
        /** 1 for the background that new rooms get */
        public int defaultSwitch;
    }

    /** A user's voice room (one per user). Switches are 0 off / 1 on. */
    public static class Room {
        public int id;
        public int uniqueId;
        public int ownerId;
        public String name = "";
        public int typeId;
        public String image = "";
        public String notice = "";
        public int backgroundId;
        /** 0: no lock; otherwise the 4-digit code */
        public int password;
        public int bossSeat;
        public int heartRate;
        public int publicScreen = 1;
        public int hot;
        public final List<Integer> admins = new ArrayList<>();
        public final List<Integer> blacklist = new ArrayList<>();
        /** Users in the room now */
        public final Set<Integer> online = new LinkedHashSet<>();
        public long createtime;
    }

    /** A line of the all-station broadcast: type 1 magic ball, 2 lucky box, 3 a big gift in a room. */
    public static class Broadcast {
        public int type;
        public int userId;
        public int roomId;
        public String giftName = "";
        public String giftImage = "";
        public int giftNum;
        public long createtime;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    /** platform + "|" + third-party code → user id. */
    public final Map<String, Integer> thirdAccounts = new HashMap<>();
    /** Served by GET under the same path, e.g. "/uploads/header/3.jpg". */
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<RoomType> roomTypes = new ArrayList<>();
    public final List<RoomBackground> roomBackgrounds = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    /** Newest last */
    public final List<Broadcast> broadcasts = new ArrayList<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;
    private int nextRoomId = 1;

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }

    // ---- users

    public User createUser(String mobile) {
        User u = new User();
        u.id = nextUserId++;
        u.uniqueId = 100000 + u.id;
        u.mobile = mobile == null ? "" : mobile;
        u.createtime = now();
        users.put(u.id, u);
        return u;
    }

    public User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public void deleteUser(User u) {
        users.remove(u.id);
        revokeTokens(u.id);
        thirdAccounts.values().removeIf(id -> id == u.id);
    }

    public void setPassword(User u, String password) {
        u.salt = Long.toHexString(random.nextLong());
        u.passwordHash = sha256(u.salt + password);
    }

    public boolean checkPassword(User u, String password) {
        return u.passwordHash != null && password != null && u.passwordHash.equals(sha256(u.salt + password));
    }

    // ---- rooms

    public Room createRoom(User owner) {
        Room r = new Room();
        r.id = nextRoomId++;
        r.uniqueId = 100000 + r.id;
        r.ownerId = owner.id;
        r.createtime = now();
        rooms.add(r);
        return r;
    }

    public Room room(int id) {
        for (Room r : rooms) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    public Room roomOf(User owner) {
        for (Room r : rooms) {
            if (r.ownerId == owner.id) {
                return r;
            }
        }
        return null;
    }

    /** The room the user is in now, or null. */
    public Room roomWith(int userId) {
        for (Room r : rooms) {
            if (r.online.contains(userId)) {
                return r;
            }
        }
        return null;
    }

    // ---- tokens

    /** A fresh token for the user; earlier tokens of the user stop working (one session per account). */
    public Token newToken(User u) {
        revokeTokens(u.id);
        Token t = new Token(UUID.randomUUID().toString().replace("-", ""), u.id, now());
        tokens.put(t.value, t);
        return t;
    }

    /** Removes every token of the user; answers whether there was any. */
    public boolean revokeTokens(int userId) {
        return tokens.values().removeIf(t -> t.userId == userId);
    }

    public Token token(String value) {
        Token t = value == null ? null : tokens.get(value);
        if (t != null && t.expires < now()) {
            tokens.remove(value);
            return null;
        }
        return t;
    }

    public User userByToken(String value) {
        Token t = token(value);
        return t == null ? null : users.get(t.userId);
    }

    // ---- SMS codes

    public String sendSms(String mobile, String event) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < SMS_CODE_LENGTH; i++) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(mobile + "|" + event, new SmsCode(code.toString(), now() + SMS_SECONDS));
        lastSms.put(mobile, code.toString());
        return code.toString();
    }

    /** True when code is the live code for mobile+event; a matching code is used up. */
    public boolean checkSms(String mobile, String event, String code) {
        SmsCode sms = smsCodes.get(mobile + "|" + event);
        if (sms == null || code == null || sms.expires < now() || !sms.code.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile + "|" + event);
        return true;
    }

    public String lastSmsCode(String mobile) {
        return lastSms.get(mobile);
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
