/*
 * Runs as one JUnit method under Robolectric, with native graphics on a 360x640dp xhdpi screen.
 * Start-up, the waiting, the drawing and the text walk happen in that order. Nothing is asserted,
 * so the run only fails on an exception.
 */
package com.zenvino;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvino.activity.MainActivity;
import com.zenvino.activity.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Does the host's part: starts the launcher screen, lets
 * the main looper run while the server answers, writes target/screens/main.png and prints the
 * texts on screen. Uses the server named by zenvino.host, or starts the stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        // The server is named before the activity starts, so the app's first requests already see
        // zenvino.host.
        TestApp.ensureServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        // There is no condition to wait on here. Forty rounds of idling plus a 50 ms sleep give
        // about two seconds for replies from other threads to be posted and handled.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes its size from the laid-out decor view. A view that was never laid out
        // would have zero size here.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screens/main.png");
        // mkdirs creates target/screens when it is missing. An existing main.png is overwritten.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
        printTexts(screen);
    }

    /**
     * Walks the tree depth-first and prints parents before children. A view that is not VISIBLE is
     * skipped together with its whole subtree, and empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
