// Stand-in for the app's server: the stock-era community: opinions, news, events, the daily sign-in and the home page.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * An opinion is an adviser's feed event of type 401 ("liveEvents", by opinionId) with what
 * "opinions" adds: subject, price of its paid part (hideContent, locked until PayArea's order of
 * type 5 is paid), views and comments. Praise ("praises": who praised which refId) adds to a feed
 * row's likeNum. "news" and "activities" (status 0 open for sign-up, 1 to 5 later states; the
 * users who applied under "applicants") page 10 at a time from offset nextPageFlag. The daily
 * sign-in ("signIns": the last day of each user) gives 1 to 10 gold beans into the user's wallet.
 */
final class CommunityArea implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        server.add("v1/api1/opinion/subjectList", call -> {
            JSONObject reply = new JSONObject(true);
            reply.put("subjects", call.state.data.getJSONArray("opinionSubjects"));
            List<JSONObject> portFolios = new ArrayList<>();
            for (JSONObject portfolio : call.state.data.getJSONArray("portfolios").toJavaList(JSONObject.class)) {
                if (portfolio.getString("cuid").equals(call.user.getString("id"))) {
                    portFolios.add(Call.pick(portfolio, "id", "name"));
                }
            }
            reply.put("portFolios", portFolios);
            return reply;
        });
        server.add("v1/api0/opinion/index", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject extra : call.state.data.getJSONArray("opinions").toJavaList(JSONObject.class)) {
                rows.add(opinion(call, extra.getString("id")));
            }
            rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createTime")).reversed());
            return page(call, rows);
        });
        server.add("v1/api0/opinion/detail", call -> {
            JSONObject opinion = opinion(call, call.param("id"));
            JSONObject extra = extra(call.state, call.param("id"));
            extra.put("viewNum", extra.getIntValue("viewNum") + 1);
            return opinion;
        });
        server.add("v1/api0/opinion/praise", call -> {
            if (praised(call, call.param("refId"))) {
                throw new StubServer.Failure(400, "已赞过");
            }
            JSONObject praise = new JSONObject(true);
            praise.put("refId", call.param("refId"));
            praise.put("uid", AdviserArea.viewer(call));
            call.state.data.getJSONArray("praises").add(praise);
            return true;
        });
        server.add("v1/api1/comment/create", call -> {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.Failure(400, "评论内容不能为空");
            }
            JSONObject comment = new JSONObject(true);
            comment.put("uid", call.user.get("id"));
            comment.put("content", content);
            comment.put("createTime", System.currentTimeMillis());
            extra(call.state, call.param("refId")).getJSONArray("comments").add(comment);
            return true;
        });
        server.add("v1/api0/feedlive/recomm", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject consultant : AdviserArea.consultants(call.state)) {
                if (consultant.getBooleanValue("recommend")) {
                    rows.add(Call.pick(consultant, "uid", "name", "userImg"));
                }
            }
            return rows;
        });
        server.add("v1/api0/news/list", call -> page(call, newest(call.state.data.getJSONArray("news"))));
        server.add("v1/api0/news/detail", call -> find(call.state.data.getJSONArray("news"), call.param("id"), "资讯不存在"));
        server.add("v1/api0/search", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            List<JSONObject> rows = new ArrayList<>();
            if (call.intParam("searchType", 0) == 3003) {
                for (JSONObject consultant : AdviserArea.consultants(call.state)) {
                    if (consultant.getString("name").contains(keyword)) {
                        rows.add(Call.pick(consultant, "uid", "name"));
                    }
                }
            } else {
                for (JSONObject news : newest(call.state.data.getJSONArray("news"))) {
                    if (news.getString("title").contains(keyword)) {
                        rows.add(Call.pick(news, "id", "title"));
                    }
                }
            }
            JSONObject reply = new JSONObject();
            reply.put("list", rows);
            return reply;
        });
        server.add("v1/api0/activity/list", call -> page(call, activities(call, false)));
        server.add("v1/api1/activity/myList", call -> page(call, activities(call, true)));
        server.add("v1/api1/activity/apply", call -> {
            JSONObject activity = find(call.state.data.getJSONArray("activities"), call.param("id"), "活动不存在");
            if (activity.getIntValue("status") != 0) {
                throw new StubServer.Failure(400, "报名已结束");
            } else if (activity.getJSONArray("applicants").contains(call.user.getString("id"))) {
                throw new StubServer.Failure(400, "您已报名");
            }
            activity.getJSONArray("applicants").add(call.user.getString("id"));
            return 20;
        });
        server.add("v1/api1/user/signup", call -> {
            JSONObject signIns = call.state.data.getJSONObject("signIns");
            String today = LocalDate.now().toString();
            if (today.equals(signIns.getString(call.user.getString("id")))) {
                throw new StubServer.Failure(400, "今天已签到");
            }
            signIns.put(call.user.getString("id"), today);
            int beans = 1 + new Random().nextInt(10);
            JSONObject wallet = call.state.data.getJSONObject("wallets").getJSONObject(call.user.getString("id"));
            if (wallet == null) {
                wallet = new JSONObject();
                call.state.data.getJSONObject("wallets").put(call.user.getString("id"), wallet);
            }
            wallet.put("vta", wallet.getIntValue("vta") + beans);
            JSONObject reply = new JSONObject(true);
            reply.put("fee", 0);
            reply.put("beanNum", beans);
            return reply;
        });
        server.add("v1/api0/image/ad", call -> call.state.data.getJSONArray("homeAds"));
        server.add("v1/api0/image/opinionSide", call -> call.state.data.getJSONArray("opinionSideImages"));
        server.add("v1/api0/question/hot", server.endpoints.get("v1/api0/question/indexV2"));
    }

    /** The feed rows as the caller sees them: praise adds to likeNum; isCanLike 1 until praised. */
    static void withPraise(Call call, List<JSONObject> rows) {
        for (JSONObject row : rows) {
            row.put("likeNum", row.getIntValue("likeNum") + praises(call.state, row.getString("refId")));
            row.put("isCanLike", praised(call, row.getString("refId")) ? 0 : 1);
        }
    }

    private static int praises(State state, String refId) {
        int count = 0;
        for (JSONObject praise : state.data.getJSONArray("praises").toJavaList(JSONObject.class)) {
            count += praise.getString("refId").equals(refId) ? 1 : 0;
        }
        return count;
    }

    private static boolean praised(Call call, String refId) {
        for (JSONObject praise : call.state.data.getJSONArray("praises").toJavaList(JSONObject.class)) {
            if (praise.getString("refId").equals(refId) && praise.getString("uid").equals(AdviserArea.viewer(call))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject extra(State state, String id) throws StubServer.Failure {
        return find(state.data.getJSONArray("opinions"), id, "观点不存在");
    }

    /** The opinion as the app's Opinion, seen by the caller. */
    private static JSONObject opinion(Call call, String id) throws StubServer.Failure {
        JSONObject extra = extra(call.state, id);
        JSONObject event = null;
        for (JSONObject stored : call.state.data.getJSONArray("liveEvents").toJavaList(JSONObject.class)) {
            if (id.equals(stored.getString("opinionId"))) {
                event = stored;
            }
        }
        if (event == null) {
            throw new StubServer.Failure(404, "观点不存在");
        }
        JSONObject opinion = Call.pick(extra, "id", "subject", "viewNum");
        opinion.put("title", event.get("opinionTitle"));
        opinion.put("content", event.get("opinionContent"));
        opinion.put("createTime", event.get("eventDate"));
        opinion.put("user", AdviserArea.person(call.state, event.getString("cuid")));
        opinion.put("likeNum", event.getIntValue("likeNum") + praises(call.state, id));
        opinion.put("liked", praised(call, id) ? 1 : 0);
        opinion.put("commentNum", extra.getJSONArray("comments").size());
        opinion.put("viewOpinionPrice", extra.get("price"));
        boolean locked = extra.getIntValue("price") > 0 && !event.getString("cuid").equals(AdviserArea.viewer(call))
                && !paid(call.state, id, AdviserArea.viewer(call));
        opinion.put("isLock", locked ? 1 : 0);
        opinion.put("hideContent", locked ? "" : extra.get("hideContent"));
        return opinion;
    }

    private static boolean paid(State state, String id, String uid) {
        for (JSONObject order : PayArea.orders(state).toJavaList(JSONObject.class)) {
            if ("1".equals(order.getString("status")) && order.getIntValue("originBusinessType") == 5
                    && order.getString("originBusinessSn").equals(id) && order.getString("uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The events, each with "applyStatus" 20 when the caller applied; only those if mine. */
    private static List<JSONObject> activities(Call call, boolean mine) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject activity : call.state.data.getJSONArray("activities").toJavaList(JSONObject.class)) {
            boolean applied = activity.getJSONArray("applicants").contains(AdviserArea.viewer(call));
            if (applied || !mine) {
                JSONObject row = Call.pick(activity, "id", "title", "theme", "imgPath", "startTime", "applyStopTime", "status", "linkUrl");
                row.put("applyStatus", applied ? 20 : null);
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<JSONObject> newest(JSONArray records) {
        List<JSONObject> rows = records.toJavaList(JSONObject.class);
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createTime")).reversed());
        return rows;
    }

    private static JSONObject find(JSONArray records, String id, String missing) throws StubServer.Failure {
        for (JSONObject record : records.toJavaList(JSONObject.class)) {
            if (record.getString("id").equals(id)) {
                return record;
            }
        }
        throw new StubServer.Failure(404, missing);
    }

    /** 10 rows from offset nextPageFlag: {list, nextPageFlag (left out on the last page)}. */
    private static JSONObject page(Call call, List<JSONObject> rows) {
        int from = Math.min(rows.size(), call.intParam("nextPageFlag", 0));
        int to = Math.min(rows.size(), from + 10);
        JSONObject page = new JSONObject(true);
        page.put("list", rows.subList(from, to));
        if (to < rows.size()) {
            page.put("nextPageFlag", to);
        }
        return page;
    }
}
