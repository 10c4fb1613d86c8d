/*
 * Robolectric tests for the personal tab of MainActivity (fragment tag "tab4") and the screens it
 * opens: edit profile, exam results, dishonesty record, about and settings. Tests log in through
 * TestApp, click a view, capture the started intent with shadowOf, and build that activity from
 * the same intent. Asynchronous loads are awaited with TestApp.idleUntil before asserting. Native
 * graphics mode gives real bitmap pixels, so photo colours written to files can be read back from
 * ImageViews. Dialogs left open are closed after every test.
 */
package com.zenvino.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.AboutActivity_;
import com.zenvino.activity.EditPersonalActivity_;
import com.zenvino.activity.LoginActivity_;
import com.zenvino.activity.MainActivity_;
import com.zenvino.activity.MyGradeActivity_;
import com.zenvino.activity.RecordOfDisHonestyActivity_;
import com.zenvino.activity.SetUpActivity_;
import com.zenvino.utils.UserUtils;
import com.zenvino.view.ExamResultItemView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The Personal info tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMeFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so the server is up for every request.
        TestApp.ensureServer();
    }

    @After
    public void closeDialogs() {
        // Runs after each test, whether it passed or failed.
        TestApp.closeDialogs();
    }

    private static Activity personalTab(String account, String password) throws Exception {
        TestApp.logIn(account, password);
        // Login happens before the activity is created, so the tab loads its first data with a
        // session.
        Activity main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        return main;
    }

    /** The tab's own view: each tab has a title bar, so ids are looked up in it. */
    private static View me(Activity main) {
        // Uses the fragment's root view because the activity holds several tabs, each with its own
        // title bar, so an id can appear more than once.
        return ((MainActivity_) main).getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    /** Taps the view and goes on in the screen it started, which must be of the given class. */
    private static Activity tapAndFollow(Activity from, int viewId, Class<? extends Activity> expected) {
        (from instanceof MainActivity_ ? me(from) : from.getWindow().getDecorView()).findViewById(viewId).performClick();
        // Pops the intent the click started. Failing that, it throws NullPointerException at
        // getComponent, before the class check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds and resumes the new screen from the captured intent, so any extras it carries
        // reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Same choice of root as tapAndFollow: the personal fragment for the main activity, the
        // decor view for any other screen.
        View root = activity instanceof MainActivity_ ? me(activity) : activity.getWindow().getDecorView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        TestApp.idleUntil(() -> expected.equals(text(activity, id)));
    }

    private static int centerPixel(Activity activity, int id) {
        // Returns 0 when there is no bitmap yet. A bitmap whose centre pixel is fully transparent
        // black also gives 0, so callers cannot tell that case from an empty view.
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // For the 40×30 images made by pick, this reads pixel (20, 15).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void tabShowsTheLoggedInUsersInfo() throws Exception {
        Activity main = personalTab("demo01", "demo-pass-1");
        waitForText(main, R.id.user_name_value, "测试用户一");
        assertEquals("TEST-ID-0001", text(main, R.id.certificatetext));
        assertEquals("中国", text(main, R.id.nationText));
        // This user is not shown the adviser section.
        assertEquals(View.GONE, me(main).findViewById(R.id.fragment_me_tougu_layout).getVisibility());
        // The photo shows once its download is done.
        ImageView photo = (ImageView) me(main).findViewById(R.id.imageView2);
        // Waits for the downloaded photo, recognised by its 48-pixel width, rather than for any
        // placeholder drawable.
        TestApp.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 48);
    }

    @Test
    public void tabReloadsEachTimeItShowsAndShowsAnAdviserTheAdviserSection() throws Exception {
        Activity main = personalTab("demo01", "demo-pass-1");
        waitForText(main, R.id.user_name_value, "测试用户一");
        // Switches the session while the activity stays open. Leaving the tab and coming back must
        // refetch and show the new user, whose record also shows the adviser section.
        TestApp.logIn("demo03", "demo-pass-3");
        main.findViewById(R.id.main_tab_licence).performClick();
        main.findViewById(R.id.main_tab_personal).performClick();
        waitForText(main, R.id.user_name_value, "Test User Three");
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.fragment_me_tougu_layout).getVisibility());
    }

    /** Picks a one-colour PNG for the ID photo view, as the image picker would hand it back. */
    private static void pick(Activity edit, int photoId, int color) throws Exception {
        // ARGB_8888 keeps the colour exact. PNG is lossless, and the quality argument does not
        // affect it, so the colour read back must equal the colour written.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // One cache file per view id, so three picks in a test do not overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + photoId + ".png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        edit.findViewById(photoId).performClick();
        // The click must start an activity for result with ACTION_PICK; receiveResult then answers
        // that same intent with the file's URI, as a picker would.
        Intent pickIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(edit).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Checks that the picked image is shown at once in the tapped view.
        assertEquals(color, centerPixel(edit, photoId));
    }

    @Test
    public void uploadedIdPhotosAreSubmittedAndShownOnReopening() throws Exception {
        Activity main = personalTab("demo01", "demo-pass-1");
        Activity edit = tapAndFollow(main, R.id.modify_information, EditPersonalActivity_.class);
        waitForText(edit, R.id.user_name_value, "测试用户一");
        pick(edit, R.id.IDCARD_FRONT_PIC, Color.RED);
        pick(edit, R.id.IDCARD_BACK_PIC, Color.GREEN);
        pick(edit, R.id.IDCARD_HANDLE_PIC, Color.BLUE);
        // Gives the work started by the three picks time to finish before submitting.
        TestApp.idleFor(1500);
        edit.findViewById(R.id.submit_btn).performClick();
        // A successful submit closes the edit screen; a failure would keep it open and the wait
        // would not end.
        TestApp.idleUntil(edit::isFinishing);

        // Opened again from the main activity, so the photos must come from what was submitted,
        // not from the first screen's state.
        Activity reopened = tapAndFollow(main, R.id.modify_information, EditPersonalActivity_.class);
        waitForText(reopened, R.id.user_name_value, "测试用户一");
        TestApp.idleFor(1500);
        // Both idles are needed: TestApp's wait, then a further second on the main looper's clock
        // for posted image loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.RED, centerPixel(reopened, R.id.IDCARD_FRONT_PIC));
        assertEquals(Color.GREEN, centerPixel(reopened, R.id.IDCARD_BACK_PIC));
        assertEquals(Color.BLUE, centerPixel(reopened, R.id.IDCARD_HANDLE_PIC));
    }

    @Test
    public void submittingWithPhotosMissingIsRefused() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        Activity edit = Robolectric.setupActivity(EditPersonalActivity_.class);
        waitForText(edit, R.id.user_name_value, "测试用户二");
        // This user's photos are not all present, so the submit is refused with a toast and the
        // screen stays open.
        edit.findViewById(R.id.submit_btn).performClick();
        TestApp.idleUntil(() -> "提交失败，请重新提交~~~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /** A picker's cloud image: the media store has no file path for it. */
    public static class CloudImages extends ContentProvider {
        /**
         * Returning true lets Robolectric register the provider.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Answers every query with one row holding a single null. MatrixCursor rejects a row
            // of another length, so this only works when exactly one column is asked for. The
            // reader then gets null where a file path would be.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{null});
            return cursor;
        }
        /**
         * Reports a PNG type, so only the missing path sets this image apart from the earlier
         * picks.
         */
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void withoutIdPhotosACloudImageIsNotAddedAndSubmittingIsRefused() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3"); // the server's record has no ID photo fields
        Activity edit = Robolectric.setupActivity(EditPersonalActivity_.class);
        waitForText(edit, R.id.user_name_value, "Test User Three");
        // Registered under the authority used in the URI below, so resolving that URI reaches
        // CloudImages.
        Robolectric.setupContentProvider(CloudImages.class, "cloud.images");
        edit.findViewById(R.id.IDCARD_FRONT_PIC).performClick();
        // Answers the pick request with the content URI that has no path behind it.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://cloud.images/photo/7")));
        // Adding the image fails with a toast. With no ID photos on record either, the submit is
        // then refused too.
        TestApp.idleUntil(() -> "添加失败！".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.submit_btn).performClick();
        TestApp.idleUntil(() -> "提交失败，请重新提交~~~".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int rows(Activity grades) {
        // Counts only ExamResultItemView children, so any other children in the list container are
        // not counted as rows.
        LinearLayout list = grades.findViewById(R.id.fragment_main_more_zh_context);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i) instanceof ExamResultItemView ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void examResultsComeFiveAPage() throws Exception {
        Activity main = personalTab("demo01", "demo-pass-1");
        final Activity grades = tapAndFollow(main, R.id.exam_result, MyGradeActivity_.class);
        // The first page shows five results; the text checks below read the first matching view,
        // which belongs to the first row.
        TestApp.idleUntil(() -> rows(grades) == 5);
        assertEquals("M 模块 基础知识考试", text(grades, R.id.outName));
        assertEquals("92", text(grades, R.id.score));
        // The pass flag is shown as the raw value "1".
        assertEquals("1", text(grades, R.id.isPass));
        assertEquals("测试考点一", text(grades, R.id.placeName));

        TestApp.pull((PullToRefreshBase<?>) grades.findViewById(R.id.fragment_main_pulltorefresh_scrollview), false);
        // A pull up adds the remaining two results, 5 + 2 = 7.
        TestApp.idleUntil(() -> rows(grades) == 7);
        TestApp.pull((PullToRefreshBase<?>) grades.findViewById(R.id.fragment_main_pulltorefresh_scrollview), false);
        // A further pull up finds nothing more and only shows a toast.
        TestApp.idleUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.pull((PullToRefreshBase<?>) grades.findViewById(R.id.fragment_main_pulltorefresh_scrollview), true);
        // A pull down reloads from the first page, replacing the list rather than adding to it, so
        // the count falls back to 5.
        TestApp.idleUntil(() -> rows(grades) == 5);
    }

    @Test
    public void pullingUpExamResultsThatDidNotLoadStopsTheIndicator() throws Exception {
        // Logged out, the server refuses the first page.
        Activity grades = Robolectric.setupActivity(MyGradeActivity_.class);
        // Without a session the first page is refused; the short idle lets that response arrive.
        TestApp.idleFor(300);
        PullToRefreshBase<?> view = (PullToRefreshBase<?>) grades.findViewById(R.id.fragment_main_pulltorefresh_scrollview);
        TestApp.pull(view, false);
        // Checked straight after the pull: on a list that never loaded, the indicator must already
        // be stopped.
        assertFalse(view.isRefreshing());
    }

    @Test
    public void dishonestyRecordShowsYesInRed() throws Exception {
        Activity main = personalTab("demo02", "demo-pass-2");
        final Activity record = tapAndFollow(main, R.id.recordOfDis, RecordOfDisHonestyActivity_.class);
        waitForText(record, R.id.haveDisHon, "有");
        // The "yes" value must use the red colour resource, compared as a resolved colour int.
        assertEquals(record.getResources().getColor(R.color.red_E91840), ((TextView) record.findViewById(R.id.haveDisHon)).getCurrentTextColor());
        assertEquals("测试用户二", text(record, R.id.name));
        assertEquals("DEMO-LIC-0002", text(record, R.id.certificate));
        // The end date must contain today's date as yyyy-MM-dd, formatted in the default time
        // zone.
        assertTrue(text(record, R.id.endDateCh).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // The QR image counts as loaded once its centre pixel is non-zero (see centerPixel).
        TestApp.idleUntil(() -> centerPixel(record, R.id.qrCode) != 0);
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() throws Exception {
        Activity about = tapAndFollow(personalTab("demo01", "demo-pass-1"), R.id.about, AboutActivity_.class);
        // The version text is compared exactly, label included.
        assertEquals("版本：2.0.4", text(about, R.id.about_version));
    }

    @Test
    public void photoOpensSettingsWithTheAccountAndLogOut() throws Exception {
        Activity settings = tapAndFollow(personalTab("demo01", "demo-pass-1"), R.id.imageView2, SetUpActivity_.class);
        waitForText(settings, R.id.set_up_account, "测试用户一");
        settings.findViewById(R.id.set_up_logout).performClick();
        // Logging out must clear the session as UserUtils reports it and start the login screen.
        assertFalse(UserUtils.isLogin());
        assertEquals(LoginActivity_.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesOpenTheNoticeTabWhenLoggedInAndLoginAfterLogOut() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        // The controller is kept so the intent started below can be delivered back to this same
        // instance.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        Activity main = controller.get();
        main.findViewById(R.id.main_tab_personal).performClick();
        me(main).findViewById(R.id.view_titleBar_right).performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        // The messages button starts MainActivity again rather than a separate screen.
        assertEquals(MainActivity_.class.getName(), messages.getComponent().getClassName());
        // newIntent hands that intent to the running instance, which must then show the fragment
        // tagged "tab3".
        controller.newIntent(messages);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("tab3").isVisible());

        main.findViewById(R.id.main_tab_personal).performClick();
        // After this logout the test checks the login screen opens.
        me(main).findViewById(R.id.logout).performClick();
        assertFalse(UserUtils.isLogin());
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The same messages button now leads to the login screen instead of the notice tab.
        me(main).findViewById(R.id.view_titleBar_right).performClick();
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
