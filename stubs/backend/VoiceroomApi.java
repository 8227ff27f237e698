// Stand-in for the app's backend: the voice room itself — entering (password, blacklist and kick-out
// checks), opening / closing a room, the mic seats, seat heart values, muting / kicking out, the public
// screen's word filter and notice, and the room's gift log. Gifts given in a room raise the heart values
// of the receivers' seats. Answers come from the stored State and the per-room state kept here.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceroomApi {

    /** Mic seats below the owner's seat (seat 0). */
    static final int SEATS = 8;
    /** Words the public screen masks with "*". */
    static final String[] SENSITIVE_WORDS = {"傻瓜", "笨蛋", "加微信"};

    /** Per room: who sits on each seat (0 = the owner's seat), which seats are closed, seat heart values. */
    static final class RoomSeats {
        final int[] users = new int[SEATS + 1];
        final boolean[] closed = new boolean[SEATS + 1];
        final long[] hearts = new long[SEATS + 1];
        /** user id → time (s) until which they may not enter / speak */
        final Map<Integer, Long> kicked = new HashMap<>();
        final Map<Integer, Long> muted = new HashMap<>();
    }

    private final Backend backend;
    private final State state;
    private final Map<Integer, RoomSeats> seats = new HashMap<>();

    VoiceroomApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("room/before_enter_room", this::beforeEnter);
        backend.route("room/enter_exit_room", this::enterExit);
        backend.route("room/open_close_room", this::openClose);
        backend.route("room/operation_wheat", this::operationWheat);
        backend.route("room/get_wheat_heart", this::wheatHeart);
        backend.route("room/clear_heart_rate", this::clearHeart);
        backend.route("room/kickout_bans_user", this::kickOutOrMute);
        backend.route("room/room_notice", r -> Backend.ok("获取成功", "系统提示：请文明发言，禁止发布违规内容"));
        backend.route("common/sensitive_word_filtering", this::filter);
        backend.route("gift/give_record", this::giveRecord);
        Backend.Handler give = backend.routeOf("gift/give");
        backend.route("gift/give", r -> roomGive(r, give));
    }

    RoomSeats seatsOf(State.Room room) {
        return seats.computeIfAbsent(room.id, id -> new RoomSeats());
    }

    private static boolean manages(State.Room room, State.User u) {
        return room.userId == u.id || room.admins.contains(u.id);
    }

    private static boolean within(Map<Integer, Long> until, int userId) {
        Long t = until.get(userId);
        return t != null && t > State.now();
    }

    // ---- entering

    /** BeForeEnterRoomEntity; a blacklisted or kicked-out user may not enter. */
    private JsonObject beforeEnter(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.room();
        if (room.userId != me.id) {
            if (room.blacklist.contains(me.id)) {
                throw new Backend.ApiError("你已被房主拉黑，无法进入房间");
            }
            if (within(seatsOf(room).kicked, me.id)) {
                throw new Backend.ApiError("你已被踢出房间，请稍后再来");
            }
            if (room.isBan == 1) {
                throw new Backend.ApiError("房间已被封禁");
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("room_password", room.roomPassword);
        data.put("room_userid", room.userId);
        data.put("room_online", room.isLive);
        return Backend.ok("获取成功", data);
    }

    /** status enter | exit; leaving also frees the user's seat. IntoRoomENtity: the entrance prop. */
    private JsonObject enterExit(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.room();
        RoomSeats s = seatsOf(room);
        if ("enter".equals(r.param("status"))) {
            if (room.userId != me.id && (room.blacklist.contains(me.id) || within(s.kicked, me.id))) {
                throw new Backend.ApiError("你无法进入该房间");
            }
            state.enterRoom(me, room);
        } else {
            room.online.remove(me.id);
            for (int i = 0; i <= SEATS; i++) {
                if (s.users[i] == me.id) {
                    s.users[i] = 0;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prop_image", "");
        data.put("prop_name", "");
        data.put("prop_type", 0);
        return Backend.ok("enter".equals(r.param("status")) ? "进入房间" : "退出房间", data);
    }

    /** type open | close, the owner only; closing empties the seats and the room. */
    private JsonObject openClose(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.room();
        if (room.userId != me.id) {
            throw new Backend.ApiError("只有房主可以开关房间");
        }
        if ("open".equals(r.param("type"))) {
            room.isLive = 1;
            room.lastOpenTime = room.openTime;
            room.openTime = State.now();
            return Backend.ok("开播成功", "");
        }
        room.isLive = 0;
        room.online.clear();
        RoomSeats s = seatsOf(room);
        java.util.Arrays.fill(s.users, 0);
        return Backend.ok("房间已关闭", "");
    }

    // ---- seats

    /**
     * type up (user_id takes wheat_num: themselves, or picked up by a manager) | down (leaves it:
     * themselves, or kicked off by a manager) | close | open (managers lock / unlock the seat).
     */
    private JsonObject operationWheat(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.room();
        RoomSeats s = seatsOf(room);
        int seat = r.intParam("wheat_num", -1);
        if (seat < 1 || seat > SEATS) {
            throw new Backend.ApiError("麦位不存在");
        }
        String type = r.param("type") == null ? "" : r.param("type");
        int userId = r.intParam("user_id", me.id);
        boolean manager = manages(room, me);
        switch (type) {
            case "up":
                if (userId != me.id && !manager) {
                    throw new Backend.ApiError("没有权限");
                }
                if (!room.online.contains(userId)) {
                    throw new Backend.ApiError("该用户不在房间");
                }
                if (s.closed[seat]) {
                    throw new Backend.ApiError("该麦位已封");
                }
                if (s.users[seat] != 0 && s.users[seat] != userId) {
                    throw new Backend.ApiError("该麦位已有人");
                }
                for (int i = 1; i <= SEATS; i++) {
                    if (s.users[i] == userId) {
                        s.users[i] = 0;
                    }
                }
                s.users[seat] = userId;
                return Backend.ok("上麦成功", "");
            case "down":
                if (s.users[seat] == 0) {
                    throw new Backend.ApiError("麦上没有人");
                }
                if (s.users[seat] != me.id && !manager) {
                    throw new Backend.ApiError("没有权限");
                }
                s.users[seat] = 0;
                s.hearts[seat] = 0;
                return Backend.ok("下麦成功", "");
            case "close":
            case "open":
                if (!manager) {
                    throw new Backend.ApiError("没有权限");
                }
                s.closed[seat] = type.equals("close");
                if (s.closed[seat]) {
                    s.users[seat] = 0;
                    s.hearts[seat] = 0;
                }
                return Backend.ok(s.closed[seat] ? "封麦成功" : "解封成功", "");
            default:
                throw new Backend.ApiError("参数错误");
        }
    }

    /** WheatHeatEntity for every seat, wheat_num 0 the owner's. */
    private JsonObject wheatHeart(Backend.Request r) {
        r.user();
        State.Room room = r.room();
        RoomSeats s = seatsOf(room);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i <= SEATS; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("anchor_id", i == 0 ? room.userId : s.users[i]);
            m.put("heart_num", (int) s.hearts[i]);
            m.put("room_id", room.id);
            m.put("wheat_num", i);
            list.add(m);
        }
        return Backend.ok("获取成功", list);
    }

    /** Managers zero one seat's heart value (wheat_num) or every seat's ("all"). */
    private JsonObject clearHeart(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.room();
        if (!manages(room, me)) {
            throw new Backend.ApiError("没有权限");
        }
        RoomSeats s = seatsOf(room);
        if ("all".equals(r.param("wheat_num"))) {
            java.util.Arrays.fill(s.hearts, 0);
        } else {
            int seat = r.intParam("wheat_num", -1);
            if (seat < 0 || seat > SEATS) {
                throw new Backend.ApiError("麦位不存在");
            }
            s.hearts[seat] = 0;
        }
        return Backend.ok("清除成功");
    }

    // ---- moderation and the public screen

    /** type bans: mutes user_id for minute_time minutes; otherwise kicks them out for that long. */
    private JsonObject kickOutOrMute(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.room();
        State.User u = r.userParam("user_id");
        if (!manages(room, me)) {
            throw new Backend.ApiError("没有权限");
        }
        if (u.id == room.userId || (room.admins.contains(u.id) && me.id != room.userId)) {
            throw new Backend.ApiError("不能对该用户操作");
        }
        long until = State.now() + 60L * Math.max(1, r.intParam("minute_time", 60));
        RoomSeats s = seatsOf(room);
        if ("bans".equals(r.param("type"))) {
            s.muted.put(u.id, until);
            return Backend.ok("禁言成功", "");
        }
        s.kicked.put(u.id, until);
        room.online.remove(u.id);
        for (int i = 1; i <= SEATS; i++) {
            if (s.users[i] == u.id) {
                s.users[i] = 0;
            }
        }
        return Backend.ok("已踢出房间", "");
    }

    /** RoomMsgInfoBean: the text with every sensitive word masked; a muted user may not speak. */
    private JsonObject filter(Backend.Request r) {
        State.User me = r.user();
        State.Room room = r.param("room_id") == null ? null : state.room(r.intParam("room_id", 0));
        if (room != null && within(seatsOf(room).muted, me.id)) {
            throw new Backend.ApiError("你已被禁言");
        }
        String content = r.require("content", "请输入内容").trim();
        if (content.isEmpty()) {
            throw new Backend.ApiError("请输入内容");
        }
        for (String word : SENSITIVE_WORDS) {
            content = content.replace(word, new String(new char[word.length()]).replace('\0', '*'));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        return Backend.ok("发送成功", data);
    }

    // ---- gifts in a room

    /**
     * receive_userid may list several users ("12,34,"): each gets the gift. In a room with heart
     * values on, each receiver's seat gains the gift's value.
     */
    private JsonObject roomGive(Backend.Request r, Backend.Handler give) {
        String receivers = r.param("receive_userid") == null ? "" : r.param("receive_userid");
        JsonObject last = null;
        for (String id : receivers.split(",")) {
            if (id.trim().isEmpty() && last != null) {
                continue;
            }
            Map<String, String> form = new HashMap<>(r.form);
            form.put("receive_userid", id.trim());
            last = give.handle(backend.new Request(r.path, form, r.files, r.token));
            State.Room room = r.param("room_id") == null ? null : state.room(r.intParam("room_id", 0));
            if (room != null && room.roomHeartRate == 1) {
                State.Gift gift = state.gift(r.intParam("gift_id", 0));
                RoomSeats s = seatsOf(room);
                int to = Integer.parseInt(id.trim());
                long value = gift == null ? 0 : (long) gift.price * r.intParam("gift_num", 1);
                if (to == room.userId) {
                    s.hearts[0] += value;
                }
                for (int i = 1; i <= SEATS; i++) {
                    if (s.users[i] == to) {
                        s.hearts[i] += value;
                    }
                }
            }
        }
        return last;
    }

    /** GiftGiveRecordEntity: the gifts given in room relation_id, newest first. */
    private JsonObject giveRecord(Backend.Request r) {
        r.user();
        int roomId = r.intParam("relation_id", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.giftLog.size() - 1; i >= 0; i--) {
            State.GiftRecord g = state.giftLog.get(i);
            if (g.roomId != roomId || roomId == 0) {
                continue;
            }
            State.User from = state.users.get(g.fromUserId);
            State.User to = state.users.get(g.toUserId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createtime", g.createtime);
            m.put("gift_id", g.giftId);
            m.put("gift_num", g.num);
            m.put("gift_price", String.valueOf(g.value));
            m.put("give_user_id", g.fromUserId);
            m.put("id", g.id);
            m.put("is_mypurchased", 0);
            m.put("mypurchased_id", 0);
            m.put("percentage", "100");
            m.put("receive_user_id", g.toUserId);
            m.put("room_id", g.roomId);
            m.put("state", 1);
            m.put("thumbimage", g.giftImage != null && g.giftImage.startsWith("/") ? backend.baseUrl() + g.giftImage : g.giftImage);
            m.put("type", 1);
            m.put("ugu_nickname", from == null ? "" : from.nickname);
            m.put("uru_nickname", to == null ? "" : to.nickname);
            m.put("giftname", g.giftName);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }
}
