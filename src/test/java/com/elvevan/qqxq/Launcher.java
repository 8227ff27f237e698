/*
 * Drives the app by hand under Robolectric rather than checking it. The backend starts first, and
 * an optional login is stored before launch so that SplashActivity finds it. Each step follows any
 * screens that opened, then saves a PNG and prints the top view's text. The screens are numbered
 * from 0 in the order they are shown. The backend is stopped only after the last tap.
 */
package com.elvevan.qqxq;

import android.app.Activity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the backend stand-in and the program from SplashActivity under Robolectric, prints what each screen shows and
 * saves it as target/screens/screen-N.png. -Dtaps="A,B" taps the views showing A, then B, following
 * the screens they open; -Dlogin=MOBILE starts with a stored login of that user. Not part of the
 * test run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Backend backend = AppDriver.startBackend();
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // The nickname is 用户 plus the last four digits, so -Dlogin=13800000001 signs in as
            // 用户0001; the Math.max keeps shorter numbers whole.
            AppDriver.signIn(backend, login, "用户" + login.substring(Math.max(0, login.length() - 4)));
        }
        Activity screen = AppDriver.launch();
        // Gives the first screen 2000 ms of idle time so that splash work can open whatever
        // follows before the capture.
        AppDriver.idle(2000);
        int n = 0;
        screen = show(screen, n++);
        String taps = System.getProperty("taps", "");
        // An unset property splits to one empty string, and "A,,B" has an empty middle; the check
        // below skips both.
        for (String text : taps.split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            System.out.println(">>> tap \"" + text + "\"");
            AppDriver.tap(AppDriver.top(screen), text);
            AppDriver.idle(2000);
            screen = show(screen, n++);
        }
        backend.stop();
    }

    private static Activity show(Activity screen, int n) throws Exception {
        Activity next;
        // Keeps moving to each newly started activity until none is left, so the capture is of the
        // last screen opened.
        while ((next = AppDriver.follow(screen)) != null) {
            screen = next;
        }
        File png = new File("target/screens/screen-" + n + ".png");
        AppDriver.savePng(screen, png);
        System.out.println("=== " + screen.getClass().getSimpleName()
                + (AppDriver.dialog() != null ? " with a dialog" : "") + " -> " + png);
        System.out.println(AppDriver.text(AppDriver.top(screen)));
        return screen;
    }
}
