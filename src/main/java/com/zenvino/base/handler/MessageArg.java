/*
 * Groups integer codes for the what and arg1 fields of an Android Message; ARG2 defines no codes.
 */
package com.zenvino.base.handler;

/**
 * Constant about Message.what, Message.arg1, Message.arg2
 *
 * @see android.os.Message
 */
public class MessageArg {

    /**
     * UI_MESSAGE
     */
    static public class WHAT {
        static public final int UI_MESSAGE = 0;
    }

    static public class ARG1 {
        /**
         * These arg1 codes start at 100, apart from the what value 0.
         */
        static public final int TOAST_MESSAGE = 100;
        static public final int CALL_BACKMETHOD = 101;
    }

    static public class ARG2 {

    }

}
