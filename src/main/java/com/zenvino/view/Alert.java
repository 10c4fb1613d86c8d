/*
 * Builds a message dialog that only its buttons close. Builder collects a message, up to two
 * button titles read from string resources with their listeners, and an optional left text colour.
 * create inflates alert_message, fills it and wires each button through setButton. setButton hides
 * a button that has no title and returns whether it was shown, and create uses both answers to
 * decide whether to show the divider line.
 */
package com.zenvino.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvino.R;

/**
 * Message dialog with a left and a right button (layout alert_message), built like AlertTiaocang.
 */
public class Alert extends Dialog {

    public Alert(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String leftTitle;
        private String rightTitle;
        /**
         * Stays 0 unless setLeftColor is called, and setButton treats 0 as no colour change.
         */
        private int leftColor;
        private OnClickListener leftClickListener;
        private OnClickListener rightClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * leftid must be a string resource; the title is resolved at once with the builder's
         * context.
         */
        public Builder setLeftButton(int leftid, OnClickListener listener) {
            this.leftTitle = context.getString(leftid);
            this.leftClickListener = listener;
            return this;
        }

        public Builder setRightButton(int rightid, OnClickListener listener) {
            this.rightTitle = context.getString(rightid);
            this.rightClickListener = listener;
            return this;
        }

        /**
         * A resolved colour value; 0 keeps the default colour.
         */
        public Builder setLeftColor(int color) {
            this.leftColor = color;
            return this;
        }

        /**
         * A button without a title is hidden; the line between the buttons shows only with both.
         * Each button dismisses the dialog, then tells its listener: left BUTTON_POSITIVE,
         * right BUTTON_NEGATIVE.
         */
        public Alert create() {
            final Alert dialog = new Alert(context, R.style.DialogAlert);
            View layout = View.inflate(context, R.layout.alert_message, null);
            ((TextView) layout.findViewById(R.id.alert_message_msg)).setText(message);
            boolean left = setButton(dialog, (Button) layout.findViewById(R.id.alert_message_bt_left), leftTitle, leftColor,
                    leftClickListener, DialogInterface.BUTTON_POSITIVE);
            // The right button is always passed colour 0, so it keeps the layout's text colour.
            boolean right = setButton(dialog, (Button) layout.findViewById(R.id.alert_message_bt_right), rightTitle, 0,
                    rightClickListener, DialogInterface.BUTTON_NEGATIVE);
            layout.findViewById(R.id.alert_message_bt_line).setVisibility(left && right ? View.VISIBLE : View.GONE);
            // Together with setCancelable(false), back and outside touches leave the dialog open,
            // so it closes only through a shown button or a dismiss() call by the caller.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(layout);
            return dialog;
        }

        private static boolean setButton(final Alert dialog, Button button, String title, int color,
                                         final OnClickListener listener, final int which) {
            // An empty title counts the same as null, which is what a button gets when its setter
            // was never called.
            if (title == null || title.length() == 0) {
                button.setVisibility(View.GONE);
                return false;
            }
            button.setText(title);
            if (color != 0) {
                button.setTextColor(color);
            }
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // dismiss runs before the listener, so the dialog is already closed whatever
                    // the listener then does.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return true;
        }
    }
}
