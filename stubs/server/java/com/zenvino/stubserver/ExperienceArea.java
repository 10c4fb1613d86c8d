// Stand-in for the app's server: the My experience tab, and the files that records name.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * app/getFixExper and app/getTrainExper (FixAllFragment, TrainBasicFragment): the logged-in
 * user's maintenance or training records of one type, paged. A record's file goes out as
 * fileUrl, an address on this server; "file?name=..." serves it from the data's "files".
 */
final class ExperienceArea implements StubServer.Area {

    @Override
    public void register(final StubServer server) {
        server.add("app/getFixExper", call -> call.page(records(server, call, "fixExper",
                "jobContent", "status", "planeTypes", "type", "certifier", "endDate", "beginDate")));
        server.add("app/getTrainExper", call -> call.page(records(server, call, "trainExper",
                "certNo", "trainingCompany", "aircraft", "endDate", "beginDate", "trainContents")));
        server.addOpen("file", call -> {
            String file = call.state.data.getJSONObject("files").getString(call.param("name"));
            if (file == null) {
                throw new StubServer.Failure(404, "文件不存在");
            }
            return Base64.getDecoder().decode(file);
        });
    }

    /** The user's records under key whose kind is the type asked for, with these fields and fileUrl. */
    private static List<JSONObject> records(StubServer server, Call call, String key, String... fields) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray records = call.state.data.getJSONArray(key);
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("userId").equals(call.user.getString("id"))
                    && record.getIntValue("kind") == call.intParam("type", 0)) {
                JSONObject row = Call.pick(record, fields);
                String file = record.getString("file");
                row.put("fileUrl", file.isEmpty() ? "" : server.address() + StubServer.BASE + "file?name=" + file);
                rows.add(row);
            }
        }
        return rows;
    }
}
