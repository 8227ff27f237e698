// Stand-in for the app's backend (http://api.app.example/api/): the rooms endpoints — room types and
// backgrounds, room search, creating a room behind the
// phone and real-name gates, the owner's settings, room admins and blacklist, online users' profiles.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Seeds four room types and three backgrounds into State, flagging the first two types as home
 * tabs and giving each background a generated one-colour PNG, then registers the room routes on
 * Backend. Handlers read and change State directly and throw Backend.ApiError carrying the message
 * to send back when a check fails. Every room-shaped answer is built by roomMap, so all of them
 * have the same keys. Creating a room needs a bound phone, verifyStatus "1" and no room yet;
 * settings, admins and blacklist go through ownRoom, so only the owner can change them.
 */
public class RoomsApi {

    /** A room has at most this many admins. */
    public static final int MAX_ADMINS = 20;

    private static final String[] TYPES = {"交友", "点唱", "电台", "游戏"};
    private static final String[] BACKGROUNDS = {"星空", "花海", "海边"};

    private final Backend backend;
    private final State state;

    RoomsApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        for (int i = 0; i < TYPES.length; i++) {
            State.RoomType t = new State.RoomType();
            t.id = i + 1;
            t.name = TYPES[i];
            t.type = 1;
            t.indexNav = i < 2 ? 1 : 0;
            t.createtime = State.now();
            state.roomTypes.add(t);
        }
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            State.RoomBackground b = new State.RoomBackground();
            b.id = i + 1;
            b.name = BACKGROUNDS[i];
            b.image = "/uploads/room_background/" + b.id + ".png";
            b.defaultSwitch = i == 0 ? 1 : 0;
            state.roomBackgrounds.add(b);
            state.files.put(b.image, new State.StoredFile("image/png", png(i)));
        }
        backend.route("room/get_room_types", this::roomTypes);
        backend.route("frontindex/room_type_nav", this::roomTypeNav);
        backend.route("room/get_room_background", this::backgrounds);
        backend.route("frontindex/search_room", this::searchRoom);
        backend.route("user/verifyInfo", this::verifyInfo);
        backend.route("room/room_exists", this::roomExists);
        backend.route("room/build_room", this::buildRoom);
        backend.route("room/get_roominfo", this::roomInfo);
        backend.route("room/manage_room", this::manageRoom);
        backend.route("room/room_manager", this::roomMembers);
        backend.route("room/manage_room_member", this::manageMember);
        backend.route("room/room_online_user", this::onlineUsers);
    }

    // ---- catalogues

    private JsonObject roomTypes(Backend.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.RoomType t : state.roomTypes) {
            list.add(typeMap(t));
        }
        return Backend.ok("获取成功", list);
    }

    /** The types of one list (type "1": the party rooms page), as its tabs. */
    private JsonObject roomTypeNav(Backend.Request r) {
        int type = r.intParam("type", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.RoomType t : state.roomTypes) {
            if (t.type == type) {
                Map<String, Object> item = typeMap(t);
                item.put("index_nav", t.indexNav);
                list.add(item);
            }
        }
        return Backend.ok("获取成功", list);
    }

    private JsonObject backgrounds(Backend.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.RoomBackground b : state.roomBackgrounds) {
            list.add(backgroundMap(b));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return Backend.ok("获取成功", data);
    }

    // ---- lists

    /** Rooms whose name contains the words, whose type is the words, or whose room ID they are. */
    private JsonObject searchRoom(Backend.Request r) {
        String words = r.require("key_words", "请输入搜索内容").toLowerCase(Locale.ROOT);
        List<State.Room> found = new ArrayList<>();
        for (State.Room room : state.rooms) {
            State.RoomType type = state.roomType(room.roomTypeId);
            if (room.roomName.toLowerCase(Locale.ROOT).contains(words)
                    || (type != null && type.name.equals(words))
                    || String.valueOf(room.roomUniqueId).equals(words)) {
                found.add(room);
            }
        }
        return Backend.ok("获取成功", page(found, r));
    }

    // ---- my room

    private JsonObject verifyInfo(Backend.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", null);
        data.put("verify_status", r.user().verifyStatus);
        return Backend.ok("获取成功", data);
    }

    /**
     * Whether the user may have a room (is_allow 0: no phone bound; unverified: the failure the app
     * matches), and the user's room if there is one (is_exists).
     */
    private JsonObject roomExists(Backend.Request r) {
        State.User user = r.user();
        boolean allowed = !user.mobile.isEmpty();
        if (allowed && !"1".equals(user.verifyStatus)) {
            throw new Backend.ApiError("实名认证后可以创建房间");
        }
        State.Room room = state.roomOf(user);
        Map<String, Object> data = roomInfo(room);
        data.put("is_allow", allowed ? 1 : 0);
        data.put("is_exists", room == null ? 0 : 1);
        return Backend.ok("获取成功", data);
    }

    private JsonObject buildRoom(Backend.Request r) {
        State.User user = r.user();
        if (user.mobile.isEmpty()) {
            throw new Backend.ApiError("请先绑定手机号码");
        }
        if (!"1".equals(user.verifyStatus)) {
            throw new Backend.ApiError("实名认证后可以创建房间");
        }
        if (state.roomOf(user) != null) {
            throw new Backend.ApiError("你已经创建过房间了");
        }
        String name = r.require("room_name", "请输入房间名");
        State.RoomType type = state.roomType(r.intParam("room_type_id", 0));
        if (type == null) {
            throw new Backend.ApiError("请选择房间类型");
        }
        String image = r.require("room_image", "请选择封面");
        State.Room room = state.createRoom(user, name);
        room.roomTypeId = type.id;
        room.roomImage = image;
        for (State.RoomBackground b : state.roomBackgrounds) {
            if (b.defaultSwitch == 1) {
                room.roomBackgroundId = b.id;
            }
        }
        Map<String, Object> data = roomInfo(room);
        data.put("is_allow", 1);
        data.put("is_exists", 1);
        return Backend.ok("创建成功", data);
    }

    private JsonObject roomInfo(Backend.Request r) {
        r.user();
        return Backend.ok("获取成功", roomMap(r.room()));
    }

    /** The owner changes only the fields that were sent. */
    private JsonObject manageRoom(Backend.Request r) {
        State.Room room = ownRoom(r);
        String name = r.param("room_name");
        if (name != null && name.trim().isEmpty()) {
            throw new Backend.ApiError("请输入房间名");
        }
        if (r.param("room_type_id") != null && state.roomType(r.intParam("room_type_id", 0)) == null) {
            throw new Backend.ApiError("房间类型不存在");
        }
        if (r.param("room_background_id") != null && state.roomBackground(r.intParam("room_background_id", 0)) == null) {
            throw new Backend.ApiError("背景不存在");
        }
        String password = r.param("room_password");
        if (password != null && !password.equals("0") && !password.matches("\\d{4}")) {
            throw new Backend.ApiError("密码长度只能为4位");
        }
        int bossSeat = flag(r, "room_boss_wheat", room.roomBossWheat);
        int heartRate = flag(r, "room_heart_rate", room.roomHeartRate);
        int publicScreen = flag(r, "room_screen_information", room.roomScreenInformation);
        if (name != null) {
            room.roomName = name.trim();
        }
        room.roomTypeId = r.intParam("room_type_id", room.roomTypeId);
        room.roomBackgroundId = r.intParam("room_background_id", room.roomBackgroundId);
        room.roomImage = r.param("room_image") != null ? r.param("room_image") : room.roomImage;
        room.roomNotice = r.param("room_notice") != null ? r.param("room_notice") : room.roomNotice;
        room.roomPassword = password != null ? Integer.parseInt(password) : room.roomPassword;
        room.roomBossWheat = bossSeat;
        room.roomHeartRate = heartRate;
        room.roomScreenInformation = publicScreen;
        return Backend.ok("设置成功");
    }

    // ---- admins, blacklist, online users

    /** event manager: the room's admins; blacklist: its blacklist. */
    private JsonObject roomMembers(Backend.Request r) {
        r.user();
        State.Room room = r.room();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : members(room, r.param("event"))) {
            State.User u = state.users.get(id);
            if (u != null) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("avatar", u.avatar);
                item.put("city", u.city);
                item.put("gender", u.gender);
                item.put("nickname", u.nickname);
                item.put("room_id", room.id);
                item.put("user_id", u.id);
                item.put("friend_id", u.id);
                list.add(item);
            }
        }
        return Backend.okPage(list, r);
    }

    /** The owner adds the member to the list, or takes a listed member off it. */
    private JsonObject manageMember(Backend.Request r) {
        State.Room room = ownRoom(r);
        String event = r.param("event");
        List<Integer> list = members(room, event);
        State.User member = r.userParam("member_id");
        if (member.id == room.userId) {
            throw new Backend.ApiError("不能对房主操作");
        }
        boolean manager = event.equals("manager");
        if (list.remove(Integer.valueOf(member.id))) {
            return Backend.ok(manager ? "已取消管理员" : "已移出黑名单");
        }
        if (manager) {
            if (room.blacklist.contains(member.id)) {
                throw new Backend.ApiError("该用户在房间黑名单中");
            }
            if (room.admins.size() >= MAX_ADMINS) {
                throw new Backend.ApiError("管理员最多" + MAX_ADMINS + "人");
            }
        } else {
            room.admins.remove(Integer.valueOf(member.id));
            room.online.remove(member.id);
        }
        list.add(member.id);
        return Backend.ok(manager ? "设置管理员成功" : "已加入黑名单");
    }

    /** Profiles of the users whose ids are sent comma-separated, in that order. */
    private JsonObject onlineUsers(Backend.Request r) {
        r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        String ids = r.param("user_id_str") == null ? "" : r.param("user_id_str");
        for (String id : ids.split(",")) {
            State.User u = id.trim().matches("\\d+") ? state.users.get(Integer.parseInt(id.trim())) : null;
            if (u == null) {
                continue;
            }
            State.Room in = state.roomOfUser(u.id);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("is_onroom", in == null ? 0 : 1);
            status.put("room_id", in == null ? 0 : in.id);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("avatar", u.avatar);
            item.put("city", u.city);
            item.put("gender", u.gender);
            item.put("id", u.id);
            item.put("age", u.age.matches("\\d+") ? Integer.parseInt(u.age) : 0);
            item.put("nickname", u.nickname);
            item.put("room_online_status", status);
            list.add(item);
        }
        return Backend.ok("获取成功", list);
    }

    // ---- helpers

    private State.Room ownRoom(Backend.Request r) {
        State.User user = r.user();
        State.Room room = r.room();
        if (room.userId != user.id) {
            throw new Backend.ApiError("只有房主可以管理房间");
        }
        return room;
    }

    private static List<Integer> members(State.Room room, String event) {
        if ("manager".equals(event)) {
            return room.admins;
        }
        if ("blacklist".equals(event)) {
            return room.blacklist;
        }
        throw new Backend.ApiError("参数错误");
    }

    private static int flag(Backend.Request r, String field, int current) {
        String value = r.param(field);
        if (value == null) {
            return current;
        }
        if (!value.equals("0") && !value.equals("1")) {
            throw new Backend.ApiError("参数错误");
        }
        return Integer.parseInt(value);
    }

    private static Map<String, Object> typeMap(State.RoomType t) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("createtime", t.createtime);
        item.put("id", t.id);
        item.put("name", t.name);
        item.put("state", 1);
        item.put("type", t.type);
        return item;
    }

    private Map<String, Object> backgroundMap(State.RoomBackground b) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("background_image", backend.baseUrl() + b.image);
        item.put("default_switch", b.defaultSwitch);
        item.put("id", b.id);
        item.put("name", b.name);
        item.put("state", 1);
        return item;
    }

    /** The rooms busiest first (people in the room), then newest; one page of them. */
    private Map<String, Object> page(List<State.Room> rooms, Backend.Request r) {
        rooms.sort(Comparator.comparingInt((State.Room room) -> -room.online.size())
                .thenComparingLong(room -> -room.createtime)
                .thenComparingInt(room -> -room.id));
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Room room : rooms) {
            list.add(roomMap(room));
        }
        return Backend.pageOf(list, r);
    }

    /** RoomInfo with an empty room when the user has none. */
    private Map<String, Object> roomInfo(State.Room room) {
        Map<String, Object> data = roomMap(room != null ? room : new State.Room());
        State.RoomBackground b = state.roomBackground(room != null ? room.roomBackgroundId : 0);
        data.put("roombackground", b == null ? null : backgroundMap(b));
        return data;
    }

    /** One room with every key of IndexRoomItem, RoomSettingInfo and RoomInfo. */
    private Map<String, Object> roomMap(State.Room room) {
        State.RoomType type = state.roomType(room.roomTypeId);
        State.RoomBackground b = state.roomBackground(room.roomBackgroundId);
        List<String> avatars = new ArrayList<>();
        for (int id : room.online) {
            State.User u = state.users.get(id);
            if (u != null) {
                avatars.add(u.avatar);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", room.id);
        m.put("user_id", room.userId);
        m.put("room_unique_id", room.roomUniqueId);
        m.put("room_name", room.roomName);
        m.put("room_image", room.roomImage);
        m.put("room_notice", room.roomNotice);
        m.put("room_type_id", room.roomTypeId);
        m.put("room_type_name", type == null ? "" : type.name);
        m.put("type_ico", type == null || type.ico.isEmpty() ? "" : backend.baseUrl() + type.ico);
        m.put("room_background_id", room.roomBackgroundId);
        m.put("background_id", room.roomBackgroundId);
        m.put("background_image", b == null ? "" : backend.baseUrl() + b.image);
        m.put("background_name", b == null ? "" : b.name);
        m.put("room_password", room.roomPassword);
        m.put("room_boss_wheat", room.roomBossWheat);
        m.put("room_heart_rate", room.roomHeartRate);
        m.put("room_screen_information", room.roomScreenInformation);
        m.put("room_hot", room.online.size());
        m.put("room_amount", "0");
        m.put("room_sort", room.roomSort);
        m.put("is_live", room.isLive);
        m.put("is_ban", room.isBan);
        m.put("is_guild", room.isGuild);
        m.put("is_recommend", room.isRecommend);
        m.put("recommend_image", room.recommendImage);
        m.put("open_time", room.openTime);
        m.put("last_open_time", room.lastOpenTime);
        m.put("state", room.state);
        m.put("createtime", room.createtime);
        m.put("userlist", avatars);
        return m;
    }

    /** A 360×640 PNG of one colour per background. */
    private static byte[] png(int i) {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(0.6f + i / 8f, 0.5f, 0.6f));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        return Backend.png(image);
    }
}
