/*
 * Walks the membership screens against the server from TestApp.ensureServer: the sign-up steps
 * from user-type choice to password, an adviser application, the invite screen's code and
 * clipboard copy, and a complaint with and without a session. Screens are chained by building the
 * next activity from the intent the previous one started. Each test waits on toasts, finishing or
 * started intents through TestApp.idleUntil. An @After hook closes dialogs after every test, and
 * type fills fields straight through setText.
 */
package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.register.JoinTouguActivityV2_;
import com.zenvino.activity.register.RegisterThreeActivityV2_;
import com.zenvino.activity.register.RegisterTwo2ThreeActivity_;
import com.zenvino.utils.UserUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Signing up, applying to be an adviser, inviting friends and reporting a user. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    @After
    public void closeDialogs() {
        TestApp.closeDialogs();
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Polls through TestApp.idleUntil until the activity has called finish, which these screens do
     * after a successful submit.
     */
    private static void waitUntilFinishing(final Activity activity) throws Exception {
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void signingUpRefusesMismatchedPasswordsAndLogsInWithMatchingOnes() throws Exception {
        // Starts logged out so the isLogin checks below reflect only this sign-up.
        UserUtils.logout();
        // The earlier steps checked the phone and handed on the sign-up's token.
        Activity chooser = Robolectric.buildActivity(RegisterTwo2ThreeActivity_.class,
                new Intent().putExtra("user", "{\"token\":\"DEMO-SIGNUP-0001\"}")).setup().get();
        // Next with no user type chosen must be refused with a toast.
        chooser.findViewById(R.id.regisger_next).performClick();
        assertEquals("请选择注册用户类型", ShadowToast.getTextOfLatestToast());
        // Both types are tapped, adviser first; the isTougu check further down expects the later
        // tap, the customer type, to be the one kept.
        chooser.findViewById(R.id.ivTouguUser).performClick();
        chooser.findViewById(R.id.ivCustomerUser).performClick();
        chooser.findViewById(R.id.regisger_next).performClick();
        final Activity password = Robolectric.buildActivity(RegisterThreeActivityV2_.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();

        type(password, R.id.register_password, "secret-1");
        type(password, R.id.register_confirm_password, "secret-2");
        password.findViewById(R.id.regisger_pass_next).performClick();
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // After 300 ms of idling nothing may have started and no session may exist, so the
        // mismatch stopped the sign-up before any request took effect.
        TestApp.idleFor(300);
        assertNull(shadowOf(password).getNextStartedActivity());
        assertFalse(UserUtils.isLogin());

        type(password, R.id.register_confirm_password, "secret-1");
        password.findViewById(R.id.regisger_pass_next).performClick();
        // Matching passwords complete the sign-up: the wait ends when the next screen is started,
        // and by then the user is logged in and is not an adviser.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(password).peekNextStartedActivity() != null;
            }
        });
        Intent four = shadowOf(password).getNextStartedActivity();
        assertEquals(RegisterFourActivity_.class.getName(), four.getComponent().getClassName());
        assertTrue(UserUtils.isLogin());
        assertFalse(UserUtils.isTougu());
        // The account is the sign-up's phone with the password chosen here; the token is used once.
        TestApp.logIn("demo-phone-0001", "secret-1");
        // A second password screen with the same token and a new password must get the
        // expired-registration toast and start nothing.
        Activity again = Robolectric.buildActivity(RegisterThreeActivityV2_.class,
                new Intent().putExtra("user", "{\"token\":\"DEMO-SIGNUP-0001\"}")).setup().get();
        type(again, R.id.register_password, "secret-3");
        type(again, R.id.register_confirm_password, "secret-3");
        again.findViewById(R.id.regisger_pass_next).performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "注册已失效，请重新注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void anAdviserApplicationNeedsEveryFieldAndReachesTheServer() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        Activity apply = Robolectric.buildActivity(JoinTouguActivityV2_.class, new Intent()).setup().get();
        type(apply, R.id.join_tougu_code_num, "DEMO-CERT-9001");
        // Submitting with only the certificate number filled must stop at the ID-number toast.
        // Once the other three fields are filled, the second submit must finish the screen with
        // RESULT_OK and the success toast.
        apply.findViewById(R.id.tougu_apply_submit).performClick();
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.join_tougu_id_card, "TEST-ID-0001");
        type(apply, R.id.join_tougu_introduce, "示例简介");
        type(apply, R.id.join_tougu_job_history, "示例经历");
        apply.findViewById(R.id.tougu_apply_submit).performClick();
        waitUntilFinishing(apply);
        assertEquals("申请成功，我们尽快处理。", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
    }

    @Test
    public void theInviteScreenShowsTheServersCodeAndCopiesIt() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3");
        MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.fragment_me_invite).performClick();
        // The invite screen is built from the intent that the Personal tab's invite row started.
        final Activity invite = Robolectric.buildActivity(InviteActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final TextView code = invite.findViewById(R.id.invite_share_code_tx);
        // Waits for the QR image's drawable before reading the code text, taking the image as the
        // sign that the screen's data has arrived.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) invite.findViewById(R.id.invite_share_qr_code)).getDrawable() != null;
            }
        });
        assertEquals("DEMO-INV-1003", code.getText().toString());
        // The copy button opens a dialog whose positive button copies; idleFor(0) runs work posted
        // by that click before the clipboard is read.
        invite.findViewById(R.id.invite_share_code_bt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idleFor(0);
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DEMO-INV-1003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aComplaintNeedsAReasonAndReachesTheServer() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        // As goTousu opens it from an adviser's page.
        Activity complaint = Robolectric.buildActivity(ComplaintActivity_.class,
                new Intent().putExtra("uid", 2001L)).setup().get();
        // The notice button must open CompNeedKnowActivity_; the title bar's right button is the
        // submit, which first needs a reason.
        complaint.findViewById(R.id.comp_need_know_bt).performClick();
        assertEquals(CompNeedKnowActivity_.class.getName(), shadowOf(complaint).getNextStartedActivity().getComponent().getClassName());
        complaint.findViewById(R.id.view_titleBar_right).performClick();
        assertEquals("请点击选择举报原因", ShadowToast.getTextOfLatestToast());
        TextView reason = complaint.findViewById(R.id.comp_item_2);
        reason.performClick();
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // drawable that marks the tapped reason as chosen.
        assertNotNull(reason.getCompoundDrawables()[2]);
        complaint.findViewById(R.id.view_titleBar_right).performClick();
        waitUntilFinishing(complaint);
        assertEquals("投诉成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComplaintWithoutASessionIsRefused() throws Exception {
        UserUtils.logout();
        Activity complaint = Robolectric.buildActivity(ComplaintActivity_.class,
                new Intent().putExtra("uid", 2001L)).setup().get();
        complaint.findViewById(R.id.comp_item_1).performClick();
        complaint.findViewById(R.id.view_titleBar_right).performClick();
        // Without a session the submit must end in the session-expired toast, and the screen must
        // stay open.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(complaint.isFinishing());
    }
}
