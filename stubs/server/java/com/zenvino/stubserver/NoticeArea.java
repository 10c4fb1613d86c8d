// Stand-in for the app's server: the Notice tab.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app/getNoticeInfo (NoticeInfoFragment: status "N" unread or "Y" read, paged: rows
 * {ID, MSG_TYPE, TITLE}) and app/getNoticeItemInfo (NoticeItemInfoActivity: id → {title,
 * sendDate, content}; it marks the notice read for the logged-in user). Each notice lists the
 * ids of the users who have read it under "readBy".
 */
final class NoticeArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("app/getNoticeInfo", call -> {
            boolean read = "Y".equals(call.param("status"));
            List<JSONObject> rows = new ArrayList<>();
            for (int i = 0; i < notices(call).size(); i++) {
                JSONObject notice = notices(call).getJSONObject(i);
                if (readBy(notice, call.user) == read) {
                    JSONObject row = new JSONObject(true);
                    row.put("ID", notice.getString("id"));
                    row.put("MSG_TYPE", notice.getString("type"));
                    row.put("TITLE", notice.getString("title"));
                    rows.add(row);
                }
            }
            return call.page(rows);
        });
        server.add("app/getNoticeItemInfo", call -> {
            for (int i = 0; i < notices(call).size(); i++) {
                JSONObject notice = notices(call).getJSONObject(i);
                if (notice.getString("id").equals(call.param("id"))) {
                    if (!readBy(notice, call.user)) {
                        notice.getJSONArray("readBy").add(call.user.getString("id"));
                    }
                    return Call.pick(notice, "title", "sendDate", "content");
                }
            }
            throw new StubServer.Failure(404, "公告不存在");
        });
    }

    private static JSONArray notices(Call call) {
        return call.state.data.getJSONArray("notices");
    }

    private static boolean readBy(JSONObject notice, JSONObject user) {
        return notice.getJSONArray("readBy").contains(user.getString("id"));
    }
}
