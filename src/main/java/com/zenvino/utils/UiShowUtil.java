/*
 * Keeps one static ProgressDialog as the app's loading indicator. showDialog and cancelDialog both
 * route through onMainThread, so every change to that field happens on the main thread, and
 * dismiss clears it before a new dialog takes its place. The copy and error dialogs and
 * closeBroads build views directly, so they must be called on the main thread.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The app-wide loading dialog, toasts and small dialogs. showDialog, cancelDialog and toast may be
 * called from any thread.
 */
public class UiShowUtil {

    /**
     * Bound to the main looper, so posts from any thread run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;

    static void onMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before the caller continues; elsewhere it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Shows the one loading dialog, replacing one that is still open.
     */
    public static void showDialog(final Context context, final boolean cancelable) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing first keeps at most one dialog open: two calls to showDialog leave
                // only the second.
                dismiss();
                // No dialog is made for a finishing activity; the field is already null here, so a
                // later cancelDialog does nothing.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                dialog = new ProgressDialog(context);
                dialog.setMessage("加载中...");
                dialog.setCancelable(cancelable);
                dialog.show();
            }
        });
    }

    public static void cancelDialog() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, for example after the user cancelled
        // it, so a stale dialog is not kept.
        dialog = null;
    }

    public static void toast(Context context, String text) {
        ToastUtil.showToastShort(context, text);
    }

    /**
     * Hides the soft keyboard.
     */
    public static void closeBroads(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With nothing focused there is no window token to pass, so the keyboard is left as it
            // is.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Shows the text and offers to copy it to the clipboard.
     */
    public static void showCopyDialog(final Context context, final String text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the text as plain text labelled "text", then confirms with a
                        // short toast.
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                        toast(context, "已复制");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
