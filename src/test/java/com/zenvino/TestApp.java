package com.zenvino;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zenvino.activity.LoginActivity_;
import com.zenvino.stubserver.StubServer;

import org.robolectric.Robolectric;

import java.io.IOException;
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
