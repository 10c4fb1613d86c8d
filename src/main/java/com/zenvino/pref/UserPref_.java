/*
 * Backs the UserPref keys with an Android SharedPreferences file opened in MODE_PRIVATE. Each read
 * method returns a field bound to its key and a default, "" for the strings and 0L for uid. Writes
 * go through edit(), which returns a UserPrefEditor_ over the same SharedPreferences; each of its
 * methods returns the editor type so calls can be chained, and changes are stored once the chain
 * ends with apply().
 */
package com.zenvino.pref;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPref_ extends SharedPreferencesHelper {

    public UserPref_(Context context) {
        // The file name comes from the Context subclass passed in, so an Activity and the
        // Application context each read and write their own separate file.
        super(context.getSharedPreferences(getLocalClassName(context) + "_UserPref", Context.MODE_PRIVATE));
    }

    public UserPrefEditor_ edit() {
        return new UserPrefEditor_(getSharedPreferences());
    }

    /**
     * This trims the package prefix only when a '.' (char 46) follows it directly. For example,
     * package com.zenvino with class com.zenvino.ui.MainActivity gives "ui.MainActivity". A
     * class named com.bireturnx.Foo is returned whole.
     */
    private static String getLocalClassName(Context context) {
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        int packageLen = packageName.length();
        // The length test must come before charAt, or a className equal to packageName would throw
        // StringIndexOutOfBoundsException.
        if(!className.startsWith(packageName) || className.length() <= packageLen || className.charAt(packageLen) != '.') {
            return className;
        }
        return className.substring(packageLen + 1);
    }

    public StringPrefField token() {
        return this.stringField("token", "");
    }

    public StringPrefField image() {
        return this.stringField("image", "");
    }

    public StringPrefField name() {
        return this.stringField("name", "");
    }

    public StringPrefField openId() {
        return this.stringField("openId", "");
    }

    public LongPrefField uid() {
        return this.longField("uid", 0L);
    }

    public static final class UserPrefEditor_ extends EditorHelper<UserPrefEditor_> {

        /**
         * Package-private, so code outside com.zenvino.pref gets an editor only through edit().
         */
        UserPrefEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<UserPrefEditor_> token() {
            return this.stringField("token");
        }

        public StringPrefEditorField<UserPrefEditor_> image() {
            return this.stringField("image");
        }

        public StringPrefEditorField<UserPrefEditor_> name() {
            return this.stringField("name");
        }

        public StringPrefEditorField<UserPrefEditor_> openId() {
            return this.stringField("openId");
        }

        public LongPrefEditorField<UserPrefEditor_> uid() {
            return this.longField("uid");
        }
    }
}
