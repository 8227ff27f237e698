// Stand-in for the app's backend: dynamics (bbs posts, comments, likes), follows, visitors, friends and
// blacklist, album photos, the richer user info of profile pages, and reports — as the feed, profile and
// chat screens call them. Answers are built from the stored State.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the feed, profile, friend, album and report routes by reading and changing State's lists
 * directly. At construction it takes the handler already registered for user/get_userinfo and
 * registers a wrapper in its place, which adds follow, visit, gift-level, skill and room data to
 * the answer. Posts, likes and follows are appended in order, so most list routes walk them
 * backwards to answer newest first before Backend.okPage pages the rows. Likes and follows toggle:
 * a second call removes the record the first one added.
 */
public class FeedApi {

    private final Backend backend;
    private final State state;

    public FeedApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        Backend.Handler baseInfo = backend.routeOf("user/get_userinfo");
        backend.route("user/get_userinfo", r -> userInfo(r, baseInfo));
        backend.route("bbs/posts", this::posts);
        backend.route("bbs/detail", this::detail);
        backend.route("bbs/likes", this::likes);
        backend.route("bbs/like", this::like);
        backend.route("bbs/comments", this::comments);
        backend.route("bbs/comment", this::comment);
        backend.route("bbs/del_con", this::delete);
        backend.route("user/follow", this::follow);
        backend.route("user/follow_status", this::followStatus);
        backend.route("user/fans", r -> followList(r, true));
        backend.route("user/saveguests", this::saveGuest);
        backend.route("user/add_friends", this::addFriend);
        backend.route("user/respond_friends", this::respondFriend);
        backend.route("user/get_addfriend_info", this::friendRequests);
        backend.route("user/get_videoimg", this::photos);
        backend.route("user/person_videoimg", this::addPhoto);
        backend.route("user/del_videoimg", this::deletePhoto);
        backend.route("common/report_reason", r -> Backend.ok("获取成功", Arrays.asList(REPORT_REASONS)));
        backend.route("common/report_notice", r -> Backend.ok("获取成功",
                "请如实填写举报内容，平台核实后将对违规用户进行处理，恶意举报将被追责。"));
        backend.route("common/report_commit", this::report);
        backend.route("common/get_works", r -> Backend.ok("获取成功", Arrays.asList(WORKS)));
        backend.route("bbs/list", this::list);
        backend.route("bbs/add", this::add);
        backend.route("bbs/aboutme", this::aboutMe);
        backend.route("user/follows", r -> followList(r, false));
        backend.route("user/guests", this::guests);
        backend.route("user/list_friends", this::listFriends);
        backend.route("user/del_friends", this::deleteFriend);
        backend.route("frontindex/get_member_blacklist", this::platformBlacklist);
    }

    static final String[] REPORT_REASONS = {"色情低俗", "政治敏感", "广告营销", "诈骗", "辱骂攻击", "其他"};
    static final String[] WORKS = {"学生", "IT/互联网", "金融", "教育", "医疗", "设计", "自由职业", "其他"};

    // ---- user info

    /** The account answer, with the counts and flags that come from the social graph filled in. */
    @SuppressWarnings("unchecked")
    private JsonObject userInfo(Backend.Request r, Backend.Handler base) {
        State.User me = r.user();
        JsonObject answer = base.handle(r);
        State.User u = state.users.get(r.intParam("user_id", 0));
        if (u == null || !answer.get("data").isJsonObject()) {
            return answer;
        }
        JsonObject d = answer.getAsJsonObject("data");
        d.addProperty("is_follow", state.follows(me.id, u.id) ? 1 : 0);
        d.addProperty("fans_num", state.countFollowers(u.id));
        int followNum = 0;
        for (State.Follow f : state.follows) {
            followNum += f.followerId == u.id ? 1 : 0;
        }
        d.addProperty("follow_num", followNum);
        int visits = 0;
        for (State.Visit v : state.visits) {
            visits += v.visitedId == u.id ? 1 : 0;
        }
        d.addProperty("visit_num", visits);
        d.addProperty("charm_level", State.level(state.giftTotal(u.id, false, 0)));
        d.addProperty("wealth_level", State.level(state.giftTotal(u.id, true, 0)));
        d.addProperty("vip_level", u.vipEndTime > State.now() ? u.vipLevel : 0);
        d.addProperty("voice_price", String.valueOf(u.voicePrice));
        d.addProperty("video_price", String.valueOf(u.videoPrice));
        d.addProperty("voice_second", u.voiceSecond);
        d.addProperty("verifystatus", "1".equals(u.verifyStatus) ? 1 : 0);
        boolean skill = false;
        int served = 0;
        for (State.PersonalSkill p : state.personalSkills) {
            if (p.userId == u.id && p.status == 2) {
                skill = true;
                served += p.orderCount;
            }
        }
        d.addProperty("is_skill", skill ? 1 : 0);
        d.addProperty("service_order_count", served);
        d.add("room_online_status", Backend.GSON.toJsonTree(state.onlineStatus(u.id)));
        State.Room room = state.roomOfUser(u.id);
        if (room != null) {
            Map<String, Object> onRoom = new LinkedHashMap<>();
            onRoom.put("id", room.id);
            onRoom.put("room_name", room.roomName);
            onRoom.put("room_image", backend.url(room.roomImage));
            d.add("on_room", Backend.GSON.toJsonTree(onRoom));
        }
        return answer;
    }

    // ---- posts

    private JsonObject posts(Backend.Request r) {
        State.User me = r.user();
        int userId = r.intParam("user_id", me.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            State.Post p = state.posts.get(i);
            if (p.userId == userId) {
                rows.add(postItem(me, p));
            }
        }
        return Backend.okPage(rows, r);
    }

    /** DynamicListData: the post with its author and the viewer's like / follow flags. */
    Map<String, Object> postItem(State.User me, State.Post p) {
        State.User u = state.users.get(p.userId);
        Map<String, Object> m = postFields(me, p);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("gender", u == null ? 0 : u.gender);
        m.put("age", u == null ? 0 : State.ageOf(u));
        m.put("is_recommend", 0);
        m.put("sort", 0);
        return m;
    }

    private Map<String, Object> postFields(State.User me, State.Post p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("user_id", p.userId);
        m.put("content", p.content);
        m.put("images", p.images);
        List<String> urls = new ArrayList<>();
        for (String s : p.images.split("[,;]")) {
            if (!s.trim().isEmpty()) {
                urls.add(backend.url(s.trim()));
            }
        }
        m.put("images_url", urls);
        m.put("address", p.address);
        m.put("longitude", p.longitude);
        m.put("latitude", p.latitude);
        m.put("openswitch", p.openswitch);
        m.put("likes", state.likeCount("bbs", p.id));
        int comments = 0;
        for (State.Comment c : state.comments) {
            comments += c.postId == p.id ? 1 : 0;
        }
        m.put("comments", comments);
        m.put("views", p.views);
        m.put("viewswitch", 1);
        m.put("is_like", state.liked(me.id, "bbs", p.id) ? 1 : 0);
        m.put("is_follow", state.follows(me.id, p.userId) ? 1 : 0);
        m.put("is_hidden", 0);
        m.put("is_verify", 1);
        m.put("state", 1);
        m.put("createtime", (int) p.createtime);
        m.put("time_str", timeStr(p.createtime));
        return m;
    }

    private State.Post requirePost(Backend.Request r) {
        State.Post p = state.post(r.intParam("id", 0));
        if (p == null) {
            throw new Backend.ApiError("动态不存在");
        }
        return p;
    }

    private JsonObject detail(Backend.Request r) {
        State.User me = r.user();
        State.Post p = requirePost(r);
        p.views++;
        Map<String, Object> info = postFields(me, p);
        State.User u = state.users.get(p.userId);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", p.userId);
        user.put("nickname", u == null ? "" : u.nickname);
        user.put("avatar", u == null ? "" : u.avatar);
        user.put("gender", u == null ? 0 : u.gender);
        user.put("url", "");
        info.put("user", user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", info);
        return Backend.ok("获取成功", data);
    }

    private JsonObject likes(Backend.Request r) {
        r.user();
        State.Post p = requirePost(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.likes.size() - 1; i >= 0; i--) {
            State.Like l = state.likes.get(i);
            State.User u = state.users.get(l.userId);
            if (l.targetType.equals("bbs") && l.targetId == p.id && u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("bbs_id", p.id);
                m.put("user_id", u.id);
                m.put("unique_id", String.valueOf(u.uniqueId));
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                m.put("gender", u.gender);
                m.put("status", 1);
                m.put("createtime", (int) l.createtime);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    /** Toggles the viewer's like of a post (type bbs) or a comment (type bbscomment). */
    private JsonObject like(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        int id = r.intParam("id", 0);
        if (type.equals("bbs") ? state.post(id) == null : type.equals("bbscomment") ? state.comment(id) == null : true) {
            throw new Backend.ApiError(type.equals("bbs") || type.equals("bbscomment") ? "内容不存在" : "参数错误");
        }
        if (state.likes.removeIf(l -> l.userId == me.id && l.targetType.equals(type) && l.targetId == id)) {
            return Backend.ok("取消点赞");
        }
        State.Like l = new State.Like();
        l.userId = me.id;
        l.targetType = type;
        l.targetId = id;
        l.createtime = State.now();
        state.likes.add(l);
        return Backend.ok("点赞成功");
    }

    /** type bbs: top-level comments of post id, each with its first reply; type bbscomment: floor + replies. */
    private JsonObject comments(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        if (type.equals("bbs")) {
            State.Post p = requirePost(r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = state.comments.size() - 1; i >= 0; i--) {
                State.Comment c = state.comments.get(i);
                if (c.postId == p.id && c.parentId == 0) {
                    Map<String, Object> m = commentFields(c);
                    State.Comment first = null;
                    for (State.Comment reply : state.comments) {
                        if (reply.parentId == c.id) {
                            first = reply;
                            break;
                        }
                    }
                    m.put("comments", first == null ? null : commentFields(first));
                    rows.add(m);
                }
            }
            return Backend.okPage(rows, r);
        }
        State.Comment floor = state.comment(r.intParam("id", 0));
        if (!type.equals("bbscomment") || floor == null) {
            throw new Backend.ApiError(type.equals("bbscomment") ? "评论不存在" : "参数错误");
        }
        List<Map<String, Object>> replies = new ArrayList<>();
        for (State.Comment c : state.comments) {
            if (c.parentId == floor.id) {
                Map<String, Object> m = commentFields(c);
                State.User to = state.users.get(c.toUserId);
                m.put("tonickname", to == null ? "" : to.nickname);
                m.put("touid", c.toUserId);
                replies.add(m);
            }
        }
        Map<String, Object> f = commentFields(floor);
        f.put("likes_num", state.likeCount("bbscomment", floor.id));
        f.put("comments_num", replies.size());
        f.put("is_like", state.liked(me.id, "bbscomment", floor.id) ? 1 : 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("floor", f);
        data.put("comments", Backend.pageOf(replies, r));
        return Backend.ok("获取成功", data);
    }

    private Map<String, Object> commentFields(State.Comment c) {
        State.User u = state.users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("bbs_id", c.postId);
        m.put("parend_id", c.parentId);
        m.put("user_id", c.userId);
        m.put("to_user_id", c.toUserId);
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("gender", u == null ? 0 : u.gender);
        m.put("content", c.content);
        m.put("address", c.address);
        m.put("longitude", c.longitude);
        m.put("latitude", c.latitude);
        m.put("comment_level", c.parentId == 0 ? 1 : 2);
        m.put("depth", String.valueOf(c.parentId == 0 ? 1 : 2));
        m.put("deletetime", null);
        m.put("state", 1);
        m.put("status", 1);
        m.put("verifyswitch", 1);
        m.put("createtime", c.createtime);
        m.put("time_str", timeStr(c.createtime));
        return m;
    }

    private JsonObject comment(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        String content = r.require("content", "请输入评论内容");
        State.Comment c = new State.Comment();
        if (type.equals("bbs")) {
            State.Post p = requirePost(r);
            c.postId = p.id;
            c.toUserId = p.userId;
        } else if (type.equals("bbscomment")) {
            State.Comment parent = state.comment(r.intParam("id", 0));
            if (parent == null) {
                throw new Backend.ApiError("评论不存在");
            }
            c.postId = parent.postId;
            c.parentId = parent.parentId == 0 ? parent.id : parent.parentId;
            c.toUserId = parent.userId;
        } else {
            throw new Backend.ApiError("参数错误");
        }
        c.id = state.nextId("comment");
        c.userId = me.id;
        c.content = content;
        c.address = orEmpty(r.param("address"));
        c.longitude = orEmpty(r.param("longitude"));
        c.latitude = orEmpty(r.param("latitude"));
        c.createtime = State.now();
        state.comments.add(c);
        return Backend.ok("评论成功");
    }

    /** type bbs: the author deletes a post (with its comments); type comment: its author or the post's author deletes it. */
    private JsonObject delete(Backend.Request r) {
        State.User me = r.user();
        String type = r.require("type", "参数错误");
        int id = r.intParam("id", 0);
        if (type.equals("bbs")) {
            State.Post p = state.post(id);
            if (p == null || p.userId != me.id) {
                throw new Backend.ApiError("无权删除");
            }
            state.posts.remove(p);
            state.comments.removeIf(c -> c.postId == id);
            state.likes.removeIf(l -> l.targetType.equals("bbs") && l.targetId == id);
            return Backend.ok("删除成功");
        }
        State.Comment c = state.comment(id);
        State.Post on = c == null ? null : state.post(c.postId);
        // A comment goes with its author or with the author of the post it is on.
        if (c == null || (c.userId != me.id && (on == null || on.userId != me.id))) {
            throw new Backend.ApiError("无权删除");
        }
        state.comments.removeIf(x -> x.id == id || x.parentId == id);
        return Backend.ok("删除成功");
    }

    // ---- follows, visitors, friends, blacklist

    private State.User other(Backend.Request r, String field, State.User me) {
        State.User u = r.userParam(field);
        if (u.id == me.id) {
            throw new Backend.ApiError("不能对自己操作");
        }
        return u;
    }

    private JsonObject follow(Backend.Request r) {
        State.User me = r.user();
        State.User u = other(r, "id", me);
        if (state.follows.removeIf(f -> f.followerId == me.id && f.followeeId == u.id)) {
            return Backend.ok("取消关注成功");
        }
        State.Follow f = new State.Follow();
        f.followerId = me.id;
        f.followeeId = u.id;
        f.createtime = State.now();
        state.follows.add(f);
        return Backend.ok("关注成功");
    }

    private JsonObject followStatus(Backend.Request r) {
        State.User me = r.user();
        int other = r.intParam("other_userid", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_follow", state.follows(me.id, other) ? 1 : 0);
        data.put("is_friend", state.friendship(me.id, other, "friend") != null ? 1 : 0);
        return Backend.ok("获取成功", data);
    }

    /** My followers (fans) or the users I follow, newest first; status 1 = the follow goes both ways. */
    private JsonObject followList(Backend.Request r, boolean fans) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.follows.size() - 1; i >= 0; i--) {
            State.Follow f = state.follows.get(i);
            State.User u = state.users.get(fans ? f.followerId : f.followeeId);
            if ((fans ? f.followeeId : f.followerId) == me.id && u != null) {
                State.User follower = fans ? u : me;
                State.User followee = fans ? me : u;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("user_id", follower.id);
                m.put("follow_id", followee.id);
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                if (!fans) {
                    m.put("gender", u.gender);
                }
                m.put("status", state.follows(followee.id, follower.id) ? 1 : 0);
                m.put("createtime", (int) f.createtime);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    private JsonObject saveGuest(Backend.Request r) {
        State.User me = r.user();
        State.User u = r.userParam("id");
        if (u.id == me.id) {
            return Backend.ok("访问自己");
        }
        State.Visit visit = null;
        for (State.Visit v : state.visits) {
            if (v.visitorId == me.id && v.visitedId == u.id) {
                visit = v;
            }
        }
        if (visit == null) {
            visit = new State.Visit();
            visit.visitorId = me.id;
            visit.visitedId = u.id;
            state.visits.add(visit);
        }
        visit.num++;
        visit.createtime = State.now();
        return Backend.ok("记录成功");
    }

    /** event friend: a request, or the agreement when the other already asked; event blacklist: block. */
    private JsonObject addFriend(Backend.Request r) {
        State.User me = r.user();
        State.User u = other(r, "id", me);
        String event = r.require("event", "参数错误");
        if (event.equals("blacklist")) {
            if (state.friendship(me.id, u.id, "blacklist") != null) {
                throw new Backend.ApiError("已在黑名单中");
            }
            state.addFriendship(me.id, u.id, "blacklist");
            return Backend.ok("已加入黑名单");
        }
        if (!event.equals("friend")) {
            throw new Backend.ApiError("参数错误");
        }
        if (state.friendship(me.id, u.id, "friend") != null) {
            throw new Backend.ApiError("你们已经是好友了");
        }
        if (state.friendship(u.id, me.id, "blacklist") != null) {
            throw new Backend.ApiError("对方已将你拉黑");
        }
        for (State.FriendRequest q : state.friendRequests) {
            if (q.status == 0 && q.fromUserId == u.id && q.toUserId == me.id) {
                return agree(q);
            }
            if (q.status == 0 && q.fromUserId == me.id && q.toUserId == u.id) {
                throw new Backend.ApiError("已发送好友申请，请等待对方同意");
            }
        }
        State.FriendRequest q = new State.FriendRequest();
        q.id = state.nextId("friend_request");
        q.fromUserId = me.id;
        q.toUserId = u.id;
        q.createtime = State.now();
        state.friendRequests.add(q);
        return Backend.ok("好友申请已发送");
    }

    private JsonObject agree(State.FriendRequest q) {
        q.status = 1;
        if (state.friendship(q.fromUserId, q.toUserId, "friend") == null) {
            state.addFriendship(q.fromUserId, q.toUserId, "friend");
            state.addFriendship(q.toUserId, q.fromUserId, "friend");
        }
        return Backend.ok("已添加好友");
    }

    private JsonObject respondFriend(Backend.Request r) {
        State.User me = r.user();
        int id = r.intParam("id", 0);
        String status = r.require("respond_status", "参数错误");
        for (State.FriendRequest q : state.friendRequests) {
            if (q.id == id && q.toUserId == me.id && q.status == 0) {
                if (status.equals("agree")) {
                    return agree(q);
                }
                q.status = 2;
                return Backend.ok("已拒绝");
            }
        }
        throw new Backend.ApiError("申请不存在或已处理");
    }

    /** Pending friend requests to me. */
    private JsonObject friendRequests(Backend.Request r) {
        State.User me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.FriendRequest q : state.friendRequests) {
            State.User u = state.users.get(q.fromUserId);
            if (q.toUserId == me.id && q.status == 0 && u != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", q.id);
                m.put("user_id", u.id);
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                m.put("createtime", (int) q.createtime);
                rows.add(m);
            }
        }
        return Backend.okPage(rows, r);
    }

    // ---- album

    private JsonObject photos(Backend.Request r) {
        State.User me = r.user();
        int userId = r.intParam("be_user_id", me.id);
        String type = r.param("file_type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.photos.size() - 1; i >= 0; i--) {
            State.Photo p = state.photos.get(i);
            if (p.userId == userId && (type == null || type.isEmpty() || type.equals(p.type))
                    && (userId == me.id || p.security == 1)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", p.id);
                m.put("user_id", p.userId);
                m.put("file_path_image", backend.url(p.filePath));
                m.put("type", p.type);
                m.put("security", p.security);
                m.put("state", 1);
                m.put("createtime", (int) p.createtime);
                rows.add(m);
            }
        }
        Map<String, Object> page = Backend.pageOf(rows, r);
        page.put("is_allowed", 1);
        return Backend.ok("获取成功", page);
    }

    private JsonObject addPhoto(Backend.Request r) {
        State.User me = r.user();
        State.Photo p = new State.Photo();
        p.id = state.nextId("photo");
        p.userId = me.id;
        p.filePath = r.require("file_path", "请上传图片");
        p.type = r.param("file_type") == null ? "image" : r.param("file_type");
        p.security = r.intParam("security", 1);
        p.createtime = State.now();
        state.photos.add(p);
        return Backend.ok("上传成功");
    }

    private JsonObject deletePhoto(Backend.Request r) {
        State.User me = r.user();
        int id = r.intParam("id", 0);
        if (!state.photos.removeIf(p -> p.id == id && p.userId == me.id)) {
            throw new Backend.ApiError("图片不存在");
        }
        return Backend.ok("删除成功");
    }

    private JsonObject report(Backend.Request r) {
        State.User me = r.user();
        State.Report rep = new State.Report();
        rep.id = state.nextId("report");
        rep.userId = me.id;
        rep.type = r.require("type", "参数错误");
        rep.relationId = orEmpty(r.param("relationid"));
        rep.reason = r.require("reason", "请选择举报原因");
        rep.describe = orEmpty(r.param("describe"));
        rep.image = orEmpty(r.param("image"));
        rep.createtime = State.now();
        state.reports.add(rep);
        return Backend.ok("举报成功，我们会尽快处理");
    }

    // ---- helpers

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** English relative time, as ConstantUtils.getTimeStr localises it. */
    static String timeStr(long createtime) {
        long ago = Math.max(0, State.now() - createtime);
        if (ago < 3600) {
            return Math.max(1, ago / 60) + " minutes ago";
        }
        if (ago < 86400) {
            return ago / 3600 + " hours ago";
        }
        return ago / 86400 + " days ago";
    }

    // ---- feed list, posting, interactions on my posts

    /** type recommend: most liked and commented first; new: newest first; follow: newest posts of the users I follow. */
    private JsonObject list(Backend.Request r) {
        State.User me = r.user();
        String type = r.param("type") == null ? "recommend" : r.param("type");
        List<State.Post> chosen = new ArrayList<>();
        for (int i = state.posts.size() - 1; i >= 0; i--) {
            State.Post p = state.posts.get(i);
            if (!type.equals("follow") || state.follows(me.id, p.userId)) {
                chosen.add(p);
            }
        }
        if (type.equals("recommend")) {
            chosen.sort((a, b) -> Integer.compare(heat(b), heat(a)));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Post p : chosen) {
            rows.add(postItem(me, p));
        }
        return Backend.okPage(rows, r);
    }

    private int heat(State.Post p) {
        int n = state.likeCount("bbs", p.id);
        for (State.Comment c : state.comments) {
            n += c.postId == p.id ? 1 : 0;
        }
        return n;
    }

    private JsonObject add(Backend.Request r) {
        State.User me = r.user();
        String content = orEmpty(r.param("content")).trim();
        String images = orEmpty(r.param("images")).replaceAll("^[;,]+", "");
        if (content.isEmpty() && images.isEmpty()) {
            throw new Backend.ApiError("请输入动态内容");
        }
        State.Post p = new State.Post();
        p.id = state.nextId("post");
        p.userId = me.id;
        p.content = content;
        p.images = images;
        p.longitude = orEmpty(r.param("longitude"));
        p.latitude = orEmpty(r.param("latitude"));
        p.address = orEmpty(r.param("address"));
        p.openswitch = r.intParam("openswitch", 0);
        p.createtime = State.now();
        state.posts.add(p);
        return Backend.ok("发布成功");
    }

    /** type likes: others' likes of my posts (type 1); comments: others' comments on my posts or replies to me (type 2). */
    private JsonObject aboutMe(Backend.Request r) {
        State.User me = r.user();
        boolean likes = "likes".equals(r.param("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (likes) {
            for (int i = state.likes.size() - 1; i >= 0; i--) {
                State.Like l = state.likes.get(i);
                State.Post p = l.targetType.equals("bbs") ? state.post(l.targetId) : null;
                if (p != null && p.userId == me.id && l.userId != me.id) {
                    rows.add(aboutItem(1, l.userId, p, "", l.createtime));
                }
            }
        } else {
            for (int i = state.comments.size() - 1; i >= 0; i--) {
                State.Comment c = state.comments.get(i);
                State.Post p = state.post(c.postId);
                if (p != null && c.toUserId == me.id && c.userId != me.id) {
                    rows.add(aboutItem(2, c.userId, p, c.content, c.createtime));
                }
            }
        }
        return Backend.okPage(rows, r);
    }

    private Map<String, Object> aboutItem(int type, int userId, State.Post p, String content, long time) {
        State.User u = state.users.get(userId);
        String first = p.images.split("[,;]")[0].trim();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bbs_id", p.id);
        m.put("type", type);
        m.put("user_id", userId);
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("avatar", u == null ? "" : u.avatar);
        m.put("content", content);
        m.put("image_one", first.isEmpty() ? "" : backend.url(first));
        m.put("time_str", timeStr(time));
        return m;
    }

    // ---- my following, visitors, friends / blacklist lists

    /** Who visited my profile, latest visit first, with how often. */
    private JsonObject guests(Backend.Request r) {
        State.User me = r.user();
        List<State.Visit> visits = new ArrayList<>();
        for (State.Visit v : state.visits) {
            if (v.visitedId == me.id && state.users.get(v.visitorId) != null) {
                visits.add(v);
            }
        }
        visits.sort((a, b) -> Long.compare(b.createtime, a.createtime));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (State.Visit v : visits) {
            State.User u = state.users.get(v.visitorId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", state.visits.indexOf(v) + 1);
            m.put("user_id", me.id);
            m.put("guest_id", u.id);
            m.put("guest_num", v.num);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("gender", u.gender);
            m.put("createtime", v.createtime);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** event friend: my friends with the room each is in; event blacklist: the users I blocked. */
    private JsonObject listFriends(Backend.Request r) {
        State.User me = r.user();
        String event = r.require("event", "参数错误");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = state.friendships.size() - 1; i >= 0; i--) {
            State.Friendship f = state.friendships.get(i);
            State.User u = state.users.get(f.friendId);
            if (f.userId != me.id || !f.event.equals(event) || u == null) {
                continue;
            }
            State.Room room = state.roomOfUser(u.id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("user_id", me.id);
            m.put("friend_id", u.id);
            m.put("nickname", u.nickname);
            m.put("avatar", u.avatar);
            m.put("gender", u.gender);
            m.put("city", u.city);
            m.put("is_onroom", room == null ? 0 : 1);
            m.put("room_id", room == null ? 0 : room.id);
            rows.add(m);
        }
        return Backend.okPage(rows, r);
    }

    /** Ends the friendship with id (both sides) and takes id off my blacklist. */
    private JsonObject deleteFriend(Backend.Request r) {
        State.User me = r.user();
        int id = r.intParam("id", 0);
        boolean removed = state.friendships.removeIf(f -> f.userId == me.id && f.friendId == id);
        state.friendships.removeIf(f -> f.userId == id && f.friendId == me.id && f.event.equals("friend"));
        if (!removed) {
            throw new Backend.ApiError("该用户不在列表中");
        }
        return Backend.ok("删除成功");
    }

    // ---- platform blacklist

    /** Accounts whose ban has not ended. */
    private JsonObject platformBlacklist(Backend.Request r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : state.platformBans.entrySet()) {
            State.User u = state.users.get(e.getKey());
            if (u != null && e.getValue() > State.now()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nickname", u.nickname);
                m.put("unique_id", u.uniqueId);
                m.put("forbidtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                        .format(new java.util.Date(e.getValue() * 1000)));
                rows.add(m);
            }
        }
        return Backend.ok("获取成功", rows);
    }
}
