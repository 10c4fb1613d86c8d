/*
 * Sets the installed versionName through Robolectric's package manager shadow, launches
 * MainActivity_ and looks for an update AlertDialog. With 2.0.5 installed, no dialog may appear
 * after a fixed 1.5 s wait. With 2.0.3 installed, a dialog titled with the server's version and
 * its notes must appear. Both launches share one test, so the second check also depends on the
 * first launch having left no update dialog showing.
 */
package com.zenvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.zenvino.activity.MainActivity_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The update check MainActivity starts: the stand-in server's latest version is 2.0.4.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /**
     * Changes the version the app reads from its own package info. It must be set before the
     * activity starts, because the check runs on launch.
     */
    private static void installedVersion(String versionName) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
    }

    /** The update dialog on screen (the loading dialog aside), or null. */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so the loading dialog has to be excluded
            // explicitly. isShowing filters out dismissed dialogs, which getShownDialogs still
            // lists.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServersVersionIsNewer() throws Exception {
        installedVersion("2.0.5");
        Robolectric.setupActivity(MainActivity_.class);
        // The absence of a dialog cannot be waited for, so a fixed wait is used instead of
        // idleUntil.
        TestApp.idleFor(1500);
        assertNull(updateDialog());

        installedVersion("2.0.3");
        Robolectric.setupActivity(MainActivity_.class);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updateDialog() != null;
            }
        });
        assertEquals("2.0.4", shadowOf(updateDialog()).getTitle());
        assertEquals("演示版本说明：修正若干问题", shadowOf(updateDialog()).getMessage());
    }
}
