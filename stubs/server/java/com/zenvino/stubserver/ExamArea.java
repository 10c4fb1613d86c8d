// Stand-in for the app's server: the Exam info tab.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app/getExamPlan (the plans of a type, by name, paged), app/planDetail (a plan's sign-up and exam
 * periods), app/getExamDialog (a type's subjects by major), app/submitExam (records a registration
 * of the logged-in user; only for a plan open for sign-up and with subjects picked) and
 * app/getRegisterInfo (that user's registrations, by plan name, paged).
 */
final class ExamArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("app/getExamPlan", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object plan : call.state.data.getJSONArray("examPlans")) {
                if (((JSONObject) plan).getString("type").equals(call.param("type")) && named((JSONObject) plan, call)) {
                    rows.add(Call.pick((JSONObject) plan, "id", "planName", "beginDate", "endDate", "quota", "status"));
                }
            }
            return call.page(rows);
        });
        server.add("app/planDetail", call -> {
            JSONObject plan = plan(call, call.param("id"));
            JSONObject data = Call.pick(plan, "planName", "examBeginDate", "examEndDate");
            data.put("applyBeginDate", plan.get("beginDate"));
            data.put("applyEndDate", plan.get("endDate"));
            return data;
        });
        server.add("app/getExamDialog", call -> {
            JSONObject modules = call.state.data.getJSONObject("examModules").getJSONObject(call.param("type"));
            return modules == null ? new JSONObject() : modules;
        });
        server.add("app/submitExam", call -> {
            JSONObject plan = plan(call, call.param("planId"));
            if (!"报名中".equals(plan.getString("status"))) {
                throw new StubServer.Failure(400, "该计划不在报名期内");
            }
            JSONArray ids = JSON.parseArray(call.param("examIds"));
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.Failure(400, "请选择报考科目");
            }
            List<String> names = new ArrayList<>();
            for (Object major : call.state.data.getJSONObject("examModules").getJSONObject(plan.getString("type")).values()) {
                if (((JSONObject) major).getString("value").equals(call.param("major"))) {
                    for (Object item : ((JSONObject) major).getJSONArray("items")) {
                        if (ids.contains(((JSONObject) item).getString("id"))) {
                            names.add(((JSONObject) item).getString("name"));
                        }
                    }
                }
            }
            if (names.size() != ids.size()) {
                throw new StubServer.Failure(400, "报考科目有误");
            }
            JSONObject registration = Call.pick(plan, "planName", "beginDate", "endDate", "quota");
            registration.put("items", String.join("、", names));
            registration.put("status", "报名成功");
            registration.put("userId", call.user.getString("id"));
            call.state.data.getJSONArray("registrations").add(registration);
            return null;
        });
        server.add("app/getRegisterInfo", call -> {
            List<Object> rows = new ArrayList<>();
            for (Object registration : call.state.data.getJSONArray("registrations")) {
                if (((JSONObject) registration).getString("userId").equals(call.user.getString("id")) && named((JSONObject) registration, call)) {
                    rows.add(Call.pick((JSONObject) registration, "planName", "beginDate", "endDate", "quota", "items", "status"));
                }
            }
            return call.page(rows);
        });
    }

    /** Whether the record's planName holds the planName parameter (none or empty: all). */
    private static boolean named(JSONObject record, Call call) {
        String name = call.param("planName");
        return name == null || record.getString("planName").contains(name.trim());
    }

    private static JSONObject plan(Call call, String id) throws StubServer.Failure {
        for (Object plan : call.state.data.getJSONArray("examPlans")) {
            if (((JSONObject) plan).getString("id").equals(id)) {
                return (JSONObject) plan;
            }
        }
        throw new StubServer.Failure(404, "考试计划不存在");
    }
}
