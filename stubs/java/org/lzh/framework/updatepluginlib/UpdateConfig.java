package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the update plugin (not served). It holds the app's configuration and, when the
 * app starts a check, fetches the configured URL, runs the app's parser and checker and shows a
 * plain dialog with the new version's name and notes. Nothing is downloaded or installed.
 */
public class UpdateConfig {

    private static final UpdateConfig CONFIG = new UpdateConfig();

    private String url;
    private UpdateParser parser;
    private UpdateChecker checker;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig url(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateConfig updateChecker(UpdateChecker checker) {
        this.checker = checker;
        return this;
    }

    /** Checks in the background; the dialog, if any, is shown on the activity's UI thread. */
    public void check(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Update update = parser.parse(fetch(url));
                    if (checker.check(update)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    new AlertDialog.Builder(activity)
                                            .setTitle(update.getVersionName())
                                            .setMessage(update.getUpdateContent())
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w("UpdateConfig", "update check failed", e);
                }
            }
        }).start();
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
