// Stand-in for the app's backend (http://api.app.example/api/): the in-memory state — users, passwords,
// tokens, SMS codes, third-party bindings, uploaded files, rooms and presence, the gift log, relations,
// skills, make-friends likes and match counts, broadcasts, posts / comments / likes, follows / visits /
// friends / blacklist, album photos, reports, skill orders, coupons, the gift catalogue and packsacks, and the server's catalogues (skill types,
// room types and backgrounds, banners, voice-card types and scripts, app releases). Nothing is persisted.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory store shared by the API classes, seeded with the skill, banner, voice, release and
 * gift catalogues when constructed. Ids come from per-kind counters in nextId starting at 1, while
 * user ids start at 10001. Lookups are linear scans over the lists. newToken revokes the user's
 * earlier tokens, and token() drops an expired one only when it is looked up. SMS codes are keyed
 * by mobile and event and are removed once matched. Nothing here locks; PushSocket synchronizes on
 * this instance when resolving tokens.
 */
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
        public long createtime;
        /** Real-name status "-1" none, "0" pending, "1" verified, "2" rejected. */
        public String verifyStatus = "-1";
        public int vipLevel;
        public long vipEndTime;
        /** Diamonds per minute the user charges for voice / video calls. */
        public int voicePrice;
        public int videoPrice;
        /** The voice card: myVoice is its url, voiceMaterialId the script read, voiceSecond its length. */
        public int voiceSecond;
        public int voiceMaterialId;
        /** Public photo urls (profile album). */
        public final List<String> photos = new ArrayList<>();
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

    /** Skill category of the play-with catalogue; its key is the skill_type of its skills. */
    public static class SkillCategory {
        public final int key;
        public final String name;

        SkillCategory(int key, String name) {
            this.key = key;
            this.name = name;
        }
    }

    /** A system skill (catalogue); image fields are paths served by GET or absolute urls. */
    public static class Skill {
        public int id;
        public int categoryKey;
        public String name = "";
        public String ico = "";
        public String icoLong = "";
        public String img = "";
        public String explain = "";
        public String priceUnit = "";
        public String serviceMode = "";
        public int minPrice;
        public int maxPrice;
    }

    /** A user's published skill; status 1 = under review, 2 = approved and listed, 3 = rejected. */
    public static class PersonalSkill {
        public int id;
        public int userId;
        public int skillId;
        public String img = "";
        public String voice = "";
        public int voiceSecond;
        public String word = "";
        public int price;
        public int status = 2;
        public int orderCount;
        public long createtime;
    }

    public static class Banner {
        public int id;
        public String image = "";
        public String title = "";
        public String url = "";
        public int sort;
        public int state = 1;
        public int status = 1;
        public long createtime;
    }

    /** A room type; type groups the types into the tabs of one room list (1: the party rooms). */
    public static class RoomType {
        public int id;
        public String name;
        public String ico = "";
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

    /**
     * A voice room (one per owner, userId); `online` is who is in it now (a user is in at most one room).
     * Its type and background are ids into roomTypes / roomBackgrounds. Switches are 0 off / 1 on.
     */
    public static class Room {
        public int id;
        public int userId;
        public int roomUniqueId;
        public String roomName = "";
        public String roomImage = "";
        public int roomTypeId;
        public int roomBackgroundId;
        /** 0: no lock; otherwise the 4-digit code */
        public int roomPassword;
        public String roomNotice = "";
        public int roomBossWheat;
        public int roomHeartRate;
        public int roomScreenInformation = 1;
        public int isLive;
        public int isRecommend;
        public String recommendImage = "";
        public int isBan;
        public int isGuild;
        public int roomSort;
        public int state = 1;
        public long openTime;
        public long lastOpenTime;
        public long createtime;
        public final Set<Integer> online = new LinkedHashSet<>();
        public final List<Integer> admins = new ArrayList<>();
        public final List<Integer> blacklist = new ArrayList<>();
    }

    /** One gift given: value is its total price in diamonds; roomId 0 = outside rooms. */
    public static class GiftRecord {
        public int id;
        public int fromUserId;
        public int toUserId;
        public int roomId;
        public int giftId;
        public String giftName = "";
        public String giftImage = "";
        public int num;
        public long value;
        public long createtime;
    }

    /** A pair relation: type "couple" (CP) or "close" (intimate friends, named e.g. 闺蜜). */
    public static class Relation {
        public int userId;
        public int relationUserId;
        public String type = "";
        public String relationName = "";
        public long createtime;
    }

    /** A platform broadcast (big draw wins): type 1 magic ball, 2 lucky box, 3 big gift. */
    public static class Broadcast {
        public int id;
        public int type;
        public int userId;
        public String giftName = "";
        public String giftImg = "";
        public int giftNum;
        public int roomId;
        public long createtime;
    }

    public static class VoiceType {
        public final int id;
        public final String name;
        public final String backgroundImg;

        VoiceType(int id, String name, String backgroundImg) {
            this.id = id;
            this.name = name;
            this.backgroundImg = backgroundImg;
        }
    }

    /** A script to read for a voice card; name is the author or speaker. */
    public static class VoiceMaterial {
        public int id;
        public int type;
        public String title = "";
        public String name = "";
        public String content = "";
        public long createtime;
    }

    /** A voice-card swipe: isLike 1 like, 2 dislike; the latest swipe of a pair counts. */
    public static class VoiceLike {
        public int fromUserId;
        public int toUserId;
        public int isLike;
        public long createtime;
    }

    /** A published app release for a platform type ("android"). */
    public static class Release {
        public String type = "";
        public String version = "";
        public String url = "";
        public String content = "";
        public long updatetime;
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    /** platform + "|" + third-party code → user id. */
    public final Map<String, Integer> thirdAccounts = new HashMap<>();
    /** Served by GET under the same path, e.g. "/uploads/header/3.jpg". */
    public final Map<String, StoredFile> files = new HashMap<>();
    public final List<SkillCategory> skillCategories = new ArrayList<>();
    public final List<Skill> skills = new ArrayList<>();
    public final List<PersonalSkill> personalSkills = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    public final List<RoomType> roomTypes = new ArrayList<>();
    public final List<RoomBackground> roomBackgrounds = new ArrayList<>();
    public final List<Room> rooms = new ArrayList<>();
    public final List<GiftRecord> giftLog = new ArrayList<>();
    public final List<Relation> relations = new ArrayList<>();
    public final List<Broadcast> broadcasts = new ArrayList<>();
    public final List<VoiceType> voiceTypes = new ArrayList<>();
    public final List<VoiceMaterial> voiceMaterials = new ArrayList<>();
    public final List<VoiceLike> voiceLikes = new ArrayList<>();
    public final List<Release> releases = new ArrayList<>();
    /** Users now in a voice / video call. */
    public final Set<Integer> onPhone = new HashSet<>();
    /** userId + "|" + date → star matches used that day. */
    public final Map<String, Integer> matchesUsed = new HashMap<>();
    /** userId + "|" + voice type → index of the last script handed out. */
    public final Map<String, Integer> materialCursor = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    public State() {
        seedCatalogue();
        seedGifts();
    }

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

    /** The user's age: the stored age, else from the birthday, else 0. */
    public static int ageOf(User u) {
        try {
            return Integer.parseInt(u.age.trim());
        } catch (RuntimeException e) {
            // fall through to the birthday
        }
        try {
            return java.time.Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Signed in somewhere: the user holds a live token. */
    public boolean isOnline(int userId) {
        long now = now();
        for (Token t : tokens.values()) {
            if (t.userId == userId && t.expires >= now) {
                return true;
            }
        }
        return false;
    }

    /** RoomOnlineStatus {is_online, is_onphone, is_onroom, room_id}. */
    public Map<String, Object> onlineStatus(int userId) {
        Room room = roomOfUser(userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_online", isOnline(userId) ? 1 : 0);
        m.put("is_onphone", onPhone.contains(userId) ? 1 : 0);
        m.put("is_onroom", room != null ? 1 : 0);
        m.put("room_id", room != null ? room.id : 0);
        return m;
    }

    public int nextId(String kind) {
        int id = nextIds.getOrDefault(kind, 1);
        nextIds.put(kind, id + 1);
        return id;
    }

    // ---- rooms and presence

    public Room createRoom(User owner, String name) {
        Room r = new Room();
        r.id = nextId("room");
        r.userId = owner.id;
        r.roomUniqueId = 200000 + r.id;
        r.roomName = name;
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

    /** The room the user owns, or null. */
    public Room roomOf(User owner) {
        for (Room r : rooms) {
            if (r.userId == owner.id) {
                return r;
            }
        }
        return null;
    }

    public RoomType roomType(int id) {
        for (RoomType t : roomTypes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    public RoomBackground roomBackground(int id) {
        for (RoomBackground b : roomBackgrounds) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    /** The room the user is in now, or null. */
    public Room roomOfUser(int userId) {
        for (Room r : rooms) {
            if (r.online.contains(userId)) {
                return r;
            }
        }
        return null;
    }

    /** Puts the user into the room, out of any other. */
    public void enterRoom(User u, Room room) {
        exitRoom(u);
        room.online.add(u.id);
    }

    public void exitRoom(User u) {
        for (Room r : rooms) {
            r.online.remove(u.id);
        }
    }

    // ---- gifts, relations, skills, broadcasts

    public GiftRecord addGift(User from, User to, int roomId, int giftId, String giftName, String giftImage, int num, long value) {
        GiftRecord g = new GiftRecord();
        g.id = nextId("gift_record");
        g.fromUserId = from.id;
        g.toUserId = to.id;
        g.roomId = roomId;
        g.giftId = giftId;
        g.giftName = giftName;
        g.giftImage = giftImage;
        g.num = num;
        g.value = value;
        g.createtime = now();
        giftLog.add(g);
        return g;
    }

    /** Diamonds the user gave (wealth) or received (charm) since `from` (seconds; 0 = ever). */
    public long giftTotal(int userId, boolean given, long from) {
        long sum = 0;
        for (GiftRecord g : giftLog) {
            if ((given ? g.fromUserId : g.toUserId) == userId && g.createtime >= from) {
                sum += g.value;
            }
        }
        return sum;
    }

    /** The pair's intimacy: the value of all gifts between the two, either way. */
    public long companyValue(int a, int b) {
        long sum = 0;
        for (GiftRecord g : giftLog) {
            if ((g.fromUserId == a && g.toUserId == b) || (g.fromUserId == b && g.toUserId == a)) {
                sum += g.value;
            }
        }
        return sum;
    }

    /** Wealth / charm level of an experience total (index into LEVEL_EXP). */
    public static int level(long exp) {
        int level = 0;
        while (level + 1 < LEVEL_EXP.length && exp >= LEVEL_EXP[level + 1]) {
            level++;
        }
        return level;
    }

    public Relation addRelation(User a, User b, String type, String relationName) {
        Relation r = new Relation();
        r.userId = a.id;
        r.relationUserId = b.id;
        r.type = type;
        r.relationName = relationName;
        r.createtime = now();
        relations.add(r);
        return r;
    }

    public Skill skill(int id) {
        for (Skill s : skills) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    public PersonalSkill addPersonalSkill(User u, int skillId, int price, String word, String voice, int voiceSecond) {
        PersonalSkill p = new PersonalSkill();
        p.id = nextId("personal_skill");
        p.userId = u.id;
        p.skillId = skillId;
        p.price = price;
        p.word = word;
        p.voice = voice;
        p.voiceSecond = voiceSecond;
        p.createtime = now();
        personalSkills.add(p);
        return p;
    }

    public Broadcast addBroadcast(int type, User u, String giftName, String giftImg, int giftNum, int roomId) {
        Broadcast b = new Broadcast();
        b.id = nextId("broadcast");
        b.type = type;
        b.userId = u.id;
        b.giftName = giftName;
        b.giftImg = giftImg;
        b.giftNum = giftNum;
        b.roomId = roomId;
        b.createtime = now();
        broadcasts.add(b);
        return b;
    }

    public VoiceMaterial voiceMaterial(int id) {
        for (VoiceMaterial m : voiceMaterials) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }


    // ---- feed, social graph, orders, coupons, gifts (closure of the feed / chat / order screens)

    /** A dynamic (bbs post); images is the ','- or ';'-joined url list as sent. */
    public static class Post {
        public int id;
        public int userId;
        public String content = "";
        public String images = "";
        public String longitude = "";
        public String latitude = "";
        public String address = "";
        public int openswitch;
        public int views;
        public long createtime;
    }

    /** A comment on a post (parentId 0) or a reply to a comment (parentId = that comment). */
    public static class Comment {
        public int id;
        public int postId;
        public int parentId;
        public int userId;
        public int toUserId;
        public String content = "";
        public String address = "";
        public String longitude = "";
        public String latitude = "";
        public long createtime;
    }

    /** A like: targetType "bbs" or "bbscomment". */
    public static class Like {
        public int userId;
        public String targetType = "";
        public int targetId;
        public long createtime;
    }

    /** A follow, a profile visit (latest time + count), a friend request (status 0 pending, 1 agreed, 2 refused). */
    public static class Follow {
        public int followerId;
        public int followeeId;
        public long createtime;
    }

    public static class Visit {
        public int visitorId;
        public int visitedId;
        public int num;
        public long createtime;
    }

    public static class FriendRequest {
        public int id;
        public int fromUserId;
        public int toUserId;
        public int status;
        public long createtime;
    }

    /** event "friend" (both directions stored) or "blacklist" (owner blocked friendId). */
    public static class Friendship {
        public int id;
        public int userId;
        public int friendId;
        public String event = "";
        public long createtime;
    }

    /** An album photo / video; security 1 = public. */
    public static class Photo {
        public int id;
        public int userId;
        public String filePath = "";
        public String type = "image";
        public int security = 1;
        public long createtime;
    }

    public static class Report {
        public int id;
        public int userId;
        public String type = "";
        public String relationId = "";
        public String reason = "";
        public String describe = "";
        public String image = "";
        public long createtime;
    }

    /**
     * A skill order. Status: 1 unpaid, 2 paid / waiting, 3 cancelled, 4 completed, 5 refund requested,
     * 6 accepted, 7 refund refused. paid = diamonds actually debited (refunds give them back).
     */
    public static class Order {
        public int id;
        public String orderNum = "";
        public int userId;
        public int receiveUserId;
        public int personalSkillId;
        public int num;
        public int totalPrice;
        public int paid;
        public int couponId;
        public String remarks = "";
        public String reason = "";
        public int status = 1;
        public int isComment;
        public int commentLevel;
        public String commentContent = "";
        public long commentTime;
        public long createtime;
    }

    /** A coupon held by a user; scope 1 orders, 2 wish boxes; used once. */
    public static class Coupon {
        public int id;
        public int userId;
        public String name = "";
        public int money;
        public int scope = 1;
        public boolean used;
        public long createtime;
    }

    /** The gift catalogue; vipOnly 0 normal, 4 VIP tab; cp 1 = a CP gift (tab "cp"). */
    public static class Gift {
        public int id;
        public String name = "";
        public String image = "";
        public String thumbimage = "";
        public int price;
        public int vipOnly;
        public int hot;
        public int special;
        public int cp;
        public long createtime;
    }

    /** Packsack stock: giftId → count, per user. */
    public static class PackItem {
        public int id;
        public int userId;
        public int giftId;
        public int num;
    }

    /** A greeting the server sent on a user's behalf (message/send_hello_random). */
    public static class Greeting {
        public int fromUserId;
        public int toUserId;
        public String text = "";
        public long createtime;
    }

    public final List<Greeting> greetings = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    public final List<Visit> visits = new ArrayList<>();
    public final List<FriendRequest> friendRequests = new ArrayList<>();
    public final List<Friendship> friendships = new ArrayList<>();
    public final List<Photo> photos = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<PackItem> packsack = new ArrayList<>();

    public boolean follows(int follower, int followee) {
        for (Follow f : follows) {
            if (f.followerId == follower && f.followeeId == followee) {
                return true;
            }
        }
        return false;
    }

    public int countFollowers(int userId) {
        int n = 0;
        for (Follow f : follows) {
            if (f.followeeId == userId) {
                n++;
            }
        }
        return n;
    }

    public Friendship friendship(int userId, int friendId, String event) {
        for (Friendship f : friendships) {
            if (f.userId == userId && f.friendId == friendId && f.event.equals(event)) {
                return f;
            }
        }
        return null;
    }

    public Friendship addFriendship(int userId, int friendId, String event) {
        Friendship f = new Friendship();
        f.id = nextId("friendship");
        f.userId = userId;
        f.friendId = friendId;
        f.event = event;
        f.createtime = now();
        friendships.add(f);
        return f;
    }

    public boolean liked(int userId, String type, int targetId) {
        for (Like l : likes) {
            if (l.userId == userId && l.targetType.equals(type) && l.targetId == targetId) {
                return true;
            }
        }
        return false;
    }

    public int likeCount(String type, int targetId) {
        int n = 0;
        for (Like l : likes) {
            if (l.targetType.equals(type) && l.targetId == targetId) {
                n++;
            }
        }
        return n;
    }

    public Post post(int id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    public PersonalSkill personalSkill(int id) {
        for (PersonalSkill p : personalSkills) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    public Gift gift(int id) {
        for (Gift g : gifts) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** The user's diamonds (User.money) as a whole number. */
    public static long diamonds(User u) {
        try {
            return (long) Double.parseDouble(u.money);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Adds (or with a negative amount takes) diamonds. */
    public static void addDiamonds(User u, long amount) {
        u.money = String.valueOf(diamonds(u) + amount);
    }

    /** Adds points (User.score, a decimal string). */
    public static void addScore(User u, double amount) {
        double now;
        try {
            now = Double.parseDouble(u.score);
        } catch (RuntimeException e) {
            now = 0;
        }
        u.score = String.format(java.util.Locale.ROOT, "%.2f", now + amount);
    }

    public PackItem packItem(int userId, int giftId) {
        for (PackItem p : packsack) {
            if (p.userId == userId && p.giftId == giftId) {
                return p;
            }
        }
        return null;
    }

    private void seedGifts() {
        Object[][] rows = {
                {"玫瑰", 1, 0, 1, 0, 0}, {"棒棒糖", 10, 0, 1, 0, 0}, {"跑车", 520, 0, 0, 1, 0},
                {"城堡", 1314, 0, 0, 1, 0}, {"皇冠", 888, 4, 0, 1, 0}, {"同心锁", 99, 0, 0, 0, 1},
                {"真爱戒指", 1314, 0, 0, 1, 1},
        };
        for (Object[] r : rows) {
            Gift g = new Gift();
            g.id = nextId("gift");
            g.name = (String) r[0];
            g.price = (Integer) r[1];
            g.vipOnly = (Integer) r[2];
            g.hot = (Integer) r[3];
            g.special = (Integer) r[4];
            g.cp = (Integer) r[5];
            g.image = "/static/gift/" + g.id + ".svga";
            g.thumbimage = "/static/gift/" + g.id + ".png";
            g.createtime = now();
            gifts.add(g);
        }
    }

    // ---- the server's configuration

    /** Star matches a user may start per day. */
    public static final int DAILY_MATCHES = 10;
    /** Diamonds needed for each wealth / charm level. */
    public static final long[] LEVEL_EXP = {0, 100, 500, 1000, 3000, 6000, 10000, 30000, 60000, 100000};

    private void seedCatalogue() {
        String[][] categories = {
                {"1", "游戏", "王者荣耀", "局", "和平精英", "局", "英雄联盟", "局"},
                {"2", "娱乐", "唱歌", "首", "连麦聊天", "半小时", "哄睡", "半小时"},
        };
        for (String[] c : categories) {
            int key = Integer.parseInt(c[0]);
            skillCategories.add(new SkillCategory(key, c[1]));
            for (int i = 2; i < c.length; i += 2) {
                Skill s = new Skill();
                s.id = nextId("skill");
                s.categoryKey = key;
                s.name = c[i];
                s.priceUnit = c[i + 1];
                s.serviceMode = key == 1 ? "线上游戏" : "语音连麦";
                s.ico = "/static/skill/" + s.id + ".png";
                s.icoLong = "/static/skill/" + s.id + "_long.png";
                s.img = "/static/skill/" + s.id + "_img.png";
                s.explain = "请上传能证明" + s.name + "水平的截图，录制一段语音介绍。";
                s.minPrice = 10;
                s.maxPrice = 200;
                skills.add(s);
            }
        }
        String[] bannerTitles = {"新人福利", "声优招募"};
        for (int i = 0; i < bannerTitles.length; i++) {
            Banner b = new Banner();
            b.id = nextId("banner");
            b.title = bannerTitles[i];
            b.image = "/static/banner/" + b.id + ".png";
            b.url = "/index/article?type=8";
            b.sort = i;
            b.createtime = now();
            banners.add(b);
        }
        String[] voiceTypeNames = {"台词", "诗词", "自我介绍"};
        for (int i = 0; i < voiceTypeNames.length; i++) {
            voiceTypes.add(new VoiceType(i + 1, voiceTypeNames[i], "/static/voice/" + (i + 1) + ".png"));
        }
        String[][] materials = {
                {"1", "大话西游", "至尊宝", "曾经有一份真诚的爱情放在我面前，我没有珍惜，等我失去的时候我才后悔莫及。"},
                {"1", "甄嬛传", "甄嬛", "逆风如解意，容易莫摧残。"},
                {"2", "静夜思", "李白", "床前明月光，疑是地上霜。举头望明月，低头思故乡。"},
                {"2", "春晓", "孟浩然", "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。"},
                {"3", "", "", "介绍一下你自己吧：你的名字、爱好，和想认识什么样的人。"},
        };
        for (String[] m : materials) {
            VoiceMaterial v = new VoiceMaterial();
            v.id = nextId("voice_material");
            v.type = Integer.parseInt(m[0]);
            v.title = m[1];
            v.name = m[2];
            v.content = m[3];
            v.createtime = now();
            voiceMaterials.add(v);
        }
        Release release = new Release();
        release.type = "android";
        release.version = "1.0";
        release.url = "/static/app/app-release.apk";
        release.content = "首个版本";
        release.updatetime = now();
        releases.add(release);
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

    // ---- feed: platform bans

    /** Accounts the platform (admin side) banned: user id → end of the ban (seconds). */
    public final Map<Integer, Long> platformBans = new LinkedHashMap<>();

    // ---- chat: unread dots of the message page (message/msg_is_read)

    /**
     * "userId/kind" -> when the user last read that list (kind notice, msg, aboutme, order); the
     * list endpoints set it with markSeen, and only what came later counts as unread.
     */
    public final Map<String, Long> seenAt = new HashMap<>();

    public void markSeen(int userId, String kind) {
        seenAt.put(userId + "/" + kind, now());
    }

    public long seenAt(int userId, String kind) {
        Long t = seenAt.get(userId + "/" + kind);
        return t == null ? 0 : t;
    }
}
