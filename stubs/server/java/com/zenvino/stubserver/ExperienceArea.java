// Stand-in for the app's server: the My experience tab.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app/getFixExper and app/getTrainExper (FixAllFragment, TrainBasicFragment): the logged-in
 * user's maintenance or training records whose kind is the type asked for, paged. A record's
 * fileUrl (proof file, certificate image) is served under files/.
 */
final class ExperienceArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("app/getFixExper", call -> call.page(records(call, "fixExper",
                "jobContent", "status", "planeTypes", "type", "certifier", "endDate", "beginDate", "fileUrl")));
        server.add("app/getTrainExper", call -> call.page(records(call, "trainExper",
                "certNo", "trainingCompany", "aircraft", "endDate", "beginDate", "fileUrl", "trainContents")));
    }

    private static List<JSONObject> records(Call call, String key, String... fields) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray records = call.state.data.getJSONArray(key);
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getString("userId").equals(call.user.getString("id"))
                    && record.getIntValue("kind") == call.intParam("type", 0)) {
                rows.add(Call.pick(record, fields));
            }
        }
        return rows;
    }
}
