// Stand-in for the app's backend (http://api.app.example/api/): the rooms endpoints — room types and
// backgrounds, the room list by type, search, the all-station broadcast, creating a room behind the
// phone and real-name gates, the owner's settings, room admins and blacklist, online users' profiles.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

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
        backend.route("frontindex/room_list", this::roomList);
        backend.route("frontindex/search_room", this::searchRoom);
        backend.route("message/all_station_broadcasting", this::broadcasts);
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

    /** Rooms of one type (type_nav; absent or 0, the app's "更多" tab: every type), busiest first. */
    private JsonObject roomList(Backend.Request r) {
        int typeNav = r.intParam("type_nav", 0);
        List<State.Room> found = new ArrayList<>();
        for (State.Room room : state.rooms) {
            if (typeNav <= 0 || room.typeId == typeNav) {
                found.add(room);
            }
        }
        return Backend.ok("获取成功", page(found, r));
    }

    /** Rooms whose name contains the words, whose type is the words, or whose room ID they are. */
    private JsonObject searchRoom(Backend.Request r) {
        String words = r.require("key_words", "请输入搜索内容").toLowerCase(Locale.ROOT);
        List<State.Room> found = new ArrayList<>();
        for (State.Room room : state.rooms) {
            State.RoomType type = type(room.typeId);
            if (room.name.toLowerCase(Locale.ROOT).contains(words)
                    || (type != null && type.name.equals(words))
                    || String.valueOf(room.uniqueId).equals(words)) {
                found.add(room);
            }
        }
        return Backend.ok("获取成功", page(found, r));
    }

    /** Newest first; type "all" or absent: every type. */
    private JsonObject broadcasts(Backend.Request r) {
        String type = r.param("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = state.broadcasts.size() - 1; i >= 0; i--) {
            State.Broadcast b = state.broadcasts.get(i);
            if (type != null && !type.equals("all") && !type.equals(String.valueOf(b.type))) {
                continue;
            }
            State.User user = state.users.get(b.userId);
            State.Room room = state.room(b.roomId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", b.type);
            item.put("nickname", user == null ? "" : user.nickname);
            item.put("avatar", user == null ? "" : user.avatar);
            item.put("room_id", String.valueOf(b.roomId));
            item.put("room_name", room == null ? "" : room.name);
            item.put("gift_name", b.giftName);
            item.put("gift_img", b.giftImage);
            item.put("gift_num", String.valueOf(b.giftNum));
            item.put("createtime", b.createtime);
            list.add(item);
        }
        return Backend.ok("获取成功", Backend.pageOf(list, r));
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
        State.RoomType type = type(r.intParam("room_type_id", 0));
        if (type == null) {
            throw new Backend.ApiError("请选择房间类型");
        }
        String image = r.require("room_image", "请选择封面");
        State.Room room = state.createRoom(user);
        room.name = name;
        room.typeId = type.id;
        room.image = image;
        for (State.RoomBackground b : state.roomBackgrounds) {
            if (b.defaultSwitch == 1) {
                room.backgroundId = b.id;
            }
        }
        Map<String, Object> data = roomInfo(room);
        data.put("is_allow", 1);
        data.put("is_exists", 1);
        return Backend.ok("创建成功", data);
    }

    private JsonObject roomInfo(Backend.Request r) {
        r.user();
        return Backend.ok("获取成功", roomMap(room(r)));
    }

    /** The owner changes only the fields that were sent. */
    private JsonObject manageRoom(Backend.Request r) {
        State.Room room = ownRoom(r);
        String name = r.param("room_name");
        if (name != null && name.trim().isEmpty()) {
            throw new Backend.ApiError("请输入房间名");
        }
        if (r.param("room_type_id") != null && type(r.intParam("room_type_id", 0)) == null) {
            throw new Backend.ApiError("房间类型不存在");
        }
        if (r.param("room_background_id") != null && background(r.intParam("room_background_id", 0)) == null) {
            throw new Backend.ApiError("背景不存在");
        }
        String password = r.param("room_password");
        if (password != null && !password.equals("0") && !password.matches("\\d{4}")) {
            throw new Backend.ApiError("密码长度只能为4位");
        }
        int bossSeat = flag(r, "room_boss_wheat", room.bossSeat);
        int heartRate = flag(r, "room_heart_rate", room.heartRate);
        int publicScreen = flag(r, "room_screen_information", room.publicScreen);
        if (name != null) {
            room.name = name.trim();
        }
        room.typeId = r.intParam("room_type_id", room.typeId);
        room.backgroundId = r.intParam("room_background_id", room.backgroundId);
        room.image = r.param("room_image") != null ? r.param("room_image") : room.image;
        room.notice = r.param("room_notice") != null ? r.param("room_notice") : room.notice;
        room.password = password != null ? Integer.parseInt(password) : room.password;
        room.bossSeat = bossSeat;
        room.heartRate = heartRate;
        room.publicScreen = publicScreen;
        return Backend.ok("设置成功");
    }

    // ---- admins, blacklist, online users

    /** event manager: the room's admins; blacklist: its blacklist. */
    private JsonObject roomMembers(Backend.Request r) {
        r.user();
        State.Room room = room(r);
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
        return Backend.ok("获取成功", Backend.pageOf(list, r));
    }

    /** The owner adds the member to the list, or takes a listed member off it. */
    private JsonObject manageMember(Backend.Request r) {
        State.Room room = ownRoom(r);
        String event = r.param("event");
        List<Integer> list = members(room, event);
        State.User member = state.users.get(r.intParam("member_id", 0));
        if (member == null) {
            throw new Backend.ApiError("用户不存在");
        }
        if (member.id == room.ownerId) {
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
            State.Room in = state.roomWith(u.id);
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

    private State.Room room(Backend.Request r) {
        State.Room room = state.room(r.intParam("room_id", 0));
        if (room == null) {
            throw new Backend.ApiError("房间不存在");
        }
        return room;
    }

    private State.Room ownRoom(Backend.Request r) {
        State.User user = r.user();
        State.Room room = room(r);
        if (room.ownerId != user.id) {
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

    private State.RoomType type(int id) {
        for (State.RoomType t : state.roomTypes) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private State.RoomBackground background(int id) {
        for (State.RoomBackground b : state.roomBackgrounds) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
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

    /** The rooms busiest first (heat, then people in the room), then newest; one page of them. */
    private Map<String, Object> page(List<State.Room> rooms, Backend.Request r) {
        rooms.sort(Comparator.comparingInt((State.Room room) -> -room.hot)
                .thenComparingInt(room -> -room.online.size())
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
        State.RoomBackground b = background(room != null ? room.backgroundId : 0);
        data.put("roombackground", b == null ? null : backgroundMap(b));
        return data;
    }

    /** One room with every key of IndexRoomItem, RoomSettingInfo and RoomInfo. */
    private Map<String, Object> roomMap(State.Room room) {
        State.RoomType type = type(room.typeId);
        State.RoomBackground b = background(room.backgroundId);
        List<String> avatars = new ArrayList<>();
        for (int id : room.online) {
            State.User u = state.users.get(id);
            if (u != null) {
                avatars.add(u.avatar);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", room.id);
        m.put("user_id", room.ownerId);
        m.put("room_unique_id", room.uniqueId);
        m.put("room_name", room.name);
        m.put("room_image", room.image);
        m.put("room_notice", room.notice);
        m.put("room_type_id", room.typeId);
        m.put("room_type_name", type == null ? "" : type.name);
        m.put("type_ico", "");
        m.put("room_background_id", room.backgroundId);
        m.put("background_id", room.backgroundId);
        m.put("background_image", b == null ? "" : backend.baseUrl() + b.image);
        m.put("background_name", b == null ? "" : b.name);
        m.put("room_password", room.password);
        m.put("room_boss_wheat", room.bossSeat);
        m.put("room_heart_rate", room.heartRate);
        m.put("room_screen_information", room.publicScreen);
        m.put("room_hot", room.hot);
        m.put("room_amount", "0");
        m.put("room_sort", 0);
        m.put("is_live", room.online.isEmpty() ? 0 : 1);
        m.put("is_ban", 0);
        m.put("is_guild", 0);
        m.put("is_recommend", 0);
        m.put("recommend_image", "");
        m.put("open_time", 0);
        m.put("last_open_time", 0);
        m.put("state", 1);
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
