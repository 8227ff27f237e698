// Stand-in for the app's backend (http://api.app.example/api/): the home and discovery endpoints —
// skill catalogue and playmates, banners, room list, rankings (wealth / charm / room / CP over day,
// week, total, from the gift log), the make-friends directory with its filters, star matching with a
// daily count, voice cards (types, scripts, saving, swiping and likes), the broadcast feed, the call
// launch check (the later call nodes are charged by WalletApi) and the version check. Catalogue images are plain generated PNGs served by GET.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeApi {

    private final Backend backend;
    private final State state;

    HomeApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        backend.route("playwith/sys_skill_list", this::sysSkillList);
        backend.route("playwith/index", this::recommendPlaymates);
        backend.route("playwith/index_accompany", this::accompany);
        backend.route("frontindex/get_banner", this::banners);
        backend.route("frontindex/room_list", this::roomList);
        backend.route("frontindex/popularity_list", this::popularity);
        backend.route("frontindex/room_turnover_list", this::roomTurnover);
        backend.route("frontindex/user_relation_list", this::relations);
        backend.route("frontindex/member_list", this::memberList);
        backend.route("makefriends/remaining_times", this::remainingTimes);
        backend.route("makefriends/star_match_member", this::starMatch);
        backend.route("makefriends/recommend_user", this::recommendUser);
        backend.route("makefriends/get_voice_type", this::voiceTypes);
        backend.route("makefriends/get_voice_material", this::voiceMaterial);
        backend.route("makefriends/save_my_voice", this::saveMyVoice);
        backend.route("makefriends/communication_member_list", this::voiceCards);
        backend.route("makefriends/communication_slide", this::slide);
        backend.route("makefriends/get_like_list", this::likeList);
        backend.route("message/all_station_broadcasting", this::broadcasts);
        backend.route("message/complete_process_voice", this::callLaunch);
        backend.route("common/get_version_update", this::versionUpdate);
        for (State.Skill s : state.skills) {
            image(s.ico, 64, 64, s.id * 0.13f);
            image(s.icoLong, 160, 64, s.id * 0.13f);
            image(s.img, 320, 200, s.id * 0.13f);
        }
        for (State.Banner b : state.banners) {
            image(b.image, 690, 260, 0.55f + b.id * 0.1f);
        }
        for (State.VoiceType t : state.voiceTypes) {
            image(t.backgroundImg, 320, 480, 0.7f + t.id * 0.08f);
        }
        for (int level = 0; level < State.LEVEL_EXP.length; level++) {
            image(levelPath("wealth", level), 72, 30, 0.1f + level * 0.02f);
            image(levelPath("charm", level), 72, 30, 0.9f + level * 0.02f);
        }
    }

    // ---- play-with

    /** Categories {key, name, list:[{id, skill_name, skill_ico, skill_type}]}. */
    private JsonObject sysSkillList(Backend.Request r) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (State.SkillCategory c : state.skillCategories) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Skill s : state.skills) {
                if (s.categoryKey == c.key) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", s.id);
                    m.put("skill_ico", backend.url(s.ico));
                    m.put("skill_name", s.name);
                    m.put("skill_type", s.categoryKey);
                    list.add(m);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", c.key);
            m.put("list", list);
            m.put("name", c.name);
            result.add(m);
        }
        return Backend.ok("获取成功", result);
    }

    /** Approved skills of other users, most ordered first, one per user (IndexRecommendEntity). */
    private JsonObject recommendPlaymates(Backend.Request r) {
        State.User me = r.userOrNull();
        List<State.PersonalSkill> skills = listedSkills(me, 0);
        Set<Integer> seen = new HashSet<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.PersonalSkill p : skills) {
            if (!seen.add(p.userId)) {
                continue;
            }
            State.User u = state.users.get(p.userId);
            State.Skill s = state.skill(p.skillId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", u.avatar);
            putSkill(m, p, u, s, true);
            m.put("word", p.word);
            m.put("is_onroom", state.roomOfUser(u.id) != null ? 1 : 0);
            m.put("is_online", state.isOnline(u.id) ? 1 : 0);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** Playmates of one skill (skill_id 0 = all), as AccompanyEntity. */
    private JsonObject accompany(Backend.Request r) {
        State.User me = r.userOrNull();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.PersonalSkill p : listedSkills(me, r.intParam("skill_id", 0))) {
            State.User u = state.users.get(p.userId);
            State.Skill s = state.skill(p.skillId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("age", State.ageOf(u));
            m.put("avatar", u.avatar);
            m.put("gender", u.gender);
            putSkill(m, p, u, s, false);
            m.put("voice", p.voice);
            m.put("word", p.word);
            m.put("voice_second", p.voiceSecond);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** The listed skill's fields id … user_id, in the order both playmate lists send them. */
    private void putSkill(Map<String, Object> m, State.PersonalSkill p, State.User u, State.Skill s, boolean longIcon) {
        m.put("id", p.id);
        m.put("nickname", u.nickname);
        m.put("order_count", p.orderCount);
        m.put("price", String.valueOf(p.price));
        m.put("price_unit", s.priceUnit);
        m.put("skill_ico", backend.url(s.ico));
        if (longIcon) {
            m.put("skill_ico_long", backend.url(s.icoLong));
        }
        m.put("skill_id", s.id);
        m.put("skill_name", s.name);
        m.put("skill_type", s.categoryKey);
        m.put("status", p.status);
        m.put("user_id", u.id);
    }

    /** Approved skills (of skillId, 0 = any) of users other than `me`, most ordered first, newest next. */
    private List<State.PersonalSkill> listedSkills(State.User me, int skillId) {
        List<State.PersonalSkill> result = new ArrayList<>();
        for (State.PersonalSkill p : state.personalSkills) {
            if (p.status == 2 && (skillId <= 0 || p.skillId == skillId) && (me == null || p.userId != me.id)
                    && state.users.containsKey(p.userId) && state.skill(p.skillId) != null) {
                result.add(p);
            }
        }
        result.sort(Comparator.comparingInt((State.PersonalSkill p) -> -p.orderCount)
                .thenComparing(p -> -p.createtime).thenComparing(p -> -p.id));
        return result;
    }

    // ---- banners and rooms

    private JsonObject banners(Backend.Request r) {
        List<State.Banner> shown = new ArrayList<>();
        for (State.Banner b : state.banners) {
            if (b.status == 1 && b.state == 1) {
                shown.add(b);
            }
        }
        shown.sort(Comparator.comparingInt((State.Banner b) -> b.sort).thenComparingInt(b -> b.id));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Banner b : shown) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("banner_image", backend.url(b.image));
            m.put("banner_title", b.title);
            m.put("banner_url", backend.url(b.url));
            m.put("createtime", (int) b.createtime);
            m.put("id", b.id);
            m.put("sort", b.sort);
            m.put("state", b.state);
            m.put("status", b.status);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** Open rooms (of room type type_nav; absent, 0 or -1 = all): recommended first, then the fullest. */
    private JsonObject roomList(Backend.Request r) {
        int typeNav = r.intParam("type_nav", 0);
        List<State.Room> open = new ArrayList<>();
        for (State.Room room : state.rooms) {
            if (room.isLive == 1 && room.isBan == 0 && (typeNav <= 0 || room.roomTypeId == typeNav)) {
                open.add(room);
            }
        }
        open.sort(Comparator.comparingInt((State.Room room) -> -room.isRecommend)
                .thenComparingInt(room -> -room.online.size()).thenComparingInt(room -> room.roomSort)
                .thenComparingInt(room -> room.id));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Room room : open) {
            rows.add(roomItem(room));
        }
        return Backend.okPage(rows, r);
    }

    /** IndexRoomItem: the room, its heat (people in it), turnover and the first avatars present. */
    private Map<String, Object> roomItem(State.Room room) {
        State.RoomType type = state.roomType(room.roomTypeId);
        State.RoomBackground background = state.roomBackground(room.roomBackgroundId);
        List<String> avatars = new ArrayList<>();
        for (int id : room.online) {
            State.User u = state.users.get(id);
            if (u != null && avatars.size() < 3) {
                avatars.add(u.avatar);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("background_id", room.roomBackgroundId);
        m.put("background_image", background == null ? "" : backend.url(background.image));
        m.put("background_name", background == null ? "" : background.name);
        m.put("createtime", (int) room.createtime);
        m.put("id", room.id);
        m.put("is_ban", room.isBan);
        m.put("is_guild", room.isGuild);
        m.put("is_live", room.isLive);
        m.put("is_recommend", room.isRecommend);
        m.put("last_open_time", (int) room.lastOpenTime);
        m.put("open_time", (int) room.openTime);
        m.put("room_amount", roomFlow(room.id, 0) + ".00");
        m.put("room_background_id", room.roomBackgroundId);
        m.put("room_boss_wheat", room.roomBossWheat);
        m.put("room_heart_rate", room.roomHeartRate);
        m.put("room_hot", room.online.size());
        m.put("room_image", backend.url(room.roomImage));
        m.put("room_name", room.roomName);
        m.put("room_notice", room.roomNotice);
        m.put("room_password", room.roomPassword);
        m.put("room_screen_information", room.roomScreenInformation);
        m.put("room_sort", room.roomSort);
        m.put("room_type_id", room.roomTypeId);
        m.put("room_type_name", type == null ? "" : type.name);
        m.put("room_unique_id", room.roomUniqueId);
        m.put("state", room.state);
        m.put("type_ico", type == null ? "" : backend.url(type.ico));
        m.put("user_id", room.userId);
        m.put("recommend_image", backend.url(room.recommendImage));
        m.put("userlist", avatars);
        return m;
    }

    // ---- rankings

    /** Users by diamonds given (wealth) or received (charm) in the period, optionally in one room. */
    private JsonObject popularity(Backend.Request r) {
        String type = r.require("type", "参数错误");
        if (!type.equals("wealth") && !type.equals("charm")) {
            throw new Backend.ApiError("参数错误");
        }
        boolean wealth = type.equals("wealth");
        long from = periodStart(r.param("time"));
        int roomId = r.intParam("room_id", 0);
        Map<Integer, Long> totals = new LinkedHashMap<>();
        for (State.GiftRecord g : state.giftLog) {
            if (g.createtime >= from && (roomId <= 0 || g.roomId == roomId)) {
                totals.merge(wealth ? g.fromUserId : g.toUserId, g.value, Long::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : sortedByValue(totals)) {
            State.User u = state.users.get(e.getKey());
            if (u == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("age", State.ageOf(u));
            m.put("avatar", u.avatar);
            m.put("charm_image", levelImage(u, false));
            m.put("gender", u.gender);
            m.put("id", u.id);
            m.put("nickname", u.nickname);
            m.put("room_online_status", state.onlineStatus(u.id));
            m.put("total", String.valueOf(e.getValue()));
            m.put("user_id", u.id);
            m.put("wealth_image", levelImage(u, true));
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** Rooms by the diamonds of gifts given in them in the period (RoomListBean). */
    private JsonObject roomTurnover(Backend.Request r) {
        long from = periodStart(r.param("time"));
        Map<Integer, Long> totals = new LinkedHashMap<>();
        for (State.Room room : state.rooms) {
            long flow = roomFlow(room.id, from);
            if (flow > 0) {
                totals.put(room.id, flow);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : sortedByValue(totals)) {
            State.Room room = state.room(e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", room.id);
            m.put("room_image", backend.url(room.roomImage));
            m.put("room_name", room.roomName);
            m.put("room_unique_id", room.roomUniqueId);
            m.put("totalflow", e.getValue() + ".00");
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** CP (type couple) or intimate (type close) pairs, highest intimacy first (CPListEntity). */
    private JsonObject relations(Backend.Request r) {
        String type = r.require("type", "参数错误");
        if (!type.equals("couple") && !type.equals("close")) {
            throw new Backend.ApiError("参数错误");
        }
        List<State.Relation> pairs = new ArrayList<>();
        for (State.Relation rel : state.relations) {
            if (rel.type.equals(type) && state.users.containsKey(rel.userId) && state.users.containsKey(rel.relationUserId)) {
                pairs.add(rel);
            }
        }
        pairs.sort(Comparator.comparingLong((State.Relation rel) -> -state.companyValue(rel.userId, rel.relationUserId))
                .thenComparingLong(rel -> rel.createtime));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Relation rel : pairs) {
            State.User a = state.users.get(rel.userId);
            State.User b = state.users.get(rel.relationUserId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", a.avatar);
            m.put("company_value", state.companyValue(a.id, b.id) + ".00");
            m.put("gender", a.gender);
            m.put("nickname", a.nickname);
            m.put("relation_user_id", b.id);
            m.put("ru_avatar", b.avatar);
            m.put("ru_gender", b.gender);
            m.put("ru_nickname", b.nickname);
            m.put("user_id", a.id);
            m.put("relation_name", rel.relationName);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    private long roomFlow(int roomId, long from) {
        long sum = 0;
        for (State.GiftRecord g : state.giftLog) {
            if (g.roomId == roomId && g.createtime >= from) {
                sum += g.value;
            }
        }
        return sum;
    }

    /** Start (seconds) of the period: "day" today, "week" this week from Monday, else ever. */
    private static long periodStart(String time) {
        LocalDate today = LocalDate.now();
        if ("day".equals(time)) {
            return today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        }
        if ("week".equals(time)) {
            return today.with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        }
        return 0;
    }

    private static List<Map.Entry<Integer, Long>> sortedByValue(Map<Integer, Long> totals) {
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : totals.entrySet()) {
            if (e.getValue() > 0) {
                entries.add(e);
            }
        }
        entries.sort(Comparator.comparingLong((Map.Entry<Integer, Long> e) -> -e.getValue()));
        return entries;
    }

    // ---- make friends

    /**
     * Other users with a profile, filtered by gender (man / woman), min_age / max_age and the tab:
     * newstar by charm, newshower newest first, city in the caller's city, video those with a video price.
     */
    private JsonObject memberList(Backend.Request r) {
        State.User me = r.user();
        String selectType = r.param("select_type") == null ? "" : r.param("select_type");
        int minAge = r.intParam("min_age", -1);
        int maxAge = r.intParam("max_age", -1);
        List<State.User> found = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.id == me.id || u.nickname.isEmpty() || !genderMatches(u, r.param("gender"))) {
                continue;
            }
            int age = State.ageOf(u);
            if ((minAge >= 0 && age < minAge) || (maxAge >= 0 && age > maxAge)) {
                continue;
            }
            if (selectType.equals("city") && (me.city.isEmpty() || !me.city.equals(u.city))) {
                continue;
            }
            if (selectType.equals("video") && u.videoPrice <= 0) {
                continue;
            }
            found.add(u);
        }
        if (selectType.equals("newstar")) {
            found.sort(Comparator.comparingLong((State.User u) -> -state.giftTotal(u.id, false, 0))
                    .thenComparingInt(u -> u.id));
        } else {
            found.sort(Comparator.comparingLong((State.User u) -> -u.createtime).thenComparingInt(u -> -u.id));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User u : found) {
            List<Map<String, Object>> photos = new ArrayList<>();
            for (String photo : u.photos) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("file_path_image", photo);
                photos.add(p);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("age", State.ageOf(u));
            m.put("gender", u.gender);
            m.put("bio", u.bio);
            m.put("city", u.city);
            m.put("charm_image", levelImage(u, false));
            m.put("wealth_image", levelImage(u, true));
            m.put("file_path_image", photos);
            m.put("verifystatus", "1".equals(u.verifyStatus) ? 1 : 0);
            m.put("vip_level", vipLevel(u));
            m.put("video_price", u.videoPrice);
            m.put("room_online_status", state.onlineStatus(u.id));
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    private JsonObject remainingTimes(Backend.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", State.DAILY_MATCHES - matchesUsed(r.user()));
        return Backend.ok("获取成功", data);
    }

    /**
     * A random other user of the wanted gender (man / woman / any); a match uses one of the day's
     * tries. No candidate: data null.
     */
    private JsonObject starMatch(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        if (!type.equals("word") && !type.equals("voice") && !type.equals("video")) {
            throw new Backend.ApiError("参数错误");
        }
        if (matchesUsed(me) >= State.DAILY_MATCHES) {
            throw new Backend.ApiError("今日匹配次数已用完，明天再来吧");
        }
        List<State.User> candidates = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.id != me.id && !u.nickname.isEmpty() && genderMatches(u, r.param("gender"))) {
                candidates.add(u);
            }
        }
        if (candidates.isEmpty()) {
            return Backend.ok("暂时没有匹配到合适的人", null);
        }
        State.User u = candidates.get(state.randomInt(candidates.size()));
        state.matchesUsed.merge(me.id + "|" + LocalDate.now(), 1, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", u.id);
        data.put("avatar", u.avatar);
        data.put("nickname", u.nickname);
        data.put("gender", u.gender);
        data.put("age", State.ageOf(u));
        return Backend.ok("匹配成功", data);
    }

    /** One other user who is in a room now (RecommendUserEntity), or data null. */
    private JsonObject recommendUser(Backend.Request r) {
        State.User me = r.user();
        List<State.User> inRooms = new ArrayList<>();
        for (State.Room room : state.rooms) {
            for (int id : room.online) {
                State.User u = state.users.get(id);
                if (u != null && u.id != me.id && room.isLive == 1) {
                    inRooms.add(u);
                }
            }
        }
        if (inRooms.isEmpty()) {
            return Backend.ok("暂无推荐", null);
        }
        State.User u = inRooms.get(state.randomInt(inRooms.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("age", State.ageOf(u));
        data.put("avatar", u.avatar);
        data.put("constellation", u.constellation);
        data.put("gender", u.gender);
        data.put("id", u.id);
        data.put("nickname", u.nickname);
        data.put("room_online_status", state.onlineStatus(u.id));
        return Backend.ok("获取成功", data);
    }

    // ---- voice cards

    private JsonObject voiceTypes(Backend.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.VoiceType t : state.voiceTypes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("name", t.name);
            list.add(m);
        }
        return Backend.ok("获取成功", list);
    }

    /** The next script of the type for this user, round the list; data null when the type has none. */
    private JsonObject voiceMaterial(Backend.Request r) {
        State.User me = r.user();
        int type = r.intParam("type", 0);
        List<State.VoiceMaterial> ofType = new ArrayList<>();
        for (State.VoiceMaterial m : state.voiceMaterials) {
            if (m.type == type) {
                ofType.add(m);
            }
        }
        if (ofType.isEmpty()) {
            return Backend.ok("没有更多了", null);
        }
        String key = me.id + "|" + type;
        int next = (state.materialCursor.getOrDefault(key, -1) + 1) % ofType.size();
        state.materialCursor.put(key, next);
        State.VoiceMaterial v = ofType.get(next);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", v.content);
        data.put("createtime", (int) v.createtime);
        data.put("id", v.id);
        data.put("name", v.name);
        data.put("title", v.title);
        data.put("type", v.type);
        return Backend.ok("获取成功", data);
    }

    private JsonObject saveMyVoice(Backend.Request r) {
        State.User me = r.user();
        String voice = r.require("my_voice", "请先录制声音");
        State.VoiceMaterial material = state.voiceMaterial(r.intParam("mate_id", 0));
        if (material == null) {
            throw new Backend.ApiError("请选择录制素材");
        }
        me.myVoice = voice;
        me.voiceMaterialId = material.id;
        me.voiceSecond = Math.max(0, r.intParam("voice_second", 0));
        return Backend.ok("保存成功");
    }

    /**
     * Voice cards of the script type material_type that the caller has not swiped yet, of users of
     * the gender type: 1 male (gender 0), 2 female (gender 1), 0 all (IndexExtendEntity).
     */
    private JsonObject voiceCards(Backend.Request r) {
        State.User me = r.user();
        int materialType = r.intParam("material_type", 0);
        int type = r.intParam("type", 0);
        Set<Integer> swiped = new HashSet<>();
        for (State.VoiceLike like : state.voiceLikes) {
            if (like.fromUserId == me.id) {
                swiped.add(like.toUserId);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.User u : state.users.values()) {
            State.VoiceMaterial material = state.voiceMaterial(u.voiceMaterialId);
            if (u.id == me.id || u.myVoice.isEmpty() || material == null || swiped.contains(u.id)
                    || (materialType > 0 && material.type != materialType)
                    || (type > 0 && u.gender != type - 1)) {
                continue;
            }
            int likes = 0;
            for (State.VoiceLike like : state.voiceLikes) {
                if (like.toUserId == u.id && like.isLike == 1) {
                    likes++;
                }
            }
            String background = "";
            for (State.VoiceType t : state.voiceTypes) {
                if (t.id == material.type) {
                    background = backend.url(t.backgroundImg);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("age", State.ageOf(u));
            m.put("voice_second", u.voiceSecond);
            m.put("like_nums", likes);
            m.put("avatar", u.avatar);
            m.put("city", u.city);
            m.put("constellation", u.constellation);
            m.put("gender", u.gender);
            m.put("id", u.id);
            m.put("material_type", material.type);
            m.put("my_voice", u.myVoice);
            m.put("nickname", u.nickname);
            m.put("background_img", background);
            m.put("title", material.title);
            m.put("content", material.content);
            m.put("name", material.name);
            m.put("room_online_status", state.onlineStatus(u.id));
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** is_like 1 like / 2 dislike of userid's voice card; a later swipe of the same card replaces it. */
    private JsonObject slide(Backend.Request r) {
        State.User me = r.user();
        int userId = r.intParam("userid", 0);
        int isLike = r.intParam("is_like", 0);
        if (!state.users.containsKey(userId) || (isLike != 1 && isLike != 2)) {
            throw new Backend.ApiError("参数错误");
        }
        if (userId == me.id) {
            throw new Backend.ApiError("不能喜欢自己");
        }
        state.voiceLikes.removeIf(like -> like.fromUserId == me.id && like.toUserId == userId);
        State.VoiceLike like = new State.VoiceLike();
        like.fromUserId = me.id;
        like.toUserId = userId;
        like.isLike = isLike;
        like.createtime = State.now();
        state.voiceLikes.add(like);
        return Backend.ok(isLike == 1 ? "已喜欢" : "已跳过");
    }

    /** like_type 1: whom I liked; 2: who liked me; newest first (ExtendLikeEntity). */
    private JsonObject likeList(Backend.Request r) {
        State.User me = r.user();
        boolean mine = "1".equals(r.param("like_type"));
        List<State.VoiceLike> likes = new ArrayList<>();
        for (State.VoiceLike like : state.voiceLikes) {
            if (like.isLike == 1 && (mine ? like.fromUserId : like.toUserId) == me.id) {
                likes.add(like);
            }
        }
        likes.sort(Comparator.comparingLong((State.VoiceLike like) -> -like.createtime));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.VoiceLike like : likes) {
            State.User u = state.users.get(mine ? like.toUserId : like.fromUserId);
            if (u == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("age", State.ageOf(u));
            m.put("avatar", u.avatar);
            m.put("createtime", like.createtime);
            m.put("gender", u.gender);
            m.put("my_voice", u.myVoice);
            m.put("nickname", u.nickname);
            m.put("user_id", u.id);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    // ---- broadcasts, calls, version

    /** The broadcast feed, newest first; type "all" (or none) = every kind, else that type. */
    private JsonObject broadcasts(Backend.Request r) {
        String type = r.param("type");
        boolean all = type == null || type.isEmpty() || type.equals("all");
        int wanted = r.intParam("type", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.broadcasts.size() - 1; i >= 0; i--) {
            State.Broadcast b = state.broadcasts.get(i);
            State.User u = state.users.get(b.userId);
            if (u == null || (!all && b.type != wanted)) {
                continue;
            }
            State.Room room = state.room(b.roomId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.id);
            m.put("type", b.type);
            m.put("user_id", u.id);
            m.put("avatar", u.avatar);
            m.put("nickname", u.nickname);
            m.put("gift_name", b.giftName);
            m.put("gift_img", backend.url(b.giftImg));
            m.put("gift_num", b.giftNum);
            m.put("room_name", room == null ? "" : room.roomName);
            m.put("room_id", String.valueOf(b.roomId));
            m.put("createtime", b.createtime);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /**
     * Call charging, node "launch": the caller must hold at least one minute of the callee's voice /
     * video price; nothing is debited at launch. The other nodes go to WalletApi.callCharge.
     */
    private JsonObject callLaunch(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        if (!type.equals("voice") && !type.equals("video")) {
            throw new Backend.ApiError("参数错误");
        }
        String from = r.param("from_user_id");
        if (from != null && !from.isEmpty() && !from.equals(String.valueOf(me.id))) {
            throw new Backend.ApiError("参数错误");
        }
        State.User to = r.userParam("to_user_id");
        if (to.id == me.id) {
            throw new Backend.ApiError("不能呼叫自己");
        }
        int price = type.equals("voice") ? to.voicePrice : to.videoPrice;
        if (!"launch".equals(r.param("rocess_node"))) {
            return WalletApi.of(backend).callCharge(me, to, price, r.param("rocess_node"), r.intParam("total_time", 0));
        }
        if (diamonds(me) < price) {
            throw new Backend.ApiError("钻石余额不足，请先充值");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", type);
        data.put("to_user_id", to.id);
        data.put("price", price);
        return Backend.ok("发起成功", data);
    }

    /** The newest release of the platform (type; none = any), or data null when there is none. */
    private JsonObject versionUpdate(Backend.Request r) {
        String type = r.param("type");
        State.Release latest = null;
        for (State.Release release : state.releases) {
            if ((type == null || type.isEmpty() || type.equalsIgnoreCase(release.type))
                    && (latest == null || release.updatetime >= latest.updatetime)) {
                latest = release;
            }
        }
        if (latest == null) {
            return Backend.ok("已是最新版本", null);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", latest.content);
        data.put("updatetime", latest.updatetime);
        data.put("url", backend.url(latest.url));
        data.put("version", latest.version);
        return Backend.ok("获取成功", data);
    }

    // ---- helpers

    private boolean genderMatches(State.User u, String gender) {
        if ("man".equals(gender)) {
            return u.gender == 0;
        }
        if ("woman".equals(gender)) {
            return u.gender == 1;
        }
        return true;
    }

    private int matchesUsed(State.User u) {
        return state.matchesUsed.getOrDefault(u.id + "|" + LocalDate.now(), 0);
    }

    private static int vipLevel(State.User u) {
        return u.vipEndTime > State.now() ? u.vipLevel : 0;
    }

    private static long diamonds(State.User u) {
        try {
            return (long) Double.parseDouble(u.money);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The badge of the user's wealth level (diamonds given) or charm level (diamonds received). */
    private String levelImage(State.User u, boolean wealth) {
        int level = State.level(state.giftTotal(u.id, wealth, 0));
        return backend.url(levelPath(wealth ? "wealth" : "charm", level));
    }

    private static String levelPath(String type, int level) {
        return "/static/level/" + type + "_" + level + ".png";
    }

    /** Serves a plain one-colour PNG at the path unless a file is already there. */
    private void image(String path, int width, int height, float hue) {
        if (path == null || !path.startsWith("/") || state.files.containsKey(path)) {
            return;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue % 1f, 0.45f, 0.92f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        state.files.put(path, new State.StoredFile("image/png", Backend.png(image)));
    }
}
