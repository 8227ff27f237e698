// Stand-in for the app's backend (http://api.app.example/api/): the common/* endpoints — article and
// agreement pages (served by GET at /index/article), random nicknames with default avatars, uploads
// (stored in memory, served by GET at the returned url) and account cancellation.
package backend;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommonApi {

    private static final Map<String, String> ARTICLES = new LinkedHashMap<>();

    static {
        ARTICLES.put("1", "实名认证协议");
        ARTICLES.put("2", "隐私政策");
        ARTICLES.put("7", "客服中心");
        ARTICLES.put("8", "社区规范");
        ARTICLES.put("agreement", "用户协议");
    }

    private static final String[] ADJECTIVES = {"快乐的", "安静的", "温柔的", "可爱的", "勇敢的", "甜甜的", "调皮的", "慵懒的"};
    private static final String[] NOUNS = {"小猫", "星星", "月亮", "橘子", "海豚", "云朵", "兔子", "薄荷"};
    private static final int AVATARS = 6;

    private final Backend backend;
    private int uploads;

    CommonApi(Backend backend) {
        this.backend = backend;
        backend.route("common/get_articles", this::getArticles);
        backend.route("common/user_agreement", r -> Backend.ok("获取成功", articleUrl("agreement")));
        backend.route("common/getcharname", this::getCharname);
        backend.route("common/qcloudUpload", this::upload);
        backend.route("common/cancel_account", this::cancelAccount);
        backend.page("/index/article", this::articlePage);
        for (int i = 1; i <= AVATARS; i++) {
            backend.state.files.put(avatarPath(i), new State.StoredFile("image/png", avatarPng(i)));
        }
    }

    private String articleUrl(String type) {
        return backend.baseUrl() + "/index/article?type=" + type;
    }

    private JsonObject getArticles(Backend.Request r) {
        String type = r.require("type", "参数错误");
        if (!ARTICLES.containsKey(type)) {
            throw new Backend.ApiError("文章不存在");
        }
        return Backend.ok("获取成功", articleUrl(type));
    }

    private Backend.Page articlePage(Map<String, String> query) {
        String type = query.containsKey("type") ? query.get("type") : query.get("id");
        String title = ARTICLES.get(type);
        if (title == null) {
            return null;
        }
        return Backend.Page.html(title, "<p>欢迎阅读《" + title + "》。使用本应用即表示您已阅读并同意本文内容。</p>");
    }

    /** A random nickname no user has yet, plus one of the default avatars (absolute url in both keys). */
    private JsonObject getCharname(Backend.Request r) {
        State state = backend.state;
        String nickname;
        do {
            nickname = ADJECTIVES[state.randomInt(ADJECTIVES.length)] + NOUNS[state.randomInt(NOUNS.length)]
                    + (100 + state.randomInt(900));
        } while (nicknameTaken(nickname));
        String avatar = backend.baseUrl() + avatarPath(1 + state.randomInt(AVATARS));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("nickname", nickname);
        data.put("send_header", avatar);
        data.put("show_header", avatar);
        return Backend.ok("获取成功", data);
    }

    private boolean nicknameTaken(String nickname) {
        for (State.User u : backend.state.users.values()) {
            if (nickname.equals(u.nickname)) {
                return true;
            }
        }
        return false;
    }

    /** Stores part `file` under /uploads/<event>/ and answers its absolute url as both url and fullurl. */
    private JsonObject upload(Backend.Request r) {
        State.User user = r.user();
        Backend.Upload file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Backend.ApiError("请选择要上传的文件");
        }
        String event = r.param("event") == null ? "" : r.param("event").replaceAll("[^A-Za-z0-9_]", "");
        String name = file.filename.replaceAll(".*[/\\\\]", "");
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).replaceAll("[^A-Za-z0-9.]", "") : "";
        String path = "/uploads/" + (event.isEmpty() ? "file" : event) + "/" + user.id + "_" + (++uploads) + ext;
        String type = file.contentType;
        if (type.equals("application/octet-stream") && URLConnection.guessContentTypeFromName(name) != null) {
            type = URLConnection.guessContentTypeFromName(name);
        }
        backend.state.files.put(path, new State.StoredFile(type, file.bytes));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", backend.baseUrl() + path);
        data.put("fullurl", backend.baseUrl() + path);
        return Backend.ok("上传成功", data);
    }

    private JsonObject cancelAccount(Backend.Request r) {
        backend.state.deleteUser(r.user());
        return Backend.ok("注销成功");
    }

    private static String avatarPath(int i) {
        return "/uploads/avatar/" + i + ".png";
    }

    /** A 96×96 PNG: a coloured disc on white, one hue per default avatar. */
    private static byte[] avatarPng(int i) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor(i / (float) AVATARS, 0.5f, 0.9f));
        g.fillOval(8, 8, 80, 80);
        g.dispose();
        return Backend.png(image);
    }
}
