/*
 * Drives the feed and social screens end to end under Robolectric against an in-process backend
 * that each test seeds directly through its State and then inspects. setUp starts the backend,
 * signs in Ann, creates Bea and initialises the utility library and third-party SDKs. tearDown
 * calls AppDriver.closeAll before stopping the backend. Tests reach screens by tapping visible
 * text or view ids, pick up the activity a tap started with AppDriver.follow, and check both what
 * the screen shows and what the backend recorded. Helpers pick a feed list by pager index and
 * climb from a piece of text to the RecyclerView row that holds it.
 */
package com.elvevan.qqxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.elvevan.qqxq.common.MyApplication;
import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.dynamic.DynamicAddActivity;
import com.elvevan.qqxq.feature.home.dynamic.DynamicDetailsActivity;
import com.elvevan.qqxq.feature.home.dynamic.DynamicLikesActivity;
import com.elvevan.qqxq.feature.home.dynamic.DynamicListFragment;
import com.elvevan.qqxq.feature.home.dynamic.PersonalCenterActivity;
import com.elvevan.qqxq.feature.home.dynamic.PersonalDynamicActivity;
import com.elvevan.qqxq.feature.home.me.AttentionActivity;
import com.elvevan.qqxq.feature.home.me.BlackListActivity;
import com.elvevan.qqxq.feature.home.me.FansActivity;
import com.elvevan.qqxq.feature.home.me.VisitorActivity;
import com.elvevan.qqxq.ui.activity.AboutMeActivity;
import com.elvevan.qqxq.ui.activity.AddFriendNoticeActivity;
import com.elvevan.qqxq.ui.activity.ImagePreviewActivity;
import com.elvevan.qqxq.ui.activity.PlatformBlackActivity;
import com.elvevan.qqxq.ui.activity.VideoSelectActivity;
import com.elvevan.qqxq.ui.activity.ImageSelectActivity;
import com.elvevan.qqxq.ui.activity.VideoPlayActivity;
import com.hjq.base.BaseFragmentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.Backend;
import backend.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The feed area from SplashActivity with a stored login. Screens that another area's
 * screen opens (Me tab, messages tab, settings) are started the way that screen starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * The in-process server the app talks to; its state field is written before a screen opens and
     * read after a tap to see what the app sent.
     */
    private Backend backend;
    /**
     * The signed-in account (mobile 13800000001, nickname Ann); the "my" lists, likes and comments
     * are checked against its id.
     */
    private State.User me;
    /**
     * A second account that plays the author, liker, follower or visitor facing me.
     */
    private State.User bea;

    @Before
    public void setUp() {
        // The backend must be running before signIn, which takes it as an argument.
        backend = AppDriver.startBackend();
        me = AppDriver.signIn(backend, "13800000001", "Ann");
        // Bea is created straight in backend state and never signs in; her nickname is set
        // afterwards so the screens can be searched for "Bea".
        bea = backend.state.createUser("13800000002");
        bea.nickname = "Bea";
        // Both initialisers run against the Robolectric application after the login is stored, as
        // at a process start with a saved session.
        Utils.init(RuntimeEnvironment.getApplication());
        MyApplication.initThirdSdk(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Screens close before the backend stops, the reverse of the order setUp created them in.
        AppDriver.closeAll();
        backend.stop();
    }


    /** Home → the 动态 tab. */
    private HomeActivity feed() {
        HomeActivity home = AppDriver.home();
        // Tapping the text 动态 anywhere in Home's decor view switches to the feed tab; the same
        // HomeActivity is returned, so list() can read its pager.
        AppDriver.tap(home.getWindow().getDecorView(), "动态");
        return home;
    }

    /** The root view of one feed list: 0 recommend, 1 new, 2 following. */
    private static View list(HomeActivity home, int index) {
        // The pager adapter's getItem gives the fragment at that index; its getView() is null
        // until the fragment's view exists, so callers open the feed first.
        ViewPager pager = home.findViewById(R.id.vp_dynamic_pager);
        return ((Fragment) ((BaseFragmentAdapter<?>) pager.getAdapter()).getItem(index)).getView();
    }

    /** The row of a list (or screen) that shows the given text. */
    private static View row(View root, String text) {
        // The assertion message dumps the whole screen's text, so a failure shows what was there
        // instead.
        View view = AppDriver.find(root, text);
        assertNotNull("nothing shows \"" + text + "\" on\n" + AppDriver.text(root), view);
        // Climbs parents until the view whose parent is a RecyclerView, which is the row's item
        // view; the text must sit inside a RecyclerView row, because above the decor view
        // getParent() is no longer a View and the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void click(View root, int id) {
        // performClick runs the listener at once; AppDriver.idle(0) follows so queued work, such
        // as the backend's reply, runs before the caller asserts.
        root.findViewById(id).performClick();
        AppDriver.idle(0);
    }

    private State.Post post(State.User author, String content, String images) {
        // Writes a post straight into backend state without the app; its id comes from the "post"
        // sequence and createtime is now, so the next feed load shows it.
        State.Post p = new State.Post();
        p.id = backend.state.nextId("post");
        p.userId = author.id;
        p.content = content;
        // images holds media paths separated by ";", as the publish tests split it; an empty
        // string makes a text-only post.
        p.images = images;
        p.createtime = State.now();
        backend.state.posts.add(p);
        return p;
    }

    @Test
    public void theFeedListsPostsTogglesLikesFollowsTheAuthorAndPlaysAVideo() {
        // The video post is added first; later it is reached by scrolling the recommend list to
        // position 1.
        post(bea, "看我的视频", "/upload/clip.mp4");
        State.Post text = post(bea, "今天天气不错", "");
        HomeActivity home = feed();
        View recommend = list(home, 0);
        assertTrue(AppDriver.text(recommend).contains("今天天气不错"));

        // The row is looked up again for every check rather than kept, so a list that rebinds
        // after a reply still yields the current row view.
        click(row(recommend, "今天天气不错"), R.id.iv_dynamic_list_like);
        // Likes on posts are stored with target type "bbs" and the post id.
        assertTrue(backend.state.liked(me.id, "bbs", text.id));
        assertEquals("1", ((TextView) row(recommend, "今天天气不错").findViewById(R.id.tv_item_like)).getText().toString());
        // A second tap on the same button toggles the like off.
        click(row(recommend, "今天天气不错"), R.id.iv_dynamic_list_like);
        assertFalse("a second tap takes the like back", backend.state.liked(me.id, "bbs", text.id));

        View following = list(home, 2);
        assertFalse(AppDriver.text(following).contains("今天天气不错"));
        click(row(recommend, "今天天气不错"), R.id.tv_dynamic_list_follow_btn);
        assertTrue(backend.state.follows(me.id, bea.id));
        // The following fragment's onRefresh is called directly with its own SmartRefreshLayout,
        // and idle(0) lets the reload finish before the list is read again.
        SmartRefreshLayout refresh = following.findViewById(R.id.rl_dynamic_list_refresh);
        ((DynamicListFragment) ((BaseFragmentAdapter<?>) ((ViewPager) home.findViewById(R.id.vp_dynamic_pager))
                .getAdapter()).getItem(2)).onRefresh(refresh);
        AppDriver.idle(0);
        assertTrue("the following list now has her posts", AppDriver.text(following).contains("今天天气不错"));

        RecyclerView rows = recommend.findViewById(R.id.rv_dynamic_list_list);
        // Scrolling binds the second row, the video post; row() can only find views that exist, so
        // this must come before tapping 播放.
        rows.scrollToPosition(1);
        AppDriver.idle(0);
        AppDriver.tap(row(recommend, "看我的视频"), "播放");
        Activity player = AppDriver.follow(home);
        assertTrue(player instanceof VideoPlayActivity);
    }

    @Test
    public void aPostNeedsAPictureThenItsImagesAreUploadedAndItShowsInTheFeed() throws Exception {
        HomeActivity home = feed();
        // The release button opens DynamicAddActivity, which follow() hands back.
        click(home.getWindow().getDecorView(), R.id.iv_dynamic_release);
        DynamicAddActivity add = (DynamicAddActivity) AppDriver.follow(home);
        ((EditText) add.findViewById(R.id.et_dynamic_add_conent)).setText("第一次发动态");
        // Publishing with text but no picture is refused with a toast, and nothing reaches the
        // backend.
        AppDriver.tap(add.getWindow().getDecorView(), "发布");
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.state.posts.isEmpty());

        View tiles = add.findViewById(R.id.rl_dynamic_details_add_list);
        ((RecyclerView) tiles).getChildAt(0).performClick();
        // The first tile of the add grid opens a chooser; AppDriver.top returns the topmost window
        // over the screen, where 图片 is tapped.
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(add), "图片");
        // Robolectric records activities started for a result instead of launching them; the next
        // one must be the image picker.
        ShadowActivity.IntentForResult gallery = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), gallery.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        // Two real 8×8 PNG files are written to the cache folder and handed back under the "paths"
        // extra, as the picker would return them.
        paths.add(photo("a.png").getAbsolutePath());
        paths.add(photo("b.png").getAbsolutePath());
        shadowOf(add).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        AppDriver.idle(0);

        AppDriver.tap(add.getWindow().getDecorView(), "发布");
        // idle(500) leaves time for both uploads and the post request before state is read.
        AppDriver.idle(500);
        assertEquals(1, backend.state.posts.size());
        State.Post p = backend.state.posts.get(0);
        assertEquals("第一次发动态", p.content);
        // Two uploaded images joined by ";" split back into exactly 2 entries.
        assertEquals(2, p.images.split(";").length);
        assertTrue(add.isFinishing());
        // After the add screen finishes, the "new" list (index 1) contains the post.
        assertTrue("the feed reloads with it", AppDriver.text(list(home, 1)).contains("第一次发动态"));
    }

    @Test
    public void aPickedVideoIsUploadedAndPostedAsTheOnlyMedia() throws Exception {
        HomeActivity home = feed();
        click(root(home), R.id.iv_dynamic_release);
        DynamicAddActivity add = (DynamicAddActivity) AppDriver.follow(home);
        ((RecyclerView) add.findViewById(R.id.rl_dynamic_details_add_list)).getChildAt(0).performClick();
        // The same first tile opens the chooser, this time choosing 视频.
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(add), "视频");
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(VideoSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("video", photo("clip.mp4").getAbsolutePath()));
        AppDriver.idle(0);

        AppDriver.tap(root(add), "发布");
        AppDriver.idle(500);
        State.Post p = backend.state.posts.get(0);
        // A picked video is the post's only media, so splitting images on ";" gives 1.
        assertEquals(1, p.images.split(";").length);
        assertTrue(p.images.endsWith(".mp4"));
    }

    private File photo(String name) throws Exception {
        // The file goes in the app's cache folder; an existing file of the same name is
        // overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8×8 ARGB bitmap compressed as PNG gives a small but valid image for the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void theDetailLikesCommentsListsLikersAndTheAuthorDeletesACommentAndThePost() {
        State.Post mine = post(me, "我的动态", "");
        HomeActivity home = feed();
        // My own post is found in the "new" list (index 1); tapping its row opens the detail
        // screen.
        row(list(home, 1), "我的动态").performClick();
        AppDriver.idle(0);
        DynamicDetailsActivity detail = (DynamicDetailsActivity) AppDriver.follow(home);
        assertTrue(AppDriver.text(detail.getWindow().getDecorView()).contains("我的动态"));

        // A like from the detail screen is stored under the same "bbs" type as one from the list.
        click(detail.getWindow().getDecorView(), R.id.tv_dynamic_details_like);
        assertTrue(backend.state.liked(me.id, "bbs", mine.id));
        click(detail.getWindow().getDecorView(), R.id.ll_dynamic_details_like);
        Activity likers = AppDriver.follow(detail);
        assertTrue(likers instanceof DynamicLikesActivity);
        assertTrue(AppDriver.text(likers.getWindow().getDecorView()).contains("Ann"));

        // The send area opens an input window on top of the detail; its confirm button posts the
        // comment.
        click(detail.getWindow().getDecorView(), R.id.ll_dynamic_details_send);
        View input = AppDriver.top(detail);
        ((EditText) input.findViewById(R.id.et_input_message)).setText("沙发");
        click(input, R.id.iv_confirm);
        assertEquals(1, backend.state.comments.size());
        // Tapping my comment's row offers 删除评论 in the topmost window, which removes it from state.
        row(detail.getWindow().getDecorView(), "沙发").performClick();
        AppDriver.idle(0);
        AppDriver.tap(AppDriver.top(detail), "删除评论");
        assertTrue(backend.state.comments.isEmpty());

        // The 更多 menu of my own post offers 删除动态; afterwards the post is gone and the detail
        // screen is finishing.
        AppDriver.tap(detail.getWindow().getDecorView(), "更多");
        AppDriver.tap(AppDriver.top(detail), "删除动态");
        assertNull(backend.state.post(mine.id));
        assertTrue(detail.isFinishing());
    }

    /** Starts a screen the way the screen of another area would. */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        // An explicit intent from the given screen; follow() returns the screen it started.
        from.startActivity(new Intent(from, screen));
        return AppDriver.follow(from);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Bea's personal center, opened from her avatar in the feed. */
    private PersonalCenterActivity beasPage(HomeActivity home) {
        // Needs a post whose content is "Bea 的动态" in the new list; its avatar opens her personal
        // center.
        click(row(list(home, 1), "Bea 的动态"), R.id.iv_dynamic_list_image);
        return (PersonalCenterActivity) AppDriver.follow(home);
    }

    private void menu(Activity screen, String item) {
        // Opens the personal center's more menu, then taps the named item in the topmost window.
        click(root(screen), R.id.iv_personal_center_more);
        AppDriver.tap(AppDriver.top(screen), item);
    }

    @Test
    public void interactionsOnMyPostsListLikesAndComments() {
        State.Post mine = post(me, "我的动态", "/upload/p.png");
        // Twenty-one likes fill more than one page of 20, so loadMore on the likes list has a
        // second page to fetch.
        for (int i = 0; i < 21; i++) {
            State.Like like = new State.Like();
            like.userId = bea.id;
            like.targetType = "bbs";
            like.targetId = mine.id;
            like.createtime = State.now();
            backend.state.likes.add(like);
        }
        // A comment from Bea on my post, addressed to me, so it shows under the 评论 tab.
        State.Comment c = new State.Comment();
        c.id = backend.state.nextId("comment");
        c.postId = mine.id;
        c.userId = bea.id;
        c.toUserId = me.id;
        c.content = "好看";
        c.createtime = State.now();
        backend.state.comments.add(c);

        Activity aboutMe = open(AppDriver.home(), AboutMeActivity.class);
        String likes = AppDriver.text(root(aboutMe));
        assertTrue(likes, likes.contains("Bea") && likes.contains("点赞了你的动态"));
        // Loads the next page of the likes list before switching tabs.
        AppDriver.loadMore(aboutMe.findViewById(R.id.about_me_rv));
        AppDriver.tap(root(aboutMe), "评论");
        assertTrue(AppDriver.text(root(aboutMe)).contains("评论了你:好看"));
    }

    @Test
    public void aPersonalCenterShowsTheUserAndHerPhotosAndRecordsTheVisit() {
        // Her post gives beasPage a row to find, and the photo row feeds her page's banner.
        post(bea, "Bea 的动态", "");
        State.Photo photo = new State.Photo();
        photo.id = backend.state.nextId("photo");
        photo.userId = bea.id;
        photo.filePath = "/upload/bea.png";
        backend.state.photos.add(photo);
        HomeActivity home = feed();
        PersonalCenterActivity page = beasPage(home);
        assertTrue(AppDriver.text(root(page)).contains("Bea"));
        // Opening her page records exactly one visit, with me as the visitor.
        assertEquals(1, backend.state.visits.size());
        assertEquals(me.id, backend.state.visits.get(0).visitorId);

        ViewGroup banner = page.findViewById(R.id.bb_personal_center_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        AppDriver.idle(0);
        assertTrue(AppDriver.follow(page) instanceof ImagePreviewActivity);
    }

    @Test
    public void followingFromHerPageListsHerAndUnfollowingDropsHerFansAndVisitorsAreListed() {
        post(bea, "Bea 的动态", "");
        HomeActivity home = feed();
        PersonalCenterActivity page = beasPage(home);
        // The follow button at the bottom of her page stores a follow from me to Bea.
        click(root(page), R.id.ib_personal_center_bottom_atteatation);
        assertTrue(backend.state.follows(me.id, bea.id));

        Activity following = open(home, AttentionActivity.class);
        assertTrue(AppDriver.text(root(following)).contains("Bea"));
        // 取消关注 removes the follow in state and drops her row from the list.
        AppDriver.tap(root(following), "取消关注");
        assertFalse(backend.state.follows(me.id, bea.id));
        assertFalse(AppDriver.text(root(following)).contains("Bea"));

        // Bea follows me and has visited twice, so she shows in my fans and visitor lists.
        State.Follow f = new State.Follow();
        f.followerId = bea.id;
        f.followeeId = me.id;
        backend.state.follows.add(f);
        State.Visit v = new State.Visit();
        v.visitorId = bea.id;
        v.visitedId = me.id;
        v.num = 2;
        backend.state.visits.add(v);
        Activity fans = open(home, FansActivity.class);
        assertTrue(AppDriver.text(root(fans)).contains("Bea"));
        // The button on a fan's row follows that fan back.
        fans.findViewById(R.id.attention_cancel).performClick();
        AppDriver.idle(0);
        assertTrue("the fan is followed back", backend.state.follows(me.id, bea.id));
        assertTrue(AppDriver.text(root(open(home, VisitorActivity.class))).contains("Bea"));
    }

    @Test
    public void myListsShowRowsThatComeAfterAnEmptyFirstPageAndEndAFailedPull() {
        HomeActivity home = AppDriver.home();
        // Each of my five lists opens on an empty backend first; PersonalDynamicActivity needs the
        // user id as a String extra named "userid".
        Activity[] screens = {open(home, AttentionActivity.class), open(home, FansActivity.class),
                open(home, VisitorActivity.class), open(home, AboutMeActivity.class),
                AppDriver.open(new Intent(home, PersonalDynamicActivity.class).putExtra("userid", String.valueOf(me.id)))};
        // Route paths are in the same order as screens; the loop below pairs them by index.
        String[] paths = {"user/follows", "user/fans", "user/guests", "bbs/aboutme", "bbs/posts"};
        for (Activity screen : screens) {
            // An empty first page shows 暂无数据 on every screen.
            assertTrue(AppDriver.text(root(screen)), AppDriver.text(root(screen)).contains("暂无数据"));
        }

        // Seeds one row for each list: a follow each way, one visit, and a like on a new post of
        // mine, which also fills my own posts list.
        State.Follow mine = new State.Follow();
        mine.followerId = me.id;
        mine.followeeId = bea.id;
        State.Follow hers = new State.Follow();
        hers.followerId = bea.id;
        hers.followeeId = me.id;
        backend.state.follows.add(mine);
        backend.state.follows.add(hers);
        State.Visit v = new State.Visit();
        v.visitorId = bea.id;
        v.visitedId = me.id;
        v.num = 1;
        backend.state.visits.add(v);
        State.Like like = new State.Like();
        like.userId = bea.id;
        like.targetType = "bbs";
        like.targetId = post(me, "我的动态", "/upload/p.png").id;
        like.createtime = State.now();
        backend.state.likes.add(like);
        for (int i = 0; i < screens.length; i++) {
            // autoRefresh pulls page one again; the list must now drop 暂无数据 and show Bea or my
            // post.
            AppDriver.refreshLayout(root(screens[i])).autoRefresh();
            AppDriver.idle(0);
            String shown = AppDriver.text(root(screens[i]));
            assertTrue(paths[i] + "\n" + shown, !shown.contains("暂无数据") && (shown.contains("Bea") || shown.contains("我的动态")));
            // Then a failing pull on that route must end the refresh rather than leave it
            // spinning.
            AppDriver.pullFailsAndEnds(backend, root(screens[i]), paths[i]);
        }
    }

    @Test
    public void aFailedLoadOfMoreVisitorsIsAskedForAgain() {
        // Twenty visitors (mobiles 13900001000 to 13900001019) fill exactly one page, so loadMore
        // has a page 2 to ask for.
        for (int i = 0; i < 20; i++) {
            State.Visit v = new State.Visit();
            v.visitorId = backend.state.createUser("1390000" + (1000 + i)).id;
            v.visitedId = me.id;
            v.num = 1;
            backend.state.visits.add(v);
        }
        Activity visitors = open(AppDriver.home(), VisitorActivity.class);
        // Keeps the original handler so the wrapper can delegate to it.
        Backend.Handler served = backend.routeOf("user/guests");
        ArrayList<String> pages = new ArrayList<>();
        // Replaces the route: the first request after this point fails, later ones are served
        // normally, and every requested page number is recorded.
        backend.route("user/guests", r -> {
            pages.add(r.param("page"));
            return pages.size() == 1 ? Backend.fail(0, "服务器繁忙") : served.handle(r);
        });
        AppDriver.loadMore(visitors.findViewById(R.id.rv_visitor_list));
        AppDriver.loadMore(visitors.findViewById(R.id.rv_visitor_list));
        // Page 1 was loaded before the route changed; the failed loadMore asked for page 2 and the
        // next one asks for page 2 again rather than moving on to 3.
        assertEquals("[2, 2]", pages.toString());
    }

    @Test
    public void aFriendRequestGoesOutWithTheDialogAndAnIncomingOneIsAgreed() {
        post(bea, "Bea 的动态", "");
        State.User cleo = backend.state.createUser("13800000003");
        cleo.nickname = "Cleo";
        HomeActivity home = feed();
        PersonalCenterActivity page = beasPage(home);
        // 加好友 in her page's menu opens a dialog whose 发送 stores a request addressed to Bea.
        menu(page, "加好友");
        AppDriver.tap(AppDriver.top(page), "发送");
        assertEquals(1, backend.state.friendRequests.size());
        assertEquals(bea.id, backend.state.friendRequests.get(0).toUserId);

        // An incoming request from Cleo to me, so the notice list has a row to agree to.
        State.FriendRequest q = new State.FriendRequest();
        q.id = backend.state.nextId("friend_request");
        q.fromUserId = cleo.id;
        q.toUserId = me.id;
        backend.state.friendRequests.add(q);
        Activity notices = open(home, AddFriendNoticeActivity.class);
        assertTrue(AppDriver.text(root(notices)).contains("Cleo"));
        // 同意 creates a "friend" relation between me and Cleo and removes her row.
        AppDriver.tap(root(notices), "同意");
        assertNotNull(backend.state.friendship(me.id, cleo.id, "friend"));
        assertFalse("a handled request leaves the list", AppDriver.text(root(notices)).contains("Cleo"));
    }

    @Test
    public void aReportNeedsADescriptionAndIsSentWithTheChosenReason() {
        State.Post hers = post(bea, "Bea 的动态", "");
        HomeActivity home = feed();
        row(list(home, 1), "Bea 的动态").performClick();
        AppDriver.idle(0);
        Activity detail = AppDriver.follow(home);
        AppDriver.tap(root(detail), "更多");
        // 举报 in the detail's 更多 menu opens the report screen.
        AppDriver.tap(AppDriver.top(detail), "举报");
        Activity report = AppDriver.follow(detail);
        AppDriver.tap(root(report), "广告营销");
        // Submitting with a reason chosen but no description is refused with a toast.
        AppDriver.tap(root(report), "提交");
        assertEquals("请描述举报内容", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_report_conent)).setText("发广告");
        AppDriver.tap(root(report), "提交");
        assertEquals(1, backend.state.reports.size());
        State.Report r = backend.state.reports.get(0);
        // The report is stored with type "bbs", the post id as a String, and the chosen reason.
        assertEquals("bbs", r.type);
        assertEquals(String.valueOf(hers.id), r.relationId);
        assertEquals("广告营销", r.reason);
        assertTrue(report.isFinishing());
    }

    @Test
    public void blockingFromHerPageListsHerInTheBlacklistUntilRemoved() {
        post(bea, "Bea 的动态", "");
        for (int i = 0; i < 20; i++) {
            // Twenty users already blacklisted fill a page; the long literal keeps 13900000000 + i
            // from overflowing int.
            backend.state.addFriendship(me.id, backend.state.createUser(String.valueOf(13900000000L + i)).id, "blacklist");
        }
        HomeActivity home = feed();
        // 拉黑 in her page's menu adds a "blacklist" relation from me to Bea.
        menu(beasPage(home), "拉黑");
        assertNotNull(backend.state.friendship(me.id, bea.id, "blacklist"));

        Activity blacklist = open(home, BlackListActivity.class);
        RecyclerView list = blacklist.findViewById(R.id.rv_blacklist_list);
        // Loading the next page brings in all 21 entries, and scrolling back up binds the rows
        // near the top so row() can find Bea.
        AppDriver.loadMore(list);
        list.scrollToPosition(0);
        AppDriver.idle(0);
        View row = row(root(blacklist), "Bea");
        click(row, R.id.tv_room_blacklist_wheat);
        assertNull(backend.state.friendship(me.id, bea.id, "blacklist"));
        // Removing her leaves 20 entries; a count of 20 shows the list was replaced by a freshly
        // loaded first page.
        assertEquals("reloaded from page 1", 20, list.getAdapter().getItemCount());
    }

    @Test
    public void thePlatformBlacklistShowsAccountsWhoseBanHasNotEnded() {
        State.User dan = backend.state.createUser("13800000004");
        dan.nickname = "Dan";
        // Bea's ban ends 86400 after now, Dan's ended 1 before now; only Bea must be listed, with
        // her unique id.
        backend.state.platformBans.put(bea.id, State.now() + 86400);
        backend.state.platformBans.put(dan.id, State.now() - 1);
        String shown = AppDriver.text(root(open(AppDriver.home(), PlatformBlackActivity.class)));
        assertTrue(shown, shown.contains("Bea") && shown.contains(String.valueOf(bea.uniqueId)));
        assertFalse(shown.contains("Dan"));
    }

    @Test
    public void myProfileIsEditedFromMyOwnPage() {
        HomeActivity home = AppDriver.home();
        // Starts my own personal center through the Kotlin companion; follow(home) picks up the
        // screen it started.
        PersonalCenterActivity.Companion.start(String.valueOf(me.id));
        PersonalCenterActivity mine = (PersonalCenterActivity) AppDriver.follow(home);
        click(root(mine), R.id.tv_personal_center_bottom_edit);
        Activity edit = AppDriver.follow(mine);
        // The edit screen must load and show my nickname even though no birthday is set.
        assertEquals("no birthday yet, my profile still shows", me.nickname,
                ((TextView) edit.findViewById(R.id.tv_personal_data_name)).getText().toString());
        click(root(edit), R.id.sb_personal_data_name);
        View dialog = AppDriver.top(edit);
        ((EditText) dialog.findViewById(R.id.tv_input_message)).setText("Ann 2");
        // The name dialog's confirm button takes "Ann 2"; saving stores "Ann2", with the space
        // removed.
        click(dialog, R.id.tv_ui_confirm);
        AppDriver.tap(root(edit), "保存");
        assertEquals("Ann2", me.nickname);
        assertTrue(edit.isFinishing());
        // Making me a VIP in state only after the edit screen closes shows whether my page reloads
        // on return.
        me.vipLevel = 1;
        me.vipEndTime = State.now() + 86400;
        AppDriver.backTo(mine);
        assertEquals("now a VIP, my badge shows", View.VISIBLE, mine.findViewById(R.id.iv_personal_center_vip).getVisibility());
    }

    @Test
    public void aCommentOnSomeoneElsesPostOpensItsRepliesWhereILikeAndReply() {
        State.Post hers = post(bea, "Bea 的动态", "");
        // Bea's comment on her own post, so the comment opens its reply page.
        State.Comment c = new State.Comment();
        c.id = backend.state.nextId("comment");
        c.postId = hers.id;
        c.userId = bea.id;
        c.toUserId = bea.id;
        c.content = "沙发";
        c.createtime = State.now();
        backend.state.comments.add(c);
        HomeActivity home = feed();
        row(list(home, 1), "Bea 的动态").performClick();
        AppDriver.idle(0);
        Activity detail = AppDriver.follow(home);
        row(root(detail), "沙发").performClick();
        AppDriver.idle(0);
        Activity floor = AppDriver.follow(detail);
        click(root(floor), R.id.tv_comment_details_like);
        // Comment likes use the target type "bbscomment" and the comment id.
        assertTrue(backend.state.liked(me.id, "bbscomment", c.id));
        click(root(floor), R.id.tv_comment_details_message);
        View input = AppDriver.top(floor);
        ((EditText) input.findViewById(R.id.et_input_message)).setText("同意");
        click(input, R.id.iv_confirm);
        // The reply is the second comment in state; it points to the first as parent and is
        // addressed to Bea.
        State.Comment reply = backend.state.comments.get(1);
        assertEquals(c.id, reply.parentId);
        assertEquals(bea.id, reply.toUserId);
        assertTrue(AppDriver.text(root(floor)).contains("同意"));
    }
}
