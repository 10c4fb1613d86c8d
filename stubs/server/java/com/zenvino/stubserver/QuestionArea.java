// Stand-in for the app's server: questions to advisers, their answers, and advisers' prices.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * "questions": each with its asker (uid), the adviser asked (targetUid, 0 for anyone), its fee
 * (price; a question with a fee is unpaid, status 0, until PayArea settles its order of type 2; then
 * 10 waiting, 20 answered), the fee to see the answers (viewAnswerPrice: the adviser's answerPrice;
 * PayArea's order of type 3 unlocks them for its payer) and its answers. Lists
 * come 10 at a time from offset nextPageFlag, which is left out on the last page. The asker picks
 * the best answer once; answering someone's question notifies them. An adviser's prices
 * (advisoryFee, answerPrice) change once a calendar month at most.
 */
final class QuestionArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("v1/api0/question/consultants", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject consultant : AdviserArea.consultants(call.state)) {
                rows.add(Call.pick(consultant, "uid", "name", "userImg", "authState", "advisoryFee", "fansNum", "profitSum"));
            }
            return rows;
        });
        server.add("v1/api1/question/create", call -> {
            JSONObject question = new JSONObject(true);
            question.put("qid", 5001 + questions(call.state).size());
            question.put("uid", Long.parseLong(AdviserArea.viewer(call)));
            question.put("targetUid", Long.parseLong(call.param("targetUid")));
            question.put("content", text(call));
            int price = (int) Double.parseDouble(call.param("price"));
            question.put("price", price);
            question.put("viewAnswerPrice", question.getLongValue("targetUid") == 0 ? 0
                    : AdviserArea.consultant(call.state, call.param("targetUid")).getIntValue("answerPrice"));
            question.put("status", price > 0 ? 0 : 10);
            question.put("createTime", System.currentTimeMillis());
            question.put("viewNum", 0);
            question.put("answers", new JSONArray());
            call.state.data.getJSONArray("questions").add(question);
            return view(call, question, null);
        });
        server.add("v1/api0/question/detail", call -> {
            JSONObject question = question(call);
            question.put("viewNum", question.getIntValue("viewNum") + 1);
            return view(call, question, null);
        });
        server.add("v1/api0/question/answerList", call -> {
            JSONObject question = question(call);
            List<JSONObject> answers = new ArrayList<>();
            for (JSONObject answer : question.getJSONArray("answers").toJavaList(JSONObject.class)) {
                answers.add(answer(call, question, answer));
            }
            return page(call, answers);
        });
        server.add("v1/api1/question/answer", call -> {
            JSONObject question = question(call);
            JSONArray answers = question.getJSONArray("answers");
            JSONObject answer = new JSONObject(true);
            answer.put("aid", 6001 + answerCount(call.state));
            answer.put("uid", Long.parseLong(AdviserArea.viewer(call)));
            answer.put("content", text(call));
            answer.put("createTime", System.currentTimeMillis());
            answer.put("isBest", 0);
            answers.add(answer);
            return true;
        });
        server.add("v1/api1/question/bestAnswer", call -> {
            JSONObject question = question(call);
            if (!own(call, question) || best(question) != null) {
                throw new StubServer.Failure(400, "不能采纳此答案");
            }
            for (JSONObject answer : question.getJSONArray("answers").toJavaList(JSONObject.class)) {
                if (answer.getString("aid").equals(call.param("aid")) && !own(call, answer)) {
                    answer.put("isBest", 1);
                    return true;
                }
            }
            throw new StubServer.Failure(404, "答案不存在");
        });
        server.add("v1/api1/question/noreply", call -> list(call, q -> mine(call, q) && answered(q) == null));
        server.add("v1/api1/question/replied", call -> list(call, q -> mine(call, q) && answered(q) != null));
        server.add("v1/api0/question/index", call -> list(call, q -> answered(q) != null));
        server.add("v1/api0/question/indexV2", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject question : questions(call.state)) {
                if (answered(question) != null) {
                    rows.add(question);
                }
            }
            rows.sort(Comparator.comparingInt((JSONObject q) -> q.getIntValue("viewNum")).reversed());
            List<JSONObject> views = new ArrayList<>();
            for (JSONObject question : rows.subList(0, Math.min(10, rows.size()))) {
                views.add(view(call, question, null));
            }
            JSONObject page = new JSONObject();
            page.put("list", views);
            return page;
        });
        server.add("v1/api0/question/listByUid", call -> list(call, q -> q.getString("targetUid").equals(call.param("uid"))
                || q.getJSONArray("answers").toJavaList(JSONObject.class).stream().anyMatch(a -> a.getString("uid").equals(call.param("uid")))));
        server.add("v1/api1/notify/list", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject question : questions(call.state)) {
                for (JSONObject answer : question.getJSONArray("answers").toJavaList(JSONObject.class)) {
                    if (own(call, question) && !own(call, answer)) {
                        JSONObject row = view(call, question, answer);
                        row.put("id", answer.get("aid"));
                        row.put("title", AdviserArea.person(call.state, answer.getString("uid")).get("name") + "回答了你的问题");
                        row.put("newsTime", answer.get("createTime"));
                        rows.add(row);
                    }
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("newsTime")).reversed());
            return page(call, rows);
        });
        server.add("v1/api1/question/setting/detail", call -> {
            JSONObject consultant = AdviserArea.consultant(call.state, AdviserArea.viewer(call));
            JSONObject setting = new JSONObject(true);
            setting.put("uid", consultant.get("uid"));
            setting.put("questionPrice", consultant.get("advisoryFee"));
            setting.put("answerPrice", consultant.get("answerPrice"));
            setting.put("lastTime", consultant.get("settingTime"));
            JSONObject body = new JSONObject(true);
            body.put("canModify", changedThisMonth(consultant) ? 0 : 1);
            body.put("setting", setting);
            return body;
        });
        server.add("v1/api1/question/setting/update", call -> {
            JSONObject consultant = AdviserArea.consultant(call.state, AdviserArea.viewer(call));
            if (changedThisMonth(consultant)) {
                throw new StubServer.Failure(400, "每月仅能修改一次");
            }
            consultant.put("advisoryFee", Integer.parseInt(call.param("questionPrice")));
            consultant.put("answerPrice", Integer.parseInt(call.param("answerPrice")));
            consultant.put("settingTime", System.currentTimeMillis());
            return true;
        });
    }

    static List<JSONObject> questions(State state) {
        return state.data.getJSONArray("questions").toJavaList(JSONObject.class);
    }

    private static JSONObject question(Call call) throws StubServer.Failure {
        String qid = call.param(call.params.containsKey("qid") ? "qid" : "id");
        for (JSONObject question : questions(call.state)) {
            if (question.getString("qid").equals(qid)) {
                return question;
            }
        }
        throw new StubServer.Failure(404, "问题不存在");
    }

    private static String text(Call call) throws StubServer.Failure {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StubServer.Failure(400, "内容不能为空");
        }
        return content;
    }

    private static int answerCount(State state) {
        int count = 0;
        for (JSONObject question : questions(state)) {
            count += question.getJSONArray("answers").size();
        }
        return count;
    }

    /** Whether the caller asked this question or wrote this answer. */
    private static boolean own(Call call, JSONObject record) {
        return record.getString("uid").equals(AdviserArea.viewer(call));
    }

    /** Asked by the caller, or put to the calling adviser (or to anyone). */
    private static boolean mine(Call call, JSONObject question) {
        String target = question.getString("targetUid");
        return own(call, question) || call.user.getIntValue("roleType") == 1
                && (target.equals("0") || target.equals(AdviserArea.viewer(call)));
    }

    private static JSONObject best(JSONObject question) {
        for (JSONObject answer : question.getJSONArray("answers").toJavaList(JSONObject.class)) {
            if (answer.getIntValue("isBest") == 1) {
                return answer;
            }
        }
        return null;
    }

    /** The answer a list shows: the best one, else the latest; null when there is none. */
    private static JSONObject answered(JSONObject question) {
        JSONArray answers = question.getJSONArray("answers");
        JSONObject best = best(question);
        return best != null || answers.isEmpty() ? best : answers.getJSONObject(answers.size() - 1);
    }

    /**
     * Answers with a fee to see them are locked for a caller who neither asked, was asked, answered
     * nor paid that fee (PayArea's orders of type 3).
     */
    private static boolean locked(Call call, JSONObject question) {
        String me = AdviserArea.viewer(call);
        boolean answeredByMe = false;
        for (JSONObject answer : question.getJSONArray("answers").toJavaList(JSONObject.class)) {
            answeredByMe |= answer.getString("uid").equals(me);
        }
        return question.getIntValue("viewAnswerPrice") > 0 && !own(call, question)
                && !question.getString("targetUid").equals(me) && !answeredByMe && !paid(call.state, 3, question, me);
    }

    /** Whether an order of this type for the question is paid (by uid; null: by anyone). */
    private static boolean paid(State state, int type, JSONObject question, String uid) {
        for (JSONObject order : PayArea.orders(state).toJavaList(JSONObject.class)) {
            if ("1".equals(order.getString("status")) && order.getIntValue("originBusinessType") == type
                    && order.getString("originBusinessSn").equals(question.getString("qid"))
                    && (uid == null || order.getString("uid").equals(uid))) {
                return true;
            }
        }
        return false;
    }

    /** The question as the app's Question, seen by the caller; answerVo is shown, or the list's. */
    private static JSONObject view(Call call, JSONObject question, JSONObject shown) {
        JSONObject view = Call.pick(question, "qid", "content", "createTime", "viewNum", "viewAnswerPrice", "targetUid");
        boolean unpaid = question.getIntValue("status") == 0 && !paid(call.state, 2, question, null);
        view.put("status", unpaid ? 0 : question.getJSONArray("answers").isEmpty() ? 10 : 20);
        view.put("id", question.get("qid"));
        view.put("user", AdviserArea.person(call.state, question.getString("uid")));
        view.put("targetUser", AdviserArea.person(call.state, question.getString("targetUid")));
        view.put("answerNum", question.getJSONArray("answers").size());
        view.put("hasBestAnswer", best(question) == null ? 0 : 1);
        shown = shown != null ? shown : answered(question);
        view.put("answerVo", shown == null ? null : answer(call, question, shown));
        view.put("isOwn", own(call, question) ? 1 : 0);
        view.put("isLock", locked(call, question) ? 1 : 0);
        view.put("bonusPrice", question.get("price"));
        view.put("rewardText", question.getIntValue("price") > 0 ? question.get("price") + "元" : "");
        return view;
    }

    /** An answer as the app's Answer, seen by the caller. */
    private static JSONObject answer(Call call, JSONObject question, JSONObject answer) {
        JSONObject view = Call.pick(answer, "aid", "content", "createTime", "isBest");
        view.put("id", answer.get("aid"));
        view.put("user", AdviserArea.person(call.state, answer.getString("uid")));
        view.put("canSetBest", own(call, question) && !own(call, answer) && best(question) == null ? 1 : 0);
        view.put("isLock", locked(call, question) ? 1 : 0);
        view.put("viewPrice", question.get("viewAnswerPrice"));
        return view;
    }

    /** The questions that pass, newest first, as a page. */
    private static JSONObject list(Call call, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject question : questions(call.state)) {
            if (filter.test(question)) {
                rows.add(0, view(call, question, null));
            }
        }
        return page(call, rows);
    }

    /** 10 rows from offset nextPageFlag: {list, count, nextPageFlag (left out on the last page)}. */
    private static JSONObject page(Call call, List<JSONObject> rows) {
        String flag = call.param("nextPageFlag");
        int from = Math.min(rows.size(), flag == null || flag.isEmpty() ? 0 : Integer.parseInt(flag));
        int to = Math.min(rows.size(), from + 10);
        JSONObject page = new JSONObject(true);
        page.put("list", rows.subList(from, to));
        page.put("count", rows.size());
        if (to < rows.size()) {
            page.put("nextPageFlag", to);
        }
        return page;
    }

    private static boolean changedThisMonth(JSONObject consultant) {
        return YearMonth.from(Instant.ofEpochMilli(consultant.getLongValue("settingTime")).atZone(ZoneId.systemDefault()))
                .equals(YearMonth.now());
    }
}
