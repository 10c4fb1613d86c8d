// Stand-in for the app's server: one request as an endpoint sees it.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The parameters of one request, the logged-in user's record (null without a valid token) and
 * the server's state.
 */
final class Call {

    final Map<String, String> params;
    final JSONObject user;
    final State state;

    Call(Map<String, String> params, JSONObject user, State state) {
        this.params = params;
        this.user = user;
        this.state = state;
    }

    String param(String name) {
        return params.get(name);
    }

    int intParam(String name, int defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /** The named fields of a record, in a new object. */
    static JSONObject pick(JSONObject record, String... fields) {
        JSONObject picked = new JSONObject(true);
        for (String field : fields) {
            picked.put(field, record.get(field));
        }
        return picked;
    }

    /** The page that pageNum (from 1) and pageSize (default 5) ask for: {list, total}. */
    JSONObject page(List<?> rows) {
        int size = intParam("pageSize", 5);
        int from = Math.min(rows.size(), Math.max(0, (intParam("pageNum", 1) - 1) * size));
        JSONObject page = new JSONObject(true);
        page.put("list", rows.subList(from, Math.min(rows.size(), from + size)));
        page.put("total", rows.size());
        return page;
    }
}
