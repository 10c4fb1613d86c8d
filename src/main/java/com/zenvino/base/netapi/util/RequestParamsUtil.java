package com.zenvino.base.netapi.util;

import com.zenvino.utils.UserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the query string of a UrlManager address.
 */
public class RequestParamsUtil {

    /**
     * Alternating keys and values, e.g. ("payType", 1, "purchaseSn", sn) gives
     * "?payType=1&purchaseSn=sn"; the session token is added as "token" when logged in
     * ("keyAndParamsWithoutToke"). No parameters and no session give "".
     */
    public static String buildUrlParams(Object... keyAndParams) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i + 1 < keyAndParams.length; i += 2) {
            append(query, String.valueOf(keyAndParams[i]), keyAndParams[i + 1]);
        }
        if (UserUtils.isLogin()) {
            append(query, "token", UserUtils.getToken());
        }
        return query.toString();
    }

    private static void append(StringBuilder query, String key, Object value) {
        try {
            query.append(query.length() == 0 ? '?' : '&').append(key).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
