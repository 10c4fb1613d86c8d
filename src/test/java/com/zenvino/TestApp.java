package com.zenvino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvino.activity.LoginActivity_;
import com.zenvino.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the tests share: the stand-in server, started once per test JVM on a free loopback port
 * and named to the app through the zenvino.host setting; waiting for its replies; logging in
 * through the login screen.
 */
public final class TestApp {

    public static void ensureServer() throws IOException {
        if (System.getProperty("zenvino.host") == null) {
            System.setProperty("zenvino.host", StubServer.start(0).address());
        }
    }

    /**
     * Runs the main looper until done is true; replies come in on Volley's threads. Fails after
     * about ten seconds.
     */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Runs the main looper for a while, for replies that change nothing a test can wait on. */
    public static void idleFor(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger dragging a pull-to-refresh view down from its top (down: reload) or up from its
     * end (next page), far enough to refresh. An earlier refresh is let finish first.
     */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View content = view.getRefreshableView();
        content.scrollTo(0, down ? 0 : 100000);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = down ? 40 : -40;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 210, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
    }

    /** The app's one loading dialog outlives a test whose reply is still on its way: close it. */
    public static void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** The popup window shown last. */
    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in on the login screen, as a user would, and waits until it has closed. */
    public static void logIn(String account, String password) throws Exception {
        ensureServer();
        final Activity login = Robolectric.setupActivity(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertTrue(login.isFinishing());
    }
}
