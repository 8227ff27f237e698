package com.elvevan.qqxq;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.qqxq.feature.home.HomeActivity;
import com.elvevan.qqxq.feature.home.me.MeFragment;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoom;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDef;
import com.elvevan.qqxq.feature.home.voiceroom.model.TRTCVoiceRoomDelegate;
import com.elvevan.qqxq.feature.splash.SplashActivity;
import com.elvevan.qqxq.sp.SpConfigUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.http.EasyConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMManager;

import backend.Backend;
import backend.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app the way a person would: launch, wait, tap by text, follow the screens it opens. */
public final class AppDriver {

    /** The screens opened through launch() and follow(), to close at the end of a test. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AppDriver() {}

    /**
     * Ends every screen opened through launch() and follow(), as the end of the process would, so
     * that their observers of app-wide events (LiveEventBus) do not act in the next test.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** Starts the backend stand-in on loopback and points the app's host setting at it. */
    public static Backend startBackend() {
        try {
            Backend backend = new Backend().start();
            System.setProperty("app.host", backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stores a login for a user that the backend knows, as LoginUtils does after a login, so that
     * the next launch opens HomeActivity.
     */
    public static State.User signIn(Backend backend, String mobile, String nickname) {
        State.User user = backend.state.userByMobile(mobile);
        if (user == null) {
            user = backend.state.createUser(mobile);
        }
        user.nickname = nickname;
        SpConfigUtils.setIsFirst("YES");
        SpConfigUtils.setUserAgreement("YES");
        SpConfigUtils.setToken(backend.state.newToken(user).value);
        SpConfigUtils.setUserId(String.valueOf(user.id));
        SpConfigUtils.setMobile(mobile);
        SpConfigUtils.setNickName(nickname);
        // The Me page (created with Home) offers first recharge once a day; this login has seen today's offer.
        SpConfigUtils.setChargeTime(com.elvevan.qqxq.other.ConstantUtils.getDataForDay());
        EasyConfig.getInstance().addHeader("token", SpConfigUtils.getToken());
        return user;
    }

    /**
     * The click guards keep their last click in static fields, which outlive a test: a fresh app
     * process starts with none (DoubleClickHelper counts on a clock that restarts with each test).
     */
    private static void forgetLastClicks() {
        try {
            java.lang.reflect.Field last = com.elvevan.qqxq.helper.DoubleClickHelper.class.getDeclaredField("sLastTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches SplashActivity as the launcher does, on a phone that allows the app the microphone. */
    public static Activity launch() {
        forgetLastClicks();
        // A new process: its one room client (a static instance) is in no room
        TRTCVoiceRoom.sharedInstance(RuntimeEnvironment.getApplication()).exitRoom(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        OPENED.add(controller);
        idle(0);
        return controller.get();
    }

    /** Launches the app with a stored login: the HomeActivity that the splash opens. */
    public static HomeActivity home() {
        Activity splash = launch();
        idle(1500);
        return (HomeActivity) follow(splash);
    }

    /** Home, then the 我的 item of the bottom navigation: the Me page. */
    public static View meTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.home_me);
        idle(0);
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me page");
    }

    /** Taps the row or button with that text on the Me page of home; returns the screen it opened. */
    public static Activity fromMe(HomeActivity home, String label) {
        tap(meTab(home), label);
        return follow(home);
    }

    /**
     * Runs the main looper, moving the clock on by the given milliseconds, and waits (up to 10 s)
     * for the HTTP calls under way to be answered and delivered.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (EasyConfig.getInstance().getClient().dispatcher().runningCallsCount() == 0) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and resumes the activity that the given one started last, or returns null. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : open(next);
    }

    /** Creates and resumes the activity that the intent names, as Android would start it. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            OPENED.add(controller);
            idle(0);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Back on the activity once the screen that it opened has finished: Android stopped it then and restarts it now. */
    public static void backTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
            }
        }
        idle(0);
    }

    /** Runs what another user's app does: the IM signed in as them, then as the given user again. */
    public static void as(State.User user, State.User back, Runnable action) {
        V2TIMManager.getInstance().login(String.valueOf(user.id), "", null);
        action.run();
        V2TIMManager.getInstance().login(String.valueOf(back.id), "", null);
        idle(0);
    }

    /** The user enters the room from their own app (a Member), while back uses this one. */
    public static Member joins(Backend backend, State.User user, State.Room room, State.User back) {
        Member member = new Member(user);
        backend.state.enterRoom(user, room);
        as(user, back, () -> member.room.enterRoom(String.valueOf(room.id), member.self,
                (code, msg) -> org.junit.Assert.assertEquals(msg, 0, code)));
        return member;
    }

    /** A second member's app: its own room client on the same IM stand-in, keeping what reaches that member. */
    public static final class Member implements TRTCVoiceRoomDelegate {
        final TRTCVoiceRoom room = new TRTCVoiceRoom() {
        };
        final List<String> heard = new ArrayList<>();
        final List<String> invitations = new ArrayList<>();
        final TRTCVoiceRoomDef.UserInfo self = new TRTCVoiceRoomDef.UserInfo();

        Member(State.User user) {
            self.userId = String.valueOf(user.id);
            self.userName = user.nickname;
            self.userAvatar = "";
            room.setDelegate(this);
        }

        @Override
        public void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo) {
            heard.add("enter");
        }

        @Override
        public void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo) {
            heard.add("exit");
        }

        @Override
        public void onRecvRoomTextMsg(String message, TRTCVoiceRoomDef.UserInfo userInfo) {
            heard.add(message);
        }

        @Override
        public void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo) {
            heard.add(cmd + ":" + message);
        }

        @Override
        public void onReceiveNewInvitation(String id, String inviter, String cmd, String content) {
            invitations.add(id);
        }

        @Override
        public void onRoomDestroy(String roomId) {
            heard.add("destroy");
        }

        TRTCVoiceRoomDef.SeatInfo seat(int index) {
            return room.getSeatList().get(index);
        }
    }

    /** The dialog on top, when one is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The root view that a person sees on top: the showing dialog, else the activity. */
    public static View top(Activity activity) {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /**
     * Taps the first visible view under root whose text is the given text, as a finger would: the
     * click goes to that view or, when it takes no clicks, to the nearest parent that does.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows \"" + text + "\" on\n" + text(root));
        }
        while (!view.hasOnClickListeners() && view != root && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(0);
    }

    /** Taps the text in whichever window shows it, a popup window's included. */
    public static void tapInWindows(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (find(windows.getRootView(name), text) != null) {
                tap(windows.getRootView(name), text);
                return;
            }
        }
        throw new AssertionError("no window shows \"" + text + "\"");
    }

    /** Drags a finger up over the view, as a person pulls a list to load more. */
    public static void pullUp(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 900, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 300, 0));
        idle(0);
    }

    /** Scrolls the list to its end and pulls its refresh layout up, as a person loads the next page. */
    public static void loadMore(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(0);
        pullUp((View) list.getParent());
    }

    /** The first pull-to-refresh layout under root. */
    public static SmartRefreshLayout refreshLayout(View root) {
        if (root instanceof SmartRefreshLayout) {
            return (SmartRefreshLayout) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SmartRefreshLayout found = refreshLayout(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the list under root down twice while the server refuses its path: a second pull is taken only once the failed one has ended. */
    public static void pullFailsAndEnds(Backend backend, View root, String path) {
        Backend.Handler served = backend.routeOf(path);
        backend.route(path, r -> Backend.fail(0, "服务器繁忙"));
        for (int pull = 0; pull < 2; pull++) {
            if (!refreshLayout(root).autoRefresh()) {
                throw new AssertionError("the failed refresh of " + path + " still spins");
            }
            idle(0);
        }
        backend.route(path, served);
    }

    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every visible text under root, one a line, with hints in brackets. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                out.append(textView.getText()).append('\n');
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                out.append('[').append(textView.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Saves what the screen shows, the activity with any showing dialog over it, as a PNG. */
    public static void savePng(Activity activity, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        int width = Math.max(screen.getWidth(), 1);
        int height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
