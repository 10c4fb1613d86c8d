package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.utils.UserUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /**
     * Reads the token straight from the preferences, returning "" when none is stored. This lets
     * the asserts check the stored token apart from UserUtils.
     */
    private static String airToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("airLoginUser", Context.MODE_PRIVATE)
                .getString("token", "");
    }

    @Test
    public void wrongPasswordIsRefusedAndRightOneStoresTheToken() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("demo01");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // A refusal changes nothing that could be waited on, so a fixed 1.5 s wait is used.
        TestApp.idleFor(1500);
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());
        assertEquals("", airToken());

        ((EditText) login.findViewById(R.id.login_password)).setText("demo-pass-1");
        // The same screen is reused, so the account field still holds demo01.
        login.findViewById(R.id.login_button).performClick();
        TestApp.idleFor(1500);
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.isLogin());
        assertEquals(UserUtils.getToken(), airToken());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.login_account)).setText("demo01");
        // The toast is checked without idling, so the refusal must happen within the click itself.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutClearsBothSessions() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        // Logout is called directly rather than through any screen.
        UserUtils.logout();
        assertFalse(UserUtils.isLogin());
        assertEquals("", airToken());
    }
}
