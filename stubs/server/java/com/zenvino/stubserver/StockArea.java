// Stand-in for the app's server: the stock-era watchlist, stock groups, quotes, news, comments
// and stock Q&A.
package com.zenvino.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Quotes come from "stocks" (prices as numbers; the rise is worked out from nowPrice and
 * prevPrice). Each user's watchlist is "watchlists"[account] (newest first), the groups a user
 * synced are "stockGroups"[account]. Lists that the callers page with nextPageFlag get the offset
 * of the next page: the watchlist sends 0 once nothing is left, the comment and question lists
 * send the end offset (so a further page is empty).
 */
final class StockArea implements StubServer.Area {

    private static final int PAGE_SIZE = 5;

    @Override
    public void register(StubServer server) {
        server.add("v1/api0/stock/search", call -> {
            String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
            JSONArray found = new JSONArray();
            for (Object item : call.state.data.getJSONArray("stocks")) {
                JSONObject stock = (JSONObject) item;
                if (!keyword.isEmpty() && (stock.getString("code").startsWith(keyword) || stock.getString("name").contains(keyword))) {
                    JSONObject row = quote(stock, null);
                    row.put("hasAdd", call.user != null && indexOf(watchlist(call), stock.getString("code")) >= 0 ? 1 : 0);
                    found.add(row);
                }
            }
            return found;
        });
        server.add("v1/api0/user/stock/list", call -> {
            JSONArray rows = call.user != null ? watchlist(call) : localList(call.param("codeJson"));
            int from = Math.min(rows.size(), Math.max(0, call.intParam("nextPageFlag", 0)));
            int to = Math.min(rows.size(), from + PAGE_SIZE);
            JSONArray list = new JSONArray();
            for (int i = from; i < to; i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject stock = stock(call, row.getString("code"));
                if (stock != null) {
                    JSONObject quote = quote(stock, row.getString("buyPrice"));
                    quote.put("createTime", row.getString("createTime"));
                    quote.put("hasAdd", 1);
                    list.add(quote);
                }
            }
            JSONObject page = new JSONObject(true);
            page.put("nextPageFlag", to < rows.size() ? to : 0);
            page.put("count", rows.size());
            page.put("list", list);
            return page;
        });
        server.add("v1/api1/user/stock/add", call -> {
            JSONObject stock = stock(call, call.param("code"));
            if (stock == null) {
                throw new StubServer.Failure(404, "没有这只股票");
            }
            JSONArray rows = watchlist(call);
            if (indexOf(rows, stock.getString("code")) < 0) {
                JSONObject row = new JSONObject(true);
                row.put("code", stock.getString("code"));
                row.put("buyPrice", stock.getBigDecimal("nowPrice").toPlainString());
                row.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                rows.add(0, row);
            }
            return true;
        });
        server.add("v1/api1/user/stock/delete", call -> {
            int at = indexOf(watchlist(call), call.param("code"));
            if (at < 0) {
                throw new StubServer.Failure(404, "自选中没有这只股票");
            }
            watchlist(call).remove(at);
            return true;
        });
        server.add("v1/api0/user/stockGroup/list", call -> {
            String codeJson = call.param("codeJson");
            if (codeJson == null || codeJson.isEmpty()) {
                return groupQuotes(call, call.user == null ? new JSONArray() : groups(call));
            }
            JSONArray sent = JSON.parseArray(codeJson);
            if (call.user != null) {
                for (int i = 0; i < sent.size(); i++) {
                    JSONObject group = sent.getJSONObject(i);
                    JSONArray stored = groups(call);
                    for (int j = stored.size() - 1; j >= 0; j--) {
                        if (java.util.Objects.equals(group.getString("groupName"), stored.getJSONObject(j).getString("groupName"))) {
                            stored.remove(j);
                        }
                    }
                    stored.add(group);
                }
            }
            return groupQuotes(call, sent);
        });
        server.add("v1/api1/user/stockGroup/allList", call -> {
            JSONArray sent = JSON.parseArray(call.param("codeJson"));
            call.state.data.getJSONObject("stockGroups").put(account(call), sent);
            return groupQuotes(call, sent);
        });
        server.add("v1/api0/stock/data/detail", call -> {
            JSONObject stock = stock(call, call.param("code"));
            if (stock == null) {
                throw new StubServer.Failure(404, "没有这只股票");
            }
            JSONObject detail = (JSONObject) stock.clone();
            detail.putAll(quoteNumbers(stock));
            return detail;
        });
        server.add("v1/api0/stock/news/top", call -> {
            JSONArray found = new JSONArray();
            for (Object item : call.state.data.getJSONArray("stockNews")) {
                JSONObject news = (JSONObject) item;
                if (news.getString("stockCode").equals(call.param("stockCode")) && news.getIntValue("type") == call.intParam("type", 0)) {
                    found.add(news);
                }
            }
            return found;
        });
        server.add("v1/api0/stock/commentList", call -> newestFirst(call, "stockComments"));
        server.add("v1/api1/stock/comment", call -> {
            String content = text(call, "content");
            return written(call, "stockComments", "id").fluentPut("content", content).getLong("id");
        });
        server.add("v1/api0/question/stock/detail", call -> newestFirst(call, "stockQuestions"));
        server.add("v1/api1/question/stock/create", call -> {
            String content = text(call, "content");
            return written(call, "stockQuestions", "qid").fluentPut("content", content)
                    .fluentPut("bonusPrice", call.intParam("price", 0)).fluentPut("status", 10);
        });
        server.add("v1/api0/stock/market", call -> {
            JSONArray markets = new JSONArray();
            for (Object item : call.state.data.getJSONArray("stockMarkets")) {
                JSONObject market = (JSONObject) item;
                BigDecimal now = market.getBigDecimal("now");
                BigDecimal lastClose = market.getBigDecimal("lastClose");
                JSONObject row = new JSONObject(true);
                row.put("name", market.getString("name"));
                row.put("now", now.toPlainString());
                row.put("lastClose", lastClose.toPlainString());
                row.put("rise", percent(now.subtract(lastClose), lastClose));
                markets.add(row);
            }
            return markets;
        });
    }

    private static JSONObject stock(Call call, String code) {
        for (Object stock : call.state.data.getJSONArray("stocks")) {
            if (((JSONObject) stock).getString("code").equals(code)) {
                return (JSONObject) stock;
            }
        }
        return null;
    }

    private static String account(Call call) {
        return call.user.getString("account");
    }

    /** The logged-in user's watchlist rows {code, buyPrice, createTime}; a new user gets one. */
    private static JSONArray watchlist(Call call) {
        return listOf(call.state.data.getJSONObject("watchlists"), account(call));
    }

    private static JSONArray groups(Call call) {
        return listOf(call.state.data.getJSONObject("stockGroups"), account(call));
    }

    private static JSONArray listOf(JSONObject byAccount, String account) {
        if (!byAccount.containsKey(account)) {
            byAccount.put(account, new JSONArray());
        }
        return byAccount.getJSONArray(account);
    }

    private static int indexOf(JSONArray rows, String code) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString("code").equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** A logged-out user's watchlist, kept on the phone: a JSON array of codes or of {code, buyPrice}. */
    private static JSONArray localList(String codeJson) {
        JSONArray rows = new JSONArray();
        if (codeJson != null && codeJson.trim().startsWith("[")) {
            for (Object item : JSON.parseArray(codeJson)) {
                rows.add(item instanceof JSONObject ? item : new JSONObject().fluentPut("code", String.valueOf(item)));
            }
        }
        return rows;
    }

    /** ZXGEntity rows: each group with the quotes of its stocks. */
    private static JSONArray groupQuotes(Call call, JSONArray groups) {
        JSONArray entities = new JSONArray();
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            JSONArray stocks = new JSONArray();
            JSONArray codes = group.getJSONArray("codeArray");
            for (int j = 0; codes != null && j < codes.size(); j++) {
                JSONObject stock = stock(call, codes.getJSONObject(j).getString("code"));
                if (stock != null) {
                    stocks.add(quote(stock, codes.getJSONObject(j).getString("buyPrice")));
                }
            }
            JSONObject entity = new JSONObject(true);
            entity.put("groupName", group.getString("groupName"));
            entity.put("sort", group.get("sort"));
            entity.put("userStockList", stocks);
            entities.add(entity);
        }
        return entities;
    }

    /** A StockInfo row: name, code and the price texts the lists show. */
    private static JSONObject quote(JSONObject stock, String buyPrice) {
        JSONObject numbers = quoteNumbers(stock);
        BigDecimal now = stock.getBigDecimal("nowPrice");
        JSONObject row = new JSONObject(true);
        row.put("name", stock.getString("name"));
        row.put("code", stock.getString("code"));
        row.put("nowPrice", now.toPlainString());
        row.put("stockRise", numbers.getBigDecimal("riseRatio").toPlainString() + "%");
        row.put("stockRisePrice", numbers.getBigDecimal("risePrice").toPlainString());
        if (buyPrice != null && !buyPrice.isEmpty()) {
            BigDecimal buy = new BigDecimal(buyPrice);
            row.put("buyPrice", buy.toPlainString());
            row.put("rise", percent(now.subtract(buy), buy));
        }
        return row;
    }

    private static JSONObject quoteNumbers(JSONObject stock) {
        BigDecimal prev = stock.getBigDecimal("prevPrice");
        BigDecimal rise = stock.getBigDecimal("nowPrice").subtract(prev);
        JSONObject numbers = new JSONObject();
        numbers.put("risePrice", rise.setScale(2, RoundingMode.HALF_UP));
        numbers.put("riseRatio", rise.multiply(BigDecimal.valueOf(100)).divide(prev, 2, RoundingMode.HALF_UP));
        return numbers;
    }

    private static String percent(BigDecimal part, BigDecimal whole) {
        return part.multiply(BigDecimal.valueOf(100)).divide(whole, 2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** The rows of one stock (stockCode), newest first, a page from the offset nextPageFlag. */
    private static JSONObject newestFirst(Call call, String key) {
        List<Object> rows = new ArrayList<>();
        for (Object item : call.state.data.getJSONArray(key)) {
            if (((JSONObject) item).getString("stockCode").equals(call.param("stockCode"))) {
                rows.add(0, item);
            }
        }
        int from = Math.min(rows.size(), Math.max(0, call.intParam("nextPageFlag", 0)));
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        JSONObject page = new JSONObject(true);
        page.put("nextPageFlag", String.valueOf(to));
        page.put("list", rows.subList(from, to));
        return page;
    }

    /** A new row of key by the logged-in user on stockCode, with the next id under idName. */
    private static JSONObject written(Call call, String key, String idName) throws StubServer.Failure {
        if (stock(call, call.param("stockCode")) == null) {
            throw new StubServer.Failure(404, "没有这只股票");
        }
        JSONArray rows = call.state.data.getJSONArray(key);
        long id = 1;
        for (Object row : rows) {
            id = Math.max(id, ((JSONObject) row).getLongValue(idName) + 1);
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", call.user.getLongValue("id"));
        user.put("name", call.user.getString("name"));
        user.put("userImg", call.user.getString("headUrl"));
        JSONObject row = new JSONObject(true);
        row.put(idName, id);
        row.put("stockCode", call.param("stockCode"));
        row.put("user", user);
        row.put("createTime", System.currentTimeMillis());
        rows.add(row);
        return row;
    }

    private static String text(Call call, String name) throws StubServer.Failure {
        String text = call.param(name);
        if (text == null || text.trim().isEmpty()) {
            throw new StubServer.Failure(400, "内容不能为空");
        }
        return text;
    }
}
