/*
 * Parses the server's JSON envelope of code, msg and body, then hands the body, or one key of it,
 * to a subclass's parseInner. parserWrap checks the code first: 200 yields the body text, and any
 * other code throws CommonOtherException, with several codes also resetting the saved user or
 * showing a toast. When getTitle is set, the body is read as an object and the titled value is
 * taken out. The remaining fields stay in jsonObjectExt, which is instance state, so one instance
 * should not parse two responses at once.
 */
package com.zenvino.base.netapi.parser;

import android.text.TextUtils;
import android.util.Log;

import com.zenvino.MainApplication;
import com.zenvino.base.exception.CommonOtherException;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析抽象类
 */
public abstract class AbstractJSONParser<T> implements JSONParser<T> {

    /**
     * Holds the envelope body minus the title key after the last titled parse. It is left
     * untouched when no title is set, so it can still hold a previous response's fields.
     */
    protected JSONObject jsonObjectExt;
    private static final String CODE = "code";
    private static final String MSG = "msg";
    private static final String BODY = "body";

    /**
     * Parses a bare JSON array with no envelope check. Each element goes to parseInner as its
     * string form; for example, [{"a":1}] passes {"a":1}.
     */
    protected final ArrayList<T> parserInnerList(String jsonListStr) throws JSONException {
        try {
            JSONArray jsonArray = new JSONArray(jsonListStr);
            int length = jsonArray.length();
            ArrayList<T> result = new ArrayList<T>(length);

            for (int i = 0; i < length; i++) {
                result.add(parseInner(jsonArray.getString(i)));
            }

            return result;
        } catch (JSONException e) {
            throw e;
        }
    }

    @Override
    public final T parser(String jsonStr) throws JSONException, CommonOtherException {
        Log.i("网络返回的JSON", jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return parser(jsonObject);
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    @Override
    public final T parser(JSONObject jsonObject) throws JSONException, CommonOtherException {
        try {
            return parseInner(parserWrapObjectExt(jsonObject));
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    public static String parserWrapString(String jsonStr) throws JSONException, CommonOtherException {
        try {
            return parserWrap(new JSONObject(jsonStr));
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    private final JSONArray parserWrapListExt(JSONObject jsonObject) throws JSONException, CommonOtherException {
        try {

            JSONArray jsonArray;
            // Without a title, the whole body must itself be a JSON array.
            if (getTitle() == null || getTitle().equals("")) {
                jsonArray = new JSONArray(parserWrap(jsonObject));
            } else {
                jsonObjectExt = new JSONObject(parserWrap(jsonObject));

                // Throws JSONException when the title key is absent or does not hold an array.
                jsonArray = jsonObjectExt.getJSONArray(getTitle());
                jsonObjectExt.remove(getTitle());
            }
            return jsonArray;
        } catch (JSONException e) {
            throw e;
        }
    }

    private final String parserWrapObjectExt(JSONObject jsonObject) throws JSONException, CommonOtherException {
        try {

            String obj;
            // TextUtils.isEmpty treats null and "" alike, matching the check in the list path.
            if (TextUtils.isEmpty(getTitle())) {
                obj = parserWrap(jsonObject);
            } else {
                jsonObjectExt = new JSONObject(parserWrap(jsonObject));

                // optString gives "" when the key is absent, so parseInner receives an empty
                // string instead of an exception being thrown.
                obj = jsonObjectExt.optString(getTitle());
                jsonObjectExt.remove(getTitle());
            }
            return obj;
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    private static String parserWrap(JSONObject jsonObject) throws JSONException, CommonOtherException {
        try {
            int code;
            String msg = "";
            // getInt throws when code is missing or not numeric; that JSONException is rethrown
            // below with only its message kept.
            code = jsonObject.getInt(CODE);
            try {
                msg = jsonObject.getString(MSG);
            } catch (JSONException e) {
                // msg为可选字段
            }
            switch (code) {
                case 200:
                    return jsonObject.optString(BODY);
                case 403:
                case 603:
                case 609:
                case 905:
                    // These four codes overwrite the stored user with empty and zero values, then
                    // toast msg, or the code itself when msg is empty. For example, 603 with no
                    // msg shows "603".
                    UserUtils.saveUser("", 0, 0);
                    UiShowUtil.toast(MainApplication.getInstance(), StringUtils.isNotEmpty(msg) ? msg : "" + code);
                    throw new CommonOtherException(msg);
                // Code 500 throws without showing a toast.
                case 500:
                    throw new CommonOtherException(msg);
                default:
                    UiShowUtil.toast(MainApplication.getInstance(), StringUtils.isNotEmpty(msg) ? msg : "" + code);
                    throw new CommonOtherException(msg);
            }
        } catch (JSONException e) {
            // A new JSONException carries only the message, so the original stack trace is
            // dropped.
            throw new JSONException(e.getMessage());
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    @Override
    public final void parserList(String jsonStr, Collection<T> result) throws JSONException, CommonOtherException {
        try {

            JSONArray jsonArray = parserWrapListExt(new JSONObject(jsonStr));
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                result.add(parseInner(jsonArray.getString(i)));
            }
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    @Override
    public final ArrayList<T> parserList(String jsonStr) throws JSONException, CommonOtherException {
        try {

            JSONArray jsonArray = parserWrapListExt(new JSONObject(jsonStr));
            int length = jsonArray.length();
            ArrayList<T> result = new ArrayList<T>(length);
            for (int i = 0; i < length; i++) {
                result.add(parseInner(jsonArray.getString(i)));
            }
            return result;
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    protected abstract T parseInner(String jsonStr);

    protected abstract String getTitle();
}
