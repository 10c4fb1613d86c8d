// Stand-in for the app's server: portfolios and advisers' subscription services (stock-era screens).
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * v1/api0/portfolio/imageAd, list (paged by nextPageFlag, the count of rows already sent),
 * indexList (type 1/2/3: ranked by the week/month/year profit; 99: all; else the rows tagged with
 * the type), detail; v1/api1/portfolio/create and stop (the owner's own); v1/api0/advservice/list
 * (an adviser's service plans, by cuid). hasSub is 1 for a portfolio the user has paid for.
 */
final class PortfolioArea implements StubServer.Area {

    private static final int PAGE_SIZE = 5;

    @Override
    public void register(final StubServer server) {
        server.add("v1/api0/portfolio/imageAd", call -> call.state.data.getJSONArray("portfolioAds"));
        server.add("v1/api0/portfolio/list", call -> page(call, rows(call.state), PAGE_SIZE));
        server.add("v1/api0/portfolio/indexList", call -> {
            final int type = call.intParam("type", 99);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : rows(call.state)) {
                if (type <= 3 || type == 99 || row.getJSONArray("tags").contains(type)) {
                    rows.add(row);
                }
            }
            if (type >= 1 && type <= 3) {
                rows.sort(Comparator.comparing((JSONObject row) -> row.getJSONArray("profits").getDouble(type - 1)).reversed());
            }
            return page(call, rows, call.intParam("pageSize", PAGE_SIZE));
        });
        server.add("v1/api0/portfolio/detail", call -> view(call, find(call.state, longParam(call, "id"))));
        server.add("v1/api1/portfolio/create", call -> {
            JSONObject row = new JSONObject(true);
            long id = 3001 + rows(call.state).size();
            row.put("id", id);
            for (String field : new String[]{"name", "remark", "expectProfit", "startDate", "endDate", "price"}) {
                row.put(field, call.param(field));
            }
            row.put("userImgPath", call.param("imgPath"));
            row.put("stopLose", call.param("stopLoss"));
            row.put("userId", call.user.getLongValue("id"));
            row.put("cuid", call.user.getLongValue("id"));
            row.put("userName", call.user.getString("name"));
            row.put("totalProfit", "0.00%");
            row.put("profits", new JSONArray(java.util.Arrays.asList(0, 0, 0)));
            row.put("tags", new JSONArray());
            call.state.data.getJSONArray("portfolios").add(row);
            return id;
        });
        server.add("v1/api1/portfolio/stop", call -> {
            JSONObject row = find(call.state, longParam(call, "id"));
            if (row.getLongValue("userId") != call.user.getLongValue("id")) {
                throw new StubServer.Failure(400, "只能停止自己的组合");
            }
            row.put("status", 5);
            return true;
        });
        server.add("v1/api0/advservice/list", call -> {
            for (JSONObject service : call.state.data.getJSONArray("advServices").toJavaList(JSONObject.class)) {
                if (service.getLongValue("cuid") == longParam(call, "cuid")) {
                    JSONObject reply = (JSONObject) service.clone();
                    reply.put("protocolImg1", server.address() + StubServer.BASE + service.getString("protocolImg1"));
                    reply.put("protocolImg2", server.address() + StubServer.BASE + service.getString("protocolImg2"));
                    return reply;
                }
            }
            throw new StubServer.Failure(404, "该投顾暂无服务");
        });
    }

    static long longParam(Call call, String name) throws StubServer.Failure {
        try {
            return Long.parseLong(call.param(name));
        } catch (RuntimeException e) {
            throw new StubServer.Failure(400, "参数错误: " + name);
        }
    }

    static List<JSONObject> rows(State state) {
        return state.data.getJSONArray("portfolios").toJavaList(JSONObject.class);
    }

    static JSONObject find(State state, long id) throws StubServer.Failure {
        for (JSONObject row : rows(state)) {
            if (row.getLongValue("id") == id) {
                return row;
            }
        }
        throw new StubServer.Failure(404, "组合不存在");
    }

    /** A row as the user sees it: hasSub tells whether the user has paid for it. */
    private static JSONObject view(Call call, JSONObject row) {
        JSONObject view = (JSONObject) row.clone();
        view.put("hasSub", call.user != null && PayArea.paid(call.state, call.user, 1, row.getString("id")) ? 1 : 0);
        return view;
    }

    /** {nextPageFlag, count, list}: the rows after the nextPageFlag already sent; an unchanged flag means no more. */
    private static JSONObject page(Call call, List<JSONObject> rows, int size) throws StubServer.Failure {
        int from = (int) Math.min(rows.size(), call.param("nextPageFlag") == null ? 0 : longParam(call, "nextPageFlag"));
        JSONArray list = new JSONArray();
        for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + size))) {
            list.add(view(call, row));
        }
        JSONObject page = new JSONObject(true);
        page.put("nextPageFlag", from + list.size());
        page.put("count", rows.size());
        page.put("list", list);
        return page;
    }
}
