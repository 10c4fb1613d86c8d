// Stand-in for the app's server: advisers, their rankings, profiles, followers and feeds.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The advisers ("consultants"): the adviser list and rankings a page of 5 at a time (nextPageFlag
 * is the offset of the next row; an empty page keeps it), an adviser's profile, curve, portfolios
 * and feed (from offset flagKey, 10 at a time), and following one ("follows": who follows whom; a follow adds a fan). The feed holds
 * the adviser's opinions ("liveEvents", type 401) and their answers to questions (type 502).
 */
final class AdviserArea implements StubServer.Area {

    private static final int PAGE = 5;

    @Override
    public void register(StubServer server) {
        server.add("v1/api0/consult/list", call -> page(call, consultants(call.state), PAGE));
        server.add("v1/api0/consult/recommend", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject consultant : consultants(call.state)) {
                if (consultant.getBooleanValue("recommend")) {
                    rows.add(Call.pick(consultant, "uid", "name", "userImg"));
                }
            }
            return rows;
        });
        server.add("v1/api0/consult/rankList", call -> {
            List<JSONObject> rows = new ArrayList<>();
            int type = call.intParam("type", 6);
            for (JSONObject consultant : consultants(call.state)) {
                if (type != 6 || consultant.getBooleanValue("recommend")) {
                    rows.add(consultant);
                }
            }
            // 6 推荐 in the data's order, 5 盈利 by profit, 7 人气 by fans, 8 好评 by praise.
            if (type != 6) {
                rows.sort(Comparator.comparingDouble((JSONObject row) -> type == 5
                        ? Double.parseDouble(row.getString("profitSum").replace("%", ""))
                        : row.getDoubleValue(type == 7 ? "fansNum" : "praiseNum")).reversed());
            }
            return page(call, rows, PAGE);
        });
        server.add("v1/api0/consult/detail", call -> {
            JSONObject consultant = consultant(call.state, call.param("uid"));
            JSONObject detail = row(call, consultant);
            detail.putAll(Call.pick(consultant, "certificate", "workExperience", "subscribeNum"));
            detail.put("isSelf", consultant.getString("uid").equals(viewer(call)) ? 1 : 0);
            return detail;
        });
        server.add("v1/api0/consult/compSh300", call -> {
            JSONObject curve = consultant(call.state, call.param("uid")).getJSONObject("curve");
            return curve == null ? new JSONObject() : curve;
        });
        server.add("v1/api0/portfolio/listByUid", call -> {
            List<Object> rows = new ArrayList<>();
            JSONArray portfolios = call.state.data.getJSONArray("portfolios");
            for (int i = 0; portfolios != null && i < portfolios.size(); i++) {
                if (portfolios.getJSONObject(i).getString("userId").equals(call.param("uid"))) {
                    rows.add(portfolios.get(i));
                }
            }
            return rows;
        });
        server.add("v1/api1/user/attention", call -> {
            JSONObject consultant = consultant(call.state, call.param("uid"));
            if (!follows(call.state, viewer(call), consultant.getString("uid"))) {
                JSONObject follow = new JSONObject();
                follow.put("uid", Long.parseLong(viewer(call)));
                follow.put("cuid", consultant.getLongValue("uid"));
                call.state.data.getJSONArray("follows").add(follow);
                consultant.put("fansNum", consultant.getIntValue("fansNum") + 1);
            }
            return true;
        });
        server.add("v1/api0/feedlive/list", call -> {
            List<JSONObject> feed = feed(call.state, call.param("uid"));
            int from = Math.min(feed.size(), offset(call, "flagKey"));
            List<JSONObject> rows = feed.subList(from, Math.min(feed.size(), from + 10));
            JSONObject page = new JSONObject(true);
            page.put("prevPageFlag", String.valueOf(from));
            page.put("nextPageFlag", String.valueOf(from + rows.size()));
            page.put("list", rows);
            return page;
        });
        server.add("v1/api0/feedlive/user", call -> {
            List<JSONObject> opinions = new ArrayList<>();
            for (JSONObject event : feed(call.state, call.param("uid"))) {
                if (event.getIntValue("eventType") == 401) {
                    JSONObject opinion = new JSONObject(true);
                    opinion.put("id", event.getJSONObject("resultObject").get("opinionId"));
                    opinion.put("title", event.getJSONObject("resultObject").get("opinionTitle"));
                    opinion.put("content", event.getJSONObject("resultObject").get("opinionContent"));
                    opinion.put("createTime", event.get("eventDate"));
                    opinion.put("user", person(call.state, event.getString("cuid")));
                    opinions.add(opinion);
                }
            }
            JSONObject page = new JSONObject();
            page.put("list", opinions);
            return page;
        });
    }

    static List<JSONObject> consultants(State state) {
        return state.data.getJSONArray("consultants").toJavaList(JSONObject.class);
    }

    static JSONObject consultant(State state, String uid) throws StubServer.Failure {
        for (JSONObject consultant : consultants(state)) {
            if (consultant.getString("uid").equals(uid)) {
                return consultant;
            }
        }
        throw new StubServer.Failure(404, "投顾不存在");
    }

    /** The logged-in user's id, or "0". */
    static String viewer(Call call) {
        return call.user == null ? "0" : call.user.getString("id");
    }

    /** Who a user id names, as the app's User: an adviser, a user of the app, or nobody (null). */
    static JSONObject person(State state, String uid) {
        for (JSONObject consultant : consultants(state)) {
            if (consultant.getString("uid").equals(uid)) {
                return Call.pick(consultant, "uid", "name", "userImg", "roleType", "yearsEmployment");
            }
        }
        for (int i = 0; i < state.users().size(); i++) {
            JSONObject user = state.users().getJSONObject(i);
            if (user.getString("id").equals(uid)) {
                JSONObject person = Call.pick(user, "name", "roleType");
                person.put("uid", Long.parseLong(uid));
                person.put("userImg", user.getString("headUrl"));
                return person;
            }
        }
        return null;
    }

    /** An adviser as a row of the lists (the app's User), seen by the caller. */
    private static JSONObject row(Call call, JSONObject consultant) {
        JSONObject row = Call.pick(consultant, "uid", "name", "userImg", "roleType", "authState", "yearsEmployment",
                "profitSum", "personalProfile", "advisoryFee", "fansNum");
        row.put("attentionState", follows(call.state, viewer(call), consultant.getString("uid")) ? 1 : 0);
        List<JSONObject> feed = feed(call.state, consultant.getString("uid"));
        if (!feed.isEmpty()) {
            JSONObject latest = feed.get(0).getJSONObject("resultObject");
            row.put("feedLive", latest.containsKey("opinionTitle") ? latest.get("opinionTitle") : latest.get("answersContent"));
        }
        return row;
    }

    private static boolean follows(State state, String uid, String cuid) {
        for (JSONObject follow : state.data.getJSONArray("follows").toJavaList(JSONObject.class)) {
            if (follow.getString("uid").equals(uid) && follow.getString("cuid").equals(cuid)) {
                return true;
            }
        }
        return false;
    }

    private static int offset(Call call, String name) {
        String flag = call.param(name);
        return flag == null || flag.isEmpty() ? 0 : Integer.parseInt(flag);
    }

    /** The rows from offset nextPageFlag on: {nextPageFlag, list}. */
    private static JSONObject page(Call call, List<JSONObject> consultants, int size) {
        int from = Math.min(consultants.size(), offset(call, "nextPageFlag"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject consultant : consultants.subList(from, Math.min(consultants.size(), from + size))) {
            rows.add(row(call, consultant));
        }
        JSONObject page = new JSONObject(true);
        page.put("nextPageFlag", from + rows.size());
        page.put("list", rows);
        return page;
    }

    /** The events of one adviser (uid null: of all), newest first, as the app's LiveEntity. */
    static List<JSONObject> feed(State state, String uid) {
        List<JSONObject> feed = new ArrayList<>();
        for (JSONObject stored : state.data.getJSONArray("liveEvents").toJavaList(JSONObject.class)) {
            if (uid == null || stored.getString("cuid").equals(uid)) {
                JSONObject event = Call.pick(stored, "id", "cuid", "eventType", "eventDate", "likeNum");
                JSONObject result = Call.pick(stored, "opinionId", "opinionTitle", "opinionContent");
                event.put("refId", stored.get("opinionId"));
                event.put("resultObject", withPerson(state, result, stored.getString("cuid")));
                feed.add(event);
            }
        }
        for (JSONObject question : QuestionArea.questions(state)) {
            for (JSONObject answer : question.getJSONArray("answers").toJavaList(JSONObject.class)) {
                String cuid = answer.getString("uid");
                if ((uid == null || cuid.equals(uid)) && person(state, cuid).getIntValue("roleType") == 1) {
                    JSONObject event = new JSONObject(true);
                    event.put("id", answer.get("aid"));
                    event.put("cuid", answer.get("uid"));
                    event.put("eventType", 502);
                    event.put("eventDate", answer.get("createTime"));
                    event.put("refId", question.get("qid"));
                    JSONObject result = new JSONObject(true);
                    result.put("questionId", question.get("qid"));
                    result.put("questionContent", question.get("content"));
                    result.put("questionUid", question.get("uid"));
                    result.put("questionUserName", person(state, question.getString("uid")).get("name"));
                    result.put("answersId", answer.get("aid"));
                    result.put("answersContent", answer.get("content"));
                    event.put("resultObject", withPerson(state, result, cuid));
                    feed.add(event);
                }
            }
        }
        feed.sort(Comparator.comparingLong((JSONObject event) -> event.getLongValue("eventDate")).reversed());
        return feed;
    }

    private static JSONObject withPerson(State state, JSONObject result, String uid) {
        JSONObject person = person(state, uid);
        result.put("userName", person.get("name"));
        result.put("userImg", person.get("userImg"));
        result.put("roleType", person.get("roleType"));
        return result;
    }
}
